/*
 * Seek bar listener with empty start and stop tracking callbacks, so subclasses implement only
 * onProgressChanged.
 */
package com.ixratra.cricket.photo.frames.utils;

import android.widget.SeekBar;

public abstract class ShortSeekBar implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
