package com.calleza.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar: a square swatch of the current colour on the left, then a strip running from
 * white through the hues to black. Touching or dragging along the strip picks the colour under
 * the finger and hands it to the ColorChangeListener.
 */
public class ColorPicker extends View {

    /**
     * Gradient stops in order, spread evenly; colorAt reads colours back assuming this same order
     * and even spacing, so the two must change together.
     */
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};

    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint swatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shown in the swatch; white until setColor or a touch changes it.
     */
    private int color = Color.WHITE;
    private ColorChangeListener colorChangeListener;

    public ColorPicker(Context context) {
        super(context);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setColorChangeListener(ColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    /** The strip starts one swatch (the view's height) plus a gap from the left edge. */
    private float stripLeft() {
        return getHeight() * 1.25f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt only when the size changes, because the gradient spans from stripLeft to the
        // width. Null positions spread the stops evenly.
        stripPaint.setShader(new LinearGradient(stripLeft(), 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        swatchPaint.setColor(color);
        canvas.drawRect(0, 0, getHeight(), getHeight(), swatchPaint);
        canvas.drawRect(stripLeft(), 0, getWidth(), getHeight(), stripPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Other actions change nothing but are still consumed.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float left = stripLeft();
        // Touches on the swatch are ignored. The width check keeps the divisor above zero. Drags
        // past the right end are clamped in colorAt.
        if (event.getX() >= left && getWidth() > left) {
            color = colorAt((event.getX() - left) / (getWidth() - left));
            invalidate();
            if (colorChangeListener != null) {
                colorChangeListener.onChangeColor(color);
            }
        }
        return true;
    }

    /** The strip's colour at fraction f (0 = left end, 1 = right end), as the gradient draws it. */
    private static int colorAt(float f) {
        float position = Math.max(0f, Math.min(1f, f)) * (COLORS.length - 1);
        // Caps i so that f = 1 gives t = 1 between the last two stops instead of indexing past the
        // array. Example: f = 0.5 gives position 3.5, so i = 3 (green) and t = 0.5, halfway to
        // cyan.
        int i = Math.min((int) position, COLORS.length - 2);
        float t = position - i;
        int a = COLORS[i], b = COLORS[i + 1];
        // Color.rgb makes the result fully opaque.
        return Color.rgb(mix(Color.red(a), Color.red(b), t), mix(Color.green(a), Color.green(b), t),
                mix(Color.blue(a), Color.blue(b), t));
    }

    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }
}
