/*
 * Builds a fixed PslTeam for one squad from hard-coded data. getIslamabadUnited passes two strings
 * and six player lists, each built fresh by its own private helper, so every call returns new
 * lists. Platinum, diamond and gold hold three players each, silver holds five, and emerging and
 * supplementary hold two each.
 */
package com.ixratra.cricket.photo.frames.psl;

import java.util.ArrayList;
import java.util.List;

public class IslamabadUnitedUtils {

    /**
     * A private constructor prevents instances; the class is used only through its static method.
     */
    private IslamabadUnitedUtils(){}

    public static PslTeam getIslamabadUnited(){
        // The lists go in platinum, diamond, gold, silver, emerging, supplementary order, which
        // must follow PslTeam's parameter order.
        return   new PslTeam("Ali Naqvi","Misbah-ul-Haq",getPlatinum(),getDiamond(),getGold(), getSilver(),getEmerging(),getSupplementary());
    }


    /**
     * Fixes the name-then-country order, so each list entry reads as one call.
     */
    private static Player getPlayer(String name, String country){
        return new Player(name,country);
    }

    private static List<Player> getPlatinum(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Shadab Khan","Pakistan"));
        players.add(getPlayer("Dale Steyn","South Africa"));
        players.add(getPlayer("Colin Ingram","South Africa"));
        return players;
    }

    private static List<Player> getDiamond(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Colin Munro","New Zealand"));
        players.add(getPlayer("Faheem Ashraf","Pakistan"));
        players.add(getPlayer("Asif Ali","Pakistan"));

        return players;
    }
    private static List<Player> getGold(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Rumman Raees","Pakistan"));
        players.add(getPlayer("Luke Ronchi","New Zealand"));
        players.add(getPlayer("Hussain Talat","Pakistan"));

        return players;
    }
    /**
     * Silver is the largest group here, with five entries.
     */
    private static List<Player> getSilver(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Phil Salt","England"));
        players.add(getPlayer("Zafar Gohar","Pakistan"));
        players.add(getPlayer("Ammad Butt","Pakistan"));
        players.add(getPlayer("Rizwan Hussain","Pakistan"));
        players.add(getPlayer("Musa Khan","Pakistan"));
        return players;
    }

    private static List<Player> getEmerging(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Akif Javed","Pakistan"));
        players.add(getPlayer("Ahmed Safi Abdullah","Pakistan"));

        return players;
    }
    private static List<Player> getSupplementary(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Saif Badar","Pakistan"));
        players.add(getPlayer("R Van Der Dussen","South Africa"));

        return players;
    }
}
