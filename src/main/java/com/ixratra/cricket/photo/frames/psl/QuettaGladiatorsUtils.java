/*
 * Builds a fixed roster for a third team with the same pattern as the other roster builders. The
 * public getter passes owner and coach strings and six tier lists to PslTeam. Each private method
 * builds a new ArrayList per call, so no two returned teams share a list, and call order does not
 * matter.
 */
package com.ixratra.cricket.photo.frames.psl;

import java.util.ArrayList;
import java.util.List;

public class QuettaGladiatorsUtils {

    /**
     * The private constructor prevents instances, so only the static getter is used.
     */
    private QuettaGladiatorsUtils() {

    }

    private static List<Player> getDiamond() {
        List<Player> listDiamond = new ArrayList<>();
        listDiamond.add(new Player("Ben Cutting", "Australia"));
        listDiamond.add(new Player("Shane Watson", "Australia"));
        listDiamond.add(new Player("Ahmed Shehzad", "Pakistan"));
        return listDiamond;
    }

    private static List<Player> getEmerging() {
        List<Player> listEmerging = new ArrayList<>();
        listEmerging.add(new Player("Arish Ali", "Pakistan"));
        listEmerging.add(new Player("Azam Khan", "Pakistan"));
        return listEmerging;
    }

    private static List<Player> getGold() {
        List<Player> listGold = new ArrayList<>();
        listGold.add(new Player("Fawad Ahmed", "Australia"));
        listGold.add(new Player("Umar Akmal", "Pakistan"));
        listGold.add(new Player("Mohammad Hasnain", "Pakistan"));
        return listGold;
    }

    public static PslTeam getQuettaGladiators() {
        // The position of each argument decides its tier. Passing two lists in the wrong order
        // would compile but mislabel players.
        return new PslTeam("Nadeem Omer", "Moin Khan", getPlatinum(), getDiamond(), getGold(), getSilver(), getEmerging(), getSupplementary());
    }

    private static List<Player> getPlatinum() {
        List<Player> listPlatinum = new ArrayList<>();
        listPlatinum.add(new Player("Json Roy", "England"));
        listPlatinum.add(new Player("Sarfaraz Ahmed", "Pakistan"));
        listPlatinum.add(new Player("Mohammad Nawaz", "Pakistan"));
        return listPlatinum;
    }

    private static Player getPlayer(String name, String country) {
        return new Player(name, country);
    }

    private static List<Player> getSilver() {
        List<Player> listSilver = new ArrayList<>();
        // Silver has five entries and the other tiers have two or three each, eighteen players in
        // total.
        listSilver.add(new Player("Sohail Khan", "Pakistan"));
        listSilver.add(new Player("Tymal Mills", "England"));
        listSilver.add(new Player("Abdul Nasir", "Pakistan"));
        listSilver.add(new Player("Naseem Shah", "Pakistan"));
        listSilver.add(new Player("Ahsan Ali", "Pakistan"));
        return listSilver;
    }

    private static List<Player> getSupplementary() {
        List<Player> listSupplementary = new ArrayList<>();
        listSupplementary.add(new Player("Keemo Paul", "West Indies"));
        listSupplementary.add(new Player("Khurram Manzoor", "Pakistan"));
        return listSupplementary;
    }
}
