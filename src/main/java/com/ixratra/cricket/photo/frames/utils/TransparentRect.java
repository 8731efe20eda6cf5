package com.ixratra.cricket.photo.frames.utils;

/**
 * The box around a frame's fully transparent pixels, in bitmap pixels (see
 * ProfileActivity.calculateTransparentRectSize).
 */
public class TransparentRect {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    /**
     * Left and top are offsets from the bitmap's top-left corner; width and height run right and
     * down.
     */
    public TransparentRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
