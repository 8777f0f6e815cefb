/*
 * Tests small view and color helpers inside a set-up Gallery133697 activity, with native graphics
 * so that tints and filters can be read back as pixels. The color checks use fixed inputs whose
 * expected distances, darkened channels and thresholds are spelled out. The view checks cover the
 * XML attributes, looper timing and canvas properties that each helper reacts to. BitmapDecoder's
 * size cap is static and is written as a side effect of drawing, so it is reset after every test.
 */
package com.mivorio.dev706873.app761994;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewHelpersTest {
    private final Activity activity = Robolectric.buildActivity(Gallery133697.class).setup().get();

    @After
    public void clearDecodeCap() {
        // maxWidth and maxHeight are static, so a cap left by hardwareDrawCapsTheDecodeSize would
        // shrink decodes in later tests. 0 is the uncapped value that test asserts before drawing.
        BitmapDecoder.maxWidth = 0;
        BitmapDecoder.maxHeight = 0;
    }

    @Test
    public void colourMeasures() {
        // Sharma, Wu and Dalal's CIEDE2000 test pairs 1 and 12 (hues under and over 180 degrees apart).
        assertEquals(2.0425, ColorUtils.deltaE2000(new double[]{50, 2.6772, -79.7751}, new double[]{50, 0, -82.7485}), 1e-4);
        // The second pair's hues lie more than 180 degrees apart, which takes the other branch of
        // the hue difference.
        assertEquals(4.3065, ColorUtils.deltaE2000(new double[]{50, 2.5, 0}, new double[]{50, 0, -2.5}), 1e-4);
        // Identical colors must give exactly zero, hence the zero tolerance.
        assertEquals(0, ColorUtils.deltaE2000(new double[]{60, 10, 10}, new double[]{60, 10, 10}), 0);

        // Each channel is expected at 80 percent, so 200, 100 and 50 become 160, 80 and 40, within
        // 1 for rounding.
        int darker = ColorUtils.darken(Color.rgb(200, 100, 50));
        assertEquals(160, Color.red(darker), 1);
        assertEquals(80, Color.green(darker), 1);
        assertEquals(40, Color.blue(darker), 1);

        // Grays 129 and 130 sit on either side of the darkness threshold, so a comparison off by
        // one fails one of these.
        assertTrue(ColorUtils.isDark(Color.rgb(129, 129, 129)));
        assertFalse(ColorUtils.isDark(Color.rgb(130, 130, 130)));
        // 12 is binary 1100 and has the bit worth 8, while 7 is 0111 and lacks it, so bit three is
        // counted from zero.
        assertTrue(FlagUtils.isBitThreeSet(12));
        assertFalse(FlagUtils.isBitThreeSet(7));
    }

    @Test
    public void menuIconIsTinted() {
        // MenuBuilder yields a real MenuItem without inflating a menu resource.
        MenuItem item = new MenuBuilder(activity).add("share").setIcon(R.drawable.ic_share_black_24dp);
        MenuIconTinter.tintMenuIcon(item, Color.RED);
        Bitmap out = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        item.getIcon().setBounds(0, 0, 24, 24);
        item.getIcon().draw(new Canvas(out));
        // The middle pixel takes the tint exactly while the corner stays transparent, so the tint
        // follows the icon's alpha instead of filling the square.
        assertEquals(Color.RED, out.getPixel(12, 12));
        assertEquals(Color.TRANSPARENT, out.getPixel(0, 0));
        // A null item must be ignored without throwing.
        MenuIconTinter.tintMenuIcon(null, Color.RED);
    }

    private static int tint(TintableImageView view) {
        // Reads the tint by calling getColor reflectively on the view's color filter, so the cast
        // fails if the view sets another kind of filter.
        return ReflectionHelpers.callInstanceMethod((PorterDuffColorFilter) view.getColorFilter(), "getColor");
    }

    @Test
    public void tintableImageViewTakesItsTintFromXml() {
        AttributeSet colour = Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, "#FF00FF00").build();
        assertEquals(0xFF00FF00, tint(new TintableImageView(activity, colour)));

        // A color state list gives a different color per state, so disabling the view must change
        // the applied filter color.
        AttributeSet stateful = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tintColor, "@android:color/primary_text_dark").build();
        TintableImageView view = new TintableImageView(activity, stateful);
        int enabled = tint(view);
        view.setEnabled(false);
        assertTrue(enabled != tint(view));

        // With no attributes, no color filter is set at all.
        assertNull(new TintableImageView(activity, null).getColorFilter());
    }

    @Test
    public void slidingPanelShowsAndHides() {
        // The slideDuration attribute is expected to become the animation length, checked below as
        // 500 ms.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.slideDuration, "500").build();
        SlidingPanel panel = new SlidingPanel(activity, attrs);
        RelativeLayout parent = new RelativeLayout(activity);
        parent.addView(panel);
        activity.setContentView(parent);

        // The second argument turns animation off, so the visibility changes at once. Showing also
        // pins the panel to the parent's bottom.
        panel.setPanelVisible(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        panel.setPanelVisible(false, false);
        assertEquals(View.GONE, panel.getVisibility());

        panel.setPanelVisible(true, true);
        assertEquals(500, panel.getAnimation().getDuration());
        // One second of idle main-looper time lets the 500 ms slide-in finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        panel.layout(0, 0, 100, 50);
        panel.setPanelVisible(false, true);
        // An animated hide leaves the panel visible until the animation ends, and it becomes GONE
        // only after the looper has idled past the duration.
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());

        // Shown at once while sliding out, the panel stays shown.
        panel.setPanelVisible(true, false);
        // Flushes main-looper work left by the immediate show before the slide-out begins.
        shadowOf(Looper.getMainLooper()).idle();
        panel.layout(0, 0, 100, 50);
        panel.setPanelVisible(false, true);
        panel.setPanelVisible(true, false);
        // Idling past the 500 ms runs whatever the slide-out's end would do, which is the point at
        // which the panel could wrongly turn GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void hardwareDrawCapsTheDecodeSize() throws Exception {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
        // A plain Canvas is not hardware-accelerated, so drawing leaves the cap at 0 and the asset
        // decodes at its full 480-pixel width.
        layout.onDraw(new Canvas());
        assertEquals(0, BitmapDecoder.maxWidth);
        Bitmap full = BitmapDecoder.decodeSampled(
                activity.getAssets().open("Gallery133697/gallery_761994_706873_133697/tank1.jpg"));
        assertEquals(480, full.getWidth());

        // This canvas reports hardware acceleration and a 300-pixel maximum width, which onDraw
        // records as the decode cap.
        layout.onDraw(new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 300;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 4096;
            }
        });
        // Once it has recorded the cap, the layout stops drawing itself, so the framework skips
        // its onDraw afterwards.
        assertTrue(layout.willNotDraw());
        Bitmap capped = BitmapDecoder.decodeSampled(
                activity.getAssets().open("Gallery133697/gallery_761994_706873_133697/tank1.jpg"));
        // 480 exceeds the 300 cap, and halving once gives 240, which fits.
        assertEquals(240, capped.getWidth());
    }

    @Test
    public void animationStarterAndHideListener() {
        View view = new View(activity);
        Animation animation = new AlphaAnimation(1, 0);
        // Running the starter on a visible view attaches the animation to it.
        new AnimationStarter(view, animation).run();
        assertSame(animation, view.getAnimation());

        View gone = new View(activity);
        gone.setVisibility(View.GONE);
        // A view that is GONE gets no animation.
        new AnimationStarter(gone, animation).run();
        assertNull(gone.getAnimation());

        // Called directly with the animation's end, the listener sets the view GONE.
        new HideOnAnimationEndListener(view).onAnimationEnd(animation);
        assertEquals(View.GONE, view.getVisibility());
    }
}
