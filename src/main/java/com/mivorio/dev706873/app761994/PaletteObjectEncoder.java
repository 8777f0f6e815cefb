/*
 * Writes a Palette as a Java-serialized SerializablePalette, the form that PaletteObjectDecoder
 * reads back.
 */
package com.mivorio.dev706873.app761994;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteObjectEncoder implements ResourceEncoder {
    @Override
    public String getId() {
        return PaletteObjectEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(Object data, OutputStream os) {
        return writePalette((Resource<Palette>) data, os);
    }

    private static boolean writePalette(Resource<Palette> resource, OutputStream outputStream) {
        boolean result = false;

        SerializablePalette sp = new SerializablePalette(resource.get());

        try {
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(sp);
            // Pushes the object stream's buffered bytes into the caller's stream, which stays open
            // for the caller to close.
            oos.flush();
            result = true;
        } catch (IOException ignored) {
        }

        // False only when writing throws IOException; other exceptions propagate to the caller.
        return result;
    }
}
