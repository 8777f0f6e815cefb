/*
 * Glide target that receives a finished Palette and forwards it to a PaletteCallback; with no
 * callback set, the palette is dropped. It asks Glide for the source at its original size.
 */
package com.mivorio.dev706873.app761994;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget {
    PaletteCallback callback;
    private final int width;
    private final int height;

    public PaletteTarget(PaletteCallback callback) {
        this.callback = callback;

        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so isValidDimensions accepts these
        // fields and getSize reports the original size instead of throwing.
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // The cast assumes the request was set up to deliver a Palette; any other resource type
        // throws ClassCastException.
        Palette palette = (Palette) resource;

        if (callback != null) {
            callback.onPaletteGenerated(palette);
        }
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable drawable) {
        super.onLoadFailed(e, drawable);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        if (Util.isValidDimensions(width, height)) {
            cb.onSizeReady(width, height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
    }
}
