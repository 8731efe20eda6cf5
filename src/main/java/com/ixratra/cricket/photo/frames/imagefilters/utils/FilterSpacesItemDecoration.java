/*
 * Sets horizontal gaps between RecyclerView items: each item gets space on its right, except the
 * last item, which gets it on its left.
 */
package com.ixratra.cricket.photo.frames.imagefilters.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FilterSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public FilterSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Only the item at the last adapter index, taken from state, takes this branch; the top
        // and bottom offsets are never changed here.
        if(parent.getChildAdapterPosition(view)==state.getItemCount()-1){

            outRect.left = space;
            outRect.right = 0;
        }
        else {
            outRect.right = space;
            outRect.left = 0;
        }

    }
}
