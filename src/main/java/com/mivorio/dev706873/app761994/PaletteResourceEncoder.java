/*
 * Prefixes the wrapped encoder's output with a zero byte, the marker PaletteDecoder uses to
 * recognise a stored palette rather than image data.
 */
package com.mivorio.dev706873.app761994;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements ResourceEncoder {

    private final ResourceEncoder<Palette> paletteEncoder;

    public PaletteResourceEncoder(ResourceEncoder<Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public String getId() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(Object data, OutputStream os) {
        return encodePalette((Resource<Palette>) data, os);
    }

    private boolean encodePalette(Resource<Palette> resource, OutputStream os) {
        boolean result = false;

        try {
            // If this byte cannot be written, the wrapped encoder is never called and false is
            // returned.
            os.write((byte) 0);
            // The result is whatever the wrapped encoder reports.
            result = paletteEncoder.encode(resource, os);
        } catch (IOException ignored) {
        }

        return result;
    }
}
