/*
 * Glide target that shows loaded drawables in an image view with an optional color matrix filter,
 * and wraps nearly square static images in a SquaringDrawable. onResourceReady stores the filtered
 * drawable, and setColorMatrix, onStart and onStop then act on that stored drawable. Before any
 * resource arrives, those calls only record the matrix or do nothing.
 */
package com.mivorio.dev706873.app761994;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorFilteredImageTarget extends GlideDrawableImageViewTarget {

	private GlideDrawable drawable;
	private ColorMatrix colorMatrix;
	/**
	 * Passed to setLoopCount on every stored drawable; nothing here changes it.
	 */
	private int loopCount = -1;

	public ColorFilteredImageTarget(final ImageView view,
			final ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	@Override
	protected final void setResource(GlideDrawable drawable) {
		this.view.setImageDrawable(drawable);
	}

	@Override
	public final void onStart() {
		if (this.drawable != null) {
			this.drawable.start();
		}
	}

	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		// Without a stored drawable only the matrix is kept, and onResourceReady applies it later.
		if (this.drawable != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			this.drawable.mutate(); // only change this instance
			this.drawable.setColorFilter(colorFilter);
			this.drawable.setLoopCount(this.loopCount);
			// Setting the drawable again makes the view show the new filter.
			setResource(this.drawable);
		}
	}

	@Override
	public void onLoadStarted(final Drawable placeholder) {
		super.onLoadStarted(placeholder);
	}

	@Override
	public void onResourceReady(GlideDrawable resource,
			final GlideAnimation<? super GlideDrawable> glideAnimation) {
		if (!resource.isAnimated()) {
			float viewRatio = (float) this.view.getWidth()
					/ this.view.getHeight();
			float drawRatio =  (float) resource.getIntrinsicWidth() /
			                resource.getIntrinsicHeight();
			// Both ratios must be within 0.05 of 1. A 200x196 view (ratio about 1.02) with a
			// 100x100 image is squared to width 200. A view of height 0 gives an infinite or NaN
			// ratio, which fails the test.
			if (Math.abs(viewRatio - 1f) <= 0.05f
					&& Math.abs(drawRatio - 1f) <= 0.05f) {
				resource = new SquaringDrawable(resource, this.view.getWidth());
			}
		}
		  if (resource != null && this.colorMatrix != null) {
			  ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			  resource.mutate(); // only change this instance
			  resource.setColorFilter(colorFilter);
		  }

		// The parent shows the resource first; it is then stored and started with the loop count
		// set above.
		super.onResourceReady(resource, glideAnimation);
		this.drawable = resource;
		this.drawable.setLoopCount(this.loopCount);
		this.drawable.start();
	}

	@Override
	public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
	}

	@Override
	public final void onStop() {
		if (this.drawable != null) {
			this.drawable.stop();
		}
	}

	@Override
	public final void onLoadCleared(final Drawable placeholder) {
		super.onLoadCleared(placeholder);
	}

	@Override
	public final void setDrawable(final Drawable drawable) {
		if (this.colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			drawable.mutate(); // only change this instance
			drawable.setColorFilter(colorFilter);
		}
		this.view.setImageDrawable(drawable);
	}
}
