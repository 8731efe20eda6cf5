/*
 * Holds one fixture: a match label, date text, venue text, and a name plus an int resource id for
 * each side. All values are set in the constructor and only read through getters. MatchUtils
 * builds these objects and passes R.drawable sticker ids as the Res values.
 */
package com.ixratra.cricket.photo.frames.psl;

public class CricketMatch {

    private String matchNo;
    private String date;
    private int firstTeamRes;
    private String firstTeamName;
    private int secondTeamRes;
    private String secondTeamName;
    private String stadiumAddress;

    /**
     * Each side is passed as resource id then name; the five String arguments could be swapped
     * without a compiler error, so keep this order.
     */
    public CricketMatch(String matchNo, String date, int firstTeamRes, String firstTeamName, int secondTeamRes, String secondTeamName, String stadiumAddress) {
        this.matchNo = matchNo;
        this.date = date;
        this.firstTeamRes = firstTeamRes;
        this.firstTeamName = firstTeamName;
        this.secondTeamRes = secondTeamRes;
        this.secondTeamName = secondTeamName;
        this.stadiumAddress = stadiumAddress;
    }

    public String getDate() {
        return date;
    }

    public String getFirstTeamName() {
        return firstTeamName;
    }

    public int getFirstTeamRes() {
        return firstTeamRes;
    }

    public String getMatchNo() {
        return matchNo;
    }

    public String getSecondTeamName() {
        return secondTeamName;
    }

    public int getSecondTeamRes() {
        return secondTeamRes;
    }

    public String getStadiumAddress() {
        return stadiumAddress;
    }
}
