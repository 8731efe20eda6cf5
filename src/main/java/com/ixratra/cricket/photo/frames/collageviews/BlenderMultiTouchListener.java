package com.ixratra.cricket.photo.frames.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * A MultiTouchListener that tells its BlenderMoveListener after each move, so the splash mask can
 * be redrawn where the shape now is.
 */
public class BlenderMultiTouchListener extends MultiTouchListener {

    public interface BlenderMoveListener {
        void onBlenderMove();
    }

    private BlenderMoveListener blenderMoveListener;

    public BlenderMultiTouchListener setBlenderMoveListener(BlenderMoveListener blenderMoveListener) {
        this.blenderMoveListener = blenderMoveListener;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The move is applied first, so the listener sees the view where it now is.
        boolean handled = super.onTouch(view, event);
        // Only moves notify; downs, ups and pointer changes do not. This also fires when a
        // SelectionListener consumed the move.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && blenderMoveListener != null) {
            blenderMoveListener.onBlenderMove();
        }
        return handled;
    }
}
