/*
 * Supplies a hard-coded fixture list for six teams as CricketMatch objects. Team names, sticker
 * drawable ids and venue strings are shared constants, and each fixture passes a RES_ id next to
 * its matching name. getCricketMatches builds a new list on every call: thirty numbered league
 * matches, then four playoff entries whose sides are placeholder labels drawn with RES_GENERAL.
 * List order is insertion order, from Match 1 through the Final.
 */
package com.ixratra.cricket.photo.frames.psl;

import com.ixratra.cricket.photo.frames.R;

import java.util.ArrayList;
import java.util.List;

public class MatchUtils {

    /**
     * Generic sticker id used on both sides of every playoff entry, where no team constant is
     * given.
     */
    public static final int RES_GENERAL       = R.drawable.sticker_7;

    /**
     * Display names stored directly in each CricketMatch, so changing one renames that team in
     * every fixture that uses it.
     */
    public static final String GLADIATORS     = "Quetta Gladiators";
    public static final String KINGS          = "Karachi Kings";
    public static final String ZALMI          = "Peshawar Zalmi";
    public static final String QALANDARS      = "Lahore Qalandars";
    public static final String SULTANS        = "Multan Sultans";
    public static final String UNITED         = "Islamabad United";

    /**
     * Sticker ids paired with the names above; each fixture passes RES_x just before name x, and a
     * mismatched pair would show one team's sticker next to another team's name.
     */
    public static final int RES_GLADIATORS  = R.drawable.sticker_gladiators;
    public static final int RES_KINGS       = R.drawable.sticker_kings;
    public static final int RES_ZALMI       = R.drawable.sticker_zalmi;
    public static final int RES_QALANDARS   = R.drawable.sticker_qalanders;
    public static final int RES_SULTANS     = R.drawable.sticker_sultans;
    public static final int RES_UNITED      = R.drawable.sticker_united;

    /**
     * Venue strings copied into each CricketMatch as its venue text.
     */
    public static final String QADDAFI_STADIUM_LAHORE  = "Qaddafi Stadium, Lahore";
    public static final String NATIONAL_STADIUM_KARACHI  = "National Stadium, Karachi";
    public static final String PINDI_STADIUM            = "Pindi Stadium, Rawalpindi";
    public static final String MULTAN_CRICKET_GROUND    = "Multan Cricket Ground, Multan";

    /**
     * Private constructor; the class holds only static data and one factory method.
     */
    private MatchUtils(){}

