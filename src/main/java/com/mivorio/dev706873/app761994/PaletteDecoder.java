package com.mivorio.dev706873.app761994;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes one of two inputs: image data, from which a palette is generated, or a palette stored by
 * PaletteResourceEncoder behind a leading zero byte.
 */
public class PaletteDecoder implements com.bumptech.glide.load.e {

    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
            com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public String a() {
        return PaletteDecoder.class.getSimpleName();
    }

    @Override
    public com.bumptech.glide.load.b.l<android.support.v7.d.b> a(Object source, int width, int height) throws IOException {
        return decodePalette((InputStream) source, width, height);
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream is, int width, int height) throws IOException {
        // The first byte is peeked and then rewound, which needs mark support. BufferedInputStream
        // provides it.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }

        if (!is.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        boolean isJpegImage;

        // A leading zero byte marks a serialized palette; anything else is image data
        is.mark(1);

        isJpegImage = is.read() != 0;

        // This rewinds so that the image decoder sees the stream from its first byte.
        is.reset();

        com.bumptech.glide.load.b.l<android.support.v7.d.b> result;

        if (isJpegImage) {
            com.bumptech.glide.load.b.l<Bitmap> bitmapResource = bitmapDecoder.a(is, width, height);
            android.support.v7.d.b palette;
            try {
                // The eight PaletteTargets are added in a fixed order, and the fallback below adds
                // the same ones.
                palette = new android.support.v7.d.b.a(bitmapResource.a())
                        .a()
                        .a(PaletteTargets.firstTarget)
                        .a(PaletteTargets.secondTarget)
                        .a(PaletteTargets.thirdTarget)
                        .a(PaletteTargets.fourthTarget)
                        .a(PaletteTargets.fifthTarget)
                        .a(PaletteTargets.sixthTarget)
                        .a(PaletteTargets.seventhTarget)
                        .a(PaletteTargets.eighthTarget)
                        .b();

                // No swatches found: generate again with the builder's filters cleared
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    // A second builder is made from the same bitmap, so the bitmap must stay
                    // usable until the finally block.
                    android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmapResource.a())
                            .a()
                            .a(PaletteTargets.firstTarget)
                            .a(PaletteTargets.secondTarget)
                            .a(PaletteTargets.thirdTarget)
                            .a(PaletteTargets.fourthTarget)
                            .a(PaletteTargets.fifthTarget)
                            .a(PaletteTargets.sixthTarget)
                            .a(PaletteTargets.seventhTarget)
                            .a(PaletteTargets.eighthTarget)
                    ;

                    builder.a.clear();

                    palette = builder.b();
                }

                result = new SimpleResource<>(palette);
            } finally {
                // c() runs in finally, on success and on failure alike. The returned resource
                // holds only the palette.
                bitmapResource.c();
            }
        } else {
            // This consumes the zero marker so that paletteDecoder starts right at the stored
            // palette.
            if (is.read() != 0) {
                throw new IOException("Cannot read palette magic.");
            }

            result = paletteDecoder.a(is, width, height);
        }

        return result;
    }
}
