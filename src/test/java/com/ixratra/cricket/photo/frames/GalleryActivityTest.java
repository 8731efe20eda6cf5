/*
 * Robolectric tests for GalleryActivity over a gallery folder that setUp fills with three solid
 * 8×8 PNGs: red, green and blue. Their modification times rise in that order, which fixes the
 * expected grid order: blue, green, red. The tests open full-screen views, cover the delete-mode
 * flow driven by the same menu item, and check the grid with an empty folder.
 */
package com.ixratra.cricket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratra.cricket.photo.frames.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Indexed like files, so COLORS[i] is the colour of files[i].
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /** Saved oldest (red) to newest (blue). */
    private final File[] files = new File[3];

    @Before
    public void setUp() throws Exception {
        Flows.picasso();
        String dir = FileUtils.getInstance(RuntimeEnvironment.getApplication()).getDirectory(DirType.GALLERY);
        for (int i = 0; i < 3; i++) {
            files[i] = new File(dir, "IMG_" + i + ".png");
            // Each PNG is made in the cache folder, then moved into the gallery folder. The assert
            // stops setup if the move fails.
            assertTrue(Flows.image("img" + i, 8, 8, COLORS[i]).renameTo(files[i]));
            // Times of 1,000,000, 2,000,000 and 3,000,000 ms make blue (i = 2) the newest. Newest
            // first, grid position 0 is blue and position 2 is red.
            files[i].setLastModified(1_000_000L * (i + 1));
        }
    }

    private GalleryActivity open() {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup().visible();
        // Idling lets thumbnail loads finish before the test reads any item.
        Flows.idle();
        return controller.get();
    }

    private static RecyclerView grid(GalleryActivity activity) {
        return activity.findViewById(R.id.rv_gallery);
    }

    private static View item(GalleryActivity activity, int position, int id) {
        return grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int shownColor(GalleryActivity activity) {
        ImageView full = activity.findViewById(R.id.iv_full_screen);
        // Pixel (1, 1) of a solid 8×8 image is its colour.
        return ((BitmapDrawable) full.getDrawable()).getBitmap().getPixel(1, 1);
    }

    /** A finger's tap at the centre of the view, dispatched from the window as a screen gets it. */
    private static void tap(GalleryActivity activity, View view) {
        // Unlike performClick, a touch dispatched from the decor view goes through hit testing, so
        // whichever view lies on top at that point gets it.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A downTime and eventTime of 0 and a metaState of 0 are enough for a simple down/up
            // tap.
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        Flows.idle();
    }

    @Test
    public void listsNewestFirstAndTapShowsItFullScreen() {
        GalleryActivity activity = open();
        assertEquals(3, grid(activity).getAdapter().getItemCount());

        item(activity, 0, R.id.ivGallery).performClick();
        Flows.idle();
        assertEquals(Color.BLUE, shownColor(activity));
        // The full-screen picture takes the tap: the green thumbnail beneath opens nothing.
        tap(activity, item(activity, 1, R.id.ivGallery));
        assertEquals(Color.BLUE, shownColor(activity));
        // Only the full-screen entry is on the back stack, so the tap on the thumbnail beneath
        // added nothing.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Back pops the full-screen view. The red item at position 2 can then be opened.
        activity.onBackPressed();
        Flows.idle();
        item(activity, 2, R.id.ivGallery).performClick();
        Flows.idle();
        assertEquals(Color.RED, shownColor(activity));
    }

    @Test
    public void deletesExactlyTheTickedFiles() {
        GalleryActivity activity = open();
        // Checkboxes stay hidden until the delete menu item is pressed. The same item pressed
        // again deletes the ticked files and leaves delete mode.
        assertEquals(View.GONE, item(activity, 0, R.id.acCheckBoxDelete).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        Flows.idle();
        assertEquals(View.VISIBLE, item(activity, 0, R.id.acCheckBoxDelete).getVisibility());

        item(activity, 0, R.id.acCheckBoxDelete).performClick(); // blue
        item(activity, 2, R.id.acCheckBoxDelete).performClick(); // red
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        Flows.idle();

        // Positions 0 and 2 were ticked, so only the green file at position 1 remains on disk and
        // in the grid.
        assertEquals(Arrays.asList(files[1]), Arrays.asList(Flows.saved()));
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, item(activity, 0, R.id.acCheckBoxDelete).getVisibility());

        // Delete mode again: the rebound box shows no stale tick, and ticking it deletes that file.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        Flows.idle();
        AppCompatCheckBox box = (AppCompatCheckBox) item(activity, 0, R.id.acCheckBoxDelete);
        // The one remaining row is rebound after the deletion, and its box must start unticked.
        assertFalse(box.isChecked());
        box.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        Flows.idle();
        assertEquals(0, Flows.saved().length);
    }

    @Test
    public void deleteWithNothingTickedLeavesDeleteMode() {
        GalleryActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Entering and leaving delete mode with nothing ticked keeps every file and hides the
        // boxes again.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        Flows.idle();
        assertEquals(new HashSet<>(Arrays.asList(files)), new HashSet<>(Arrays.asList(Flows.saved())));
        assertEquals(View.GONE, item(activity, 0, R.id.acCheckBoxDelete).getVisibility());
    }

    @Test
    public void emptyFolderShowsEmptyGrid() {
        // With every file removed before the activity opens, the grid must show zero items.
        for (File file : files) {
            file.delete();
        }
        assertEquals(0, grid(open()).getAdapter().getItemCount());
    }
}