    /**
     * Returns a new ArrayList of 34 entries on every call, so a caller may sort or trim it without
     * changing later results.
     */
    public static List<CricketMatch> getCricketMatches(){
        List<CricketMatch> matches = new ArrayList<>();

        // Each row passes label, date text, first sticker and name, second sticker and name, then
        // venue; for example, Match 1 lists GLADIATORS first with RES_GLADIATORS and UNITED second
        // with RES_UNITED.
        matches.add(new CricketMatch("Match 1", "8 pm, 20 Feb Thursday",RES_GLADIATORS,GLADIATORS,RES_UNITED,UNITED,NATIONAL_STADIUM_KARACHI));
        matches.add(new CricketMatch("Match 2", "2 pm, 21 Feb Friday",RES_KINGS,KINGS,RES_ZALMI,ZALMI,NATIONAL_STADIUM_KARACHI));
        matches.add(new CricketMatch("Match 3", "7 pm, 21 Feb Friday",RES_QALANDARS,QALANDARS,RES_SULTANS,SULTANS,QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Match 4", "2 pm, 22 Feb Saturday",RES_GLADIATORS,GLADIATORS,RES_ZALMI,ZALMI,NATIONAL_STADIUM_KARACHI));
        matches.add(new CricketMatch("Match 5", "7 pm, 22 Feb Saturday",RES_UNITED,UNITED,RES_SULTANS,SULTANS,QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Match 6", "2 pm, 23 Feb Sunday",RES_KINGS,KINGS,RES_GLADIATORS,GLADIATORS,NATIONAL_STADIUM_KARACHI));
        matches.add(new CricketMatch("Match 7", "7 pm, 23 Feb Sunday",RES_QALANDARS,QALANDARS,RES_UNITED,UNITED,QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Match 8", "7 pm, 26 Feb Wednesday",RES_SULTANS,SULTANS,RES_ZALMI,ZALMI,MULTAN_CRICKET_GROUND));
        matches.add(new CricketMatch("Match 9", "7 pm, 27 Feb Thursday",RES_UNITED,UNITED,RES_GLADIATORS,GLADIATORS,PINDI_STADIUM));
        matches.add(new CricketMatch("Match 10", "2 pm, 28 Feb Friday",RES_SULTANS,SULTANS,RES_KINGS,KINGS,MULTAN_CRICKET_GROUND));
        matches.add(new CricketMatch("Match 11", "7 pm, 28 Feb Friday",RES_ZALMI,ZALMI,RES_QALANDARS,QALANDARS,PINDI_STADIUM));
        matches.add(new CricketMatch("Match 12", "2 pm, 29 Feb Saturday",RES_SULTANS,SULTANS,RES_GLADIATORS,GLADIATORS,MULTAN_CRICKET_GROUND));
        matches.add(new CricketMatch("Match 13", "7 pm, 29 Feb Saturday",RES_UNITED,UNITED,RES_ZALMI,ZALMI,PINDI_STADIUM));
        matches.add(new CricketMatch("Match 14", "7 pm, 1 March Sunday",RES_UNITED,UNITED,RES_KINGS,KINGS,PINDI_STADIUM));
        matches.add(new CricketMatch("Match 15", "7 pm, 2 March Monday",RES_ZALMI,ZALMI,RES_KINGS,KINGS,PINDI_STADIUM));
        matches.add(new CricketMatch("Match 16", "7 pm, 3 March Tuesday",RES_GLADIATORS,GLADIATORS,RES_QALANDARS,QALANDARS,QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Match 17", "7 pm, 4 March Wednesday",RES_UNITED,UNITED,RES_QALANDARS,QALANDARS,QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Match 18", "7 pm, 5 March Thursday",RES_ZALMI,ZALMI,RES_GLADIATORS,GLADIATORS,PINDI_STADIUM));
        matches.add(new CricketMatch("Match 19", "7 pm, 6 March Friday",RES_KINGS,KINGS,RES_SULTANS,SULTANS,QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Match 20", "2 pm, 7 March Saturday",RES_ZALMI,ZALMI,RES_UNITED,UNITED,PINDI_STADIUM));
        matches.add(new CricketMatch("Match 21", "7 pm, 7 March Saturday",RES_QALANDARS,QALANDARS,RES_GLADIATORS,GLADIATORS,QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Match 22", "2 pm, 8 March Sunday",RES_SULTANS,SULTANS,RES_UNITED,UNITED,PINDI_STADIUM));
        matches.add(new CricketMatch("Match 23", "7 pm, 8 March Sunday",RES_QALANDARS,QALANDARS,RES_KINGS,KINGS,QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Match 24", "7 pm, 10 March Tuesday",RES_QALANDARS,QALANDARS,RES_ZALMI,ZALMI,QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Match 25", "7 pm, 11 March Wednesday",RES_GLADIATORS,GLADIATORS,RES_SULTANS,SULTANS,QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Match 26", "7 pm, 12 March Thursday",RES_KINGS,KINGS,RES_QALANDARS,QALANDARS,NATIONAL_STADIUM_KARACHI));
        matches.add(new CricketMatch("Match 27", "7 pm, 13 March Friday",RES_ZALMI,ZALMI,RES_SULTANS,SULTANS,NATIONAL_STADIUM_KARACHI));
        matches.add(new CricketMatch("Match 28", "7 pm, 14 March Saturday",RES_KINGS,KINGS,RES_UNITED,UNITED,NATIONAL_STADIUM_KARACHI));
        matches.add(new CricketMatch("Match 29", "2 pm, 15 March Sunday",RES_SULTANS,SULTANS,RES_QALANDARS,QALANDARS,QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Match 30", "7 pm, 15 March Sunday",RES_GLADIATORS,GLADIATORS,RES_KINGS,KINGS,NATIONAL_STADIUM_KARACHI));

        // Playoff rows name a finishing position or an earlier result instead of a team constant,
        // and use RES_GENERAL for both stickers.
        matches.add(new CricketMatch("Qualifier", "7 pm, 17 March Tuesday",RES_GENERAL,"First Place Team",RES_GENERAL,"Second Place Team",NATIONAL_STADIUM_KARACHI));
        matches.add(new CricketMatch("Eliminator 1", "7 pm, 18 March Wednesday",RES_GENERAL,"Third Place Team",RES_GENERAL,"Fourth Place Team",QADDAFI_STADIUM_LAHORE));
        // These labels refer to earlier playoff results as plain text; nothing here fills in the
        // real teams, so they stay as written.
        matches.add(new CricketMatch("Eliminator 2", "7 pm, 20 March Friday",RES_GENERAL,"Eliminator 1 Winner",RES_GENERAL,"Qualifier Runner-Up",QADDAFI_STADIUM_LAHORE));
        matches.add(new CricketMatch("Final", "8 pm, 22 March Sunday",RES_GENERAL,"Qualifier Winner",RES_GENERAL,"Eliminator 2 Winner",QADDAFI_STADIUM_LAHORE));

        return matches;
    }


}
