/*
 * Custom Java serialization for a Palette, with the read order mirroring the write order field for
 * field: swatch count, then colour and population per swatch, then target count and one key string
 * per target. A static map, filled once when the class loads, turns each key back into a Target
 * object. It holds the six standard targets and the eight from PaletteTargets.
 */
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
    /**
     * Declared before the static block, so it exists before that block fills it; if two targets
     * give the same key, the later put wins.
     */
    private static final Map<String, Target> targetCache = new HashMap<>();

    /**
     * Transient, so default serialization skips it; writeObject and readObject carry its contents
     * instead.
     */
    transient Palette palette;

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        List<Palette.Swatch> swatches = palette.getSwatches();
        // Count first, so readObject knows how many pairs to read.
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
            // Java evaluates arguments left to right, so the first readInt is the colour and the
            // second the population, as they were written.
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // Clears the builder's default targets, so only the keys read below define the palette's
        // targets.
        Palette.Builder builder =
                new Palette.Builder(swatches).clearTargets();
        for (int i = in.readInt(); i > 0; i--) {
            builder.addTarget(targetCache.get(in.readUTF()));
        }
        // generate recomputes which swatch fits each target from the stored swatches; that pairing
        // itself is not stored.
        palette = builder.generate();
    }

    /**
     * Joins ten values with underscores in this fixed order, so targets with equal values share
     * one key.
     */
    private static String toKey(Target target) {
        StringBuilder key = new StringBuilder();

        key.append(target.isExclusive());
        key.append("_").append(target.getPopulationWeight());
        key.append("_").append(target.getLightnessWeight());
        key.append("_").append(target.getMinimumLightness());
        key.append("_").append(target.getTargetLightness());
        key.append("_").append(target.getMaximumLightness());
        key.append("_").append(target.getSaturationWeight());
        key.append("_").append(target.getMinimumSaturation());
        key.append("_").append(target.getTargetSaturation());
        key.append("_").append(target.getMaximumSaturation());

        return key.toString();
    }

    static {
        // Standard targets, so palettes built with them also survive a round trip.
        targetCache.put(toKey(Target.VIBRANT), Target.VIBRANT);
        targetCache.put(toKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        targetCache.put(toKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        targetCache.put(toKey(Target.MUTED), Target.MUTED);
        targetCache.put(toKey(Target.DARK_MUTED), Target.DARK_MUTED);
        targetCache.put(toKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

        // The eight targets PaletteDecoder uses.
        targetCache.put(toKey(PaletteTargets.firstTarget), PaletteTargets.firstTarget);
        targetCache.put(toKey(PaletteTargets.secondTarget), PaletteTargets.secondTarget);
        targetCache.put(toKey(PaletteTargets.thirdTarget), PaletteTargets.thirdTarget);
        targetCache.put(toKey(PaletteTargets.fourthTarget), PaletteTargets.fourthTarget);
        targetCache.put(toKey(PaletteTargets.fifthTarget), PaletteTargets.fifthTarget);
        targetCache.put(toKey(PaletteTargets.sixthTarget), PaletteTargets.sixthTarget);
        targetCache.put(toKey(PaletteTargets.seventhTarget), PaletteTargets.seventhTarget);
        targetCache.put(toKey(PaletteTargets.eighthTarget), PaletteTargets.eighthTarget);
    }
}
