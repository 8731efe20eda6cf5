/*
 * A dialog for composing styled text that returns it as a cropped bitmap. The caller sets the
 * initial text and typeface with setLandscape and a listener with setTextDoneListener, and both
 * must be set before onCreate runs. onCreate binds the views, fills a font strip from the app's
 * assets and restores the initial text. The text, colour and font buttons swap which editing panel
 * is shown. The text watcher, the colour callback and the font taps all write into one preview
 * TextView. On done, that preview is drawn to a bitmap, cropped to its visible pixels and passed
 * to the listener.
 */
package com.ixratra.cricket.photo.frames.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.calleza.colorpicker.ColorChangeListener;
import com.calleza.colorpicker.ColorPicker;
import com.ixratra.cricket.photo.frames.R;
import com.ixratra.cricket.photo.frames.listeners.TextDoneListener;
import com.ixratra.cricket.photo.frames.utils.Utils;

import java.io.IOException;

public class TextDialog extends Dialog implements View.OnClickListener, ColorChangeListener, TextWatcher
{
    ColorPicker colorPicker;
    EditText textInput;
    HorizontalScrollView fontScroll;
    LinearLayout fontContainer;
    int color;

    boolean landscape;
    RelativeLayout rootLayout;
    TextView previewText;
    private Context mContext;
    ImageView colorButton;
    ImageView textButton;
    ImageView fontButton;
    ImageView doneButton;
    ImageView closeButton;
    TextDoneListener doneListener;
    private String inputText;
    private Typeface typeface;

