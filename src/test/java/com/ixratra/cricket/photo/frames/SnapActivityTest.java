/*
 * Robolectric tests for SnapActivity, which lays one zoomable photo under collage windows that
 * each show it through a shape. start writes a 200x200 photo, red on its left half and blue on its
 * right, so a colour read from a window tells which part of the photo it shows. showCollage clicks
 * a collage button by its tag and idles the main looper. window(n) looks up the n-th id of IDS in
 * the container and returns null when the current collage lacks that window. The tests cover
 * windows per collage, shape masking, refresh on pan, effects, and saving with its follow-up
 * dialog.
 */
package com.ixratra.cricket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.ixratra.cricket.photo.frames.custom.TouchImageView;
import com.ixratra.cricket.photo.frames.snap.mask.PorterShapeImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows are checked by their drawn pixels
public class SnapActivityTest {

    // Windows that onMove refreshes for each collage position.
    private static final int[] WINDOWS = {5, 5, 5, 6, 6, 10, 6, 5, 2, 6, 6, 6, 6, 3, 5, 7, 6, 6, 3};
    /**
     * A collage holds only the first WINDOWS[tag] of these ids, and the rest must be absent.
     */
    private static final int[] IDS = {R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4, R.id.iv_Image5,
            R.id.iv_Image6, R.id.iv_Image7, R.id.iv_Image8, R.id.iv_Image9, R.id.iv_Image10};

    private SnapActivity activity;
    private Bitmap photo;

    @Before
    public void start() throws Exception {
        // Left half red, right half blue.
        photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The erase paints the whole photo blue, and the loop then overwrites x 0..99 with red,
        // splitting the photo at x = 100.
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < 100; x++) for (int y = 0; y < 200; y++) photo.setPixel(x, y, Color.RED);
        File file = File.createTempFile("snap", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra(SnapActivity.EXTRA_SNAP_IMAGE_PATH, file.getPath());
        activity = Robolectric.buildActivity(SnapActivity.class, intent).setup().visible().get();
    }

    private View container() {
        return activity.findViewById(R.id.snap_container);
    }

