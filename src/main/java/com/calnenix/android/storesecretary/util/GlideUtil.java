/*
 * Loads an image URL into an ImageView with Glide, showing the default_image drawable while
 * loading and also when loading fails.
 */
package com.calnenix.android.storesecretary.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;

public class GlideUtil {

    public static void LoadImg(Context context, String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image))
                .into(view);
    }
}
