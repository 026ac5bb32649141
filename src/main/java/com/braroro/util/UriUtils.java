/*
 * Resolves a content or file Uri to a filesystem path. getPath tests the scheme and the document
 * authority in turn. It builds the path itself for file URIs, primary external-storage documents
 * and raw download ids. For the other cases it asks a content provider through queryData for the
 * _data column of the first row. queryData closes its cursor whenever one was opened and turns a
 * runtime failure into null.
 */
package com.braroro.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File paths behind content and file URIs.
 */
public class UriUtils {

    /**
     * The file path of a file URI, a media-store URI or a document of the external-storage,
     * downloads or media providers; null when the URI names no file.
     */
    public static String getPath(Context context, Uri uri) {
        // A null Uri returns null before any method is called on it.
        if (uri == null) {
            return null;
        }
        // This test comes before the document test, so a file Uri never reaches a provider lookup.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Example: "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg", giving the
            // external storage directory plus "/DCIM/a.jpg".
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume resolves. The length check covers an id with no
                    // colon.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    // Example: "raw:/storage/x.pdf" yields "/storage/x.pdf".
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    // Non-numeric ids return null before parseLong sees them.
                    if (!docId.matches("\\d+")) {
                        return null;
                    }
                    Uri downloadUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryData(context, downloadUri, null, null);
                case "com.android.providers.media.documents":
                    // A media id needs a type and a number, as in "image:17".
                    if (split.length < 2) {
                        return null;
                    }
                    Uri contentUri;
                    // Any type other than video or audio, image included, maps to the images
                    // table.
                    if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    }
                    return queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                            new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    /**
     * The _data column of the first row, or null.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // An empty result makes moveToFirst false, so the method falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                // A missing column throws here; the catch below turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