    private void showCollage(int tag) {
        // The collage buttons sit in the same mirror_scroll bar, tagged with their position as a
        // string.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mirror_scroll)).getChildAt(0);
        buttons.findViewWithTag(String.valueOf(tag)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PorterShapeImageView window(int n) {
        // Searches only inside snap_container and returns null for a window the current collage
        // does not have, which everyCollageOpensWithItsWindows relies on.
        return container().findViewById(IDS[n]);
    }

    private static Bitmap render(View v) {
        // Draws the view as it appears on screen, shape mask included, into a bitmap of its own
        // size. shown, by contrast, returns the held bitmap before the mask is applied.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static Bitmap shown(PorterShapeImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void everyCollageOpensWithItsWindows() {
        // The collages are opened one after another in the same activity, so each check also
        // covers switching away from the previous collage.
        for (int tag = 0; tag < WINDOWS.length; tag++) {
            showCollage(tag);
            // Each collage must include the mainTouchView that the pan test drags.
            assertNotNull(container().findViewById(R.id.mainTouchView));
            for (int n = 0; n < IDS.length; n++) {
                PorterShapeImageView w = window(n);
                if (n < WINDOWS[tag]) {
                    assertTrue("collage " + tag + " window " + n, w.isShown() && w.getWidth() > 0);
                    assertNotNull(w.getDrawable());
                } else {
                    assertNull("collage " + tag + " window " + n, w);
                }
            }
        }
    }

    @Test
    public void windowShowsThePhotoOnlyInsideItsShape() {
        showCollage(0); // circles
        Bitmap b = render(window(0));
        int s = b.getWidth();
        // In circle collage 0 the window's corners lie outside the shape and stay transparent,
        // while points left and right of centre show the red and blue halves.
        assertEquals(0, Color.alpha(b.getPixel(1, 1)));
        assertEquals(0, Color.alpha(b.getPixel(s - 2, s - 2)));
        assertEquals(Color.RED, b.getPixel(s / 4, s / 2));
        assertEquals(Color.BLUE, b.getPixel(3 * s / 4, s / 2));

        showCollage(1); // squares keep the corners
        b = render(window(0));
        // The square window of collage 1 keeps even its corner pixel.
        assertEquals(Color.RED, b.getPixel(1, 1));

        // A shape set from code replaces the layout's one.
        Bitmap dot = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888); // right half opaque
        // A new ARGB_8888 bitmap starts transparent, so only the right column is opaque, and
        // stretched over the window it hides the left half.
        dot.setPixel(1, 0, Color.BLACK);
        dot.setPixel(1, 1, Color.BLACK);
        window(0).setSiShape(new BitmapDrawable(activity.getResources(), dot));
        b = render(window(0));
        assertEquals(0, Color.alpha(b.getPixel(1, 1)));
        // With the new shape the top-left pixel is hidden, while three quarters across still shows
        // the blue half.
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() * 3 / 4, b.getHeight() / 2));
    }

    @Test
    public void movingThePhotoRefreshesTheWindows() {
        showCollage(5); // ten windows
        TouchImageView main = container().findViewById(R.id.mainTouchView);
        // At zoom 4 the photo is much larger than the view, which leaves room to pan it.
        main.setZoom(4);
        // Drag the photo to the left through the windows: the blue half fills the view.
        long t = SystemClock.uptimeMillis();
        View c = container();
        float y = 44; // starts on a window of the top row
        // The events go to the container rather than to the main view: the 290-pixel leftward drag
        // has to pass from the window under it through to the photo.
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y, 0));
        // Dragging left brings the right part of the photo into view, so the scroll centre passes
        // 0.6, well inside the blue half that starts at 0.5.
        assertTrue(main.getScrollPosition().x > 0.6f);
        for (int n = 0; n < 10; n++) {
            Bitmap b = shown(window(n));
            // Each window's bitmap matches the main view's width and is blue at both edges at mid
            // height, so all ten were refreshed by the move, not only the one touched.
            assertEquals(main.getWidth(), b.getWidth());
            assertEquals(Color.BLUE, b.getPixel(1, b.getHeight() / 2));
            assertEquals(Color.BLUE, b.getPixel(b.getWidth() - 2, b.getHeight() / 2));
        }
    }

    @Test
    public void effectsReachTheWindows() {
        showCollage(13);
        activity.findViewById(R.id.effectbtn_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effects_scroll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mirror_scroll).getVisibility());
        activity.findViewById(R.id.effect4).performClick(); // gray scale
        for (int n = 0; n < 3; n++) {
            // Grey scale leaves red, green and blue equal at each window's centre. The nonzero
            // alpha shows that the centre lies inside the shape, not on an empty pixel that would
            // pass trivially.
            int p = render(window(n)).getPixel(window(n).getWidth() / 2, window(n).getHeight() / 2);
            assertEquals(Color.red(p), Color.green(p));
            assertEquals(Color.green(p), Color.blue(p));
            assertNotEquals(0, Color.alpha(p));
        }
        activity.findViewById(R.id.effect1).performClick(); // none
        Bitmap b = shown(window(0));
        // With effect1 the colour returns: a point just left of the middle of the first window's
        // bitmap is pure red again.
        assertEquals(Color.RED, b.getPixel(b.getWidth() / 2 - 4, b.getHeight() / 2));
    }

    @Test
    public void saveWritesThePng() throws Exception {
        showCollage(8);
        List<File> before = Arrays.asList(Flows.saved());
        // Taken before the click, so that the later assertDrawnOnMainThread checks the drawing
        // done by this save.
        List<Thread> drawn = Flows.drawThreads((ViewGroup) container());
        activity.findViewById(R.id.savebtn_layout).performClick();
        // The task writes on a background thread, has the main one draw, then asks on it.
        Flows.awaitAlertDialog();
        Flows.assertDrawnOnMainThread(drawn);
        List<File> files = new ArrayList<>(Arrays.asList(Flows.saved()));
        // Removing the earlier files leaves only what this save wrote, even if files were already
        // there.
        files.removeAll(before);
        assertEquals(1, files.size());
        File last = files.get(0);
        assertTrue(last.getName().endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(last.getPath());
        // The PNG matches the container in both width and height.
        assertEquals(container().getWidth(), saved.getWidth());
        assertEquals(container().getHeight(), saved.getHeight());
        // The left window of collage 9 shows the whole photo: red at its left, blue at its right.
        View w = window(0);
        int cy = w.getTop() + w.getHeight() / 2;
        // Points a quarter and three quarters across window 0, at its vertical middle, are read
        // from the saved picture using the window's position in the container.
        assertEquals(Color.RED, saved.getPixel(w.getLeft() + w.getWidth() / 4, cy));
        assertEquals(Color.BLUE, saved.getPixel(w.getLeft() + 3 * w.getWidth() / 4, cy));
        // "Do You Want To See Your Creations?" Yes: opens the gallery instead of the editor.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive answer starts GalleryActivity and finishes the editor. Idling first runs
        // the work the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
