/*
 * Sets a loaded image on an ImageView only if the view's String tag still equals, ignoring case,
 * the tag given at creation, so a reused view does not show an image meant for an earlier item.
 */
package com.mivorio.dev706873.app761994;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class TaggedImageViewCallback implements AsyncImageLoader.LoadListener {
    private final SoftReference<ImageView> viewReference;
    private final String expectedTag;

    public TaggedImageViewCallback(ImageView view, String expectedTag) {
        this.viewReference = new SoftReference<>(view);
        this.expectedTag = expectedTag;
    }

    @Override
    public void onLoaded(BitmapDrawable image) {
        ImageView view = viewReference.get();
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof String) {
                String selectionID = (String) tag;
                if (selectionID == null || selectionID.equalsIgnoreCase(expectedTag)) {
                    view.setImageDrawable(image);
                    // Clearing the tag makes later callbacks for this view skip it until it is
                    // tagged again.
                    view.setTag(null);
                }
            }
        }
    }
}
