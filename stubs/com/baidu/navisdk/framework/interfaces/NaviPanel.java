// Stand-in for the navigation SDK's host interface of the event-detail panel (served by no
// registry).
package com.baidu.navisdk.framework.interfaces;

import android.content.Intent;

public interface NaviPanel {
    void onResume();

    void onPause();

    boolean handleBackKey(int keyCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isShowing();
}
