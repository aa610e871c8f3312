/*
 * Scene contract: readiness check, speaking text, and resetting.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.interfaces;

public interface AsrBusiness {

    boolean isReady();

    void speak(String word);

    void reset();
}
