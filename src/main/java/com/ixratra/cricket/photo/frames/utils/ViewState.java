/*
 * Mutable record grouping a bitmap with selection and flip flags and an ImageView. All fields are
 * public and are set together by the constructor.
 */
package com.ixratra.cricket.photo.frames.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ViewState {
    public Bitmap bitmap;
    public boolean selectionState;
    public boolean flipState;
    public ImageView underView;

    public ViewState(Bitmap bitmap, boolean selectionState, boolean flipState, ImageView underView) {
        this.bitmap = bitmap;
        this.selectionState = selectionState;
        this.flipState = flipState;
        this.underView = underView;
    }
}
