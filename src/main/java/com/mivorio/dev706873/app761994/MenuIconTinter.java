/*
 * Tints a menu item's icon in place; a null item or an item without an icon is left untouched.
 */
package com.mivorio.dev706873.app761994;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {

    public static void tintMenuIcon(MenuItem menuItem, int tintColor) {
        if (menuItem == null) {
            return;
        }
        Drawable drawable = menuItem.getIcon();
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            // mutate() gives the icon its own state, so the tint does not reach other drawables
            // sharing it.
            DrawableCompat.setTint(drawable.mutate(), tintColor);
            menuItem.setIcon(drawable);
        }
    }
}
