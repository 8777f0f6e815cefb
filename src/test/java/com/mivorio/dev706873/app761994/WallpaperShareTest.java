/*
 * Exercises the wallpaper and share actions from the grid's long-press menu and from the viewer's
 * menus. Each test starts offline, with LegacyMediaStore serving the media store authority and
 * RecordingWallpaperManager taking the wallpaper service's place. Setting a wallpaper asks for
 * storage permission, copies the photo into a Pictures subfolder, registers it in the media store
 * and opens a set-as chooser. When checkActivities finds no app for the chooser, it sets the
 * wallpaper directly. Sharing sends a URI of the app's asset provider, whose type, size and
 * failure on a missing file are checked too.
 */
package com.mivorio.dev706873.app761994;

import static com.mivorio.dev706873.app761994.AppStartTest.waitForThumbnails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWallpaperManager.class)
public class WallpaperShareTest {
    /**
     * Base of the URIs the share intents carry, to which a file name is appended, for example
     * "tank1.jpg" for position 0.
     */
    private static final String PHOTO_URI =
            "content://com.mivorio.dev706873.app761994.provider.FileAssetProvider/Gallery133697/gallery_761994_706873_133697/";

    private Application app;
    private LegacyMediaStore mediaStore;

    @Before
    public void disconnectNetwork() {
        app = RuntimeEnvironment.getApplication();
        // Registering the provider under MediaStore.AUTHORITY routes the app's media store inserts
        // and queries to LegacyMediaStore. The field lets tests read the paths it stored.
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        // A null active network is offline, the state in which the tests below expect the
        // wallpaper item to appear.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static Gallery133697 grid() throws Exception {
        Gallery133697 grid = Robolectric.buildActivity(Gallery133697.class).setup().get();
        waitForThumbnails();
        return grid;
    }

    /** Long-presses the thumbnail and returns the context menu it builds. */
    private static ContextMenuBuilder longPress(Gallery133697 grid, int position) {
        View entry = ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
        // The long press must report that it was handled. The menu it would show is then built by
        // calling createContextMenu on the same view.
        assertTrue(entry.performLongClick());
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        entry.createContextMenu(menu);
        return menu;
    }

