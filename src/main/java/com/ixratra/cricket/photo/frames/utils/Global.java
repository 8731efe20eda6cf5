/*
 * Holds one Bitmap in a static field shared across the process.
 */
package com.ixratra.cricket.photo.frames.utils;

import android.graphics.Bitmap;

public class Global {
    public static Bitmap bitmap;

    private Global() {
    }

}
