/*
 * Robolectric tests that open MirrorActivity on a generated four-colour image and check its mirror
 * layouts, the linked zoom and pan between mirrored views, the effects bar and saving. start
 * writes a 40x40 PNG of coloured quarters and passes its path in the launch intent. showMirror
 * clicks a layout button by its tag, idles the main looper and gathers the TouchImageView children
 * present in the container, in a fixed id order that the tests index into. corner reads which flip
 * a view shows, and drag sends one touch gesture.
 */
package com.ixratra.cricket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.ixratra.cricket.photo.frames.custom.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorActivityTest {

    // Quarters of the source: top-left red, top-right green, bottom-left blue, bottom-right white,
    // so a view's top-left pixel tells how its box flipped the image.
    static final int N = Color.RED, H = Color.GREEN, V = Color.BLUE, HV = Color.WHITE;
    MirrorActivity activity;

    @Before
    public void start() throws Exception {
        // createBitmap gives the size, and the loops below fill all four 20x20 quarters, so each
        // pixel ends up with one of the four colours.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // i % 2 picks the column and i / 2 the row: i = 1 fills x 20..39, y 0..19 with H, and i =
        // 2 fills x 0..19, y 20..39 with V.
        for (int i = 0; i < 4; i++)
            for (int x = 0; x < 20; x++)
                for (int y = 0; y < 20; y++) b.setPixel(x + 20 * (i % 2), y + 20 * (i / 2), new int[]{N, H, V, HV}[i]);
        File file = File.createTempFile("quarters", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so corner can compare the colours read back with assertEquals.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra(MirrorActivity.EXTRA_MIRROR_IMAGE_PATH, file.getPath());
        // setup runs create, start and resume, and visible attaches the window so the views are
        // laid out and have sizes.
        activity = Robolectric.buildActivity(MirrorActivity.class, intent).setup().visible().get();
    }

    private TouchImageView[] showMirror(int tag) {
        // The layout buttons are children of the scroll view's only child, and each is found by a
        // string tag equal to its layout number.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mirror_scroll)).getChildAt(0);
        buttons.findViewWithTag(String.valueOf(tag)).performClick();
        View container = activity.findViewById(R.id.mirror_container);
        // Idling the main looper runs whatever the click posted, so the new layout is in place
        // before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] ids = {R.id.iv1_1, R.id.iv2_1, R.id.iv2_2, R.id.iv4_1, R.id.iv4_2, R.id.iv4_3, R.id.iv4_4};
        java.util.List<TouchImageView> views = new java.util.ArrayList<>();
        // Only ids present in the current layout are kept, so the array length gives the view
        // count, and the order follows the id list rather than screen position.
        for (int id : ids) if (container.findViewById(id) != null) views.add(container.findViewById(id));
        return views.toArray(new TouchImageView[0]);
    }

    private static int corner(TouchImageView v) {
        // The top-left pixel of the shown bitmap: a flip moves another quarter into that corner,
        // so N means unflipped, H a horizontal flip, V a vertical one and HV both.
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one down time, so the view sees a single drag of dx, dy starting
        // at (100, 100).
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void layoutsShowTheirViewsWithTheBoxFlips() {
        TouchImageView[] single = showMirror(0);
        assertEquals(1, single.length);
        assertEquals(N, corner(single[0]));

        TouchImageView[] side = showMirror(1);
        assertEquals(2, side.length);
        // In side-by-side layout 1 the second view lies to the right of the first, and only that
        // second view is flipped horizontally.
        assertTrue(side[1].getLeft() > side[0].getLeft());
        assertEquals(N, corner(side[0]));
        assertEquals(H, corner(side[1]));

        TouchImageView[] stacked = showMirror(13);
        assertEquals(2, stacked.length);
        assertTrue(stacked[1].getTop() > stacked[0].getTop());
        assertEquals(N, corner(stacked[0]));
        // Layout 13 stacks two views, and the lower one is flipped on both axes.
        assertEquals(HV, corner(stacked[1]));

        TouchImageView[] quad = showMirror(21);
        assertEquals(4, quad.length);
        // Layout 21 shows four views whose flips, in id order, are N, H, H, N.
        int[] flips = {N, H, H, N};
        for (int i = 0; i < 4; i++) assertEquals(flips[i], corner(quad[i]));
    }

    @Test
    public void zoomAndPanMovePartnersToTheMirroredPosition() {
        TouchImageView[] side = showMirror(1);
        side[0].setZoom(3);
        drag(side[0], 60, 30);
        PointF p = side[0].getScrollPosition();
        // Dragging right and down from the zoomed view moves its scroll centre below 0.5 on both
        // axes. The partner copies the zoom and mirrors only x, so p.x = 0.3 would read 0.7 there.
        assertTrue(p.x < 0.5f && p.y < 0.5f);
        assertEquals(3, side[1].getCurrentZoom(), 1e-3);
        assertEquals(1 - p.x, side[1].getScrollPosition().x, 1e-3);
        assertEquals(p.y, side[1].getScrollPosition().y, 1e-3);

        TouchImageView[] quad = showMirror(18);
        quad[3].setZoom(2);
        drag(quad[3], 40, 20);
        p = quad[3].getScrollPosition();
        // In layout 18, quad[0] mirrors quad[3] on both axes, quad[1] only on y and quad[2] only
        // on x.
        assertEquals(2, quad[0].getCurrentZoom(), 1e-3);
        assertEquals(1 - p.x, quad[0].getScrollPosition().x, 1e-3);
        assertEquals(1 - p.y, quad[0].getScrollPosition().y, 1e-3);
        assertEquals(p.x, quad[1].getScrollPosition().x, 1e-3);
        assertEquals(1 - p.y, quad[1].getScrollPosition().y, 1e-3);
        assertEquals(1 - p.x, quad[2].getScrollPosition().x, 1e-3);
        assertEquals(p.y, quad[2].getScrollPosition().y, 1e-3);
    }

    @Test
    public void effectsReachEveryViewAndSaveWritesPng() throws Exception {
        TouchImageView[] quad = showMirror(20);
        // The effect button swaps the bottom bar, showing the effects and hiding the layout
        // buttons.
        activity.findViewById(R.id.effectbtn_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effects_scroll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mirror_scroll).getVisibility());
        activity.findViewById(R.id.effect5).performClick();
        // effect5 must set a colour filter on all four views, not only on the one that is touched.
        for (TouchImageView v : quad) assertNotNull(v.getColorFilter());

        // Counted before the click, so that exactly one new file is expected afterwards.
        int before = Flows.saved().length;
        activity.findViewById(R.id.savebtn_layout).performClick();
        // The picture is drawn and written on a background thread; the saved dialog follows it.
        Flows.awaitAlertDialog();
        File[] saved = Flows.saved();
        assertEquals(before + 1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        assertTrue(png.getWidth() > 0);
        // The saved picture has the container's width, so it is drawn from the whole container and
        // not from a single view.
        assertEquals(activity.findViewById(R.id.mirror_container).getWidth(), png.getWidth());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
