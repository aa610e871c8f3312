// Stand-in for the navigation SDK's image-loader listener (served by no registry).
package com.baidu.navisdk.util.navimageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {
    void onLoadStart(String url, View view);

    void onLoadComplete(String url, View view, Bitmap bitmap, int code);
}
