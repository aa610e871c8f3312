/*
 * Supplies the chat row for conference-invite messages; when its bubble is tapped, it reads the
 * conference id, password and extension from the message's attributes and hands them to DemoHelper
 * to join.
 */
package com.calnenix.android.storesecretary.im;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.calnenix.android.storesecretary.im.widget.chatrow.EaseChatRow;
import com.calnenix.android.storesecretary.im.widget.presenter.EaseChatRowPresenter;

public class ChatRowConferenceInvitePresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowConferenceInvite(context, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // The base click handling runs first, then the join.
        super.onBubbleClick(message);
        // The second argument is the fallback when the message lacks the attribute.
        String confId = message.getStringAttribute("conferenceId", "");
        String password = message.getStringAttribute("password", "");
        String extension = message.getStringAttribute("msg_extension", "");
        DemoHelper.getInstance().goConference(confId, password, extension);
    }
}
