/*
 * Spaces RecyclerView items evenly: each item gets half the space on every side, and the list is
 * padded by the same half. Edge gaps then match the gaps between items; for example, space 16
 * gives 8 + 8 = 16 both between items and at the edges.
 */
package com.ixratra.cricket.photo.frames.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int halfSpace;

    public SpacesItemDecoration(int space) {
        // Integer division, so an odd space such as 15 yields 7 on each side.
        this.halfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Padding is reapplied only when the left padding differs from halfSpace, so repeated
        // offset queries do not call setPadding each time. Turning clipping off lets items draw
        // into the padding while scrolling.
        if (parent.getPaddingLeft() != halfSpace) {
            parent.setPadding(halfSpace, halfSpace, halfSpace, halfSpace);
            parent.setClipToPadding(false);
        }

        outRect.top = halfSpace;
        outRect.bottom = halfSpace;
        outRect.left = halfSpace;
        outRect.right = halfSpace;
    }
}
