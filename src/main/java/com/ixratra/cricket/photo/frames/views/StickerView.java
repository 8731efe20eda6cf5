/*
 * Keeps one sticker's placement as a centre, a scale and an angle, and rebuilds a single Matrix
 * from them after each change; drawing, corner lookup and hit tests all read that matrix.
 * Placement waits until the view has a size: setBitmap and onSizeChanged both call place, which
 * sets placed, and until then nothing is drawn and touches are refused. A touch first checks the
 * delete and handle icons at the mapped corners, then the bitmap through the inverse matrix, and
 * picks a mode. Later move events use that mode to shift the centre, or to set scale and angle
 * from values saved when the gesture began.
 */
package com.ixratra.cricket.photo.frames.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixratra.cricket.photo.frames.R;

/**
 * One sticker laid over its whole parent: the bitmap is drawn through the alpha paint, placed by
 * its centre, scale and angle. The user drags it with one finger, pinches or turns it with two,
 * or drags the corner handle to scale and turn it about its centre. In edit mode a frame, the
 * delete control (top left) and the handle (bottom right) are drawn. Touches off the sticker
 * fall through to the views below.
 */
public class StickerView extends View {

    /**
     * Callbacks to whoever holds the stickers; each call is skipped while no listener is set.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onClick(StickerView stickerView);

        void onTop(StickerView stickerView);

        /**
         * Sent by setInEdit on every call, even when the value does not change, together with the
         * sticker's alpha paint.
         */
        void onEditChange(StickerView stickerView, Paint paint, boolean inEdit);
    }

    /**
     * DRAG moves the centre with one finger, PINCH scales and turns from the spacing and angle of
     * two fingers, HANDLE scales and turns from the finger's distance and angle to the centre, and
     * NONE ignores moves.
     */
    private static final int NONE = 0, DRAG = 1, PINCH = 2, HANDLE = 3;

    /**
     * Only the bitmap is drawn through this paint, so its alpha fades the sticker but not the
     * frame, which has its own paint, or the icons, which are drawn with none.
     */
    private final Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Bitmap deleteIcon;
    private final Bitmap scaleIcon;
    /**
     * How far in pixels a finger may drift from its down point before the touch stops counting as
     * a tap.
     */
    private final float touchSlop;
    private Bitmap bitmap;
    /**
     * Placement in view pixels: centre point, scale factor and angle in degrees; updateMatrix must
     * run after any change before drawing and hit tests see it.
     */
    private float centerX, centerY, scale = 1f, angle;
    /**
     * False until place has run on a view with a non-zero size.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;

    private int mode = NONE;
    /**
     * Down point for the tap test, and last point for the step-by-step drag.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Values taken when a PINCH or HANDLE gesture starts; later moves scale and offset against
     * them rather than adding up small steps.
     */
    private float startDistance, startAngle, startScale, startRotation;
    /**
     * moved turns true once a drag passes the slop or a second finger lands; tapEdits records
     * whether the sticker was already in edit at the down event.
     */
    private boolean moved, tapEdits;

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_scale);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, e.g. 6 pixels at a density of 3.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public Paint getAlphaPaint() {
        return alphaPaint;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Places a new bitmap in the middle, shrunk to fit half the view if it is larger. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared before place so that, if the view has no size yet, onSizeChanged centres the new
        // bitmap once it does.
        placed = false;
        place();
        invalidate();
    }

    /** Swaps the pixels, keeping position, scale and angle. */
    public void setSameBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Centre, scale and angle stay, but the matrix is rebuilt because its pivot is the middle
        // of the new bitmap's own size.
        updateMatrix();
        invalidate();
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
        if (operationListener != null) {
            operationListener.onEditChange(this, alphaPaint, inEdit);
        }
    }

    private void place() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        angle = 0;
        // Example: a 1080 by 1920 view gives room 540; a 2160 by 1000 bitmap gets scale min(1, 540
        // / 2160) = 0.25, while a 400 by 300 one keeps scale 1.
        float room = Math.min(getWidth(), getHeight()) / 2f;
        scale = Math.min(1f, room / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        placed = true;
        updateMatrix();
    }

    private void updateMatrix() {
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        // The bitmap's middle goes to the origin first, so scaling and rotation turn about the
        // sticker's centre before the last step moves it to centerX, centerY.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first usable size places the sticker; later size changes keep the user's
        // placement.
        if (!placed) {
            place();
        }
    }

    /** The four corners of the drawn bitmap: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] c = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(c);
        return c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || !placed) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, alphaPaint);
        if (inEdit) {
            float[] c = corners();
            // Joins each corner to the next; % 8 wraps the fourth edge from bottom left back to
            // top left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            // Icons are centred on the top left and bottom right corners and are not rotated;
            // onTouchEvent hit tests them at the same two points.
            canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(scaleIcon, c[4] - scaleIcon.getWidth() / 2f, c[5] - scaleIcon.getHeight() / 2f, null);
        }
    }

    private boolean onIcon(Bitmap icon, float iconX, float iconY, float x, float y) {
        // An upright box of the icon's size around its centre, matching where onDraw puts it.
        return Math.abs(x - iconX) <= icon.getWidth() / 2f && Math.abs(y - iconY) <= icon.getHeight() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so a rotated or scaled sticker is hit by its
        // true outline, not by its bounding box.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any mode left from an earlier gesture.
                mode = NONE;
                if (bitmap == null || !placed) {
                    // Returning false here and below passes the touch to the views underneath.
                    return false;
                }
                float[] c = corners();
                // Delete is tested before the handle and the bitmap, so it wins wherever they
                // overlap.
                if (inEdit && onIcon(deleteIcon, c[0], c[1], x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && onIcon(scaleIcon, c[4], c[5], x, y)) {
                    mode = HANDLE;
                    // Measured from the sticker's centre, not from the down point, so moving the
                    // finger twice as far from the centre doubles the scale.
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = degrees(x - centerX, y - centerY);
                    startScale = scale;
                    startRotation = angle;
                    return true;
                }
                if (!onBitmap(x, y)) {
                    return false;
                }
                mode = DRAG;
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                // Only a tap on a sticker that was already being edited counts as a click.
                tapEdits = inEdit;
                // An unselected sticker asks to be selected; every sticker touched on its bitmap
                // asks to be raised.
                if (operationListener != null) {
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                    operationListener.onTop(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger joining a drag starts a pinch. Setting moved means this
                // touch can no longer end as a click.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = PINCH;
                    moved = true;
                    startDistance = spacing(event);
                    startAngle = degrees(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    startScale = scale;
                    startRotation = angle;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the step since the last event, so the finger keeps its offset from
                    // the centre.
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                    if (Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                    }
                } else if (mode == HANDLE && startDistance > 0) {
                    // Example: grabbed 100 px from the centre at scale 0.5 and moved to 150 px,
                    // scale becomes 0.5 * 150 / 100 = 0.75. The angle changes by how far the
                    // finger has swept around the centre. The startDistance check above avoids
                    // dividing by zero when the handle is pressed exactly on the centre.
                    scale = startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    angle = startRotation + degrees(x - centerX, y - centerY) - startAngle;
                } else if (mode == PINCH && event.getPointerCount() > 1 && startDistance > 0) {
                    // Same rule with the spacing and angle between the two fingers.
                    scale = startScale * spacing(event) / startDistance;
                    angle = startRotation + degrees(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) - startAngle;
                } else {
                    // A move with no active mode changes nothing, so the matrix rebuild and redraw
                    // are skipped.
                    return true;
                }
                updateMatrix();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture, so the sticker does not jump to
                // the remaining finger.
                if (mode == PINCH) {
                    mode = NONE;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A click needs a drag that never passed the slop, never became a pinch, and
                // started on a sticker already in edit; the first tap only selects through onEdit.
                if (mode == DRAG && !moved && tapEdits && operationListener != null) {
                    operationListener.onClick(this);
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return false;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /**
     * Angle of the vector from -180 to 180 degrees, with y growing downward on screen.
     */
    private static float degrees(float dx, float dy) {
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
