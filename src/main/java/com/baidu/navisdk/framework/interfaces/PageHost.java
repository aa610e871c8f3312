/*
 * Observer contract for a page that handles dialog dismissal, activity results, back keys, hiding
 * and an active check.
 */
package com.baidu.navisdk.framework.interfaces;

import android.content.Intent;

public interface PageHost extends ShareStateObserver {

    void dismissDialogs();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean handleBackKey(int keyCode);

    void onHide();

    boolean isActive();
}
