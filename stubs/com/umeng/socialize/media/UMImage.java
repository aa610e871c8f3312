// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the image of a
// share, with the title and link that go with it.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UMImage {

    private final int resourceId;
    private final File file;
    private final Bitmap bitmap;
    private String title;
    private String targetUrl;

    public UMImage(Context context, int resourceId) {
        this(resourceId, null, null);
    }

    /** A remote image: the stand-in makes no network calls, so it is not fetched or shared. */
    public UMImage(Context context, String url) {
        this(0, null, null);
    }

    public UMImage(Context context, File file) {
        this(0, file, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(0, null, bitmap);
    }

    private UMImage(int resourceId, File file, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.file = file;
        this.bitmap = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** Read by the stand-in's share service. */
    public String getTitle() {
        return title;
    }

    /** Read by the stand-in's share service. */
    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * A uri that other apps can read the image from, or null. Files and bitmaps go through the
     * media store, which may refuse (no storage permission); then the share carries no image.
     */
    public Uri toUri(Context context) {
        if (resourceId != 0) {
            return Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
        }
        String stored = null;
        try {
            if (file != null) {
                stored = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getPath(), file.getName(), null);
            } else if (bitmap != null) {
                stored = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
            }
        } catch (Exception e) {
            stored = null;
        }
        return stored != null ? Uri.parse(stored) : null;
    }
}
