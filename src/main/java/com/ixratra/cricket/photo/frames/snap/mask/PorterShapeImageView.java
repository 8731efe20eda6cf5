package com.ixratra.cricket.photo.frames.snap.mask;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixratra.cricket.photo.frames.R;

/**
 * ImageView that shows its image only inside a shape: the shape drawable (layout attribute
 * siShape, or setSiShape) is stretched over the view and its alpha keeps the image's pixels.
 * Without a shape it draws like a plain ImageView.
 */
public class PorterShapeImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Drawable shape;
    private Bitmap mask;
    /**
     * Set when the shape changes or a new bitmap is made; onDraw redraws the mask only then.
     */
    private boolean maskDirty = true;

    public PorterShapeImageView(Context context) {
        this(context, null);
    }

    public PorterShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PorterShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_IN keeps image pixels only where the mask has alpha, scaled by that alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PorterShapeImageView, defStyleAttr, 0);
        shape = a.getDrawable(R.styleable.PorterShapeImageView_siShape);
        a.recycle();
    }

    public void setSiShape(Drawable drawable) {
        shape = drawable;
        maskDirty = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropped so the next draw makes a bitmap of the new size.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Without a shape, or with a zero size, no bitmap is made.
        if (shape == null || w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        if (mask == null) {
            mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            maskDirty = true;
        }
        if (maskDirty) {
            // The mask bitmap is kept and redrawn, since callers may set a new shape on every move.
            mask.eraseColor(0);
            shape.setBounds(0, 0, w, h);
            shape.draw(new Canvas(mask));
            maskDirty = false;
        }
        // The offscreen layer confines DST_IN to this image, so what lies behind the view is not
        // cut away too.
        int count = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        // Drawn after the image, since DST_IN masks what is already in the layer.
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(count);
    }
}
