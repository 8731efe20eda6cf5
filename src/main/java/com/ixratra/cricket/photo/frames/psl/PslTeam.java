/*
 * Holds one team's owner and coach names and its players split into six tier lists. Everything is
 * set once through the constructor and read back through getters. There are no setters, but the
 * lists themselves can still be changed.
 */
package com.ixratra.cricket.photo.frames.psl;

import java.util.ArrayList;
import java.util.List;

public class PslTeam {

    private String teamOwner, teamCoach;
    private List<Player> platinum;
    private List<Player> diamond;
    private List<Player> gold;
    private List<Player> silver;
    private List<Player> emerging;
    private List<Player> supplementary;

    public PslTeam(String teamOwner, String teamCoach,
                   List<Player> platinum, List<Player> diamond,
                   List<Player> gold, List<Player> silver,
                   List<Player> emerging, List<Player> supplementary) {
        // Each of these lists is replaced by the assignments below. After construction every field
        // points to the caller's list, and a null argument leaves that field null.
        this.platinum = new ArrayList<>();
        this.diamond = new ArrayList<>();
        this.gold = new ArrayList<>();
        this.silver = new ArrayList<>();
        this.emerging = new ArrayList<>();
        this.supplementary = new ArrayList<>();

        this.teamOwner = teamOwner;
        this.teamCoach = teamCoach;

        // The team keeps references to the caller's lists rather than copies. Later changes made
        // by the caller or through a getter show up in this team.
        this.platinum = platinum;
        this.diamond = diamond;
        this.gold = gold;
        this.silver = silver;
        this.emerging = emerging;
        this.supplementary = supplementary;

    }

    /**
     * Returns the stored list itself, so adding or removing entries changes this team's roster.
     */
    public List<Player> getDiamond() {
        return diamond;
    }

    public List<Player> getEmerging() {
        return emerging;
    }

    public List<Player> getGold() {
        return gold;
    }

    public List<Player> getPlatinum() {
        return platinum;
    }

    public List<Player> getSilver() {
        return silver;
    }

    public List<Player> getSupplementary() {
        return supplementary;
    }

    public String getTeamCoach() {
        return teamCoach;
    }

    public String getTeamOwner() {
        return teamOwner;
    }

}
