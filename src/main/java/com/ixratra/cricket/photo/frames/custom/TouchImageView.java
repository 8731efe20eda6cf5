package com.ixratra.cricket.photo.frames.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image at zoom 1, zooms by pinching (1..MAX_ZOOM) and pans by dragging.
 * The position is kept as the image point at the view's centre, in fractions 0..1 of the image,
 * so linked views of the same size can copy or mirror it.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Called after zoom or centre move by more than EPSILON, but not while a listener of any
     * TouchImageView is running.
     */
    public interface OnTouchImageViewListener {
        void onMove();
    }

    public static final float MAX_ZOOM = 4f;
    /**
     * Changes below this don't notify, so tiny rounding shifts from applyMatrix stay silent.
     */
    private static final float EPSILON = 1e-4f;

    // True while a listener runs: views it moves do not call their own listeners back, so linked
    // views don't bounce positions between each other.
    private static boolean dispatching;

    private Matrix imageMatrix;
    private float zoom = 1f;
    /**
     * Fractions of the displayed image, where 0.5, 0.5 is its middle. applyMatrix may rewrite them
     * to keep the view covered.
     */
    private float centerX = 0.5f, centerY = 0.5f;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private OnTouchImageViewListener listener;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        imageMatrix = new Matrix();
        // MATRIX, so that setImageMatrix alone decides how the drawable is placed.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Without a drawable or a size this returns early; it runs again from setImageDrawable and
        // onSizeChanged.
        applyMatrix();
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.listener = listener;
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /**
     * Clamped to 1..MAX_ZOOM in update; the centre is kept.
     */
    public void setZoom(float scale) {
        update(scale, centerX, centerY);
    }

    /**
     * The image point at the view's centre, as fractions of the image's width and height.
     */
    public PointF getScrollPosition() {
        return new PointF(centerX, centerY);
    }

    public void setScrollPosition(float x, float y) {
        // Values out of range are pulled back by applyMatrix, so the image still covers the view.
        update(zoom, x, y);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so pinching works alongside dragging.
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue the drag from a finger that stays down.
                index = index == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX(), y = event.getY();
                // No panning during a pinch or with several fingers. lastX and lastY still follow
                // finger 0, so the next one-finger move does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float w = imageWidth() * baseScale() * zoom, h = imageHeight() * baseScale() * zoom;
                    // Pixels moved become fractions of the displayed image, and dragging right
                    // moves the centre left. Example: 100 px on a 1000 px wide image moves centerX
                    // by 0.1.
                    if (w > 0 && h > 0) update(zoom, centerX - (x - lastX) / w, centerY - (y - lastY) / h);
                }
                lastX = x;
                lastY = y;
                break;
        }
        return true;
    }

    // Keeps the image point under (focusX, focusY) in place while the zoom changes.
    private void zoomAround(float newZoom, float focusX, float focusY) {
        // Clamped here so the focus math uses the zoom that update will apply.
        newZoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        float s = imageWidth() * baseScale();
        float t = imageHeight() * baseScale();
        if (s <= 0 || t <= 0) {
            update(newZoom, centerX, centerY);
            return;
        }
        float dx = focusX - getWidth() / 2f, dy = focusY - getHeight() / 2f;
        // px, py are the image fractions under the focus now; the new centre puts the same point
        // under the focus at newZoom. Example: focus 100 px right of centre, s = 1000, zoom 1 to
        // 2: px = centerX + 0.1, and the new centre is centerX + 0.05.
        float px = centerX + dx / (s * zoom), py = centerY + dy / (t * zoom);
        update(newZoom, px - dx / (s * newZoom), py - dy / (t * newZoom));
    }

    private void update(float newZoom, float x, float y) {
        float oldZoom = zoom, oldX = centerX, oldY = centerY;
        zoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        centerX = x;
        centerY = y;
        applyMatrix();
        boolean changed = Math.abs(zoom - oldZoom) > EPSILON || Math.abs(centerX - oldX) > EPSILON
                || Math.abs(centerY - oldY) > EPSILON;
        // dispatching is static and shared by all instances, so moves a listener makes on other
        // views stay silent.
        if (changed && listener != null && !dispatching) {
            dispatching = true;
            // finally resets the flag even if the listener throws.
            try {
                listener.onMove();
            } finally {
                dispatching = false;
            }
        }
    }

    private int imageWidth() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    private int imageHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight();
    }

    // Scale that fits the whole image into the view at zoom 1.
    private float baseScale() {
        int dw = imageWidth(), dh = imageHeight();
        // Zero means not measurable yet; the callers then skip their math.
        if (dw <= 0 || dh <= 0 || getWidth() == 0 || getHeight() == 0) return 0;
        return Math.min(getWidth() / (float) dw, getHeight() / (float) dh);
    }

    // Builds the matrix from zoom and centre. An image side shorter than the view is centred;
    // a longer one is kept covering the view, and the centre is corrected to what is shown.
    private void applyMatrix() {
        // setImageDrawable may run from the superclass constructor, before init has made the
        // matrix.
        if (imageMatrix == null) return;
        float base = baseScale();
        if (base <= 0) return;
        float s = base * zoom;
        float w = imageWidth() * s, h = imageHeight() * s;
        float tx = translation(getWidth(), w, centerX);
        float ty = translation(getHeight(), h, centerY);
        // Written back after clamping, so getScrollPosition returns the centre actually shown.
        centerX = (getWidth() / 2f - tx) / w;
        centerY = (getHeight() / 2f - ty) / h;
        imageMatrix.setScale(s, s);
        imageMatrix.postTranslate(tx, ty);
        setImageMatrix(imageMatrix);
    }

    private static float translation(int viewSize, float imageSize, float center) {
        // Example: view 1000, image 2000, center 0.9 gives t = -1300, clamped to -1000 so the
        // image's right edge meets the view's.
        if (imageSize <= viewSize) return (viewSize - imageSize) / 2f;
        float t = viewSize / 2f - center * imageSize;
        return Math.max(viewSize - imageSize, Math.min(0, t));
    }
}
