/*
 * Checks that the Effects methods give the same colour whether applied to a Paint or to an
 * ImageView. Effect 0 (applyEffectNone) and effects 1 to 22 are each applied to both, and one 1x1
 * pixel of a fixed colour is drawn through each. The two results must agree within 2 per channel,
 * no two effects may give near colours, and the none effect must return the pixel exactly. The
 * grayscale test requires equal red, green and blue. NATIVE graphics mode makes Robolectric draw
 * real pixels, so getPixel reads actual results.
 */
package com.ixratra.cricket.photo.frames.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

    /**
     * All three channels differ, so an effect that swaps or mixes channels visibly changes this
     * colour.
     */
    static final int PIXEL = Color.rgb(200, 120, 80);

    private static Bitmap source(int color) {
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Draws the 1x1 source through the paint into a fresh 1x1 bitmap and reads back its single
     * pixel, so whatever the paint carries shows in the result.
     */
    private static int throughPaint(Paint paint, int color) {
        Bitmap out = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source(color), 0, 0, paint);
        return out.getPixel(0, 0);
    }

    private static ImageView view(int color) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // FIT_XY stretches the 1x1 bitmap to fill the view's bounds exactly.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(source(color));
        return view;
    }

    /**
     * The view must be measured and laid out at 1x1 before draw(), or it would have no size to
     * draw into.
     */
    private static int throughView(ImageView view) {
        int exactly = View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        view.layout(0, 0, 1, 1);
        Bitmap out = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out.getPixel(0, 0);
    }

    /** Whether two colours match within the rounding of the view and paint paths. */
    private static boolean near(int a, int b) {
        // Alpha is not compared; each colour channel may differ by at most 2.
        return Math.abs(Color.red(a) - Color.red(b)) <= 2 && Math.abs(Color.green(a) - Color.green(b)) <= 2
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 2;
    }

    /**
     * Looks up the static method by name and parameter type: n=0 calls applyEffectNone, while n=7
     * on a view calls applyEffect7(ImageView). A missing method throws and fails the test.
     */
    private static void apply(int n, Object target) throws Exception {
        Class<?> type = target instanceof Paint ? Paint.class : ImageView.class;
        Effects.class.getMethod(n == 0 ? "applyEffectNone" : "applyEffect" + n, type).invoke(null, target);
    }

    @Test
    public void eachEffectGivesItsOwnColourAlikeOnViewAndPaintAndNoneRestores() throws Exception {
        ImageView view = view(PIXEL);
        Paint paint = new Paint();
        List<Integer> seen = new ArrayList<>();
        // The same paint and view are reused without reset, so each effect is applied on top of
        // whatever the previous call left.
        for (int n = 0; n <= 22; n++) {
            apply(n, paint);
            apply(n, view);
            int colour = throughPaint(paint, PIXEL);
            assertTrue("effect " + n, near(colour, throughView(view)));
            // Each new colour is compared with every earlier one, so any two effects that come out
            // within 2 per channel fail.
            for (int other : seen) assertFalse("effect " + n + " repeats a colour", near(colour, other));
            seen.add(colour);
        }
        // Effect 0 ran on a fresh paint, so it must give the source pixel exactly, with no
        // tolerance.
        assertEquals(PIXEL, (int) seen.get(0));
        // After effect 22, the none effect must bring both the view and the paint back to the
        // exact original pixel.
        apply(0, view);
        apply(0, paint);
        assertEquals(PIXEL, throughView(view));
        assertEquals(PIXEL, throughPaint(paint, PIXEL));
    }

    @Test
    public void greyMakesRedGreenAndBlueEqual() {
        Paint paint = new Paint();
        Effects.applyGrayScaleEffect(paint);
        // For pure red, green, blue and PIXEL, the grey result must have all three channels
        // exactly equal.
        for (int c : new int[]{Color.RED, Color.GREEN, Color.BLUE, PIXEL}) {
            int g = throughPaint(paint, c);
            assertEquals(Color.red(g), Color.green(g));
            assertEquals(Color.green(g), Color.blue(g));
        }
        ImageView view = view(PIXEL);
        Effects.applyGrayScaleEffect(view);
        // The view's grey must match the paint's grey within the usual tolerance.
        assertTrue(near(throughPaint(paint, PIXEL), throughView(view)));
    }
}
