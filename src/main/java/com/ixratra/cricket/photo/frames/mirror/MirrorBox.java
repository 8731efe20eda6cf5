package com.ixratra.cricket.photo.frames.mirror;

/**
 * Holds four int values for one mirror box, two flip values and two move values. They are fixed at
 * construction and only read through getters.
 */
public class MirrorBox {
    private int flipHorizontal;
    private int flipVertiacal;
    private int moveHorizontal;
    private int moveVertical;

    /**
     * Argument order is flipHorizontal, flipVertiacal, moveHorizontal, moveVertical; all four are
     * int, so the compiler cannot catch swapped arguments.
     */
    public MirrorBox(int flipHorizontal, int flipVertiacal, int moveHorizontal, int moveVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertiacal = flipVertiacal;
        this.moveHorizontal = moveHorizontal;
        this.moveVertical = moveVertical;
    }

    public int getFlipHorizontal() {
        return flipHorizontal;
    }

    public int getFlipVertiacal() {
        return flipVertiacal;
    }

    public int getMoveHorizontal() {
        return moveHorizontal;
    }

    public int getMoveVertical() {
        return moveVertical;
    }
}
