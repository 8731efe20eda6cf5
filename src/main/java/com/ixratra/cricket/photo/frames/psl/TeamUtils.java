/*
 * Holds six distinct int ids, 1 to 6, one per team name, in a class that cannot be instantiated.
 */
package com.ixratra.cricket.photo.frames.psl;

public class TeamUtils {

    private TeamUtils() {
    }

    public static final int ISLAMABAD_UNITED = 1;
    public static final int KARACHI_KINGS = 2;
    public static final int LAHORE_QALANDARS = 3;
    public static final int MULTAN_SULTANS = 4;
    public static final int PESHAWAR_ZALMI = 5;
    public static final int QUETTA_GLADIATORS = 6;


}
