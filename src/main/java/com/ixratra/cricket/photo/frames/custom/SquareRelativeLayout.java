/*
 * Measures a relative layout so its height comes only from the width spec and is passed as an
 * exact spec. Any height the parent offered is ignored, so the children are laid out inside a box
 * of width × width.
 */
package com.ixratra.cricket.photo.frames.custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

public class SquareRelativeLayout extends RelativeLayout {

    private float WIDTH_RATIO = 1;
    private float HEIGHT_RATIO = 1;

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument superclass constructor exists only from API 21, which is why this
     * constructor carries the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Height is forced to match the width
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float proportionalHeight;

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // With both ratios 1, a width of 720 gives 720.0 and then 720. A width spec of size 0
        // gives a zero-height layout.
        proportionalHeight = (HEIGHT_RATIO / WIDTH_RATIO) * width;

        int proportionalHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) proportionalHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, proportionalHeightMeasureSpec);
    }


}
