// Stand-in for the navigation SDK's video recorder of a report (a device, served by no registry):
// the host records the video.
package com.baidu.navisdk.module.ugc.video;

import android.app.Activity;
import android.content.Intent;

public interface VideoCaptureCallback {
    void startVideoCapture(Activity activity, int requestCode);

    void onCaptureResult(int resultCode, Intent data);
}
