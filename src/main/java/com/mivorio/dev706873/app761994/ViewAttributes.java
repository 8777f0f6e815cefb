package com.mivorio.dev706873.app761994;

/**
 * The attribute sets of the app's own views, declared in attrs.xml.
 */
final class ViewAttributes {
    static final class Styleable {
        /** Index 0: the slide duration in ms. */
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        /** Index 0: the tint. */
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
