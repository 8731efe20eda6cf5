/*
 * ViewPager adapter that shows one banner page for each string in the list, loading each string as
 * an image location with Picasso. instantiateItem inflates each page on demand, adds it to the
 * container and returns it as the page key, which isViewFromObject and destroyItem depend on. A
 * separate helper decodes a bitmap from the app's assets.
 */
package com.ixratra.cricket.photo.frames.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.ixratra.cricket.photo.frames.R;

import java.io.InputStream;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<String> mListData;
    private Context mContext;

    public BannerPagerAdapter(Context context, List<String> resources) {
        mContext = context;
        mListData = resources;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key that instantiateItem returns, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with attachToRoot false because the page is added to the container explicitly
        // below.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_banner, container, false);
        ImageView imageView = viewGroup.findViewById(R.id.iv_banner);
        // The placeholder drawable is shown while loading and also when loading fails.
        Picasso
                .get()
                .load((mListData.get(position)))
                .placeholder(R.drawable.ic_place_holder)
                .error(R.drawable.ic_place_holder)
                .into(imageView);
        container.addView(viewGroup);

        Log.e("bannerData", mListData.get(position));
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns null if the asset cannot be opened or decoded, since exceptions are caught without
     * rethrowing. The stream is closed in finally on every path where it was opened.
     */
    public Bitmap loadBitmapFromAssets(Context context, String path) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (final Exception e) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (final Exception e) {
            }
        }
        return bitmap;
    }
}
