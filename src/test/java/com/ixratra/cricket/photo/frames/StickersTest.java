/*
 * Checks, by touch and by drawn pixels, sticker editing, the text dialog and photo gestures in
 * ProfileActivity. open launches the editor on a 100x100 blue photo and keeps the overlay and its
 * centre. addSticker answers the sticker screen with a solid 60x60 image. touch builds one
 * MotionEvent from x, y pairs; drag sends a down, two moves and an up through it; pixel reads a
 * drawn view. The sticker coordinates used in the tests follow from the 60-pixel sticker placed
 * around that centre.
 */
package com.ixratra.cricket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixratra.cricket.photo.frames.views.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** Stickers, text stickers and the photo gestures in the profile frame editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {

    private ProfileActivity activity;
    private ViewGroup overlay;
    private float cx, cy;

    @Before
    public void open() throws IOException {
        File photo = Flows.image("photo", 100, 100, Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(ProfileActivity.EXTRA_IMAGE_PATH, photo.getPath());
        activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().visible().get();
        overlay = activity.findViewById(R.id.rlIconsContainerOverLay);
        // The centre comes from integer division, so it falls on whole pixels.
        cx = overlay.getWidth() / 2;
        cy = overlay.getHeight() / 2;
    }

    /** Answers the sticker screen with a solid 60x60 sticker; it lands in the middle, in edit. */
    private StickerView addSticker(int color) throws IOException {
        activity.findViewById(R.id.ibStickers).performClick();
        // The click starts the sticker screen for a result, and its request intent is reused to
        // deliver the answer.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String path = Uri.fromFile(Flows.image("sticker" + color, 60, 60, color)).toString();
        // The answer carries the sticker file's URI string under image_path.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("image_path", path));
        Flows.idle();
        // A new sticker is appended, so the overlay's last child is the one just added.
        return (StickerView) overlay.getChildAt(overlay.getChildCount() - 1);
    }

    private void touch(int action, float... xy) {
        // xy holds x, y pairs, and pointer i gets id i, so (100, 100, 140, 100) gives two
        // pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        // Size and pressure are 1. The event comes from MotionEvent's pool and is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
        overlay.dispatchTouchEvent(event);
        event.recycle();
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // The move to the midpoint comes first, so the gesture sees two steps of motion rather
        // than one jump.
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private static int pixel(View view, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A value of 0 means a transparent pixel, where nothing of the view is drawn.
        return bitmap.getPixel((int) x, (int) y);
    }

    @Test
    public void stickerIsMovedScaledAndDeletedByTouch() throws IOException {
        StickerView sticker = addSticker(Color.RED);
        // The centred 60x60 sticker spans cx-30..cx+30.
        assertEquals(Color.RED, pixel(sticker, cx, cy));

        drag(cx, cy, cx + 40, cy + 20);
        assertEquals(Color.RED, pixel(sticker, cx + 40, cy + 20));
        // After the 40, 20 drag the centre is at cx+40, cy+20, so cx-20, cy-20 lies outside the
        // sticker's new span.
        assertEquals(0, pixel(sticker, cx - 20, cy - 20));

        // The handle sits on the bottom right corner; twice as far from the centre is twice the size.
        assertEquals(0, pixel(sticker, cx + 92, cy - 2));
        // The corner is at cx+70, cy+50, 30 pixels from the centre on each axis. Dragging it 60
        // pixels out doubles the sticker to 120x120, spanning cx-20..cx+100 and cy-40..cy+80,
        // which now covers cx+92, cy-2.
        drag(cx + 70, cy + 50, cx + 100, cy + 80);
        assertEquals(Color.RED, pixel(sticker, cx + 92, cy - 2));

        // The delete control on the top left corner removes it and its bars.
        touch(MotionEvent.ACTION_DOWN, cx - 20, cy - 40);
        assertEquals(-1, overlay.indexOfChild(sticker));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sticker_seekbar).getVisibility());
    }

    @Test
    public void onlyTheTouchedStickerIsInEdit() throws IOException {
        StickerView first = addSticker(Color.RED);
        StickerView second = addSticker(Color.GREEN);
        // Only the sticker added last is in edit.
        assertFalse(first.isInEdit());
        assertTrue(second.isInEdit());

        // The drag from the centre moves the second sticker, which lies on top, 100 pixels down,
        // so the tap at the centre lands on the first sticker alone.
        drag(cx, cy, cx, cy + 100);
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_UP, cx, cy);
        assertTrue(first.isInEdit());
        assertFalse(second.isInEdit());

        // A touch off every sticker goes on to the photo, which leaves sticker editing.
        drag(10, 10, 12, 12);
        assertFalse(first.isInEdit());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sticker_seekbar).getVisibility());
    }

    @Test
    public void opacityAndFadingBarsChangeTheEditedSticker() throws IOException {
        StickerView other = addSticker(Color.GREEN);
        StickerView sticker = addSticker(Color.RED);
        SeekBar opacity = activity.findViewById(R.id.sbStickerOpacity);
        SeekBar fading = activity.findViewById(R.id.sbStickerFadding);

        // The listener is called directly, as if the user set the bar to 60; only the sticker in
        // edit, the last one added, changes.
        shadowOf(opacity).getOnSeekBarChangeListener().onProgressChanged(opacity, 60, true);
        assertEquals(60, Color.alpha(pixel(sticker, cx, cy)));
        // The other sticker's paint stays fully opaque.
        assertEquals(255, other.getAlphaPaint().getAlpha());

        // Fading blurs the edges away and leaves the middle alone.
        assertEquals(60, Color.alpha(pixel(sticker, cx - 27, cy)));
        shadowOf(fading).getOnSeekBarChangeListener().onProgressChanged(fading, 50, true);
        // A fade of 50 drops the edge alpha below 30, while the centre keeps 60.
        assertTrue(Color.alpha(pixel(sticker, cx - 27, cy)) < 30);
        assertEquals(60, Color.alpha(pixel(sticker, cx, cy)));
    }

    @Test
    public void photoFollowsDragAndPinch() {
        // The overlay's first child and the first child of the container beneath it must both
        // follow the gesture.
        View fill = overlay.getChildAt(0);
        View under = ((ViewGroup) activity.findViewById(R.id.rlIconsContainer)).getChildAt(0);
        // The drag moves both views by 30, 40.
        drag(50, 50, 80, 90);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The second pointer goes down with index 1 encoded in the action, and the two pointers
        // start 40 apart around x = 120.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        // They end 80 apart around the same middle, so the scale doubles and the translation stays
        // at 30, 40.
        touch(MotionEvent.ACTION_MOVE, 80, 100, 160, 100);
        for (View view : new View[]{fill, under}) {
            assertEquals(30, view.getTranslationX(), 0.01);
            assertEquals(40, view.getTranslationY(), 0.01);
            assertEquals(2, view.getScaleX(), 0.01);
        }
    }

    @Test
    public void textDialogHandsBackTrimmedTextInThePickedColourAndFont() {
        activity.findViewById(R.id.ibText).performClick();
        Flows.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.etText);
        TextView preview = dialog.findViewById(R.id.tvPreview);

        input.setText("  ");
        // Text of only spaces counts as empty: a toast shows and the dialog stays open.
        dialog.findViewById(R.id.ivTick).performClick();
        assertEquals("Please enter text!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("Hi");
        dialog.findViewById(R.id.ivColor).performClick();
        Flows.idle();
        View picker = dialog.findViewById(R.id.colorPicker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // The strip starts after the swatch and runs white, red, ... black: a seventh in is red.
        float left = picker.getHeight() * 1.25f;
        // x is a seventh of the strip's length past its start, and y 5 is near the picker's top.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + (picker.getWidth() - left) / 7, 5, 0);
        picker.dispatchTouchEvent(down);
        assertEquals(Color.RED, preview.getCurrentTextColor());

        dialog.findViewById(R.id.ivFont).performClick();
        LinearLayout fonts = dialog.findViewById(R.id.llFonts);
        // There are three fonts, and each row carries its Typeface as its tag.
        assertEquals(3, fonts.getChildCount());
        fonts.getChildAt(2).performClick();
        Typeface font = (Typeface) fonts.getChildAt(2).getTag();
        assertSame(font, preview.getTypeface());

        Flows.idle();
        dialog.findViewById(R.id.ivTick).performClick();
        assertFalse(dialog.isShowing());
        // The finished text becomes the last overlay child, tagged with a StickerTag that holds
        // the text, font and bitmap.
        StickerTag tag = (StickerTag) overlay.getChildAt(overlay.getChildCount() - 1).getTag();
        assertEquals("Hi", tag.getText());
        assertSame(font, tag.getTypeface());
        Bitmap text = tag.getBitmap();
        // The text bitmap is shorter than the preview, and ink in its first and last columns and
        // rows shows it is cut tight around the text.
        assertTrue(text.getHeight() < preview.getHeight());
        assertTrue(inkAt(text, 0, true) && inkAt(text, text.getWidth() - 1, true));
        assertTrue(inkAt(text, 0, false) && inkAt(text, text.getHeight() - 1, false));

        // A tap on the text sticker being edited reopens the dialog with its text.
        Flows.idle();
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_UP, cx, cy);
        Dialog reopened = ShadowDialog.getLatestDialog();
        // A new dialog is created and filled with the sticker's text.
        assertNotSame(dialog, reopened);
        assertEquals("Hi", ((TextView) reopened.findViewById(R.id.tvPreview)).getText().toString());
    }

    /** Whether column (or row) i of the bitmap has any pixel that is not fully transparent. */
    private static boolean inkAt(Bitmap bitmap, int i, boolean column) {
        // With column true the loop scans down column i, otherwise across row i, and the first
        // pixel that is not fully transparent ends the scan.
        int n = column ? bitmap.getHeight() : bitmap.getWidth();
        for (int k = 0; k < n; k++) {
            if (Color.alpha(column ? bitmap.getPixel(i, k) : bitmap.getPixel(k, i)) > 0) {
                return true;
            }
        }
        return false;
    }
}
