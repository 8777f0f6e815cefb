/*
 * Drives the photo viewer the way a user reaches it. A tap on a grid thumbnail yields an intent,
 * and that same intent builds the viewer, so the starting page comes from the grid. The tests
 * check page titles, captions and images, the page_view event RecordingFlurryAgent records, and
 * the captions toggle across all kept pages and across recreation. They also check the up item's
 * intent and the about dialog. openFromGrid and page are reused by WallpaperShareTest.
 */
package com.mivorio.dev706873.app761994;

import static com.mivorio.dev706873.app761994.AppStartTest.waitForThumbnails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingFlurryAgent.class)
public class ViewerTest {

    /** Taps the thumbnail at position on a new grid and opens the viewer that the tap starts. */
    static ActivityController<Gallery133697_Content> openFromGrid(int position) throws Exception {
        Gallery133697 grid = Robolectric.buildActivity(Gallery133697.class).setup().get();
        // Thumbnails are awaited before the tap, and again once the viewer is set up so that its
        // pages have loaded their photos.
        waitForThumbnails();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        recycler.getChildAt(position).performClick();
        // getNextStartedActivity returns the intent the tap produced, and building the viewer from
        // it carries along its extras.
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery133697_Content.class.getName(), started.getComponent().getClassName());
        ActivityController<Gallery133697_Content> viewer =
                Robolectric.buildActivity(Gallery133697_Content.class, started).setup();
        waitForThumbnails();
        return viewer;
    }

    static View page(Gallery133697_Content viewer, int position) {
        // Reads the fragment the adapter kept for that position and returns its view; the position
        // must be one the pager has created.
        Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void thumbnailTapOpensViewerOnThatPhotoAndSwipeBrowses() throws Exception {
        Gallery133697_Content viewer = openFromGrid(1).get();
        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        // Tapping position 1 must open the pager on item 1, not the first photo.
        assertEquals(1, pager.getCurrentItem());
        View page = page(viewer, 1);
        assertEquals("Forest Tank", text(page, R.id.title));
        assertEquals("A tank parked at the tree line.", text(page, R.id.caption));
        assertNotNull(((PhotoView) page.findViewById(R.id.photo)).getDrawable());
        // The string follows RecordingFlurryAgent's format, with the parameter keys in sorted
        // order.
        assertTrue(RecordingFlurryAgent.events.contains(
                "page_view {activity_type=Photo, package_name=com.mivorio.dev706873.app761994}"));

        pager.setCurrentItem(2);
        // The newly selected page is given time to load before its photo is checked.
        waitForThumbnails();
        page = page(viewer, 2);
        assertEquals("Winter Tank", text(page, R.id.title));
        assertNotNull(((PhotoView) page.findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsAndSurvivesRecreation() throws Exception {
        ActivityController<Gallery133697_Content> controller = openFromGrid(1);
        Gallery133697_Content viewer = controller.get();
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.captionPanel).getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // One second of idle time lets any hide animation on the caption panels finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every page the pager holds, 0 to 2, must follow the toggle, not just the current one.
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, page(viewer, position).findViewById(R.id.captionPanel).getVisibility());
        }

        // Recreation rebuilds the activity and its fragments. The hidden captions must carry over,
        // and the photo must load again.
        controller.recreate();
        waitForThumbnails();
        viewer = controller.get();
        View page = page(viewer, 1);
        assertEquals(View.GONE, page.findViewById(R.id.captionPanel).getVisibility());
        assertNotNull(((PhotoView) page.findViewById(R.id.photo)).getDrawable());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Showing again takes effect without idling, unlike hiding.
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.captionPanel).getVisibility());
    }

    @Test
    public void upReturnsToGridAndAboutShowsDialog() throws Exception {
        Gallery133697_Content viewer = openFromGrid(1).get();
        int options = viewer.getSupportActionBar().getDisplayOptions();
        // The action bar must show the up arrow for the home item to be reachable.
        assertTrue((options & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery133697.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP brings back an existing grid instead of stacking a new one, and the viewer
        // finishes itself.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());

        shadowOf(viewer).clickMenuItem(R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The text is read from android.R.id.message, the platform dialog's message view.
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }
}
