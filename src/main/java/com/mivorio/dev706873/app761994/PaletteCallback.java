/*
 * Receives a Palette once PaletteTarget's load has produced one.
 */
package com.mivorio.dev706873.app761994;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPaletteGenerated(Palette palette);
}
