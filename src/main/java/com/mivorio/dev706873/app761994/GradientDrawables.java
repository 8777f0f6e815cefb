/*
 * Builds a vertical gradient drawable once and keeps it in a small LRU cache, so later calls
 * return the same PaintDrawable instance. The gradient runs from fully transparent at the top to
 * the base colour's alpha at the bottom, with the alpha rising along a cubic curve.
 */
package com.mivorio.dev706873.app761994;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class GradientDrawables {
    private static final LruCache<Integer, Drawable> drawableCache;

    static {
        drawableCache = new LruCache<>(10);
    }

    public static Drawable getGradientDrawable() {
        // Fixed cache key; with only this key in use, the cache holds at most one entry.
        int gradientType = -1526726204;
        Drawable drawable = drawableCache.get(gradientType);
        if (drawable == null) {
            int numColors = Math.max(12, 2);
            int color = -452984832;
            int baseRed = Color.red(color);
            int baseGreen = Color.green(color);
            int baseBlue = Color.blue(color);
            int baseAlpha = Color.alpha(color);
            final int[] colors = new int[numColors];
            float exp;
            for (int i = 0; i < numColors; i++) {
                // The alpha factor is (i/11)^3: i=0 gives 0, i=5 about 0.094 and i=11 gives 1, so
                // the fade stays faint for most of the height.
                exp = (float) Math.pow((float) i / (numColors - 1), 3.0d);
                colors[i] = Color.argb((int) (baseAlpha * Math.max(0.0f, Math.min(1.0f, exp))), baseRed, baseGreen, baseBlue);
            }

            final float startX = 0.0f;
            final float startY = 0.0f;
            final float endX = 0.0f;
            final float endY = 1.0f;

            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                // Called with the drawable's bounds, so the gradient is rebuilt to span the full
                // height whenever they change.
                public Shader resize(int width, int height) {
                    return new LinearGradient(width * startX, height * startY, width * endX, height * endY, colors, null, Shader.TileMode.CLAMP);
                }
            });
            drawableCache.put(gradientType, paintDrawable);
            drawable = paintDrawable;
        }
        return drawable;
    }
}
