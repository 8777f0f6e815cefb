/*
 * Spaces RecyclerView items evenly: 2dp on every side of each item plus 2dp padding on the
 * RecyclerView itself.
 */
package com.mivorio.dev706873.app761994;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(Context context) {
        this.spacing = UnitConverter.dpToPx(context, 2.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Padding is set once; between items 2dp plus 2dp gives 4dp, matching the 2dp padding plus
        // 2dp offset at the edges.
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