    public TextDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // onClick casts this context to Activity when the colour or font panel opens, so the
        // dialog must be built with an Activity.
        mContext = context;
    }

    /**
     * Draws the preview at its current laid-out size, which must be nonzero or createBitmap
     * throws. If ARGB_8888 runs out of memory, the retry uses RGB_565, which has no alpha, so the
     * crop that follows treats every pixel as visible.
     */
    private Bitmap generateBitmap() {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(
                    previewText.getWidth(),
                    previewText.getHeight(),
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(
                    previewText.getWidth(),
                    previewText.getHeight(),
                    Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        previewText.draw(canvas);
        return bitmap;
    }

    /**
     * Scans every pixel for the bounding box of those with alpha above 0. The minimums start past
     * the last index and the maximums at -1, so one visible pixel sets all four. In a 100×40
     * bitmap with ink only at x 10–89 and y 5–34, the crop is at (10,5) with size 80×30.
     */
    Bitmap trimTransparentBorders(Bitmap source) {

        int xMin = source.getWidth();
        int yMin = source.getHeight();
        int xMax = -1;
        int yMax = -1;

        int pixel, opacityLevel;

        for (int i = 0; i < source.getHeight(); i++) {
            for (int j = 0; j < source.getWidth(); j++) {
                pixel = source.getPixel(j, i);
                // Alpha is the top byte of the ARGB int, and the mask removes sign extension so
                // the value is 0–255.
                opacityLevel = (pixel >> 24) & 0xFF;
                if (opacityLevel > 0) {
                    if (j < xMin) xMin = j;
                    if (j > xMax) xMax = j;
                    if (i < yMin) yMin = i;
                    if (i > yMax) yMax = i;
                }
            }
        }

        // Check for empty image
        if (xMax < xMin || yMax < yMin) {
            // A fully transparent bitmap returns null, and onClick passes that straight to the
            // listener.
            return null;
        } else {
            // The +1 is needed because the maximum indices are inclusive.
            return Bitmap.createBitmap(source, xMin, yMin, xMax - xMin + 1, yMax - yMin + 1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /**
     * Callers re-enable all three tabs and then disable the one just opened, so the disabled
     * button marks the active panel.
     */
    public void enableButtons() {
        textButton.setEnabled(true);
        colorButton.setEnabled(true);
        fontButton.setEnabled(true);
    }

    public void hideAll() {
        textInput.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        fontScroll.setVisibility(View.GONE);
    }

    /**
     * Each file under assets/fonts becomes one row whose tag holds its Typeface, and
     * fontClickListener reads that tag back. If listing the folder throws, the strip stays empty.
     * Each call appends rows, so it runs once, from onCreate.
     */
    public void loadFonts() {

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        try {
            String[] fonts = mContext.getAssets().list("fonts");
            for (int index = 0; index < fonts.length; ++index) {
                String name = fonts[index];
                Typeface face = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + name);
                Log.e("Font", name);
                // With no parent, the row root's layout attributes are dropped and fontContainer's
                // defaults apply.
                View item = mInflater.inflate(R.layout.item_font, null);
                item.setTag(face);
                ((TextView) item.findViewById(R.id.tvFont)).setTypeface(face);
                item.setOnClickListener(fontClickListener);
                fontContainer.addView(item);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChangeColor(int color) {
        // Only the preview gets the colour, and the result bitmap picks it up because it is drawn
        // from the preview.
        previewText.setTextColor(color);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.ivText:
            hideAll();
            enableButtons();
            textInput.setVisibility(View.VISIBLE);
            textButton.setEnabled(false);
            break;
        case R.id.ivColor:
            hideAll();
            enableButtons();
            colorPicker.setVisibility(View.VISIBLE);
            colorButton.setEnabled(false);
            // The text input is now hidden, so the keyboard is closed too.
            Utils.hideSoftKeyboard((Activity) mContext);
            break;
        case R.id.ivFont:
            hideAll();
            enableButtons();
            fontScroll.setVisibility(View.VISIBLE);
            fontButton.setEnabled(false);
            Utils.hideSoftKeyboard((Activity) mContext);
            break;
        case R.id.ivTick:

            // Text that is blank after trimming leaves the dialog open with a toast.
            String text = previewText.getText().toString().trim();
            if (!text.isEmpty()) {
                dismiss();
                if (doneListener != null) {
                    // The typeface sent is the preview's current one, which a font tap may have
                    // changed from the one given to setLandscape. If no listener is set, done only
                    // dismisses.
                    doneListener.onTextDone(trimTransparentBorders(generateBitmap()),text, previewText.getTypeface());
                }
            } else {
                Toast.makeText(mContext, "Please enter text!", Toast.LENGTH_LONG).show();
            }

            break;
        case R.id.ivCross:

            dismiss();

            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets only the layout's own drawing show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_view_text);
        setCanceledOnTouchOutside(false);
        rootLayout = findViewById(R.id.rl_root);

        fontContainer = findViewById(R.id.llFonts);
        fontScroll = findViewById(R.id.svFonts);
        previewText = findViewById(R.id.tvPreview);
        colorButton = findViewById(R.id.ivColor);
        textButton = findViewById(R.id.ivText);
        fontButton = findViewById(R.id.ivFont);
        doneButton = findViewById(R.id.ivTick);
        closeButton = findViewById(R.id.ivCross);
        colorPicker = findViewById(R.id.colorPicker);
        textInput = findViewById(R.id.etText);

        // The text panel starts as the active one: it stays visible and its tab is disabled, while
        // the colour and font panels are hidden.
        fontScroll.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        color = Color.WHITE;
        colorPicker.setColor(Color.WHITE);
        textButton.setEnabled(false);
        colorPicker.setColorChangeListener(this);
        // This must follow the lookup of fontContainer, which loadFonts fills.
        loadFonts();

        colorButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        textInput.addTextChangedListener(this);

        // The watcher is already attached, so setting textInput also fires onTextChanged and
        // writes the preview again. The typeface is applied only when initial text exists.
        if (inputText != null && !inputText.isEmpty()) {
            previewText.setText(inputText);
            textInput.setText(inputText);
            if (typeface != null) {
                previewText.setTypeface(typeface);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Mirrors the editor into the preview on every change. The before and after callbacks are
        // left empty.
        previewText.setText(s);
    }
    View.OnClickListener fontClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Typeface face = (Typeface) v.getTag();
            previewText.setTypeface(face);
        }
    };

    /**
     * Only stores values that onCreate reads, so calls made after the dialog is first shown do not
     * update the views.
     */
    public TextDialog setLandscape(boolean landscape, String text, Typeface typeface) {
        this.landscape = landscape;
        this.inputText = text;
        this.typeface = typeface;
        return this;
    }

    public TextDialog setTextDoneListener(TextDoneListener doneListener) {
        this.doneListener = doneListener;
        return this;
    }


}
