package com.mivorio.dev706873.app761994;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteObjectEncoder implements com.bumptech.glide.load.f {
    @Override
    public String a() {
        return PaletteObjectEncoder.class.getSimpleName();
    }

    @Override
    public boolean a(Object data, OutputStream os) {
        return writePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, os);
    }

    /**
     * Writes the palette wrapped in a SerializablePalette.
     */
    private static boolean writePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream outputStream) {
        boolean result = false;

        SerializablePalette sp = new SerializablePalette(resource.a());

        try {
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(sp);
            // ObjectOutputStream buffers, so flush pushes the bytes out. It is not closed, which
            // leaves the caller's stream open. An IOException gives false.
            oos.flush();
            result = true;
        } catch (IOException ignored) {
        }

        return result;
    }
}
