/*
 * Measures a view pager so its height comes only from the width spec, at a fixed ratio, and the
 * pager then measures its pages against that exact height.
 */
package com.ixratra.cricket.photo.frames.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

// ViewPager whose height follows its width at a 480:150 ratio


public class BannerViewPager extends ViewPager {


    private float WIDTH_RATIO = 480;
    private float HEIGHT_RATIO = 150;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float proportionalHeight;

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // For example, a width of 720 gives 720 × 0.3125 = 225 pixels of height, and any fraction
        // is dropped by the int cast.
        proportionalHeight = (HEIGHT_RATIO / WIDTH_RATIO) * width;

        int proportionalHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) proportionalHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, proportionalHeightMeasureSpec);
    }


}
