package com.ixratra.cricket.photo.frames.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog helpers; not meant to be instantiated.
 */
public class DialogUtils {
    private DialogUtils() {
    }

    /**
     * A spinner with "Saving..." that the user cannot cancel; the caller shows it before the work
     * and dismisses it afterwards.
     */
    public static Dialog getProgressDialog(Activity activity) {
        // 16 dp in pixels; example: density 2 gives 32 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setText("Saving...");
        message.setPadding(padding, 0, 0, 0);
        content.addView(message);

        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // Neither Back nor a touch outside closes it; only dismiss does.
        dialog.setCancelable(false);
        return dialog;
    }
}
