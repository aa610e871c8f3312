/*
 * Rebuilds one message list from the conversation on every change. onResume, each received batch
 * and each send call loadMessages, which copies the conversation's messages, marks them read and
 * scrolls to the last. The message listener is added in onResume and removed in onStop. Which side
 * and colours a message gets depends on comparing its sender with the rlId stored in the userData
 * preferences.
 */
package com.calnenix.android.storesecretary.im.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.im.EaseConstant;
import com.calnenix.android.storesecretary.util.Helper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat with one Hyphenate conversation inside a fragment: the argument "userId" names it, and
 * "chatType" 2 (EaseConstant.CHATTYPE_GROUP) makes it a group's. Shows its messages (own ones on
 * the right), also those that arrive while it is shown, and sends typed text to it; showing it
 * marks the conversation read.
 */
public class EaseChatFragment extends Fragment {
    /**
     * Protected, so subclasses can read the peer or group id.
     */
    protected String toChatUsername;
    private int chatType;
    /**
     * Own IM id from the userData preferences; if none is stored it is an empty string, so no
     * message counts as own.
     */
    private String myId;
    private ListView listView;
    private EditText etMessage;
    /**
     * The adapter's backing list. It is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing it.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private ArrayAdapter<EMMessage> adapter;
    /**
     * Ignores the batch's contents and reloads on the UI thread, so a new message in any
     * conversation causes a reload.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadMessages();
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ease_chat, container, false);
        // Without arguments there is no conversation: the list stays empty and send refuses.
        toChatUsername = getArguments() == null ? null : getArguments().getString("userId");
        chatType = getArguments() == null ? EaseConstant.CHATTYPE_SINGLE
                : getArguments().getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        myId = inflater.getContext().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("rlId", "");
        listView = (ListView) view.findViewById(R.id.listview_chat_message);
        etMessage = (EditText) view.findViewById(R.id.et_chat_message);
        adapter = new ArrayAdapter<EMMessage>(inflater.getContext(), R.layout.item_jiaoliu_message, messages) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Reuses recycled rows. Every view property is set below, so a reused row does not
                // keep the side or colours of a previous message.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiaoliu_message, parent, false);
                }
                EMMessage message = messages.get(position);
                // If myId and the sender are both "a1", the message sits on the right, green with
                // white text; other senders sit on the left, white with dark grey text.
                boolean mine = myId != null && myId.equals(message.getFrom());
                ((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
                TextView text = (TextView) convertView.findViewById(R.id.txv_message_text);
                text.setText(message.getText());
                text.setBackgroundResource(mine ? R.drawable.bg_green : R.drawable.bg_white);
                text.setTextColor(mine ? Color.WHITE : Color.parseColor("#333333"));
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        view.findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Requests an IM login through the application without a callback; send checks the
        // connection separately.
        MyApplication.getInstance().loginIM(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading right after adding the listener catches up on messages that arrived while the
        // screen was stopped.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        loadMessages();
    }

    @Override
    public void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onStop();
    }

    private void send() {
        // Whitespace-only input is ignored; trim also strips leading and trailing spaces from the
        // text that is sent.
        String text = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Refuses without a target or while disconnected, and keeps the typed text so the user can
        // send it again.
        if (TextUtils.isEmpty(toChatUsername) || !EMClient.getInstance().isConnected()) {
            Helper.showToast(getString(R.string.jiaoliu_chat_not_connected));
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        // Otherwise the message keeps the single-chat type that createTxtSendMessage gives it.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        etMessage.setText("");
        // Reloading after clearing the input shows the new message once the SDK has stored it in
        // the conversation.
        loadMessages();
    }

    private void loadMessages() {
        messages.clear();
        // getConversation returns null when no conversation exists for this id yet, for example
        // before the first message.
        EMConversation conversation = toChatUsername == null ? null : EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            // Marking messages read on every reload keeps this conversation's unread count at zero
            // while it is shown.
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Scrolls to the newest message at index size - 1: 9 for 10 messages.
            listView.setSelection(messages.size() - 1);
        }
    }
}
