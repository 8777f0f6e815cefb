package com.mivorio.dev706873.app761994;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the zero marker byte that PaletteDecoder checks for, then the palette through
 * paletteEncoder.
 */
public class PaletteResourceEncoder implements com.bumptech.glide.load.f {

    private final com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder;

    public PaletteResourceEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public String a() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public boolean a(Object data, OutputStream os) {
        return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, os);
    }

    private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream os) {
        boolean result = false;

        // An IOException from either the marker or the delegate is swallowed and reported as
        // false.
        try {
            os.write((byte) 0);
            result = paletteEncoder.a(resource, os);
        } catch (IOException ignored) {
        }

        return result;
    }
}
