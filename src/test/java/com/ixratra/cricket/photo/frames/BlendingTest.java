/*
 * Robolectric tests of the blending screens, run with native graphics so bitmaps hold real pixels
 * that can be compared. Each test starts from a solid green 120 by 120 photo file. The chooser
 * test checks which blender each button opens. The photo blender test walks through backgrounds, a
 * gallery sticker, its fading, opacity and effect bars, saving and the shape button. The shape
 * blender test checks which pixels a circle and a triangle leave. Helpers read the bitmap an
 * ImageView shows, render a view into a bitmap, and find the one new PNG a save writes.
 */
package com.ixratra.cricket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixratra.cricket.photo.frames.views.StickerView;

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

/** The blending hub: ChooseBlenderActivity, the photo blender and the shape blender. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // results are checked by their pixels
public class BlendingTest {

    /**
     * First pixels expected from the backgrounds tagged "4" and "2".
     */
    private static final int BG_3 = 0xFF8E24AA, BG_5 = 0xFF3949AB;
    private File photo;

    @Before
    public void start() throws Exception {
        Flows.picasso();
        photo = Flows.image("blend", 120, 120, Color.GREEN);
    }

    private static Bitmap shown(Activity a, int id) {
        // The cast expects a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Waits for Picasso (real threads) to hand the view its fitted result in place of the placeholder. */
    private static Bitmap blended(Activity a) throws InterruptedException {
        ImageView v = a.findViewById(R.id.iv_blending);
        // Polls at most 100 times with 20 ms sleeps, about two seconds, then returns what is shown
        // even if the wait ran out.
        for (int i = 0; i < 100 && (v.getDrawable() == null || shown(a, R.id.iv_blending).getWidth() != v.getWidth()); i++) {
            Thread.sleep(20);
            Flows.idle();
        }
        return shown(a, R.id.iv_blending);
    }

    private static Bitmap render(View v) {
        // Renders the view at its laid out size into an ARGB bitmap, so alpha survives for the
        // fading checks.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The background strip's child with the given tag, or the gallery button (child 0). */
    private static View bg(Activity a, String tag) {
        ViewGroup strip = a.findViewById(R.id.ll_bgs);
        // findViewWithTag compares with equals, so callers pass the tag as a string.
        return tag == null ? strip.getChildAt(0) : strip.findViewWithTag(tag);
    }

    /** Done in the action bar: the one new PNG in the gallery folder. */
    private static Bitmap done(Activity a) throws InterruptedException {
        // Listing the folder before the save lets the new file be found by difference.
        List<File> before = Arrays.asList(Flows.saved());
        List<Thread> drawn = Flows.drawThreads(a.findViewById(R.id.rl_content));
        shadowOf(a).clickMenuItem(R.id.action_done);
        Flows.awaitAlertDialog();
        Flows.assertDrawnOnMainThread(drawn);
        List<File> files = new ArrayList<>(Arrays.asList(Flows.saved()));
        files.removeAll(before);
        assertEquals(1, files.size());
        assertTrue(files.get(0).getName().endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(files.get(0).getPath());
        // The saved image has the content view's width, so pixel positions in that view carry over
        // to the file.
        assertEquals(a.findViewById(R.id.rl_content).getWidth(), saved.getWidth());
        return saved;
    }

    @Test
    public void chooserOpensEachBlenderWithTheCroppedPhoto() {
        int[] buttons = {R.id.iv_photo_blender, R.id.iv_shape_blender};
        Class<?>[] targets = {BlenderActivity.class, BlendingShapeActivity.class};
        String[] keys = {BlenderActivity.EXTRA_BLEND_IMAGE_PATH, BlendingShapeActivity.EXTRA_IMAGE_PATH};
        // Each button gets a fresh chooser, since the chooser is expected to finish after handing
        // on the photo.
        for (int i = 0; i < 2; i++) {
            Activity chooser = Robolectric.buildActivity(ChooseBlenderActivity.class).setup().get();
            chooser.findViewById(buttons[i]).performClick();
            Flows.pick(chooser, photo);
            Flows.crop(chooser);
            Intent next = shadowOf(chooser).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            Bitmap cropped = BitmapFactory.decodeFile(next.getStringExtra(keys[i]));
            // Both blenders get a square crop.
            assertEquals(cropped.getWidth(), cropped.getHeight());
            assertTrue(chooser.isFinishing());
        }
    }

    @Test
    public void photoBlenderFadesStickersOverABackground() throws Exception {
        BlenderActivity a = Robolectric.buildActivity(BlenderActivity.class,
                new Intent().putExtra(BlenderActivity.EXTRA_BLEND_IMAGE_PATH, photo.getPath())).setup().visible().get();
        Flows.idle();
        ViewGroup stickers = a.findViewById(R.id.rlBlendingContainerOverLay);
        // The photo passed in is the overlay's first child; the gallery sticker is added after it.
        assertEquals(1, stickers.getChildCount());

        // Backgrounds: one of the fifteen, then one from the gallery cropped 480:800.
        a.findViewById(R.id.ibBackgrounds).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bg_scroll).getVisibility());
        bg(a, "4").performClick();
        assertEquals(BG_5, shown(a, R.id.ivBgPic).getPixel(1, 1));
        bg(a, null).performClick();
        Flows.pick(a, photo);
        Flows.crop(a);
        Bitmap bgPic = shown(a, R.id.ivBgPic);
        // A 120 by 120 photo cropped to 480:800 keeps its full height: 120 * 480 / 800 = 72 wide.
        assertEquals(72, bgPic.getWidth());
        assertEquals(120, bgPic.getHeight());
        assertEquals(Color.GREEN, bgPic.getPixel(1, 1));

        // A sticker from the gallery comes in faded at half opacity, selected.
        a.findViewById(R.id.ibGallery).performClick();
        Flows.pick(a, photo);
        Flows.crop(a);
        Flows.idle();
        assertEquals(2, stickers.getChildCount());
        StickerView sticker = (StickerView) stickers.getChildAt(1);
        assertTrue(sticker.isInEdit());
        assertEquals(BlenderActivity.OPACITY_DEFAULT, sticker.getAlphaPaint().getAlpha());
        int cx = sticker.getWidth() / 2, cy = sticker.getHeight() / 2;
        Bitmap before = render(sticker);
        // At the default fading a pixel 40 px right of the centre is already less opaque than the
        // centre.
        assertTrue(Color.alpha(before.getPixel(cx + 40, cy)) < Color.alpha(before.getPixel(cx, cy)));

        // The fading bar fades the edges further; the opacity bar sets the paint's alpha.
        SeekBar fading = a.findViewById(R.id.sbStickerFadding), opacity = a.findViewById(R.id.sbStickerOpacity);
        SeekBar.OnSeekBarChangeListener bars = shadowOf(fading).getOnSeekBarChangeListener();
        // The listener is driven by hand with fromUser true and then stop tracking, the calls a
        // finger drag makes.
        fading.setProgress(100);
        bars.onProgressChanged(fading, 100, true);
        bars.onStopTrackingTouch(fading);
        assertEquals(100, ((StickerTag) sticker.getTag()).getBlending());
        // One listener serves both bars, so the opacity bar goes to the same object.
        bars.onProgressChanged(opacity, 255, true);
        assertEquals(255, sticker.getAlphaPaint().getAlpha());
        Bitmap after = render(sticker);
        assertTrue(Color.alpha(after.getPixel(cx + 40, cy)) < Color.alpha(before.getPixel(cx + 40, cy)));

        // An effect colours the selected sticker: grey.
        a.findViewById(R.id.ibEffects).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.effects_scroll).getVisibility());
        a.findViewById(R.id.effect4).performClick();
        // A grey pixel has equal red and green.
        int p = render(sticker).getPixel(cx, cy);
        assertEquals(Color.red(p), Color.green(p));

        Bitmap saved = done(a);
        // Pixel (1, 1) lies in the background, away from the sticker.
        assertEquals(Color.GREEN, saved.getPixel(1, 1)); // the gallery background

        // The shape button hands a square photo to the shape blender.
        a.findViewById(R.id.ibShapeBlend).performClick();
        Flows.pick(a, photo);
        Flows.crop(a);
        Intent next = shadowOf(a).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(a).getNextStartedActivity();
        assertEquals(BlendingShapeActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(BitmapFactory.decodeFile(next.getStringExtra(BlendingShapeActivity.EXTRA_IMAGE_PATH)));
    }

    @Test
    public void shapeBlenderCutsThePhotoToTheChosenShape() throws Exception {
        BlendingShapeActivity a = Robolectric.buildActivity(BlendingShapeActivity.class,
                new Intent().putExtra(BlendingShapeActivity.EXTRA_IMAGE_PATH, photo.getPath())).setup().visible().get();
        Bitmap b = blended(a); // the first circle
        int w = b.getWidth(), h = b.getHeight();
        assertEquals(Color.GREEN, b.getPixel(w / 2, h / 2));
        // Near the bottom left corner the circle leaves the pixel fully transparent; the triangle
        // fills it below.
        assertEquals(0, Color.alpha(b.getPixel(w / 10, h * 9 / 10)));

        a.findViewById(R.id.ibShapeTriangle).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.circle_scroll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.triangle_scroll).getVisibility());
        ((ViewGroup) a.findViewById(R.id.ll_triangle)).getChildAt(0).findViewById(R.id.iv_scroll).performClick();
        b = blended(a);
        // The triangle keeps the bottom left area and clears the top left.
        assertEquals(Color.GREEN, b.getPixel(w / 10, h * 9 / 10));
        assertEquals(0, Color.alpha(b.getPixel(w / 10, h / 10)));

        a.findViewById(R.id.ibBackgrounds).performClick();
        bg(a, "2").performClick();
        assertEquals(BG_3, shown(a, R.id.ivBgPic).getPixel(1, 1));
        bg(a, null).performClick();
        // A 60 by 100 blue image is shown straight away, with no crop step.
        Flows.pick(a, Flows.image("bg", 60, 100, Color.BLUE));
        assertEquals(Color.BLUE, shown(a, R.id.ivBgPic).getPixel(1, 1));

        Bitmap saved = done(a);
        View shape = a.findViewById(R.id.iv_blending);
        assertEquals(Color.BLUE, saved.getPixel(1, 1));
        // The shape-relative point is shifted by the shape view's left and top to find it in the
        // saved image.
        assertEquals(Color.GREEN, saved.getPixel(shape.getLeft() + shape.getWidth() / 10,
                shape.getTop() + shape.getHeight() * 9 / 10));
    }
}
