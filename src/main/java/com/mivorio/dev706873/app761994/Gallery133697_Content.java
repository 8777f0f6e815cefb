/*
 * Shows a swipeable gallery of bundled photo assets, one viewer fragment per page, and lets the
 * user toggle captions, share the current photo or set it as wallpaper. The file, title and
 * caption string arrays are read by the same page position. The pager adapter builds each fragment
 * from them and keeps a weak reference per position, so a caption toggle can reach pages already
 * created. Wallpaper requests pass a storage permission check, then either export the asset and
 * hand it to another app, or write it straight through WallpaperManager. A receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast after a direct write.
 */
package com.mivorio.dev706873.app761994;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery133697_Content extends MivorioActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int lastPosition = -1;

    /**
     * When true, onCreate opens the pager at the launching intent's index_position extra.
     */
    private boolean useIndexExtra = true;
    /**
     * Read once when the activity is built: wallpaper actions are offered only when
     * ConnectivityChecker.isNetworkAvailable() returns false.
     */
    private boolean canSetWallpaper = !ConnectivityChecker.isNetworkAvailable();
    /**
     * Gates both the share menu entries and createShareIntent.
     */
    private boolean canShare = true;
    /**
     * Caption state used when no saved state exists; when false, onCreateOptionsMenu also removes
     * the captions toggle.
     */
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on IOException or by the
     * receiver, so only wallpapers this activity wrote directly produce a success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility, saved under "CaptionState" and pushed to each fragment.
     */
    private boolean captionsEnabled = captionsDefault;

    /**
     * Set to 2 in checkStoragePermission; onRequestPermissionsResult matches the literal 2, so the
     * two must change together.
     */
    private int permissionRequestCode;
    /**
     * Stays null until onCreate creates it, which happens before the adapter can call getItem.
     */
    private AsyncImageLoader imageLoader = null;

    /**
     * Pager adapter whose page count is the length of the photo file array; the title and caption
     * arrays must be at least as long, or getItem indexes past their end.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a position to a weak reference to the last fragment instantiated there. The
         * reference is weak so a destroyed page can be collected; destroyItem clears it without
         * removing the key, so get() may return null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The count is read from resources on every call rather than cached.
            return Gallery133697_Content.this.getResources()
                    .getStringArray(
                            R.array.Gallery133697_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment f = null;

            Resources res = Gallery133697_Content.this.getResources();
            if (res != null) {
                String[] urls = res
                        .getStringArray(R.array.Gallery133697_photo_files);
                String[] titles = res
                        .getStringArray(R.array.Gallery133697_photo_titles);
                String[] captions = res
                        .getStringArray(R.array.Gallery133697_photo_captions);

                // The asset path is the fixed folder prefix plus the file name, e.g. "a.jpg" at
                // position 0 becomes "Gallery133697/gallery_761994_706873_133697/a.jpg"; the
                // fragment also gets the current caption state and the shared loader.
                if (urls != null && titles != null && captions != null)
                    f = PhotoViewerFragment.newInstance(
                            "Gallery133697/gallery_761994_706873_133697/" + urls[position], titles[position],
                            captions[position], captionsEnabled, imageLoader);
            }
            return f;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base adapter returns the fragment already held for this position, or creates one
            // through getItem, so refreshFragment can call this repeatedly as a lookup.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) obj;
                // Any older reference for the same position is cleared before it is replaced.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                    ref.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(f));
            }
            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position,
                                      Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes the caption toggle loop skip this page until it is
            // instantiated again.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the one after it can both be visible, so both
        // get the caption state; e.g. a drag from page 3 toward 4 refreshes 3 and 4.
        refreshFragment(position, captionsEnabled, false);
        refreshFragment(position + 1, captionsEnabled, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.e = null;
        refreshFragment(position, captionsEnabled, false);
    }

    private void refreshFragment(int position, boolean showCaptions,
                                 boolean force) {
        // Drops out-of-range positions, e.g. onPageScrolled on the last page asks for position +
        // 1, which equals the count.
        if (position < 0 || position >= pagerAdapter.getCount())
            return;
        // Fetches the existing fragment or creates it; a page off screen may be built here just to
        // apply captions.
        final PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter
                .instantiateItem(pager, position);

        if (f != null) {
            // Only the options menu toggle passes force as true.
            f.setCaptionsVisible(showCaptions, force);
        }
    }

    /**
     * Copies the asset's bytes into target in 8192-byte chunks and closes both streams in finally.
     * An IOException from reading, writing or closing is printed and rethrown, so exportPhoto can
     * delete the target and report the failure.
     */
    private static void copyAsset(AssetFileDescriptor sourceAsset, File target)
            throws IOException {
        BufferedOutputStream out = null;
        InputStream in = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(sourceAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));

            int count;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds a chooser around an ACTION_SEND intent whose stream is a content URI under the app's
     * file-asset provider, with the asset path appended. It returns null when sharing is off or
     * getPhotoPath gives no path.
     */
    private Intent createShareIntent(int position) {
        Intent returnIntent = null;
        Intent share = null;
        if (canShare) {
            if (canShare
                    && (share = new Intent(Intent.ACTION_SEND)) != null) {
                share.setType("image/jpeg");
                String content = getPhotoPath(position);
                if (content != "") {
                    share.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.parse("content://com.mivorio.dev706873.app761994.provider.FileAssetProvider/"
                                    + content));
                } else {
                    share = null;
                }
            }
            if (share != null) {
                returnIntent = Intent.createChooser(share,
                        getString(R.string.share_using));
            }
        }
        return returnIntent;
    }

    /**
     * Returns the prefixed asset path for a position, or "" when the position is out of range;
     * e.g. position 5 with five files gives "".
     */
    private String getPhotoPath(int position) {
        String[] filenames = getResources().getStringArray(
                R.array.Gallery133697_photo_files);
        String result = "";
        if (position >= 0 && position < filenames.length
                && filenames[position] != "")
            result = "Gallery133697/gallery_761994_706873_133697/"
                    + filenames[position];
        return result;
    }

    private Uri exportPhoto(int position, boolean isWallpaper) {
        Uri newUri = null;
        File newFile = null;
        String path = getPhotoPath(position);
        if (path != "") {
            Uri u = Uri.parse(path);
            if (u != null) {
                String lastSegment = u.getLastPathSegment();
                String baseName = lastSegment.substring(lastSegment
                        .lastIndexOf("."));

                String ext;
                // The extension runs from the last dot, e.g. "tank.jpg" gives ".jpg". Wallpaper
                // exports are always named "wallpaper" plus that extension, and other exports use
                // the whole last segment as the base name.
                if (!isWallpaper) {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        ext = lastSegment.substring(lastSegment.lastIndexOf("."));
                        baseName = lastSegment;
                    } else {
                        ext = ".jpg";
                        baseName = "image";
                    }
                } else {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        ext = lastSegment.substring(lastSegment.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        ext = ".jpg";
                        baseName = "wallpaper";
                    }
                }
                File dir = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // public pictures directory
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Army Tank Wallpaper");
                } else {
                    // Pictures folder on external storage for older versions
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Army Tank Wallpaper");
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String newFilename = dir.getAbsolutePath();
                if (newFilename != null) {
                    newFilename = uniqueFileUri(newFilename, baseName, ext);
                }

                if (newFilename != null) {
                    newUri = Uri.parse(newFilename);
                    if (newUri != null) {
                        newFile = new File(newUri.getPath());
                    }
                }
                if (newFile != null) {
                    try {
                        copyAsset(getResources()
                                .getAssets().openFd(path), newFile);
                        // The scan broadcast asks the system to add the new file to MediaStore,
                        // where setAsWallpaper later looks it up.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is left to be offered, and the user learns that the
                        // wallpaper failed.
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return newUri;
    }

    private static String uniqueFileUri(String dirPath, String baseName,
                                        String extension) {
        String f = baseName + extension;
        File test = new File(dirPath, f);

        int count = 0;
        while (test.exists()) {
            count++;
            f = baseName + count + extension;
            test = new File(dirPath, f);
        }
        return "file://" + dirPath + File.separator + f;
    }

    /**
     * Two routes. From API 9, or when WallpaperSupport.isWallpaperSupported(), the photo is exported and
     * offered through an ACTION_ATTACH_DATA chooser on a MediaStore content URI. Otherwise the
     * asset stream is handed straight to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            Uri u = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isWallpaperSupported()) {
                if (canSetWallpaper) {
                    String path = getPhotoPath(position);
                    if (path != "") {
                        // canSetWallpaper is true on this path, so the export is named as a
                        // wallpaper.
                        Uri exported = exportPhoto(position, canSetWallpaper);
                        File f = new File(exported.getPath());
                        String filePath = f.getAbsolutePath();
                        // Looks for a MediaStore row whose DATA column equals the exported path.
                        // The scan requested in exportPhoto may not have finished, so when no row
                        // is found but the file exists, a row is inserted directly.
                        Cursor c = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { BaseColumns._ID },
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[] { filePath }, null);
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c
                                    .getColumnIndex(BaseColumns._ID));
                            u = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));
                        } else if (f.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA,
                                    filePath);
                            u = getContentResolver()
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            values);
                        }
                        if (c != null) {
                            c.close();
                        }
                        if (u != null) {
                            // ACTION_ATTACH_DATA on the MediaStore URI lets the user pick an app
                            // to use the image, and the grant flags let that app open the URI.
                            Intent setIntent = new Intent(
                                    Intent.ACTION_ATTACH_DATA);
                            setIntent.setDataAndType(u, "image/*");
                            setIntent.putExtra("mimeType", "image/*");
                            setIntent.addFlags(
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent returnIntent = Intent.createChooser(
                                    setIntent,
                                    getString(R.string.set_as_chooser_title));
                            // Needed so the chooser can start as a new task.
                            returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(returnIntent);
                            } catch (ActivityNotFoundException ex) {
                                // When no app takes the chooser, the system wallpaper chooser is
                                // tried; failing that, the asset is written straight to the
                                // wallpaper.
                                if (WallpaperSupport.canOpenWallpaperChooser()) {
                                    WallpaperSupport.openWallpaperChooser(this);
                                } else {
                                    try {
                                        if (path != "") {
                                            try {
                                                // Raised before setStream so the WALLPAPER_CHANGED
                                                // broadcast produces the success toast.
                                                wallpaperPending = true;
                                                InputStream is = getResources()
                                                        .getAssets().open(
                                                                path);
                                                try {
                                                    WallpaperManager.getInstance(this)
                                                            .setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                            } catch (IOException ex2) {
                                                wallpaperPending = false;
                                                Toast.makeText(
                                                        this,
                                                        R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        }
                                    } catch (NullPointerException ex1) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // On this route the asset stream goes straight to WallpaperManager, with no export
                // and no permission use.
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets()
                                .open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException ex2) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Setting a wallpaper needs WRITE_EXTERNAL_STORAGE for the exported copy. If it is already
     * granted, the wallpaper is set for the current page at once. Otherwise a request is made,
     * after a rationale dialog when the system asks for one, and the result arrives in
     * onRequestPermissionsResult under code 2.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                // The same listener serves both buttons; only the positive one requests the
                // permission, and cancel does nothing.
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int buttonId) {
                        switch (buttonId) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery133697_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            default:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, okListener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle() {
        // Each of the two unpinned detail styles is swapped for its pinned counterpart; any other
        // style is returned unchanged.
        int styleId = super.getThemeStyle();
        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (styleId == R.style.DetailOverrides_UnpinnedNoImage)
            styleId = R.style.DetailOverrides_PinnedNoImage;

        return styleId;
    }

    @Override
    protected final boolean shouldShowBannerAd() {
        return adHelper.isBannerAllowed(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery133697_activity_title);
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position;
        boolean result = true;
        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share, while
        // 2 is consumed with no action.
        if ((position = pager.getCurrentItem()) != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setupNavigation();

        if (savedState != null) {
            // Restores the caption toggle, defaulting to true if the key is missing.
            captionsEnabled = savedState.getBoolean("CaptionState", true);
        } else {
            captionsEnabled = captionsDefault;
        }

        imageLoader = AsyncImageLoader.create(this);

        IntentFilter filter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16dp gap between pages into pixels, e.g. 32 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // index_position defaults to -1 when it is absent, which leaves the pager on page 0; a
        // given index is applied without animation.
        if (useIndexExtra) {
            Bundle extras = getIntent().getExtras();
            int startIndex = -1;
            if (extras != null) {
                startIndex = extras.getInt("index_position", -1);
            }
            if (startIndex != -1)
                pager.setCurrentItem(startIndex, false);
        }

        AdManager.showBannerAt(this, findViewById(R.id.contentAdLayout), AdPositions.Position.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids here are the ones onContextItemSelected switches on.
        if (canSetWallpaper) {
            menu.add(1, 0, 0,
                    R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0,
                    R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (canShare) {
            MenuItem item;
            // The share action is added in code with id R.id.share and always shown in the action
            // bar; onOptionsItemSelected handles it.
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                break;
            case R.id.captions:
                // Flips captions, forcing the update on the current page, then applies the new
                // state without force to every other page still held through fragmentRefs. Pages
                // with cleared references get the state when getItem builds them again.
                captionsEnabled = !captionsEnabled;
                int currentPosition = pager.getCurrentItem();
                refreshFragment(currentPosition, captionsEnabled, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs
                            .get(i);
                    final PhotoViewerFragment f = (PhotoViewerFragment) ((ref != null) ? ref
                            .get() : null);

                    if (i != currentPosition) {
                        if (f != null)
                            f.setCaptionsVisible(captionsEnabled, false);
                    }
                }
                break;
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                            String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the code set in checkStoragePermission.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page showing now, which can differ from the one shown when the
                    // request was made.
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            // Reads the same key that onSaveInstanceState writes.
            captionsEnabled = savedState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsEnabled);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Turns the system wallpaper-changed broadcast into a success toast, but only for a direct
     * write by this activity.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The chooser route never sets wallpaperPending, so changes made through other apps
            // toast nothing.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
