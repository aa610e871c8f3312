/*
 * Ties a presenter to a VoiceBaseFragment type and declares the text callback that fragments
 * receive through attach.
 */
package com.baidu.navisdk.ui.navivoice.abstraction;

public abstract class BaseVoicePresenter<T extends VoiceBaseFragment> extends BasePresenter {
    public interface TextCallback {

        String getText(String text);

        void onConfirm();

        void onDataLoaded();
    }
}
