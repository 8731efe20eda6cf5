/*
 * Int codes for mirror layouts, numbered 0 to 3: single, double horizontal, double vertical and
 * quad.
 */
package com.ixratra.cricket.photo.frames.mirror;

public class MirrorType {

    public static final int SINGLE = 0;
    public static final int DOUBLE_HORIZONTAL = 1;
    public static final int DOUBLE_VERTICAL = 2;
    public static final int QUAD = 3;

}
