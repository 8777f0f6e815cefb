/*
 * Reads a Palette back from Java serialization of a SerializablePalette, the counterpart of
 * PaletteObjectEncoder.
 */
package com.mivorio.dev706873.app761994;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteObjectDecoder implements ResourceDecoder {
    @Override
    public String getId() {
        return PaletteObjectDecoder.class.getSimpleName();
    }

    @Override
    public Resource<Palette> decode(Object source, int width, int height) throws IOException {
        return readPalette((InputStream) source);
    }

    private static Resource<Palette> readPalette(InputStream inputStream) throws IOException {
        try {
            ObjectInputStream ois = new ObjectInputStream(inputStream);
            SerializablePalette sp = (SerializablePalette) ois.readObject();

            // The palette field was rebuilt by SerializablePalette's own readObject during the
            // readObject call above.
            return new SimpleResource<>(sp.palette);
        } catch (Exception e) {
            // Every failure, including a wrong object type or an unknown class, surfaces here as
            // IOException with the cause kept.
            throw new IOException("Cannot read palette", e);
        }
    }
}
