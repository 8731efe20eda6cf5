/*
 * Builds the colour filters for effects 1 to 22 and applies them to an ImageView or a Paint. The
 * private matrix(n) produces each effect's 4x5 colour matrix, either spelled out through rgb or
 * made by adjusting a ColorMatrix. filter(n) wraps that matrix in a new ColorMatrixColorFilter on
 * every call, so no filter is shared between views or paints. The public methods come in ImageView
 * and Paint pairs that differ only in the target. The None pair removes the filter, and the
 * grey-scale pair reuses effect 3.
 */
package com.ixratra.cricket.photo.frames.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * The colour effects of the effect strips: effect N sets the same colour filter on a view (or preview button)
 * and on a paint; None clears it.
 */
public class Effects {
    /**
     * Every member is static, so the class is never instantiated.
     */
    private Effects() {
    }

    /** The 4x5 colour matrix of effect n (1..22). */
    private static float[] matrix(int n) {
        // m starts as the identity matrix, and the cases that return through rgb never use it. Any
        // n outside 1..22 falls through to return the identity, which leaves colours unchanged.
        ColorMatrix m = new ColorMatrix();
        switch (n) {
            case 1: // sepia
                // Outputs are clamped to 0..255, so white (255, 255, 255) gives red
                // (.393+.769+.189)×255 ≈ 345, which clamps to 255.
                return rgb(.393f, .769f, .189f, .349f, .686f, .168f, .272f, .534f, .131f, 0);
            case 2: // negative
                // Each channel becomes 255 − c, so 200 maps to 55.
                return rgb(-1, 0, 0, 0, -1, 0, 0, 0, -1, 255);
            case 3: // grey
                // Setting saturation to 0 replaces each channel with a weighted luminance.
                // applyGrayScaleEffect uses this case too.
                m.setSaturation(0);
                break;
            case 4: // brighter
                // Adds 50 to each channel, so 220 gives 270, which clamps to 255.
                return rgb(1, 0, 0, 0, 1, 0, 0, 0, 1, 50);
            case 5: // darker
                // Multiplies R, G and B by .6 and leaves alpha at 1, so 200 maps to 120.
                m.setScale(.6f, .6f, .6f, 1);
                break;
            case 6: // contrast
                // Computes 1.6c − 77, which pivots near mid grey: 128 maps to 127.8, 200 to 243,
                // and 0 to −77, which clamps to 0.
                return rgb(1.6f, 0, 0, 0, 1.6f, 0, 0, 0, 1.6f, -77);
            case 7: // vivid
                // A saturation above 1 pushes each channel further from its grey value.
                m.setSaturation(2);
                break;
            case 8: // faded colours
                m.setSaturation(.35f);
                break;
            case 9: // red tint
                m.setScale(1.3f, .8f, .8f, 1);
                break;
            case 10: // green tint
                m.setScale(.8f, 1.3f, .8f, 1);
                break;
            case 11: // blue tint
                m.setScale(.8f, .8f, 1.4f, 1);
                break;
            case 12: // warm
                return rgb(1.1f, 0, 0, 0, 1, 0, 0, 0, .7f, 20);
            case 13: // cool
                return rgb(.75f, 0, 0, 0, 1, 0, 0, 0, 1.2f, 10);
            case 14: // channels swapped: blue, green, red
                // Red takes blue and blue takes red, while green is kept.
                return rgb(0, 0, 1, 0, 1, 0, 1, 0, 0, 0);
            case 15: // channels rotated: green, blue, red
                // Red takes green, green takes blue, and blue takes red.
                return rgb(0, 1, 0, 0, 0, 1, 1, 0, 0, 0);
            case 16: // channels rotated: blue, red, green
                // Red takes blue, green takes red, and blue takes green.
                return rgb(0, 0, 1, 1, 0, 0, 0, 1, 0, 0);
            case 17: // polaroid
                return rgb(1.438f, -.062f, -.062f, -.122f, 1.378f, -.122f, -.016f, -.016f, 1.483f, -8);
            case 18: // vintage: washed out
                return rgb(.7f, .1f, .1f, .1f, .65f, .1f, .1f, .1f, .5f, 40);
            case 19: // hard black and white
                // The weights sum to 1.5 and 90 is subtracted, so grey 180 stays 180, 100 drops to
                // 60 and 200 rises to 210, stretching tones away from 180.
                return rgb(.45f, .9f, .15f, .45f, .9f, .15f, .45f, .9f, .15f, -90);
            case 20: // purple
                m.setScale(1.1f, .6f, 1.3f, 1);
                break;
            case 21: // yellow
                m.setScale(1.15f, 1.15f, .5f, 1);
                break;
            case 22: // cyan
                m.setScale(.5f, 1.1f, 1.2f, 1);
                break;
        }
        // This returns the 20 floats of m, which is still the identity when no case matched.
        return m.getArray();
    }

    /** A matrix mixing r, g, b by the given rows, adding offset to each, keeping alpha. */
    private static float[] rgb(float rr, float rg, float rb, float gr, float gg, float gb,
                               float br, float bg, float bb, float offset) {
        // Lays out four rows, one each for R, G, B and A. Each row holds the multipliers for R, G,
        // B and A, then an offset in 0..255 units. The alpha row passes alpha through unchanged.
        return new float[]{rr, rg, rb, 0, offset, gr, gg, gb, 0, offset, br, bg, bb, 0, offset, 0, 0, 0, 1, 0};
    }

