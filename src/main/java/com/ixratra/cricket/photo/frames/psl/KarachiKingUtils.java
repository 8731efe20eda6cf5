/*
 * Builds the squad returned by getKarachiKing as a PslTeam made from literal data. Two strings and
 * six category lists go to the PslTeam constructor, and each list comes from a private helper that
 * allocates a new ArrayList, so no state is shared between calls. Each group holds three players
 * in platinum, diamond and gold, five in silver, and two in emerging and supplementary.
 */
package com.ixratra.cricket.photo.frames.psl;

import java.util.ArrayList;
import java.util.List;

public class KarachiKingUtils {

    /**
     * Not meant to be instantiated; all access goes through getKarachiKing.
     */
    private KarachiKingUtils(){}

    public static PslTeam getKarachiKing(){
       // Argument order matches the other squad builders: two strings, then platinum through
       // supplementary.
       return   new PslTeam("Salman Iqbal","Dean Jones",getPlatinum(),getDiamond(),getGold(), getSilver(),getEmerging(),getSupplementary());
    }


    /**
     * Creates a Player with name first and country second.
     */
    private static Player getPlayer(String name, String country){
        return new Player(name,country);
    }

    private static List<Player> getPlatinum(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Alex Hales","England"));
        players.add(getPlayer("Babar Azam","Pakistan"));
        players.add(getPlayer("Mohammad Amir","Pakistan"));
        return players;
    }

    private static List<Player> getDiamond(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Chris Jordan","England"));
        players.add(getPlayer("Imad Wasim","Pakistan"));
        players.add(getPlayer("Iftikhar Ahmed","Pakistan"));

        return players;
    }
    private static List<Player> getGold(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Sharjeel","Pakistan"));
        players.add(getPlayer("Cameron Delport","South Africa"));
        players.add(getPlayer("Amir Yamin","Pakistan"));

        return players;
    }
    /**
     * Five entries, the only category here with more than three.
     */
    private static List<Player> getSilver(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Mohammad Rizwan","Pakistan"));
        players.add(getPlayer("Umaid Asif","Pakistan"));
        players.add(getPlayer("Dan Lawrence","England"));
        players.add(getPlayer("Ali Khan","USA"));
        players.add(getPlayer("Usama Mir","Pakistan"));
        return players;
    }

    private static List<Player> getEmerging(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Arshad Iqbal","Pakistan"));
        players.add(getPlayer("Umer Khan","Pakistan"));

        return players;
    }
    private static List<Player> getSupplementary(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Liam Plunkett","England"));
        players.add(getPlayer("Awais Zia","Pakistan"));

        return players;
    }
}
