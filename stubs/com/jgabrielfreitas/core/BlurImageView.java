// Stand-in for com.jgabrielfreitas.core.BlurImageView (the library is served by no registry here).
// An ImageView whose setBlur(radius) shows a box-blurred copy of the drawable it was last given,
// always blurred from that unblurred original. The blur works on a copy whose longer side is at
// most MAX_SIDE px (the radius is in those pixels), so large photos stay quick to blur.
package com.jgabrielfreitas.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BlurImageView extends AppCompatImageView {

    private static final int MAX_SIDE = 1024;
    private static final int PASSES = 2;

    private Drawable original;

    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        original = drawable;
        super.setImageDrawable(drawable);
    }

    /** Shows the original blurred by the radius in pixels; 0 or less shows it unblurred. */
    public void setBlur(int radius) {
        Bitmap source = toBitmap(original);
        if (radius <= 0 || source == null) {
            super.setImageDrawable(original);
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // A 4000x3000 photo scales by 0.256 to 1024x768, so a radius of 10 spans about 39 pixels
        // of the original.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        if (scale < 1f) {
            width = Math.max(1, Math.round(width * scale));
            height = Math.max(1, Math.round(height * scale));
            source = Bitmap.createScaledBitmap(source, width, height, true);
        }
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < PASSES; i++) {
            blurRowsTurned(pixels, turned, width, height, radius);
            blurRowsTurned(turned, pixels, height, width, radius);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        super.setImageDrawable(new BitmapDrawable(getResources(), blurred));
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Averages each pixel of every row with the radius pixels on both sides (edges repeat) and
     * writes row y as column y of out (out is height wide), so two calls blur both ways.
     */
    private static void blurRowsTurned(int[] in, int[] out, int width, int height, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
                int gone = in[row + Math.max(x - radius, 0)];
                int come = in[row + Math.min(x + radius + 1, width - 1)];
                a += (come >>> 24) - (gone >>> 24);
                r += ((come >> 16) & 0xff) - ((gone >> 16) & 0xff);
                g += ((come >> 8) & 0xff) - ((gone >> 8) & 0xff);
                b += (come & 0xff) - (gone & 0xff);
            }
        }
    }
}
