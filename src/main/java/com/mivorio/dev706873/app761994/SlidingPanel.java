/*
 * Bottom-aligned panel that slides in from below and slides and fades out, driven by
 * setPanelVisible. The shown flag records the requested state, so repeated calls with the same
 * value do nothing. Hiding is animated only when part of the panel is on screen; the switch to
 * GONE then waits for hideListener at the end of the animation.
 */
package com.mivorio.dev706873.app761994;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {

    private int animationDuration = 300;
    /**
     * Requested state, not current visibility: it flips before any animation runs.
     */
    private boolean shown = false;

    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);

        // The slide duration in milliseconds. It is 300 when the attribute is absent.
        animationDuration = typedArray.getInt(R.styleable.SlidingPanel_slideDuration, 300);

        typedArray.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public void setPanelVisible(boolean visible, boolean animation) {
        if (visible != shown) {

            // True when some part of the panel is visible on screen; a hidden or off-screen panel
            // skips the hide animation.
            boolean visibleRect = getLocalVisibleRect(new Rect());

            Animation translateAnimation = null;
            AnimationSet animationSet = new AnimationSet(true);

            shown = visible;

            if (shown) {
                // Replaces the layout params on every show; they give bottom alignment only inside
                // a RelativeLayout parent.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                setLayoutParams(layoutParams);

                // Ends a running slide-out first, so its listener's GONE comes before VISIBLE.
                clearAnimation();
                setVisibility(View.VISIBLE);
                if (animation) {
                    // Starts one panel height below its place and moves up to it; before layout
                    // getHeight() is 0 and there is no travel.
                    translateAnimation = new TranslateAnimation(0.0f, 0.0f, getHeight(), 0.0f);
                }
            } else {
                if (animation && visibleRect) {
                    translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, getHeight());
                    translateAnimation.setAnimationListener(hideListener);
                    animationSet.addAnimation(fadeAnimation);
                } else {
                    // Without animation, or when nothing is visible, the panel hides at once.
                    setVisibility(View.GONE);
                }
            }

            // translateAnimation stays null on an immediate hide, so nothing is started then.
            if (animation && translateAnimation != null) {
                animationSet.addAnimation(translateAnimation);
                // Duration and accelerating interpolator are set on the set, which shares them
                // with the fade and slide it holds.
                animationSet.setDuration(animationDuration);
                animationSet.setInterpolator(new AccelerateInterpolator(1.0f));

                startAnimation(animationSet);
            }
        }
    }

    /**
     * Runs only after an animated hide; its GONE takes the panel out of layout once it has slid
     * out of sight.
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }
        public void onAnimationRepeat(Animation animation) {
        }
        public void onAnimationEnd(Animation animation) {
            setVisibility(View.GONE);
        }
    };

    /**
     * Parcel state holding one int after the superclass state; the constructor reads in the same
     * order writeToParcel writes.
     */
    static class SavedState extends BaseSavedState {
        int savedValue;

        private SavedState(Parcel in) {
            super(in);
            savedValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedValue);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
