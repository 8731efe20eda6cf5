/*
 * Measures an image view so its height comes only from the width spec, at a fixed ratio, whatever
 * height the parent offered, and then hands both specs to the normal image-view measuring.
 */
package com.ixratra.cricket.photo.frames.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// ImageView whose height follows its width at a 480:150 ratio


public class BannerImageView extends AppCompatImageView {


    private float WIDTH_RATIO = 480;
    private float HEIGHT_RATIO = 150;

    public BannerImageView(Context context) {
        super(context);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float proportionalHeight;

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 150 / 480 is exactly 0.3125, so a width of 1080 gives 337.5, which the cast below cuts
        // to 337. The size is read whatever the width mode is, so a width spec of size 0 gives a
        // height of 0.
        proportionalHeight = (HEIGHT_RATIO / WIDTH_RATIO) * width;

        // EXACTLY makes the superclass use this height rather than fit it to the drawable.
        int proportionalHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) proportionalHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, proportionalHeightMeasureSpec);
    }


}
