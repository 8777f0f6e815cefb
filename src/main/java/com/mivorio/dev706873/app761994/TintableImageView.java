/*
 * Both constructors read the tint once through loadTint, and drawableStateChanged reapplies it
 * whenever the view's state changes and the list is stateful, so pressed or disabled colours
 * follow the view.
 */
package com.mivorio.dev706873.app761994;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView tinted through a colour filter built from the colour-state list in its tintColor
 * attribute.
 */
public class TintableImageView extends ImageView {

    private ColorStateList tintList;
    /**
     * SRC_IN keeps the image's alpha and replaces its colour with the tint.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadTint(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadTint(context, attrs, defStyleAttr);
    }

    private void loadTint(Context context, AttributeSet attrs, int defStyleAttr) {
        // A missing colour resource throws NotFoundException, which the catch swallows, leaving
        // the view untinted.
        try {
            // With a null context nothing is read and no tint is set.
            if (context == null) return;

            final TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context,
                    attrs, R.styleable.TintableImageView, defStyleAttr, 0);

            final int tintResId = typedArray.getResourceId(R.styleable.TintableImageView_tintColor, 0);
            // A resource reference is inflated through AppCompatResources; otherwise the attribute
            // may hold a colour literal, which getColorStateList wraps in a single-colour list.
            if (tintResId != 0) {
                tintList = AppCompatResources.getColorStateList(context, tintResId);
            } else {
                tintList = typedArray.getColorStateList(R.styleable.TintableImageView_tintColor);
            }

            typedArray.recycle();

            applyTint();
        } catch (Resources.NotFoundException ignored) {
        }
    }

    private void applyTint() {
        if (tintList != null) {
            int color = tintList.getColorForState(getDrawableState(), 0);
            setColorFilter(color, tintMode);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Only stateful lists can change colour, so single-colour tints are not reapplied on each
        // state change.
        if (tintList != null && tintList.isStateful())
            applyTint();
    }
}
