/*
 * Adapter for the saved-work gallery, with a multi-select delete mode. itemList holds the files
 * shown and deleteList holds the files checked for deletion. setDeleteMode shows or hides the
 * checkboxes, and checkbox taps add a file to or remove it from deleteList. deleteSelected removes
 * each checked file from storage and from itemList, then leaves delete mode, while clearList drops
 * the selection without deleting anything.
 */
package com.ixratra.cricket.photo.frames.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixratra.cricket.photo.frames.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryRvAdapter extends RecyclerView.Adapter<GalleryRvHolders> {

    private List<File> itemList;
    private List<File> deleteList = new ArrayList<>();
    private Context context;

    private boolean delete;
    private View.OnClickListener mOnClickListener;

    public GalleryRvAdapter(Context context, List<File> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public void onBindViewHolder(GalleryRvHolders holder, final int position) {
        Picasso.get().load(Uri.fromFile(itemList.get(position))).centerCrop(Gravity.CENTER).fit().into(holder.ivGallery);
        holder.ivGallery.setTag(position);
        holder.acCheckBoxDelete.setVisibility(delete ? View.VISIBLE : View.GONE);
        // Checkbox state is restored from deleteList on every bind because holders are recycled
        // across files.
        holder.acCheckBoxDelete.setChecked(deleteList.contains(itemList.get(position)));
        if (mOnClickListener != null) {
            holder.ivGallery.setOnClickListener(mOnClickListener);
            // Toggles the file's membership in deleteList. Files are matched with equals, so this
            // toggle never lists the same file twice.
            holder.acCheckBoxDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = itemList.get(position);
                    if (deleteList.contains(file)) {
                        deleteList.remove(file);
                    } else {
                        deleteList.add(file);
                    }
                }
            });
        }
    }

    @Override
    public GalleryRvHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, null);
        return new GalleryRvHolders(layoutView);
    }

    public GalleryRvAdapter setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }


    public void setDeleteMode(boolean delete) {
        this.delete = delete;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return delete;
    }

    /**
     * Adds without checking for an existing entry, unlike the checkbox toggle.
     */
    public void addFile(File file) {
        deleteList.add(file);
    }

    /**
     * Returns the adapter's own list, so changes made by the caller affect what deleteSelected
     * removes.
     */
    public List<File> getDeleteList() {
        return deleteList;
    }

    public void clearList() {
        deleteList.clear();
        setDeleteMode(false);
        notifyDataSetChanged();
    }

    /**
     * Removes each checked file from storage and from the shown list, then empties the selection
     * and returns to normal mode.
     */
    public void deleteSelected() {
        for (File file : deleteList) {
            file.delete();
            itemList.remove(file);
        }
        deleteList.clear();
        setDeleteMode(false);
        notifyDataSetChanged();
    }
}
