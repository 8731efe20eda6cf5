package com.ixratra.cricket.photo.frames.collageviews;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves, scales and rotates the view it is set on: one finger drags it, two fingers pinch and
 * turn it. Finger points are mapped through the view's own matrix into its parent's frame, so
 * the gesture stays steady while the view moves under the fingers.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private SelectionListener selectionListener;
    private float startX, startY, startSpan, startAngle;
    private float startTransX, startTransY, startScale, startRotation;
    /**
     * Fingers the gesture started from (0 to 2); scale and rotation apply only with two.
     */
    private int pointers;

    public MultiTouchListener setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (selectionListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                selectionListener.onDown(view);
            }
            // A consuming SelectionListener keeps the view still, but onDown has already run for a
            // down.
            if (selectionListener.onTouch(view, event)) {
                return true;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Any new finger restarts the gesture from the view's current state, so the view
                // does not jump.
                begin(view, event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted finger is still in this event; the gesture restarts from the others.
                begin(view, event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                float[] p = points(view, event, -1);
                // Translation follows the centre of the fingers; a third finger is ignored because
                // points takes at most two.
                view.setTranslationX(startTransX + centre(p, 0) - startX);
                view.setTranslationY(startTransY + centre(p, 1) - startY);
                // p.length guards a move that arrives with fewer fingers than at begin. startSpan
                // > 0 avoids dividing by zero when both fingers started on one spot.
                if (pointers > 1 && p.length > 2 && startSpan > 0) {
                    // Example: fingers 100 px apart at the start and 150 px now, with a start
                    // scale of 1, give scale 1.5.
                    float scale = startScale * span(p) / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(p) - startAngle);
                }
                break;
        }
        return true;
    }

    private void begin(View view, MotionEvent event, int skip) {
        float[] p = points(view, event, skip);
        pointers = p.length / 2;
        startX = centre(p, 0);
        startY = centre(p, 1);
        startSpan = pointers > 1 ? span(p) : 0;
        startAngle = pointers > 1 ? angle(p) : 0;
        startTransX = view.getTranslationX();
        startTransY = view.getTranslationY();
        startScale = view.getScaleX();
        startRotation = view.getRotation();
    }

    /** Up to two finger points (x0, y0, x1, y1) in the parent's frame, leaving out index skip. */
    private static float[] points(View view, MotionEvent event, int skip) {
        // Example: three fingers with one lifting give min(2, 2) = 2 points; two fingers with one
        // lifting give 1.
        int count = Math.min(event.getPointerCount() - (skip >= 0 ? 1 : 0), 2);
        float[] p = new float[count * 2];
        for (int i = 0, k = 0; i < event.getPointerCount() && k < p.length; i++) {
            if (i == skip) {
                continue;
            }
            p[k++] = event.getX(i);
            p[k++] = event.getY(i);
        }
        // Maps from the view's own coordinates, which getX returns, into the parent's. The points
        // then stay fixed while the view moves under the fingers.
        Matrix matrix = view.getMatrix();
        matrix.mapPoints(p);
        return p;
    }

    private static float centre(float[] p, int axis) {
        float sum = 0;
        for (int i = axis; i < p.length; i += 2) {
            sum += p[i];
        }
        // No points give 0 instead of a division by zero.
        return p.length == 0 ? 0 : sum / (p.length / 2);
    }

    /**
     * Needs two points (length 4); angle has the same rule.
     */
    private static float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
