/*
 * View holder for one gallery row. It looks up the thumbnail and the delete checkbox once at
 * creation, so GalleryRvAdapter can reach them on every bind.
 */
package com.ixratra.cricket.photo.frames.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratra.cricket.photo.frames.R;

public class GalleryRvHolders extends RecyclerView.ViewHolder {
    public ImageView ivGallery;
    public AppCompatCheckBox acCheckBoxDelete;

    public GalleryRvHolders(View view) {
        super(view);
        this.ivGallery = view.findViewById(R.id.ivGallery);
        this.acCheckBoxDelete = view.findViewById(R.id.acCheckBoxDelete);
    }
}
