/*
 * Robolectric tests for BlurSqureActivity, each run against a fresh activity opened on a 60×60 PNG
 * of red and blue stripes written to a temp file. Blur strength is measured by comparing the
 * blurred copy in blurImageView with the sharp copy in imageView pixel by pixel. The tests also
 * drive the size slider, the bottom panel buttons, the colour effects, the asset banner pager and
 * saving.
 */
package com.ixratra.cricket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode makes Bitmap pixel reads and writes real, so the stripe pattern, the blur
 * distance and the saved PNG's size can be measured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurSqureActivityTest {

    BlurSqureActivity activity;

    @Before
    public void start() throws Exception {
        // Must run before buildActivity, so that anything the activity loads through Picasso
        // during setup() finds the provider installed.
        Flows.picasso();
        // Red and blue stripes, 4 px wide, so a blur mixes them.
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // x / 4 % 2 gives bands four pixels wide: x 0–3 red, 4–7 blue, 8–11 red. The 60 columns
        // form 15 bands, 8 red and 7 blue, so every band edge gives a blur something to mix.
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 60; y++) b.setPixel(x, y, x / 4 % 2 == 0 ? Color.RED : Color.BLUE);
        File file = File.createTempFile("stripes", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path extra is the only input the activity gets. The intent needs no component
        // because buildActivity fills it in.
        Intent intent = new Intent().putExtra(BlurSqureActivity.EXTRA_BLUR_IMAGE_PATH, file.getPath());
        // visible() attaches the window so views get laid out. The save test depends on this for
        // blur_container's width.
        activity = Robolectric.buildActivity(BlurSqureActivity.class, intent).setup().visible().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** Sum over all pixels of the channel differences between the blurred and the sharp copy. */
    private long blurDistance() {
        Bitmap blurred = ((BitmapDrawable) ((ImageView) view(R.id.blurImageView)).getDrawable()).getBitmap();
        Bitmap sharp = ((BitmapDrawable) ((ImageView) view(R.id.imageView)).getDrawable()).getBitmap();
        long sum = 0;
        // Only the red and blue channels are summed, since the stripes use only those. For
        // example, a pure red pixel (255, 0) blurred to (128, 128) adds 127 + 128 = 255.
        for (int x = 0; x < sharp.getWidth(); x++)
            for (int y = 0; y < sharp.getHeight(); y++) {
                int p = blurred.getPixel(x, y), q = sharp.getPixel(x, y);
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.blue(p) - Color.blue(q));
            }
        return sum;
    }

    @Test
    public void blurAndSizeSlidersSetBlurAndMargins() {
        // The first measurement is taken at the slider's starting value, before any change. The
        // test expects that value to blur more than progress 2.
        long strong = blurDistance();
        ((SeekBar) view(R.id.sbBlur)).setProgress(2);
        long weak = blurDistance();
        // A distance above zero shows that progress 2 still blurs, rather than leaving the copy
        // sharp.
        assertTrue(weak > 0);
        assertTrue(strong > weak);

        ((SeekBar) view(R.id.sbSize)).setProgress(30);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view(R.id.imageView).getLayoutParams();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
        assertEquals(px, lp.leftMargin);
        assertEquals(px, lp.rightMargin);
    }

    @Test
    public void bottomButtonsTogglePanelsAndEffectsReachBothCopies() {
        View blurPanel = view(R.id.ll_blur_size), effects = view(R.id.effects_scroll);
        // Each button toggles its own panel. Opening the effects panel also hides the blur panel,
        // so at most one of them shows after that click.
        view(R.id.effectbtn_layout).performClick();
        assertEquals(View.VISIBLE, effects.getVisibility());
        assertEquals(View.GONE, blurPanel.getVisibility());
        view(R.id.effectbtn_layout).performClick();
        assertEquals(View.GONE, effects.getVisibility());
        view(R.id.blurbtn_layout).performClick();
        assertEquals(View.VISIBLE, blurPanel.getVisibility());
        view(R.id.blurbtn_layout).performClick();
        assertEquals(View.GONE, blurPanel.getVisibility());

        // The effect1 thumbnail carries no filter and the effect6 thumbnail does. Tapping a
        // thumbnail applies its filter to both copies, so effect1 clears the filter again.
        assertNull(((ImageView) view(R.id.effect1)).getColorFilter());
        assertNotNull(((ImageView) view(R.id.effect6)).getColorFilter());
        view(R.id.effect6).performClick();
        assertNotNull(((ImageView) view(R.id.blurImageView)).getColorFilter());
        assertNotNull(((ImageView) view(R.id.imageView)).getColorFilter());
        view(R.id.effect1).performClick();
        assertNull(((ImageView) view(R.id.imageView)).getColorFilter());
    }

    @Test
    public void bannersShowTheAssetBanners() {
        ViewPager pager = (ViewPager) view(R.id.bannerViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Lets the background banner loads finish and post their results before the first page's
        // image is read.
        Flows.idle();
        ImageView banner = pager.getChildAt(0).findViewById(R.id.iv_banner);
        assertEquals(0xff1565c0, ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void saveWritesTheSquareAndOpensTheDialog() throws Exception {
        // Counting files first lets the test pass even when the gallery folder already holds files
        // from other tests.
        int before = Flows.saved().length;
        view(R.id.savebtn_layout).performClick();
        // Drawn and written on a background thread; the saved dialog follows it.
        Flows.awaitAlertDialog();
        File[] saved = Flows.saved();
        assertEquals(before + 1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        // The saved PNG is square, with the laid-out container width as its side. Checking side >
        // 0 keeps a 0×0 comparison from passing before layout.
        int side = view(R.id.blur_container).getWidth();
        assertTrue(side > 0);
        assertEquals(side, png.getWidth());
        assertEquals(side, png.getHeight());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
