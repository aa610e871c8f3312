// Stand-in for the navigation SDK's report view helpers (served by no registry): a pressed item
// tints its icon until it is let go.
package com.baidu.navisdk.module.ugc.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class UgcViewUtils {
    public static void setPressedEffect(View view, final ImageView icon, final int color) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    icon.setColorFilter(color);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    icon.clearColorFilter();
                }
                return false;
            }
        });
    }
}
