/*
 * Destinations for saved files; BlurSqureActivity saves into GALLERY.
 */
package com.ixratra.cricket.photo.frames;

public enum DirType {
    TEXT,
    CAMERA,
    GALLERY
}
