/*
 * Stand-in for PhotoView 2's com.github.chrisbanes.photoview.PhotoView, which no registry serves:
 * the served PhotoView 1.2.4 (uk.co.senab.photoview) does the zooming and panning.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike PhotoView 2, there is no three-argument constructor that takes a default style attribute.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
