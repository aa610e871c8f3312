/*
 * Callbacks for recognition start, stop, cancel, reset, result and error, plus listening query.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.interfaces;

public interface AsrBusinessProvider {

    void onStart();

    void onStop();

    void onCancel();

    boolean isListening();

    void onReset();

    void onRecognized(String word);

    void onError(String desc);

}
