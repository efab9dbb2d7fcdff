/*
 * Maps a picked Uri to a file path according to its form. Document Uris from the external storage,
 * downloads and media providers are each resolved through their document id. Other content Uris
 * are asked for their "_data" column directly, and file Uris give their own path. getDataColumn
 * does every provider query and turns a missing row, a missing column or a failed query into null.
 * getPath returns null for any form it does not resolve.
 */
package com.fenvelia.spres.fileutil;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Turns a picked Uri into a file path that BitmapFactory and ffmpeg can open.
 */
public class UriUtils {

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * The "_data" column of the first row the query gives, or null when the Uri is null, the
     * provider has no such row or column, or the query fails.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        // Try-with-resources closes the cursor afterwards and skips a null cursor, so no close is
        // attempted when the provider returns none.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                // getColumnIndex gives -1 when the provider has no "_data" column.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getPath(Context context, Uri contentUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, contentUri)) {
            if (isExternalStorageDocument(contentUri)) {
                final String docId = DocumentsContract.getDocumentId(contentUri);
                // The id is the volume, a colon and the relative path: "primary:DCIM/a.jpg" gives
                // the external storage directory plus "/DCIM/a.jpg". Other volumes fall through to
                // null.
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(contentUri)) {
                final String id = DocumentsContract.getDocumentId(contentUri);

                if (!TextUtils.isEmpty(id)) {
                    // A "raw:" id carries the path after its prefix: "raw:/x/a.pdf" gives
                    // "/x/a.pdf".
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:", "");
                    }
                    try {
                        // Any other id is read as a numeric row id of the public downloads. A
                        // non-numeric id makes Long.valueOf throw, and that case returns null.
                        final Uri downloadUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        return getDataColumn(context, downloadUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            } else if (isMediaDocument(contentUri)) {
                final String docId = DocumentsContract.getDocumentId(contentUri);
                final String[] split = docId.split(":");
                final String type = split[0];
                // A type other than image, video or audio leaves tableUri null, and getDataColumn
                // then returns null.
                Uri tableUri = null;
                if ("image".equals(type)) {
                    tableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    tableUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    tableUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // _ID names the same column in all three media tables, so this selection matches
                // the row whose id follows the colon.
                final String selection = MediaStore.Audio.Media._ID + "=?";
                final String[] selectionArgs = new String[]{
                        split[1]
                };
                return getDataColumn(context, tableUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            return getDataColumn(context, contentUri, null, null);
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        // Reached for empty download ids, non-primary volumes and schemes other than content or
        // file.
        return null;
    }
}
