package com.ixratra.cricket.photo.frames.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ixratra.cricket.photo.frames.R;

/**
 * Static view helpers; not meant to be instantiated.
 */
public class ViewUtil {
    private ViewUtil() {
    }

    /**
     * Anchors to the activity's content root, so the activity must already have its layout set.
     */
    public static void showSnackbar(Activity activity, String msg) {
        Snackbar snackbar = Snackbar
                .make(activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue_dark));
        // Relies on the Material library's snackbar_text id to recolor the message text.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
