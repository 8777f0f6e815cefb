/*
 * Resolves the MAIN/LAUNCHER activity through the package manager, starts it with that intent and
 * waits for the thumbnails. It then checks the title, the grid's size, padding, columns and
 * images, and that Up is off. Finally it draws the whole window into a PNG.
 */
package com.mivorio.dev706873.app761994;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app the way the host does: the launcher activity named by the manifest's
 * MAIN/LAUNCHER filter. Also the README's start command, which leaves target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTitleAndThumbnailGrid() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.mivorio.dev706873.app761994");
        List<ResolveInfo> launchers = MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Exactly one launcher activity is expected; with more, the choice below would be
        // arbitrary.
        assertEquals(1, launchers.size());
        // The intent gets an explicit component, as a real launch has, and the activity receives
        // that same intent.
        launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        // The class is loaded by its manifest name, so the test follows whatever the manifest
        // declares.
        Class<? extends Activity> launcher =
                Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Thumbnails arrive asynchronously, so the grid checks must wait for them.
        waitForThumbnails();

        assertEquals("Tank Photos", activity.getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.recycler);
        int photos = activity.getResources().getStringArray(R.array.Gallery133697_photo_index_files).length;
        assertEquals(photos, grid.getAdapter().getItemCount());
        // Every item must also be a laid-out child, which holds only while the whole grid fits on
        // the screen.
        assertEquals(photos, grid.getChildCount());
        float density = activity.getResources().getDisplayMetrics().density;
        // 2 dp of padding converted by density and rounded.
        assertEquals(Math.round(2 * density), grid.getPaddingLeft());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // A null drawable would throw here, so an image that never arrived also fails the
            // test.
            assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        }
        int options = ((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions();
        // The launcher isn't a detail screen, so Up stays off.
        assertEquals(0, options & ActionBar.DISPLAY_HOME_AS_UP);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode makes drawing
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The loader decodes on its own thread and posts each bitmap to the main looper. */
    static void waitForThumbnails() throws InterruptedException {
        // 50 rounds of 20 ms give the loader about one second in all; each idle runs the bitmaps
        // posted so far.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
