// Stand-in for yuyh imgsel's ImageLoader (the imgsel library is served by no registry).
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

/** The app's way of drawing an image file into a view. */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
