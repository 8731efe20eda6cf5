/*
 * Adapter for a list of icon entries given as URI strings. An empty string shows the
 * ic_add_sticker drawable instead of a loaded image. Each row's container carries its string as a
 * tag, so the shared click listener can tell entries apart by that string.
 */
package com.ixratra.cricket.photo.frames.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ixratra.cricket.photo.frames.R;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolders> {

    private List<String> itemList = new ArrayList<>();
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private boolean landScape = false;

    public IconAdapter(Context context, List<String> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public void onBindViewHolder(IconHolders holder, int position) {
        String uri = itemList.get(position);
        RequestCreator requestCreator;

        // An empty entry loads the bundled drawable. Any other value is parsed as a URI and scaled
        // to fit inside the view without cropping.
        if (uri.isEmpty())
            requestCreator = Picasso.get().load(R.drawable.ic_add_sticker).fit();
        else
            requestCreator = Picasso.get().load(Uri.parse(uri)).fit().centerInside();

        requestCreator.into(holder.ivIcon);
        // The tag goes on the outer layout rather than the image because the click listener is
        // attached to that layout.
        holder.rlSquare.setTag(itemList.get(position));
        if (mOnClickListener != null) {
            holder.rlSquare.setOnClickListener(mOnClickListener);
        }

    }

    @Override
    public IconHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, null);
        return new IconHolders(layoutView);
    }

    /**
     * Returns this for chaining; rows bound before the call keep no listener until they are
     * rebound.
     */
    public IconAdapter setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    public IconAdapter setLandScape(boolean landScape) {
        this.landScape = landScape;
        return this;
    }

    class IconHolders extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public RelativeLayout rlSquare;

        public IconHolders(View view) {
            super(view);
            this.ivIcon = view.findViewById(R.id.ivIcon);
            this.rlSquare = view.findViewById(R.id.rlIcon);
        }
    }
}
