/*
 * Holds one sticker: its bitmap, whether it came from text, and the text and typeface used for it.
 * Only the blending value can change after construction, and it starts at 1.
 */
package com.ixratra.cricket.photo.frames;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public class StickerTag {

    private Bitmap bitmap;
    private boolean isText;
    private String text;
    private Typeface typeface;
    private int blending = 1;

    public StickerTag(Bitmap bitmap, boolean isText, String text, Typeface typeface) {
        this.bitmap = bitmap;
        this.isText = isText;
        this.text = text;
        this.typeface = typeface;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isText() {
        return isText;
    }

    public String getText() {
        return text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getBlending() {
        return blending;
    }

    public void setBlending(int blending) {
        this.blending = blending;
    }
}
