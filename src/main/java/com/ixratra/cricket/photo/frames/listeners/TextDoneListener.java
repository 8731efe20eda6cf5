package com.ixratra.cricket.photo.frames.listeners;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public interface TextDoneListener {

	/**
	 * Receives the rendered text bitmap, the text and the typeface used to draw it.
	 */
	public void onTextDone(Bitmap bitmap,String text, Typeface typeface);

}
