// Stand-in for the navigation SDK's image loader (its image servers are not here, served by no
// registry): the default picture shows and the load completes without an image, as for no URL.
package com.baidu.navisdk.util.navimageloader;

import android.widget.ImageView;

public class ImageLoader2 {
    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void display(String url, ImageView view, ImageDisplayOptions options, ImageLoadListener listener) {
        view.setImageResource(options.defaultRes);
        if (listener != null) {
            listener.onLoadComplete(url, view, null, 4);
        }
    }
}
