/*
 * Checks the Glide pieces that carry a Palette. It decodes a photo into a palette with eight extra
 * targets, encodes that palette, and decodes the stored bytes back to equal swatches and target
 * choices. It also checks that short streams are rejected, that a palette reaches a callback
 * target, that a color matrix is applied to an ImageView's drawable, and which decode format Glide
 * picks up. The same PaletteDecoder reads both the JPEG asset and the encoded bytes. Native
 * graphics mode makes drawing real, so filtered pixels can be read back.
 */
package com.mivorio.dev706873.app761994;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteGlideTest {
    private static final String PHOTO = "Gallery133697/gallery_761994_706873_133697/tank2.jpg";

    private final Context context = RuntimeEnvironment.getApplication();
    private final PaletteDecoder decoder =
            new PaletteDecoder(new PaletteObjectDecoder(), new StreamBitmapDecoder(context));

    /**
     * The eight custom targets come first, in the order the decoded palette must list them.
     * VIBRANT and MUTED are appended so the lookup loop also covers two library targets.
     */
    private static List<Target> allTargets() {
        return Arrays.asList(PaletteTargets.firstTarget, PaletteTargets.secondTarget, PaletteTargets.thirdTarget,
                PaletteTargets.fourthTarget, PaletteTargets.fifthTarget, PaletteTargets.sixthTarget,
                PaletteTargets.seventhTarget, PaletteTargets.eighthTarget, Target.VIBRANT, Target.MUTED);
    }

    @Test
    public void decodedPaletteSurvivesEncodingWithItsTargets() throws Exception {
        Palette palette = decoder.decode(context.getAssets().open(PHOTO), 100, 100).get();
        assertFalse(palette.getSwatches().isEmpty());
        // subList(0, 8) drops the two library targets, so the decoded palette must report exactly
        // the eight custom ones, in this order.
        assertEquals(allTargets().subList(0, 8), palette.getTargets());

        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        Resource<Palette> resource = new com.bumptech.glide.load.resource.SimpleResource<>(palette);
        // SimpleResource gives the encoder the Resource it takes, and encode must return true for
        // the written bytes to count.
        assertTrue(new PaletteResourceEncoder(new PaletteObjectEncoder()).encode(resource, stored));
        Palette read = decoder.decode(new ByteArrayInputStream(stored.toByteArray()), 100, 100).get();

        // Equal swatch lists alone can't show that the targets survived, so the loop below also
        // compares the swatch each target selects in both palettes.
        assertEquals(palette.getSwatches(), read.getSwatches());
        List<Palette.Swatch> expected = new ArrayList<>();
        List<Palette.Swatch> actual = new ArrayList<>();
        for (Target target : allTargets()) {
            expected.add(palette.getSwatchForTarget(target));
            actual.add(read.getSwatchForTarget(target));
        }
        assertEquals(expected, actual);
        // Without this, two palettes that pick no swatch for any target would compare equal and
        // pass without testing anything.
        assertTrue(expected.stream().anyMatch(swatch -> swatch != null));
    }

    @Test
    public void markerWithoutPaletteIsAnIOException() {
        // Both a one-byte and a four-byte stream must make decode throw IOException; reaching
        // fail() means decode returned instead.
        for (byte[] data : new byte[][]{{0}, {0, 1, 2, 3}}) {
            try {
                decoder.decode(new ByteArrayInputStream(data), 100, 100);
                fail();
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void paletteTargetHandsPaletteToItsCallback() {
        Palette palette = Palette.from(Arrays.asList(new Palette.Swatch(Color.RED, 10)));
        Palette[] received = new Palette[1];
        // The lambda stores what the callback receives, and assertSame checks that the very
        // instance is handed on.
        new PaletteTarget(generated -> received[0] = generated).onResourceReady(palette, null);
        assertSame(palette, received[0]);
        int[] size = new int[2];
        new PaletteTarget(null).getSize((width, height) -> {
            size[0] = width;
            size[1] = height;
        });
        // getSize reports through the callback it is given, and only the width is checked, which
        // must be Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, size[0]);
    }

    /**
     * Draws the view's current drawable into a 1x1 bitmap and returns that pixel, so callers see
     * the color after any filter. setBounds is needed because a drawable with empty bounds draws
     * nothing.
     */
    private static int drawnPixel(ImageView view) {
        Bitmap out = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 1, 1);
        view.getDrawable().draw(new Canvas(out));
        return out.getPixel(0, 0);
    }

    @Test
    public void colorFilteredTargetFiltersReceivedDrawableAndLaterMatrix() {
        Bitmap red = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ImageView view = new ImageView(context);
        // Each row gives one output channel (red, green, blue, alpha). The first row takes blue as
        // red and the third takes red as blue, so opaque red (255, 0, 0) draws as opaque blue (0,
        // 0, 255).
        ColorMatrix swapRedBlue = new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
        ColorFilteredImageTarget target = new ColorFilteredImageTarget(view, swapRedBlue);
        target.onResourceReady(new GlideBitmapDrawable(context.getResources(), red), null);
        assertEquals(Color.BLUE, drawnPixel(view));

        // An identity matrix set after the drawable arrived must re-filter the drawable already
        // shown, bringing red back.
        target.setColorMatrix(new ColorMatrix());
        assertEquals(Color.RED, drawnPixel(view));
    }

    @Test
    public void glideConfigurationFromManifestPrefersArgb8888() {
        // Reads Glide's private decodeFormat field by reflection, which ties this check to that
        // internal field name.
        assertEquals(DecodeFormat.PREFER_ARGB_8888,
                ReflectionHelpers.getField(Glide.get(context), "decodeFormat"));
    }
}
