// The navigation SDK's bitmap converter (missing from the first commit; written from
// BitmapDiskCache's calls): decodes image bytes into a Bitmap, null when they hold none.
package com.baidu.navisdk.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapConverter {
    public static Bitmap fromBytes(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
