/*
 * LinearLayout that, on its first draw on a hardware-accelerated canvas with API 14 or later,
 * copies the canvas's maximum bitmap width and height into BitmapDecoder's static fields. Both
 * constructors enable drawing so onDraw runs.
 */
package com.mivorio.dev706873.app761994;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                BitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
                BitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Drawing is turned off after one pass whether or not the limits were read, so later
        // frames skip onDraw.
        setWillNotDraw(true);

    }
}
