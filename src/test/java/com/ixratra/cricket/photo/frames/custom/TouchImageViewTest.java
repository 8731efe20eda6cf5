/*
 * Checks under Robolectric that the zoomable image view pins its scroll position and zoom to
 * allowed values, and that it turns a two-finger spread into a zoom that reaches its move
 * listener. The view gets a 40x40 bitmap and is measured and laid out at exactly 400x400 before
 * any call, then fed hand-built MotionEvents.
 */
package com.ixratra.cricket.photo.frames.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    /**
     * Builds an event with one pointer per given x, with ids 0, 1, … in order and every y at 100,
     * so only the horizontal spacing differs between pointers.
     */
    private static MotionEvent event(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Times, meta and button state, device, edge flags, source and flags are all 0 and both
        // precisions are 1, so only the action and the pointers vary from call to call.
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAndPositionStaysOnTheImage() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        final int[] moves = {0};
        view.setOnTouchImageViewListener(() -> moves[0]++);

        // At zoom 1 the whole image shows, so there is nothing to pan.
        view.setScrollPosition(0.1f, 0.9f);
        // Both requested values, 0.1 and 0.9, are pulled back to the centre 0.5, and the listener
        // count stays 0.
        assertEquals(0.5f, view.getScrollPosition().x, 1e-4);
        assertEquals(0, moves[0]);

        // Two fingers around the centre spread from 300px (where the gesture starts) to 600px apart.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        // The second finger's action carries pointer index 1, shifted into the action's
        // pointer-index bits.
        view.dispatchTouchEvent(event(pointerDown, 100, 300));
        // At i=0 the fingers are at 50 and 350, which is 300 apart; at i=5 they are at -100 and
        // 500, which is 600 apart. The midpoint stays at 200, the view's centre, so the 600/300
        // spread gives the expected zoom of 2.
        for (int i = 0; i <= 5; i++) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50 - 30 * i, 350 + 30 * i));
        assertEquals(2, view.getCurrentZoom(), 0.05);
        assertTrue(moves[0] > 0);

        // Zoom stays in 1..MAX_ZOOM and the view never shows past the image's edge.
        view.setZoom(10);
        // A request for zoom 10 comes back as MAX_ZOOM.
        assertEquals(TouchImageView.MAX_ZOOM, view.getCurrentZoom(), 1e-4);
        view.setScrollPosition(2, -1);
        // At zoom Z a 1/Z share of the image shows, so its centre stays at least 0.5/Z from each
        // edge: x=2 clamps to 1-0.5/Z and y=-1 clamps to 0.5/Z. At Z=2, for example, these would
        // be 0.75 and 0.25.
        assertEquals(1 - 0.5f / TouchImageView.MAX_ZOOM, view.getScrollPosition().x, 1e-4);
        assertEquals(0.5f / TouchImageView.MAX_ZOOM, view.getScrollPosition().y, 1e-4);
    }
}
