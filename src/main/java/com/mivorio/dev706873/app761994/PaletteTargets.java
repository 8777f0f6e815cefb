/*
 * Defines eight shared palette targets, one for each pair of saturation centre 0.25 or 0.75 and
 * lightness centre 0.125, 0.375, 0.625 or 0.875. Each target accepts a band of plus or minus 0.25
 * saturation and 0.125 lightness around its centre.
 */
package com.mivorio.dev706873.app761994;

import android.support.v7.graphics.Target;

/**
 * The eight targets that PaletteDecoder adds to every palette: four lightness bands, each muted
 * and vibrant.
 */
final class PaletteTargets {
    /**
     * With lightness 0.125, this target accepts saturation 0 to 0.5 and lightness 0 to 0.25.
     */
    static final Target firstTarget = target(0.25f, 0.125f);
    static final Target secondTarget = target(0.75f, 0.125f);
    static final Target thirdTarget = target(0.25f, 0.375f);
    static final Target fourthTarget = target(0.75f, 0.375f);
    static final Target fifthTarget = target(0.25f, 0.625f);
    static final Target sixthTarget = target(0.75f, 0.625f);
    static final Target seventhTarget = target(0.25f, 0.875f);
    static final Target eighthTarget = target(0.75f, 0.875f);

    /**
     * The weights add up to exactly 1, so the palette's normalising leaves them, and the keys that
     * SerializablePalette makes of them, unchanged.
     */
    private static Target target(float saturation, float lightness) {
        // Bands touch but don't overlap in lightness, and exclusivity is off, so one swatch may
        // match several targets.
        return new Target.Builder()
                .setMinimumSaturation(saturation - 0.25f)
                .setTargetSaturation(saturation)
                .setMaximumSaturation(saturation + 0.25f)
                .setMinimumLightness(lightness - 0.125f)
                .setTargetLightness(lightness)
                .setMaximumLightness(lightness + 0.125f)
                .setSaturationWeight(0.25f)
                .setLightnessWeight(0.5f)
                .setPopulationWeight(0.25f)
                .setExclusive(false)
                .build();
    }
}
