/*
 * Builds a fixed roster for a second team in the same way as the other roster builders. A static
 * getter hands owner and coach strings plus six tier lists to PslTeam. Each private tier method
 * creates and fills a new list on every call, so repeated calls never share lists, and the
 * builders can run in any order.
 */
package com.ixratra.cricket.photo.frames.psl;

import java.util.ArrayList;
import java.util.List;

public class PeshawarZalmiUtils {

    /**
     * The private constructor keeps the class static-only.
     */
    private PeshawarZalmiUtils() {
    }

    private static List<Player> getDiamond() {
        List<Player> listDiamond = new ArrayList<>();
        listDiamond.add(new Player("Tom Banton", "England"));
        listDiamond.add(new Player("Shoaib Malik", "Pakistan"));
        listDiamond.add(new Player("Kamran Akmal", "Pakistan"));
        return listDiamond;
    }

    private static List<Player> getEmerging() {
        List<Player> listEmerging = new ArrayList<>();
        listEmerging.add(new Player("Amir Khan", "Pakistan"));
        listEmerging.add(new Player("Aamir Ali", "Pakistan"));
        return listEmerging;
    }

    private static List<Player> getGold() {
        List<Player> listGold = new ArrayList<>();
        listGold.add(new Player("Liam Dawson", "England"));
        listGold.add(new Player("Darren Sammy", "West Indies"));
        listGold.add(new Player("Imam Ul Haq", "Pakistan"));
        return listGold;
    }

    public static PslTeam getPeshawarZalmi() {
        // The list arguments are matched to tiers by position only. Keep the platinum, diamond,
        // gold, silver, emerging, supplementary order.
        return new PslTeam("Javed Afridi", "Muhammad Akram", getPlatinum(), getDiamond(), getGold(), getSilver(), getEmerging(), getSupplementary());
    }

    private static List<Player> getPlatinum() {
        List<Player> listPlatinum = new ArrayList<>();
        listPlatinum.add(new Player("Wahab Riaz", "Pakistan"));
        listPlatinum.add(new Player("Hassan Ali", "Pakistan"));
        listPlatinum.add(new Player("Kieron Pollard", "West Indies"));
        return listPlatinum;
    }

    private static Player getPlayer(String name, String country) {
        return new Player(name, country);
    }

    private static List<Player> getSilver() {
        List<Player> listSilver = new ArrayList<>();
        // The silver tier holds five players and every other tier holds two or three, so this
        // roster also totals eighteen.
        listSilver.add(new Player("Mohammad Mohsin", "Pakistan"));
        listSilver.add(new Player("Rahat Ali", "Pakistan"));
        listSilver.add(new Player("Dwaine Pretorious", "South Africa"));
        listSilver.add(new Player("Adil Amin", "Pakistan"));
        listSilver.add(new Player("Umar Amin", "Pakistan"));
        return listSilver;
    }

    private static List<Player> getSupplementary() {
        List<Player> listSupplementary = new ArrayList<>();
        listSupplementary.add(new Player("Liam Livingstone", "England"));
        listSupplementary.add(new Player("Haider Ali Khan", "Pakistan"));
        return listSupplementary;
    }
}
