package com.ixratra.cricket.photo.frames.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ixratra.cricket.photo.frames.R;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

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

    /**
     * Draws the view into the canvas on the UI thread and waits until it is done, so a save task's
     * worker thread can capture views that only the UI thread may touch.
     */
    public static void drawOnUiThread(Activity activity, final View view, final Canvas canvas) {
        FutureTask<Void> draw = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                view.draw(canvas);
            }
        }, null);
        activity.runOnUiThread(draw);
        try {
            draw.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
    }
}
