/*
 * Builds one fixed team roster. The public getter passes owner and coach strings and six tier
 * lists to the PslTeam constructor. Each private builder makes a new ArrayList on every call, so
 * every call to the getter returns a separate roster that shares no state with earlier ones. The
 * getter can be called at any time and in any order, since no step depends on another.
 */
package com.ixratra.cricket.photo.frames.psl;

import java.util.ArrayList;
import java.util.List;

public class MultanSultansUtils {

    /**
     * The private constructor stops instances from being made, so callers use the static getter
     * only.
     */
    private MultanSultansUtils() {
    }

    private static List<Player> getDiamond() {
        List<Player> listDiamond = new ArrayList<>();
        listDiamond.add(new Player("Zeeshan Ashraf", "Pakistan"));
        listDiamond.add(new Player("Ravi Bopara", "England"));
        listDiamond.add(new Player("Shahid Afridi", "Pakistan"));
        return listDiamond;
    }

    private static List<Player> getEmerging() {
        List<Player> listEmerging = new ArrayList<>();
        listEmerging.add(new Player("Rohail Nazir", "Pakistan"));
        listEmerging.add(new Player("Mohammad Ilyas", "Pakistan"));
        return listEmerging;
    }

    private static List<Player> getGold() {
        List<Player> listGold = new ArrayList<>();
        listGold.add(new Player("Sohail Tanvir", "Pakistan"));
        listGold.add(new Player("James Vince", "England"));
        listGold.add(new Player("Junaid Khan", "Pakistan"));
        return listGold;
    }

    public static PslTeam getMultanSultans() {
        // The arguments must follow the constructor's parameter order: platinum, diamond, gold,
        // silver, emerging, supplementary. All six lists have the same type, so a swap would still
        // compile but would put players under the wrong tier.
        return new PslTeam("Ali Tareen", "Andy Flower", getPlatinum(), getDiamond(), getGold(), getSilver(), getEmerging(), getSupplementary());
    }

    private static List<Player> getPlatinum() {
        List<Player> listPlatinum = new ArrayList<>();
        listPlatinum.add(new Player("Moeen Ali", "England"));
        listPlatinum.add(new Player("Rilee Rossouw", "South Africa"));
        listPlatinum.add(new Player("Mohammad Irfan", "Pakistan"));
        return listPlatinum;
    }

    private static Player getPlayer(String name, String country) {
        return new Player(name, country);
    }

    private static List<Player> getSilver() {
        List<Player> listSilver = new ArrayList<>();
        // This team's tier sizes are three platinum, three diamond, three gold, five silver, two
        // emerging and two supplementary, for eighteen players in all.
        listSilver.add(new Player("Khushdil", "Pakistan"));
        listSilver.add(new Player("Usman Qadir", "Pakistan"));
        listSilver.add(new Player("Fabian Allen", "West Indies"));
        listSilver.add(new Player("Shan Masood", "Pakistan"));
        listSilver.add(new Player("Ali Shafiq", "Pakistan"));
        return listSilver;
    }

    private static List<Player> getSupplementary() {
        List<Player> listSupplementary = new ArrayList<>();
        listSupplementary.add(new Player("Imran Tahir", "South Africa"));
        listSupplementary.add(new Player("Bilawal Bhatti", "Pakistan"));
        return listSupplementary;
    }
}
