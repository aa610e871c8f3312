// Stand-in for the navigation SDK's listener of the picture choice of a report (served by no
// registry): whether a picture is being chosen.
package com.baidu.navisdk.module.ugc.listener;

public interface PicChooseListener {
    void onPicChooseStateChanged(boolean choosing);
}
