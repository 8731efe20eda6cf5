/*
 * RecyclerView adapter for a grid of frame images, each given as a drawable resource id and loaded
 * with Picasso. Each bound image view carries its adapter position as a tag, so the one shared
 * click listener can read which frame was tapped.
 */
package com.ixratra.cricket.photo.frames.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixratra.cricket.photo.frames.R;

import java.util.List;

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.FramesHolders> {

    private List<Integer> itemList;
    private Context context;

    private boolean delete;
    private View.OnClickListener mOnClickListener;

    public FramesAdapter(Context context, List<Integer> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public void onBindViewHolder(FramesHolders holder, int position) {
        // fit() waits until the view is measured and scales the image to its size, with centerCrop
        // filling the view.
        Picasso.get().load(itemList.get(position)).centerCrop(Gravity.CENTER).fit().into(holder.ivFrame);
        holder.ivFrame.setTag(position);
        // The listener is attached only if it was set before binding; rows bound earlier have none
        // until they are rebound.
        if (mOnClickListener != null) {
            holder.ivFrame.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    public FramesHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, null);
        return new FramesHolders(layoutView);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FramesAdapter setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    public class FramesHolders extends RecyclerView.ViewHolder {
        public ImageView ivFrame;

        public FramesHolders(View view) {
            super(view);
            this.ivFrame = view.findViewById(R.id.iv_frame);
        }
    }
}
