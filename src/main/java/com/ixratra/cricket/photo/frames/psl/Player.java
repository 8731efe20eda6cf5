package com.ixratra.cricket.photo.frames.psl;

/**
 * One squad member as the team factories list it: a display name and a country, both free text.
 */
public class Player {

    private String name;
    private String country;

    /**
     * Stores both values as given; nothing checks them for null or empty.
     */
    public Player(String name, String country) {
        this.name = name;
        this.country = country;
    }
}
