/*
 * Glide decoder that turns a stream into a Palette from either of two formats, told apart by the
 * first byte. Data written by PaletteResourceEncoder starts with a zero byte and goes, after that
 * byte, to the wrapped palette decoder. Anything else is decoded as an image by the wrapped bitmap
 * decoder, and a palette is computed from it with the eight PaletteTargets. The bitmap lives only
 * while that palette is computed.
 */
package com.mivorio.dev706873.app761994;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteDecoder implements ResourceDecoder {

    /**
     * Reads the serialized form that follows the zero marker.
     */
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    /**
     * Decodes image data into a bitmap that this class recycles once the palette is built.
     */
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
            ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public String getId() {
        return PaletteDecoder.class.getSimpleName();
    }

    @Override
    public Resource<Palette> decode(Object source, int width, int height) throws IOException {
        return decodePalette((InputStream) source, width, height);
    }

    private Resource<Palette> decodePalette(InputStream is, int width, int height) throws IOException {
        // Marking needs support from the stream; BufferedInputStream provides it, so one byte can
        // be peeked and pushed back.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }

        if (!is.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        boolean isImageData;

        // A leading zero byte marks a serialized palette; anything else is image data
        is.mark(1);

        // An empty stream reads -1, which is not 0, so it takes the image path.
        isImageData = is.read() != 0;

        // Rewinds to the marked byte, so the bitmap decoder receives the image from its first
        // byte.
        is.reset();

        Resource<Palette> result;

        if (isImageData) {
            Resource<Bitmap> bitmapResource = bitmapDecoder.decode(is, width, height);
            Palette palette;
            try {
                palette = new Palette.Builder(bitmapResource.get())
                        .clearTargets()
                        .addTarget(PaletteTargets.firstTarget)
                        .addTarget(PaletteTargets.secondTarget)
                        .addTarget(PaletteTargets.thirdTarget)
                        .addTarget(PaletteTargets.fourthTarget)
                        .addTarget(PaletteTargets.fifthTarget)
                        .addTarget(PaletteTargets.sixthTarget)
                        .addTarget(PaletteTargets.seventhTarget)
                        .addTarget(PaletteTargets.eighthTarget)
                        .generate();

                // No swatches found: generate again with the builder's filters cleared
                if (palette.getSwatches().isEmpty()) {
                    // A fresh builder with the same eight targets, whose filters are cleared
                    // before generate runs.
                    Palette.Builder builder = new Palette.Builder(bitmapResource.get())
                            .clearTargets()
                            .addTarget(PaletteTargets.firstTarget)
                            .addTarget(PaletteTargets.secondTarget)
                            .addTarget(PaletteTargets.thirdTarget)
                            .addTarget(PaletteTargets.fourthTarget)
                            .addTarget(PaletteTargets.fifthTarget)
                            .addTarget(PaletteTargets.sixthTarget)
                            .addTarget(PaletteTargets.seventhTarget)
                            .addTarget(PaletteTargets.eighthTarget)
                    ;

                    builder.clearFilters();

                    palette = builder.generate();
                }

                result = new SimpleResource<>(palette);
            } finally {
                // recycle() runs in finally, on success and on failure alike. The returned resource
                // holds only the palette.
                bitmapResource.recycle();
            }
        } else {
            // After the reset the peeked zero is read again; consuming it here leaves the wrapped
            // decoder at the start of the serialized payload.
            if (is.read() != 0) {
                throw new IOException("Cannot read palette magic.");
            }

            result = paletteDecoder.decode(is, width, height);
        }

        return result;
    }
}
