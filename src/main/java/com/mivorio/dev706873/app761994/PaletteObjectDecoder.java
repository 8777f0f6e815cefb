package com.mivorio.dev706873.app761994;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteObjectDecoder implements com.bumptech.glide.load.ResourceDecoder {
    @Override
    public String getId() {
        return PaletteObjectDecoder.class.getSimpleName();
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decode(Object source, int width, int height) throws IOException {
        return readPalette((InputStream) source);
    }

    /**
     * Expects the stream positioned after PaletteDecoder's marker byte. Every failure, including
     * an object of the wrong class, is rethrown as IOException with its cause.
     */
    private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> readPalette(InputStream inputStream) throws IOException {
        try {
            ObjectInputStream ois = new ObjectInputStream(inputStream);
            SerializablePalette sp = (SerializablePalette) ois.readObject();

            return new SimpleResource<>(sp.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }
}
