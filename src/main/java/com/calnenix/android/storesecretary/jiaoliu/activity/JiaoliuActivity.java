/*
 * Shows and sends text messages in one Hyphenate conversation. initView reads the peer account,
 * sets the title through the overridable getChatTitle and wires the send button. initData starts
 * the IM login and reads the own rlId that tells the two sides apart. Between onResume and onStop
 * a message listener triggers reloads. Every reload rebuilds messages from the conversation, marks
 * it read and scrolls to the last row.
 */
package com.calnenix.android.storesecretary.jiaoliu.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.im.EaseConstant;
import com.calnenix.android.storesecretary.im.ImConstant;
import com.calnenix.android.storesecretary.util.Helper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个环信账号聊天：extra userId（对方环信账号），可带 userName（标题）、toAvatar（对方头像）。
 * 显示时（也在新消息到达时）读出会话并标为已读；发出的文字消息在右边，对方的在左边
 */
public class JiaoliuActivity extends BaseActivity {
    /**
     * Protected so that JiaoliuDatingActivity can use it in its own getChatTitle.
     */
    protected String userId;
    /**
     * Defaults to "" when the "userData" preferences have no rlId, and then no message is treated
     * as mine.
     */
    private String myId;
    private ListView listView;
    private EditText etMessage;
    /**
     * One final list that loadMessages clears and refills, so the adapter always reads the same
     * object.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // The list and ListView may only be touched on the main thread, so the reload is
            // posted there. The received list itself is ignored because loadMessages rereads the
            // whole conversation.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadMessages();
                }
            });
        }
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_jiaoliu_chat;
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        // userId has to be set first, because getChatTitle and its override look names up by it.
        initTitle(getChatTitle());
        listView = (ListView) findViewById(R.id.listview_chat_message);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        etMessage = (EditText) findViewById(R.id.et_chat_message);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
    }

    /**
     * 标题：userName，没有时用本地记下的名字
     */
    protected String getChatTitle() {
        String userName = getIntent().getStringExtra(ImConstant.userName);
        return !TextUtils.isEmpty(userName) ? userName : DemoHelper.getInstance().getUserName(userId);
    }

    @Override
    public void initData() {
        // Started with a null callback, so nothing here waits for the login. send checks the
        // connection itself before sending.
        MyApplication.getInstance().loginIM(null);
        myId = getSharedPreferences("userData", Context.MODE_PRIVATE).getString("rlId", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DemoHelper.getInstance().pushActivity(this);
        // Added on each resume and removed in onStop, so messages that arrive while the screen is
        // stopped appear only with the next onResume reload.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        loadMessages();
    }

    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        DemoHelper.getInstance().popActivity(this);
        super.onStop();
    }

    private void send() {
        String text = etMessage.getText().toString().trim();
        // Blank or all-space input is dropped silently. A missing peer or a disconnected client
        // gets a toast, and the typed text is kept.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (TextUtils.isEmpty(userId) || !EMClient.getInstance().isConnected()) {
            Helper.showToast(getString(R.string.jiaoliu_chat_not_connected));
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
        etMessage.setText("");
        // The sent message appears by reloading the conversation, not by appending it to messages
        // by hand.
        loadMessages();
    }

    private void loadMessages() {
        messages.clear();
        // A null userId skips the lookup, and a null conversation is treated the same way, so both
        // show an empty list.
        EMConversation conversation = userId == null ? null : EMClient.getInstance().chatManager().getConversation(userId);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiaoliu_message, parent, false);
            }
            EMMessage message = messages.get(position);
            // Sides are told apart by comparing the sender with the own rlId. Mine sits at END
            // with bg_green and white text; the peer's sits at START with bg_white and #333333
            // text.
            boolean mine = myId != null && myId.equals(message.getFrom());
            ((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
            TextView text = (TextView) convertView.findViewById(R.id.txv_message_text);
            text.setText(message.getText());
            text.setBackgroundResource(mine ? R.drawable.bg_green : R.drawable.bg_white);
            text.setTextColor(mine ? Color.WHITE : Color.parseColor("#333333"));
            return convertView;
        }
    }
}
