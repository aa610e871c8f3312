/*
 * Plugs the voice-call row into the presenter scheme, creating a new ChatRowVoiceCall for each
 * message, position and adapter passed in, while bubble clicks keep the base presenter's
 * behaviour.
 */
package com.calnenix.android.storesecretary.im;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.calnenix.android.storesecretary.im.widget.chatrow.EaseChatRow;
import com.calnenix.android.storesecretary.im.widget.presenter.EaseChatRowPresenter;
import com.calnenix.android.storesecretary.jiaoliu.imextend.wight.ChatRowVoiceCall;

public class EaseChatVoiceCallPresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowVoiceCall(context, message, position, adapter);
    }
}