    /**
     * A new filter is created on every call.
     */
    private static ColorMatrixColorFilter filter(int n) {
        return new ColorMatrixColorFilter(matrix(n));
    }

    /**
     * This matches applyEffect3, the grey effect.
     */
    public static void applyGrayScaleEffect(ImageView view) {
        view.setColorFilter(filter(3));
    }

    public static void applyGrayScaleEffect(Paint paint) {
        paint.setColorFilter(filter(3));
    }

    /**
     * clearColorFilter drops any filter set by the other methods; the Paint form does the same by
     * setting null.
     */
    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    public static void applyEffectNone(Paint paint) {
        paint.setColorFilter(null);
    }

    public static void applyEffect1(ImageView view) {
        view.setColorFilter(filter(1));
    }

    public static void applyEffect1(Paint paint) {
        paint.setColorFilter(filter(1));
    }

    public static void applyEffect2(ImageView view) {
        view.setColorFilter(filter(2));
    }

    public static void applyEffect2(Paint paint) {
        paint.setColorFilter(filter(2));
    }

    public static void applyEffect3(ImageView view) {
        view.setColorFilter(filter(3));
    }

    public static void applyEffect3(Paint paint) {
        paint.setColorFilter(filter(3));
    }

    public static void applyEffect4(ImageView view) {
        view.setColorFilter(filter(4));
    }

    public static void applyEffect4(Paint paint) {
        paint.setColorFilter(filter(4));
    }

    public static void applyEffect5(ImageView view) {
        view.setColorFilter(filter(5));
    }

    public static void applyEffect5(Paint paint) {
        paint.setColorFilter(filter(5));
    }

    public static void applyEffect6(ImageView view) {
        view.setColorFilter(filter(6));
    }

    public static void applyEffect6(Paint paint) {
        paint.setColorFilter(filter(6));
    }

    public static void applyEffect7(ImageView view) {
        view.setColorFilter(filter(7));
    }

    public static void applyEffect7(Paint paint) {
        paint.setColorFilter(filter(7));
    }

    public static void applyEffect8(ImageView view) {
        view.setColorFilter(filter(8));
    }

    public static void applyEffect8(Paint paint) {
        paint.setColorFilter(filter(8));
    }

    public static void applyEffect9(ImageView view) {
        view.setColorFilter(filter(9));
    }

    public static void applyEffect9(Paint paint) {
        paint.setColorFilter(filter(9));
    }

    public static void applyEffect10(ImageView view) {
        view.setColorFilter(filter(10));
    }

    public static void applyEffect10(Paint paint) {
        paint.setColorFilter(filter(10));
    }

    public static void applyEffect11(ImageView view) {
        view.setColorFilter(filter(11));
    }

    public static void applyEffect11(Paint paint) {
        paint.setColorFilter(filter(11));
    }

    public static void applyEffect12(ImageView view) {
        view.setColorFilter(filter(12));
    }

    public static void applyEffect12(Paint paint) {
        paint.setColorFilter(filter(12));
    }

    public static void applyEffect13(ImageView view) {
        view.setColorFilter(filter(13));
    }

    public static void applyEffect13(Paint paint) {
        paint.setColorFilter(filter(13));
    }

    public static void applyEffect14(ImageView view) {
        view.setColorFilter(filter(14));
    }

    public static void applyEffect14(Paint paint) {
        paint.setColorFilter(filter(14));
    }

    public static void applyEffect15(ImageView view) {
        view.setColorFilter(filter(15));
    }

    public static void applyEffect15(Paint paint) {
        paint.setColorFilter(filter(15));
    }

    public static void applyEffect16(ImageView view) {
        view.setColorFilter(filter(16));
    }

    public static void applyEffect16(Paint paint) {
        paint.setColorFilter(filter(16));
    }

    public static void applyEffect17(ImageView view) {
        view.setColorFilter(filter(17));
    }

    public static void applyEffect17(Paint paint) {
        paint.setColorFilter(filter(17));
    }

    public static void applyEffect18(ImageView view) {
        view.setColorFilter(filter(18));
    }

    public static void applyEffect18(Paint paint) {
        paint.setColorFilter(filter(18));
    }

    public static void applyEffect19(ImageView view) {
        view.setColorFilter(filter(19));
    }

    public static void applyEffect19(Paint paint) {
        paint.setColorFilter(filter(19));
    }

    public static void applyEffect20(ImageView view) {
        view.setColorFilter(filter(20));
    }

    public static void applyEffect20(Paint paint) {
        paint.setColorFilter(filter(20));
    }

    public static void applyEffect21(ImageView view) {
        view.setColorFilter(filter(21));
    }

    public static void applyEffect21(Paint paint) {
        paint.setColorFilter(filter(21));
    }

    /**
     * Adding an effect requires both a case in matrix and a new pair of methods. Without the case,
     * the new number silently gets the identity.
     */
    public static void applyEffect22(ImageView view) {
        view.setColorFilter(filter(22));
    }

    public static void applyEffect22(Paint paint) {
        paint.setColorFilter(filter(22));
    }
}
