/*
 * Serves files packed in the app's assets through a content provider. The URI path, minus its
 * leading slash, is used as the asset path. openAssetFile and openTypedAssetFile open that path
 * with the AssetManager. query opens it only to measure its length and returns a one-row cursor.
 * The insert, update and delete methods change nothing, and openFile returns null, so readers must
 * go through the asset-file methods. onCreate must run first because it sets the AssetManager that
 * every other lookup reads.
 */
package com.mivorio.dev706873.app761994;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
  /**
   * Set in onCreate and read by both open methods and query, so it is null until the provider has
   * been created.
   */
  private AssetManager assetManager;

  /**
   * Formats a string resource with the URI to build the exception message; it reads the resource
   * through the application instance, not the provider context.
   */
  private static String describeOpenError(Uri uri)
  {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }

  @Override
  public String getType(Uri uri)
  {
    // Every URI reports JPEG whatever the asset's extension, matching the MIME column that query
    // returns.
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    return null;
  }

  @Override
  public boolean onCreate()
  {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
  {
    // The leading slash is dropped, so a URI path "/Gallery133697/a.jpg" opens the asset
    // "Gallery133697/a.jpg".
    String filename = uri.getPath().substring(1);
    if (filename != null)
    {
      try
      {
        // Any IOException from openFd, such as a missing asset, is rethrown as
        // FileNotFoundException with the formatted message.
        return assetManager.openFd(filename);
      }
      catch (IOException e)
      {
        throw new FileNotFoundException(describeOpenError(uri));
      }
    }
    throw new FileNotFoundException(describeOpenError(uri));
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode)
  {
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException
  {
    String filename = uri.getPath().substring(1);
    if (filename != null)
    {
      try
      {
        return assetManager.openFd(filename);
      }
      catch (IOException e)
      {
        throw new FileNotFoundException(describeOpenError(uri));
      }
    }
    throw new FileNotFoundException(describeOpenError(uri));
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    String filename = uri.getPath().substring(1);
    // Stays 0 when the asset cannot be opened, and then the size column is left out below.
    long fileSize = 0L;

    if (filename != null)
    {
      try
      {
        AssetFileDescriptor fd = assetManager.openFd(filename);
        if (fd != null)
        {
          fileSize = fd.getLength();
          // The descriptor is needed only for its length, so it is closed at once.
          fd.close();
        }
      }
      catch (IOException e)
      {
      }
    }

    // The size column is only reported when the asset length is known.
    String[] cols = null;
    if (fileSize == 0)
    {
      cols = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
    }
    else
    {
      cols = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
    }

    MatrixCursor cursor = new MatrixCursor(cols);
    if (fileSize == 0)
    {
      // Three values for the three-column layout; DATA holds the last path segment, not a
      // filesystem path, e.g. "a.jpg" for both name and data.
      cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
    }
    else
    {
      // The value order must follow the four-column array: name, size, MIME type, data.
      cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
    }

    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }
}
