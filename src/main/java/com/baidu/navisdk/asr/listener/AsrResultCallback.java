/*
 * Callback that receives a recognition result packed into an Android Bundle.
 */
package com.baidu.navisdk.asr.listener;

import android.os.Bundle;

public interface AsrResultCallback {
    void onResult(Bundle result);
}
