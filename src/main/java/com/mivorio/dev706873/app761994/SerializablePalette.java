package com.mivorio.dev706873.app761994;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper written by PaletteObjectEncoder and read back by PaletteObjectDecoder. With no
 * serialVersionUID, changing this class makes earlier data unreadable, and the decoder reports
 * that as IOException.
 */
final class SerializablePalette implements Serializable {
    private static final Map<String, android.support.v7.d.c> paletteCache = new HashMap<>();

    android.support.v7.d.b palette;

    public SerializablePalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    /**
     * Joins ten values with underscores in this fixed order, so swatches with equal values share
     * one key.
     */
    private static String toKey(android.support.v7.d.c swatch) {
        StringBuilder key = new StringBuilder();

        key.append(swatch.j);
        key.append("_").append(swatch.i[2]);
        key.append("_").append(swatch.i[1]);
        key.append("_").append(swatch.h[0]);
        key.append("_").append(swatch.h[1]);
        key.append("_").append(swatch.h[2]);
        key.append("_").append(swatch.i[0]);
        key.append("_").append(swatch.g[0]);
        key.append("_").append(swatch.g[1]);
        key.append("_").append(swatch.g[2]);

        return key.toString();
    }

    static {
        paletteCache.put(toKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        paletteCache.put(toKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        paletteCache.put(toKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        paletteCache.put(toKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        paletteCache.put(toKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        paletteCache.put(toKey(android.support.v7.d.c.d), android.support.v7.d.c.d);

        // These are put after the entries above, so a PaletteTargets entry replaces any earlier
        // one with the same key.
        paletteCache.put(toKey(PaletteTargets.firstTarget), PaletteTargets.firstTarget);
        paletteCache.put(toKey(PaletteTargets.secondTarget), PaletteTargets.secondTarget);
        paletteCache.put(toKey(PaletteTargets.thirdTarget), PaletteTargets.thirdTarget);
        paletteCache.put(toKey(PaletteTargets.fourthTarget), PaletteTargets.fourthTarget);
        paletteCache.put(toKey(PaletteTargets.fifthTarget), PaletteTargets.fifthTarget);
        paletteCache.put(toKey(PaletteTargets.sixthTarget), PaletteTargets.sixthTarget);
        paletteCache.put(toKey(PaletteTargets.seventhTarget), PaletteTargets.seventhTarget);
        paletteCache.put(toKey(PaletteTargets.eighthTarget), PaletteTargets.eighthTarget);
    }
}
