package com.ixratra.cricket.photo.frames.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hears the touches a MultiTouchListener gets: onDown when a gesture starts, then onTouch for
 * every event. Returning true from onTouch keeps the listener from moving its own view.
 */
public interface SelectionListener {

    /**
     * Runs before onTouch for the same down event.
     */
    void onDown(View view);

    boolean onTouch(View v, MotionEvent event);
}
