/*
 * Shows a grid of photo thumbnails taken from assets and offers to open, set as wallpaper, or
 * share each photo. PhotoAdapter turns names from one string array into asset paths and loads them
 * through AsyncImageLoader, while wallpaper and share look up the same position in a second array.
 * The context menu stores the action in the group id and the photo position in the item id, and
 * onContextItemSelected reads both back. Setting a wallpaper checks storage permission, copies the
 * asset into a public Pictures folder and registers it with MediaStore. It then offers an
 * ATTACH_DATA chooser, falling back to the system wallpaper chooser or WallpaperManager.setStream.
 * The shared wallpaperSetPending flag lets the registered receiver show one success toast, and
 * sharing builds a content URI that FileAssetProvider resolves.
 */
package com.mivorio.dev706873.app761994;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery133697 extends MivorioActivity
{
  /**
   * One item per entry of the thumbnail name array; each binding builds that entry's asset path
   * and requests its bitmap.
   */
  public final class PhotoAdapter
      extends RecyclerView.Adapter
  {
    private Context context;
    private final LayoutInflater inflater;
    private AsyncImageLoader imageCache = null;
    /**
     * These initializers read the enclosing activity's resources, so the adapter can only be built
     * once the activity is set up, as onCreate does.
     */
    int photoIndexArrayId = R.array.Gallery133697_photo_index_files;
    Resources resources = Gallery133697.this.getResources();
    String[] photoIndexNames = resources.getStringArray(photoIndexArrayId);

    public PhotoAdapter(Context context)
    {
      super();

      this.context = context;
      inflater = LayoutInflater.from(context);
      imageCache = AsyncImageLoader.create(context);
    }

    @Override
    public final int getItemCount()
    {
      return photoIndexNames.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position)
    {
      ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
      if (thumbnailViewHolder != null && thumbnailViewHolder.thumbnail != null)
      {
        String url = "Gallery133697/gallery_761994_706873_133697/" + photoIndexNames[position];
        // The URL is stored as the view tag and given to the callback with the view, so a recycled
        // holder carries the URL of its latest binding.
        TaggedImageViewCallback callback = new TaggedImageViewCallback(thumbnailViewHolder.thumbnail, url);
        thumbnailViewHolder.thumbnail.setTag(url);
        // A non-null result is shown at once and the tag is cleared. Otherwise the tag stays set
        // and the callback is left to supply the image.
        BitmapDrawable bitmapDrawable = imageCache.loadBitmap(url, callback);
        if (bitmapDrawable != null)
        {
          thumbnailViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
          thumbnailViewHolder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailViewHolder(view);
    }

    public final class ThumbnailViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;

      public ThumbnailViewHolder(View view)
      {
        super(view);
        view.setOnClickListener(this);

        // The context menu is attached only when at least one action is enabled; the flags are
        // read when each holder is created.
        if ((canSetWallpaper) || (canShare))
          view.setOnCreateContextMenuListener(this);
        thumbnail = view.findViewById(R.id.thumbnail);
        if (thumbnail != null)
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
      }

      @Override
      public final void onClick(View view)
      {
        int itemPosition = getAdapterPosition();

        try
        {
          // The content activity is looked up by name at runtime; if it cannot be found, the click
          // does nothing.
          Class<?> contentClass = Class.forName("com.mivorio.dev706873.app761994.Gallery133697_Content");
          Intent activityIntent = new Intent(Gallery133697.this, contentClass);
          activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // The content activity receives the clicked position under "index_position".
          activityIntent.putExtra("index_position", itemPosition);
          ActivityLauncher.launch(Gallery133697.this, activityIntent);
        } catch (ClassNotFoundException e1) {
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view,
                                      ContextMenu.ContextMenuInfo menuInfo)
      {
        // The item id carries the photo position and the group id picks the action (1 wallpaper, 3
        // share), as onContextItemSelected decodes them.
        int itemPosition = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper)
          menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
        if (canShare)
          menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
      }
    }
  }

  PhotoAdapter adapter;

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;

  /**
   * Static, so every instance of this activity shares one helper.
   */
  private static MivorioActivity.AdHelper activityHelper = new MivorioActivity.AdHelper();
  /**
   * Kept because the permission result arrives later in a separate callback that has no menu item.
   */
  private int selectedPhotoIndex;
  /**
   * Set to 2 before a permission request; onRequestPermissionsResult handles that code.
   */
  int permissionRequestCode;

  /**
   * -1 means not yet resolved; onCreate fills it in only in that case.
   */
  int themeIndex = -1;

  @Override
  protected final boolean isAdsEnabled()
  {
    return false;
  }

  @Override
  public final String[] getActivityClassNames()
  {
    Resources res = getResources();
    return res.getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getIndexTitle()
  {
    return "Photo Index";
  }

  @Override
  protected final String getActivityTitle()
  {
    return getString(R.string.Gallery133697_activity_title);
  }

  @Override
  protected final boolean shouldShowBannerAd()
  {
    return activityHelper.isBannerAllowed(this, "none");
  }

  @Override
  protected final void setupContentView()
  {
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Maps a grid position to an asset path using the full-photo array, e.g. entry "a.jpg" gives
   * "Gallery133697/gallery_761994_706873_133697/a.jpg". An empty entry gives "", which callers
   * treat as "no photo".
   */
  private String getPhotoAssetPath(int selectedIndex)
  {
    int photoIndexArrayId = R.array.Gallery133697_photo_files;
    Resources resources = getResources();
    String[] photoNames = resources.getStringArray(photoIndexArrayId);

    String result = "";

    if (photoNames[selectedIndex] != "")
      result = "Gallery133697/gallery_761994_706873_133697/" + photoNames[selectedIndex];

    return result;
  }

  private static String uniqueFilePath(String path, String filename, String extension)
  {
    int num = 0;
    String name = filename + extension;
    File f = new File(path, name);
    for(; f.exists(); f = new File(path, name))
    {
      num++;
      name = filename + num + extension;
    }

    return "file://" + path + File.separator + name;
  }

  /**
   * Copies the asset into dest in 8 KB chunks. Errors are printed and rethrown so the caller can
   * clean up, and both streams are closed in finally.
   */
  private static void copyAssetToFile(AssetFileDescriptor fd, File dest) throws IOException
  {
    InputStream input = null;
    OutputStream output = null;

    try
    {
      final byte[] buffer = new byte[8192];
      int read;

      input = new BufferedInputStream(fd.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(dest));

      // read returns -1 at end of stream, which ends the copy.
      while ((read = input.read(buffer)) != -1)
      {
        output.write(buffer, 0, read);
      }
    } catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    } finally
    {
      try
      {
        // Close the streams now that we're done with them.
        if (input != null)
        {
          input.close();
        }
        if (output != null)
        {
          output.close();
        }
      } catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }

  private Uri copyPhotoToPictures(int selectedIndex, boolean isWallpaper)
  {
    File f = null;

    Uri destPhotoUri = null;
    String assetPhotoPath = getPhotoAssetPath(selectedIndex);
    if (assetPhotoPath != "")
    {
      Uri photo = Uri.parse(assetPhotoPath);
    
      if (photo != null)
      {
        String photoFileName;
        String photoExtension;
        String photoName = photo.getLastPathSegment();
        // The extension keeps its dot, e.g. "a.jpg" gives ".jpg"; the photo name is expected to
        // contain a dot.
        photoExtension = photoName.substring(photoName.lastIndexOf("."));

        // Wallpaper copies are named "wallpaper" plus the extension, so repeats become wallpaper1,
        // wallpaper2 and so on through uniqueFilePath.
        if (isWallpaper)
        {
          // get the name of the wallpaper for its extension
          if ((photoName != null) && (!"".equals(photoName)))
          {
            photoFileName = "wallpaper";
            photoExtension = photoName.substring(photoName.lastIndexOf("."));
          }
          else 
          {
            photoFileName = "wallpaper";
            photoExtension = ".jpg";          
          }
        }
        else 
        {
          // get the name of the photo
          if ((photoName != null) && (!"".equals(photoName)))
          {
            photoFileName = photoName;
          }
          else 
          {
            photoFileName = "image";
            photoExtension = ".jpg";          
          }
        }

        File picturesPath;
        // getExternalStoragePublicDirectory exists only from API 8, so older releases build the
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          picturesPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Army Tank Wallpaper");
        else
          picturesPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Army Tank Wallpaper");

        // create the directory where the file will be placed
        if (!picturesPath.exists())
          picturesPath.mkdirs();

        String picturesPathUri = picturesPath.getAbsolutePath();
        if (picturesPathUri != null)
        {
          // create the unique file where the photo will be placed (in case duplicate names exist)
          picturesPathUri = uniqueFilePath(picturesPathUri, photoFileName, photoExtension);
        }

        if (picturesPathUri != null)
        {
          destPhotoUri = Uri.parse(picturesPathUri);
          if (destPhotoUri != null)
          {
            f = new File(destPhotoUri.getPath());
          }
        }
  
        if (f != null)
        {
          try
          {
            AssetFileDescriptor afd = getResources().getAssets().openFd(assetPhotoPath);
            copyAssetToFile(afd, f);
            // The scan request lets the media store index the copy; the broadcast is asynchronous,
            // so applyPhotoAsWallpaper may still need to insert the row itself.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destPhotoUri));
          }
          catch (IOException e)
          {
            e.printStackTrace();
            // No partial copy is left to be offered, and the user learns that the wallpaper failed.
            f.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }

    return destPhotoUri;
  }

  /**
   * Evaluated once per activity instance; it gates the wallpaper menu entry, its handler and
   * applyPhotoAsWallpaper.
   */
  private boolean canSetWallpaper = !ConnectivityChecker.isNetworkAvailable();

  private boolean canShare = true;

  /**
   * Set just before WallpaperManager.setStream and cleared on failure or by the receiver, so the
   * success toast appears once per such attempt.
   */
  private boolean wallpaperSetPending = false;
  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

  /**
   * Registered in onCreate and unregistered in onDestroy for ACTION_WALLPAPER_CHANGED; it toasts
   * only while a direct set is pending.
   */
  private final class WallpaperSetReceiver
      extends BroadcastReceiver
  {
    private WallpaperSetReceiver()
    {
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (wallpaperSetPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }

  /**
   * Both sizes are computed in onCreate; layoutType 1 selects the grid, and any other value gives
   * a list.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  private int layoutType = 1;

  /**
   * On Gingerbread or later, or where wallpapers are supported, the photo is copied, resolved to a
   * MediaStore URI and offered through a "Set as" chooser. Otherwise the asset stream is set
   * directly as the wallpaper.
   */
  private void applyPhotoAsWallpaper(int selectedIndex)
  {
    Uri destPhotoUri;

    if (canSetWallpaper)
    {
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.isWallpaperSupported()))
      {
        if (canSetWallpaper)
        {
          String assetPhotoPath = getPhotoAssetPath(selectedIndex);
          if (assetPhotoPath != "")
          {
            Uri mediaUri;

            // canSetWallpaper is true here, so the copy is named "wallpaper"; the asset path was
            // checked non-empty, so a URI comes back.
            destPhotoUri = copyPhotoToPictures(selectedIndex, canSetWallpaper);
            File f = new File(destPhotoUri.getPath());
            String destPhotoPath = f.getAbsolutePath();

            String[] projection = {MediaStore.Images.Media._ID};
            ContentResolver contentResolver = this.getContentResolver();
            // find the URL of the media that contains the photo
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[]{destPhotoPath}, null);
            if ((cursor != null) && (cursor.moveToFirst()))
            {
              int media_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
              // contruct the media URL from the image ID
              mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(media_id));
            }
            else if (f.exists())
            {
              // add the path to the Media Store. The URL will be returned
              ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA, destPhotoPath);
              mediaUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
              mediaUri = null;
            }
            if (cursor != null)
              cursor.close();

            if (mediaUri != null)
            {
              Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
              wallpaperIntent.setDataAndType(mediaUri, "image/*");
              wallpaperIntent.putExtra("mimeType", "image/*");
              // The grant flags let the chosen app read the MediaStore URI, and NEW_TASK is set on
              // the chooser.
              wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
              chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              try
              {
                startActivity(chooser);
              }
              catch (ActivityNotFoundException e)
              {
                // With no "Set as" handler, the order is the system wallpaper chooser if it can be
                // opened, else setting the wallpaper straight from the asset stream.
                if (WallpaperSupport.canOpenWallpaperChooser())
                {
                  WallpaperSupport.openWallpaperChooser(this);
                }
                else
                {
                  try
                  {
                    if (assetPhotoPath != "")
                    {
                      try
                      {
                        // Set before setStream so a change broadcast that arrives during or after
                        // the call is counted; reset if the asset cannot be read.
                        wallpaperSetPending = true;
                        InputStream stream = getResources().getAssets().open(assetPhotoPath);
                        try
                        {
                          WallpaperManager.getInstance(this).setStream(stream);
                        }
                        finally
                        {
                          stream.close();
                        }
                      }
                      catch (IOException ioEx)
                      {
                        wallpaperSetPending = false;
                        Toast.makeText(Gallery133697.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                      }
                    }
                  }
                  catch (NullPointerException e1)
                  {
                  }
                }
              }
            }
          }
        }
      }
      else
      {
        if (canSetWallpaper)
        {
          String assetPhotoPath = getPhotoAssetPath(selectedIndex);
          if (assetPhotoPath != "")
          {
            try
            {
              wallpaperSetPending = true;
              InputStream stream = getResources().getAssets().open(assetPhotoPath);
              try
              {
                WallpaperManager.getInstance(this).setStream(stream);
              }
              finally
              {
                stream.close();
              }
            } 
            catch (IOException ioEx) {
              wallpaperSetPending = false;
              Toast.makeText(Gallery133697.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
        }
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  /**
   * The group id selects the action and the item id is the photo position; an item id of -1 goes
   * straight to the superclass. Group 2 does nothing but still reports the item as handled.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    Intent intent;

    boolean result = true;

    int itemId = item.getItemId();
    if (itemId != -1)
    {
      switch (item.getGroupId())
      {
        case 2:
          break;

        case 1:
          if (canSetWallpaper)
          {
            // The index is saved and request code 2 used so that onRequestPermissionsResult can
            // resume the same wallpaper action.
            permissionRequestCode = 2;
            selectedPhotoIndex = itemId;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
            {
              // Should we show an explanation?
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                      Manifest.permission.WRITE_EXTERNAL_STORAGE))
              {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which)
                  {
                    switch (which){
                      case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        ActivityCompat.requestPermissions(Gallery133697.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                        break;

                      case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                    }
                  }
                };

                // OK requests the permission with the saved code; Cancel leaves the request unsent
                // and nothing happens.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener)
                        .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
              } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
              }
            }
            else
            {
              // Permission is already held, so the wallpaper is applied immediately.
              applyPhotoAsWallpaper(selectedPhotoIndex);
            }
          }
          break;

        case 3:
          if (canShare)
          {
            intent = null;
            if (canShare)
            {
              Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
              sharingIntent.setType("image/jpeg");
              String assetPhotoPath = getPhotoAssetPath(itemId);
              if (assetPhotoPath != "")
              {
                // The content URI path is the asset path, which FileAssetProvider gets back by
                // stripping the leading slash, e.g.
                // ".../Gallery133697/gallery_761994_706873_133697/a.jpg".
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev706873.app761994.provider.FileAssetProvider/" + assetPhotoPath));
                intent = Intent.createChooser(sharingIntent, getString(R.string.share_using));
              }
            }
            // intent stays null when the asset path is empty, so no chooser opens.
            if (intent != null)
              startActivity(intent);
          }
          break;

        default:
          result = super.onContextItemSelected(item);
          break;
      }
    }
    else
    {
      result = super.onContextItemSelected(item);
    }

    return result;
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  private int lastIndex = -1;

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);

    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy, so the receiver lives for the whole activity.
    registerReceiver(wallpaperChangedReceiver, intentFilter);

    if (themeIndex == -1)
    {
      themeIndex = NavigationHelper.getActivityIndex(this);
    }

    setupNavigation();

    recyclerView = findViewById(R.id.recycler);

    if (recyclerView != null)
    {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // Example: on 1000x1800, min(333, 600) gives 333. 1000/333 is 3, but 3 < 3.003, so there are
      // 4 columns. The cell size is then recomputed as 1000/4 = 250 so the columns fill the width.
      thumbnailSize = Math.min(display.getWidth()/3,display.getHeight()/3);
      columnCount = display.getWidth()/thumbnailSize;
      if (columnCount < (double) display.getWidth()/thumbnailSize)
        columnCount++;
      thumbnailSize = display.getWidth()/columnCount;
      recyclerView.setHasFixedSize(true);
      switch (layoutType)
      {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }
      recyclerView.setLayoutManager(layoutManager);
      // Created after thumbnailSize is set because each view holder reads it when it is built.
      adapter = new PhotoAdapter(this);
      // Spacing decoration is added only for the grid layout.
      if (layoutType == 1)
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
      recyclerView.setAdapter(adapter);
    }

    AdManager.
      showBanner(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(wallpaperChangedReceiver);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults)
  {
    switch (requestCode)
    {
      // Empty results (cancelled) or a denial leave the wallpaper unset; a grant resumes with the
      // index saved before the request.
      case 2:
      {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          applyPhotoAsWallpaper(selectedPhotoIndex);
        }
      }
      break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

}
