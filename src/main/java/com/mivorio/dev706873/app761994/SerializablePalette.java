package com.mivorio.dev706873.app761994;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper written by PaletteObjectEncoder and read back by PaletteObjectDecoder. With no
 * serialVersionUID, changing this class makes earlier data unreadable, and the decoder reports
 * that as IOException. The palette is written as its swatches and the keys of its targets, and
 * read back with the cached Target instances.
 */
final class SerializablePalette implements Serializable {
    private static final Map<String, Target> paletteCache = new HashMap<>();

    transient Palette palette;

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(toKey(target));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException {
        List<Palette.Swatch> swatches = new ArrayList<>();
        for (int i = in.readInt(); i > 0; i--) {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        Palette.Builder builder =
                new Palette.Builder(swatches).clearTargets();
        for (int i = in.readInt(); i > 0; i--) {
            builder.addTarget(paletteCache.get(in.readUTF()));
        }
        palette = builder.generate();
    }

    /**
     * Joins ten values with underscores in this fixed order, so swatches with equal values share
     * one key.
     */
    private static String toKey(Target swatch) {
        StringBuilder key = new StringBuilder();

        key.append(swatch.isExclusive());
        key.append("_").append(swatch.getPopulationWeight());
        key.append("_").append(swatch.getLightnessWeight());
        key.append("_").append(swatch.getMinimumLightness());
        key.append("_").append(swatch.getTargetLightness());
        key.append("_").append(swatch.getMaximumLightness());
        key.append("_").append(swatch.getSaturationWeight());
        key.append("_").append(swatch.getMinimumSaturation());
        key.append("_").append(swatch.getTargetSaturation());
        key.append("_").append(swatch.getMaximumSaturation());

        return key.toString();
    }

    static {
        paletteCache.put(toKey(Target.VIBRANT), Target.VIBRANT);
        paletteCache.put(toKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        paletteCache.put(toKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        paletteCache.put(toKey(Target.MUTED), Target.MUTED);
        paletteCache.put(toKey(Target.DARK_MUTED), Target.DARK_MUTED);
        paletteCache.put(toKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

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
