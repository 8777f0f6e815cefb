package com.mivorio.dev706873.app761994;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorFilteredImageTarget extends com.bumptech.glide.f.b.c {

	private com.bumptech.glide.load.resource.a.b drawable;
	private ColorMatrix colorMatrix;
	/**
	 * Stays -1 and is passed on to every drawable this target receives.
	 */
	private int loopCount = -1;

	public ColorFilteredImageTarget(final ImageView view,
			final ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	@Override
	protected final void a(com.bumptech.glide.load.resource.a.b drawable) {
		((ImageView) this.h).setImageDrawable(drawable);
	}

	@Override
	public final void a() {
		if (this.drawable != null) {
			this.drawable.start();
		}
	}

	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		// A null matrix is stored but leaves the filter on the current drawable as it is.
		if (this.drawable != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			this.drawable.mutate(); // only change this instance
			this.drawable.setColorFilter(colorFilter);
			this.drawable.a(this.loopCount);
			a(this.drawable);
		}
	}

	@Override
	public void a(final Drawable placeholder) {
		super.a(placeholder);
	}

	@Override
	public void a(com.bumptech.glide.load.resource.a.b resource,
			final com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
		if (!resource.a()) {
			// The division is in float, so a zero height gives Infinity or NaN, the check below
			// fails, and no wrapping happens.
			float viewRatio = (float) ((ImageView) this.h).getWidth()
					/ ((ImageView) this.h).getHeight();
			float drawRatio =  (float) resource.getIntrinsicWidth() /
			                resource.getIntrinsicHeight();
			// Both ratios must be within 0.05 of 1, e.g. a 100x104 view gives 0.96, which counts
			// as square.
			if (Math.abs(viewRatio - 1f) <= 0.05f
					&& Math.abs(drawRatio - 1f) <= 0.05f) {
				resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) this.h).getWidth());
			}
		}
		  if (resource != null && this.colorMatrix != null) {
			  ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			  resource.mutate(); // only change this instance
			  resource.setColorFilter(colorFilter);
		  }

		// The possibly wrapped and filtered resource is what gets stored, so the later start and
		// stop calls act on that object.
		super.a(resource, glideAnimation);
		this.drawable = resource;
		this.drawable.a(this.loopCount);
		this.drawable.start();
	}

	@Override
	public void a(final Exception e, final Drawable errorDrawable) {
		super.a(e, errorDrawable);
	}

	@Override
	public final void b() {
		if (this.drawable != null) {
			this.drawable.stop();
		}
	}

	@Override
	public final void b(final Drawable placeholder) {
		super.b(placeholder);
	}

	@Override
	public final void c(final Drawable view) {
		// With no matrix set, the drawable is shown unfiltered.
		if (this.colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			view.mutate(); // only change this instance
			view.setColorFilter(colorFilter);
		}
		((ImageView) this.h).setImageDrawable(view);
	}
}
