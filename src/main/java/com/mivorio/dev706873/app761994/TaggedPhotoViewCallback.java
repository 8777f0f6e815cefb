/*
 * PhotoView counterpart of TaggedImageViewCallback: a loaded image is applied only while the
 * view's String tag matches the expected tag, ignoring case; a null or non-String tag drops it.
 */
package com.mivorio.dev706873.app761994;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class TaggedPhotoViewCallback implements AsyncImageLoader.LoadListener {
    private final SoftReference<PhotoView> viewReference;
    private final String expectedTag;

    public TaggedPhotoViewCallback(PhotoView view, String expectedTag) {
        this.viewReference = new SoftReference<>(view);
        this.expectedTag = expectedTag;
    }

    @Override
    public void onLoaded(BitmapDrawable image) {
        PhotoView view = viewReference.get();
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof String) {
                String selectionID = (String) tag;
                if (selectionID == null || selectionID.equalsIgnoreCase(expectedTag)) {
                    view.setImageDrawable(image);
                    // Clearing the tag makes any later callback for this view drop its image until
                    // the view is tagged again.
                    view.setTag(null);
                }
            }
        }
    }
}