    /**
     * Returns the first item in the group, or null when there is none. Groups, not ids, tell the
     * wallpaper item (group 1) from share (group 3).
     */
    private static MenuItem itemInGroup(Menu menu, int group) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static Menu optionsMenu(Activity activity) {
        Menu menu = new MenuBuilder(activity);
        // Calls onCreateOptionsMenu directly on a fresh MenuBuilder, so a test sees which items
        // the activity adds for the current network state.
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private void grantStorage(Activity activity) {
        // The grant comes first, and the result is then delivered under request code 2, the code
        // the wallpaper request uses, so the activity carries on with the pending copy.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static File wallpaperFolder() {
        // Subfolder of the public Pictures directory where copies are written, and whose file
        // names the tests check.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Army Tank Wallpaper");
    }

    @Test
    public void gridWallpaperAsksPermissionCopiesPhotoAndOpensSetAsChooser() throws Exception {
        Gallery133697 grid = grid();
        ContextMenuBuilder menu = longPress(grid, 1);
        // Offline, the long-press menu holds two items, while online it holds one, as the last
        // test shows.
        assertEquals(2, menu.size());

        grid.onContextItemSelected(itemInGroup(menu, 1));
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        grantStorage(grid);

        // The first copy is named wallpaper.jpg.
        assertTrue(new File(wallpaperFolder(), "wallpaper.jpg").exists());
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The set-as intent points at media store row 1, which is the first path LegacyMediaStore
        // stored and must be the copied file's path.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", setAs.getData().toString());
        assertEquals(new File(wallpaperFolder(), "wallpaper.jpg").getPath(), mediaStore.paths.get(0));

        // Granted now: the second request goes straight to the copy, under the next free name.
        grid.onContextItemSelected(itemInGroup(menu, 1));
        // No permission result is delivered this time, so the copy happens within
        // onContextItemSelected itself.
        assertTrue(new File(wallpaperFolder(), "wallpaper1.jpg").exists());
    }

    @Test
    public void rationaleDialogAsksBeforeThePermissionRequest() throws Exception {
        Gallery133697_Content viewer = ViewerTest.openFromGrid(0).get();
        // With the rationale flag on, the action first shows an explanatory dialog and must not
        // request the permission yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only the dialog's positive button leads to the request, under code 2 as in the grid
        // flow, and idling runs the work the click queued.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutChooserWallpaperIsSetDirectlyAndToastsOnce() throws Exception {
        Gallery133697_Content viewer = ViewerTest.openFromGrid(2).get();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes starting an intent that no activity matches fail, so the
        // viewer falls back to setting the wallpaper itself.
        shadowOf(app).checkActivities(true);
        View photo = ViewerTest.page(viewer, 2).findViewById(R.id.photo);
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        // The photo's own context menu in the viewer offers the same two items as the grid's.
        photo.createContextMenu(menu);
        assertEquals(2, menu.size());

        viewer.onContextItemSelected(itemInGroup(menu, 1));
        assertNull(shadowOf(viewer).getNextStartedActivity());
        // No chooser was started, and 480 is the decoded width of what the app streamed to
        // setStream.
        assertEquals(480, RecordingWallpaperManager.wallpaper.getWidth());

        // Two wallpaper-changed broadcasts must yield a single success toast, so the second one
        // must not toast again.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDirectSetToastsFailureAndNoSuccess() throws Exception {
        Gallery133697 grid = grid();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        // failure makes setStream throw. finally clears this static field even if the call throws,
        // so later tests get a working wallpaper service.
        RecordingWallpaperManager.failure = new java.io.IOException("refused");
        try {
            grid.onContextItemSelected(itemInGroup(longPress(grid, 0), 1));
        } finally {
            RecordingWallpaperManager.failure = null;
        }
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After a failure, a later wallpaper-changed broadcast adds no success toast, so the
        // failure toast stays the only one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareSendsProviderUriFromGridAndViewer() throws Exception {
        Gallery133697 grid = grid();
        // Group 3 is share. The started intent is a chooser, and the ACTION_SEND it wraps is read
        // from EXTRA_INTENT.
        grid.onContextItemSelected(itemInGroup(longPress(grid, 0), 3));
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Position 0 shares tank1.jpg through the asset provider's URI rather than a file path.
        assertEquals(Uri.parse(PHOTO_URI + "tank1.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        Gallery133697_Content viewer = ViewerTest.openFromGrid(1).get();
        Menu menu = optionsMenu(viewer);
        // Offline, the viewer's options menu keeps both the wallpaper and captions items.
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        shadowOf(viewer).clickMenuItem(R.id.share);
        send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The viewer opened at position 1 shares tank2.jpg, the photo on its current page.
        assertEquals(Uri.parse(PHOTO_URI + "tank2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void providerAnswersSharedPhotoAndRefusesMissingOne() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri photo = Uri.parse(PHOTO_URI + "tank3.jpg");
        assertEquals("image/jpeg", resolver.getType(photo));
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // A null projection still yields the display name and size columns, and the size must
            // equal the length of the descriptor opened for reading.
            assertEquals("tank3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            long size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
            try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(photo, "r")) {
                assertEquals(size, fd.getLength());
            }
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(photo, "image/*", null)) {
            assertTrue(fd.getLength() > 0);
        }

        Uri missing = Uri.parse(PHOTO_URI + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // For a missing asset the query still returns a cursor, but without a SIZE column, so
            // getColumnIndex gives -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Opening the missing asset throws FileNotFoundException with a message that names the
            // URI.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void connectedNetworkHidesWallpaperActions() throws Exception {
        // A connected Wi-Fi network replaces the offline default set up before each test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, android.net.NetworkInfo.State.CONNECTED));
        ContextMenuBuilder menu = longPress(grid(), 0);
        // Online, the long-press menu drops the wallpaper item and keeps a single item, and the
        // viewer's options below lose set_as_wallpaper but keep share.
        assertEquals(1, menu.size());
        assertNull(itemInGroup(menu, 1));
        Menu options = optionsMenu(ViewerTest.openFromGrid(0).get());
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertFalse(options.findItem(R.id.share) == null);
    }
}
