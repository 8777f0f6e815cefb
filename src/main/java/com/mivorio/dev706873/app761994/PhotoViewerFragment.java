/*
 * Builds one photo page from its argument bundle: the title and caption text, the caption panel's
 * visibility, and the photo loaded through AsyncImageLoader. newInstance stores the path, texts
 * and flag in the arguments so they outlive re-creation. The loader is handed over by field and
 * created anew when absent. setCaptionsVisible writes the flag back into the arguments, so a later
 * onCreateView uses it.
 */
package com.mivorio.dev706873.app761994;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the photo, and its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private AsyncImageLoader loader;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, AsyncImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pages must come from newInstance: both this method and setCaptionsVisible read the
        // bundle without a null check.
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) page.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = page.findViewById(R.id.captionPanel);
        // Passing false applies the saved state without animation when the page first appears.
        captionPanel.setPanelVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        final PhotoView photo = page.findViewById(R.id.photo);
        // The activity's context menu offers wallpaper and share; PhotoView hands its long press
        // to this listener rather than to the view.
        registerForContextMenu(photo);
        photo.setOnLongClickListener(view -> view.showContextMenu());

        // A page rebuilt from saved state has no loader handed in.
        if (loader == null) {
            loader = AsyncImageLoader.create(getActivity());
        }
        String path = args.getString(ARG_PATH);
        // The tag holds the requested path while the load is pending; a cache hit clears it just
        // below.
        photo.setTag(path);
        // A non-null result is a cached drawable shown at once; otherwise the callback receives
        // the image later.
        BitmapDrawable cached = loader.loadBitmap(path, new TaggedPhotoViewCallback(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        return page;
    }

    /**
     * Shows or hides the caption panel, animated when force is true. The choice is kept for a page
     * whose view isn't made yet.
     */
    public void setCaptionsVisible(boolean visible, boolean force) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // captionPanel stays null until onCreateView runs, so only the stored flag changes before
        // then.
        if (captionPanel != null) {
            captionPanel.setPanelVisible(visible, force);
        }
    }
}
