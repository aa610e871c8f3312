package com.calnenix.android.storesecretary.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;

/**
 * 图片工具：picture URLs of the picture service at a given size, file paths of picked pictures and
 * the rotation their camera recorded.
 */
public class BitmapUtil {

    /** The picture scaled and cropped by the picture service to width x height. */
    public static String getQiniuImageUrl(String url, int width, int height) {
        // A null or empty url comes back unchanged. So does one that already has a query, since a
        // second "?" would corrupt it.
        if (TextUtils.isEmpty(url) || url.contains("?")) {
            return url;
        }
        // For example, "a.jpg" with 300 and 200 gives "a.jpg?imageView2/1/w/300/h/200".
        return url + "?imageView2/1/w/" + width + "/h/" + height;
    }

    /** The file path behind a file:// or media content:// Uri, or null when there is none. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other Uri is asked for its DATA column, and null comes back when the provider has
        // none.
        return queryData(context, uri, null, null);
    }

    /**
     * Like getRealPathFromURI, and also for the document Uris the system picker returns since
     * Android 4.4 (for example content://com.android.providers.media.documents/document/image:12).
     */
    public static String getPath(Context context, Uri uri) {
        // DocumentsContract exists only from KITKAT. Document Uris from other authorities fall
        // through to the plain lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Expects a document id of the form "type:id", so "image:12" splits into "image" and
            // "12".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Any type other than video or audio is looked up among images.
            Uri table = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The numeric part of the id is matched against _id in the chosen media table.
            return queryData(context, table, "_id=?", new String[]{split[1]});
        }
        return getRealPathFromURI(context, uri);
    }

    /** The degrees (0, 90, 180 or 270) a picture must be turned to stand upright, from its EXIF. */
    public static float rotationForImage(Context context, Uri uri) {
        String path = getPath(context, uri);
        // With no path there is no EXIF to read, so the picture is treated as upright.
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            // A missing tag reads as NORMAL, which gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and unknown orientations also return 0; only the pure rotations are
                // reported.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated as upright.
            return 0;
        }
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, args, null);
            // moveToFirst is false for an empty result, which gives null.
            if (cursor != null && cursor.moveToFirst()) {
                // If the provider lacks the DATA column, this throws, and the catch below turns
                // that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The cursor is closed on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
