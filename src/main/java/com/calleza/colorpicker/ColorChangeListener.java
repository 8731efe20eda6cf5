package com.calleza.colorpicker;

/**
 * ColorPicker calls this on every touch down and drag inside the strip.
 */
public interface ColorChangeListener {

    /** Gets the colour the user touched on the picker. */
    void onChangeColor(int color);
}
