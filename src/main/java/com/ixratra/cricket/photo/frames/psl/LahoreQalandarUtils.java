/*
 * Returns the Lahore squad as a PslTeam built from constant data. The public builder combines two
 * strings with six player lists from private helpers, each of which creates a new list on every
 * call. Platinum, diamond and gold hold three players each and silver holds five. Emerging and
 * supplementary hold two each.
 */
package com.ixratra.cricket.photo.frames.psl;

import java.util.ArrayList;
import java.util.List;

public class LahoreQalandarUtils {

    /**
     * The private constructor leaves the static builder as the only entry point.
     */
    private LahoreQalandarUtils(){}

    /** Builds the Lahore Qalandars squad. */
    public static PslTeam getLahoreQalandars(){
       // Lists follow the same category order as the other squad builders, so PslTeam receives
       // them in its parameter order.
       return   new PslTeam("Fawad Rana","Akib Javed",getPlatinum(),getDiamond(),getGold(), getSilver(),getEmerging(),getSupplementary());
    }


    /**
     * Keeps the name-then-country argument order the same across every entry.
     */
    private static Player getPlayer(String name, String country){
        return new Player(name,country);
    }

    private static List<Player> getPlatinum(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Chris Lynn","Australia"));
        players.add(getPlayer("Fakhar Zaman","Pakistan"));
        players.add(getPlayer("Mohammad Hafeez","Pakistan"));
        return players;
    }

    private static List<Player> getDiamond(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("David Wiese","South Africa"));
        players.add(getPlayer("Shaheen Shah Afridi","Pakistan"));
        players.add(getPlayer("Usman Shinwari","Pakistan"));

        return players;
    }
    private static List<Player> getGold(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Samit Patel","England"));
        players.add(getPlayer("Sohail Akhtar","Pakistan"));
        players.add(getPlayer("Haris Rauf","Pakistan"));

        return players;
    }
    private static List<Player> getSilver(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Seekkuge Prasanna","Sri Lanka"));
        players.add(getPlayer("Ben Dunk","Australia"));
        players.add(getPlayer("Faizan Raja","Pakistan"));
        players.add(getPlayer("Jaahid Ali","Pakistan"));
        players.add(getPlayer("Salman Butt","Pakistan"));
        return players;
    }

    /**
     * Holds two entries; the second is built from an empty name and an empty country, so code that
     * shows this list must handle a blank player.
     */
    private static List<Player> getEmerging(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Mohammad Faizan","Pakistan"));
        players.add(getPlayer("",""));

        return players;
    }
    private static List<Player> getSupplementary(){
        List<Player> players = new ArrayList<>();
        players.add(getPlayer("Lendl Simmons","West Indies"));
        players.add(getPlayer("Dilbar Hussain","Pakistan"));

        return players;
    }
}
