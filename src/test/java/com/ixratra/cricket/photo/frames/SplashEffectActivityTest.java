/*
 * Robolectric tests for SplashEffectActivity, which shows a photo in grey and lets a draggable
 * shape show it in colour. start prepares Flows, writes a solid red 200x200 photo, launches the
 * activity with its path and idles, then keeps the container and the iv_move shape view. at
 * renders the container and reads the pixel at the shape's laid-out centre, shifted by dx. grey
 * checks for equal channels, and shape loads a mask asset to compare with the shown bitmap.
 */
package com.ixratra.cricket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the splash is checked by its drawn pixels
public class SplashEffectActivityTest {

    private SplashEffectActivity activity;
    private View container;
    private ImageView move;

    @Before
    public void start() throws Exception {
        Flows.picasso();
        File photo = Flows.image("splash", 200, 200, Color.RED);
        Intent intent = new Intent().putExtra(SplashEffectActivity.EXTRA_IMAGE_PATH, photo.getPath());
        activity = Robolectric.buildActivity(SplashEffectActivity.class, intent).setup().visible().get();
        // Runs pending work so that the first shape is in place before the tests read it.
        Flows.idle();
        container = activity.findViewById(R.id.splash_container);
        move = activity.findViewById(R.id.iv_move);
    }

    /** The container's pixel at the middle of the shape, shifted by dx. */
    private int at(float dx) {
        Bitmap b = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(b));
        // move sits inside a parent that is itself laid out in the container, so both left and top
        // offsets are added to get container coordinates.
        View rl = (View) move.getParent();
        // getLeft ignores translationX, so after a drag at(0) still reads the shape's original
        // spot, while at(100) reads where a 100-pixel drag put it.
        return b.getPixel((int) (rl.getLeft() + move.getLeft() + move.getWidth() / 2 + dx),
                rl.getTop() + move.getTop() + move.getHeight() / 2);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) move.getDrawable()).getBitmap();
    }

    private static boolean grey(int p) {
        return Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p);
    }

    private Bitmap shape(String name) throws Exception {
        return BitmapFactory.decodeStream(activity.getAssets().open("shape_splash/" + name + ".png"));
    }

    @Test
    public void opensGreyWithTheFirstShapeInColour() throws Exception {
        // At start the view shows the first simple shape, a_1, pixel for pixel.
        assertTrue(shown().sameAs(shape("a_1")));
        assertEquals(Color.RED, at(0));                                // inside the circle
        assertTrue(grey(at(move.getWidth())));                         // beside it
        // Beside the shape the photo is grey but not black, so it is the photo turned grey rather
        // than an empty area.
        assertNotEquals(Color.BLACK, at(move.getWidth()));
    }

    @Test
    public void tabsSplitTheShapesAndPickingOneChangesTheMask() throws Exception {
        ViewGroup simple = activity.findViewById(R.id.ll_simple_scroll);
        ViewGroup complex = activity.findViewById(R.id.ll_complex_scroll);
        assertEquals(2, simple.getChildCount());                       // a_1, a_2
        assertEquals(2, complex.getChildCount());                      // a_10, a_8
        // The complex tab hides the simple strip and shows the complex one.
        activity.findViewById(R.id.iv_complex_shape).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.splash_simple_scroll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_complex_scroll).getVisibility());

        complex.getChildAt(0).findViewById(R.id.iv_gray).performClick(); // a_10, a ring
        // Idles so the newly picked mask is set before it is compared.
        Flows.idle();
        assertTrue(shown().sameAs(shape("a_10")));
        assertTrue(grey(at(0)));                                       // the ring's hole stays grey
        // A point 0.45 of the width right of centre falls on the ring's band, which shows the red
        // photo.
        assertEquals(Color.RED, at(move.getWidth() * 0.45f));          // its band is in colour
    }

    @Test
    public void draggingTheShapeMovesTheColour() {
        View overlay = activity.findViewById(R.id.iv_move_overlay);
        float x = overlay.getWidth() / 2f, y = overlay.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag goes to the overlay, which moves itself and the shape together by the same 100
        // pixels.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 100, y, 0));
        assertEquals(100f, move.getTranslationX(), 0.5f);
        assertEquals(100f, overlay.getTranslationX(), 0.5f);
        assertTrue(grey(at(0)));                                       // where the shape was
        assertEquals(Color.RED, at(100));                              // where it is now
    }

    @Test
    public void saveWritesThePng() throws Exception {
        List<File> before = Arrays.asList(Flows.saved());
        // Taken before the click, so the checks refer to this save alone.
        List<Thread> drawn = Flows.drawThreads((ViewGroup) container);
        activity.findViewById(R.id.iv_save).performClick();
        Flows.awaitAlertDialog();
        Flows.assertDrawnOnMainThread(drawn);
        List<File> files = new ArrayList<>(Arrays.asList(Flows.saved()));
        files.removeAll(before);
        assertEquals(1, files.size());
        Bitmap saved = BitmapFactory.decodeFile(files.get(0).getPath());
        assertEquals(container.getWidth(), saved.getWidth());
        // The saved PNG is red at its centre, where the shape starts, and grey at (2, 2) near the
        // corner.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertTrue(grey(saved.getPixel(2, 2)));
    }
}
