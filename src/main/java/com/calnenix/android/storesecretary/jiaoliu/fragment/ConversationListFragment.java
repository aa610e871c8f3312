/*
 * Shows the current chat account's one-to-one conversations, newest first, and opens a chat screen
 * when a row is tapped. refresh rebuilds two parallel lists, userIds and conversations, from the
 * chat SDK's conversation map. The adapter reads both lists by the same index, and the click
 * handler reads userIds. refresh runs from onResume and refreshDatas, and does nothing until
 * initView has created the adapter. After each rebuild, ids that have no entry in DemoHelper's
 * contact list are sent in one name request. A successful reply is saved there and triggers a
 * redraw, so the names update.
 */
package com.calnenix.android.storesecretary.jiaoliu.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.im.EaseConstant;
import com.calnenix.android.storesecretary.im.ImConstant;
import com.calnenix.android.storesecretary.jiaoliu.activity.JiaoliuActivity;
import com.calnenix.android.storesecretary.jiaoliu.request.FriendInfoData;
import com.calnenix.android.storesecretary.jiaoliu.request.QueryUserInfoRequest;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 会话列表：当前环信账号的单聊会话（官方群在交流标签上另有入口），最近的在前，显示对方名字、最后一条消息和未读数；
 * 点击进入聊天。不认识的账号向服务器查名字（im-user-info）
 */
public class ConversationListFragment extends BaseFragment implements IProcessCallback {
    private ListView listView;
    private TextView txvEmpty;
    /**
     * Partner ids, index-aligned with conversations. refresh clears and refills both lists
     * together, so they always have the same length.
     */
    private final List<String> userIds = new ArrayList<>();
    private final List<EMConversation> conversations = new ArrayList<>();
    /**
     * Null until initView runs. refresh treats that null as the sign that the views are not ready
     * yet.
     */
    private ConversationAdapter adapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.listview_conversation);
        txvEmpty = (TextView) rootView.findViewById(R.id.txv_conversation_empty);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this list, so the list position and the index into
                // userIds match.
                String userId = userIds.get(position);
                // user is null for ids the name request has not answered yet. The avatar extra is
                // then null, while the name still comes from getUserName.
                FriendInfoData user = DemoHelper.getInstance().getContactList().get(userId);
                Intent intent = new Intent(getActivity(), JiaoliuActivity.class);
                intent.putExtra(EaseConstant.EXTRA_USER_ID, userId);
                intent.putExtra(ImConstant.userName, DemoHelper.getInstance().getUserName(userId));
                intent.putExtra(ImConstant.toAvatar, user != null ? user.getAvatar() : null);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // 列表在 onResume 里读出
    }

    @Override
    public void onResume() {
        super.onResume();
        // 第一次显示，以及从聊天界面回来（未读数已变）
        refresh();
    }

    @Override
    public void refreshDatas() {
        refresh();
    }

    /**
     * 重新读出会话；界面还没建好时什么也不做
     */
    public void refresh() {
        // Guards calls that arrive before initView, such as an early refreshDatas, which would
        // otherwise touch null views.
        if (adapter == null) {
            return;
        }
        // Each map key is kept as the partner id and later passed on as EXTRA_USER_ID.
        Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
        List<Map.Entry<String, EMConversation>> entries = new ArrayList<>(all.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, EMConversation>>() {
            @Override
            public int compare(Map.Entry<String, EMConversation> a, Map.Entry<String, EMConversation> b) {
                // Comparing b before a gives descending order. A conversation whose last message
                // is at 2000 ms sorts above one at 1000 ms, and conversations with no messages
                // (time 0) sink to the end. Collections.sort is stable, so equal times keep the
                // map's iteration order.
                return Long.compare(lastTime(b.getValue()), lastTime(a.getValue()));
            }
        });
        userIds.clear();
        conversations.clear();
        for (Map.Entry<String, EMConversation> entry : entries) {
            // Only Chat-type conversations are kept; every other type is skipped, so the two lists
            // can be shorter than the map.
            if (entry.getValue().getType() != EMConversation.EMConversationType.Chat) {
                continue;
            }
            userIds.add(entry.getKey());
            conversations.add(entry.getValue());
        }
        adapter.notifyDataSetChanged();
        // The empty hint shows only when no one-to-one conversation remains after filtering.
        txvEmpty.setVisibility(userIds.isEmpty() ? View.VISIBLE : View.GONE);
        // Runs on every refresh, so ids that are still unknown are requested again, for example
        // after each onResume.
        requestUnknownNames();
    }

    /**
     * Sort key: the time of the last message in ms, or 0 when the conversation has no messages.
     */
    private static long lastTime(EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }

    /**
     * All unknown ids go into one request, joined by commas, so [a, b] is sent as "a,b". Nothing
     * is sent when every id is already a contact.
     */
    private void requestUnknownNames() {
        List<String> unknown = new ArrayList<>();
        Map<String, FriendInfoData> known = DemoHelper.getInstance().getContactList();
        for (String userId : userIds) {
            if (!known.containsKey(userId)) {
                unknown.add(userId);
            }
        }
        if (!unknown.isEmpty()) {
            sendRequest(this, QueryUserInfoRequest.class, new String[]{QueryUserInfoRequest.IMID, "user_token"},
                    new String[]{TextUtils.join(",", unknown), MyApplication.getInstance().getToken()}, false);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        if (isMatch(uri, QueryUserInfoRequest.class)) {
            QueryUserInfoRequest request = (QueryUserInfoRequest) response;
            // Only status 200 with non-null data is used; any other reply is dropped silently, the
            // same as a failure.
            if (200 == request.getStatus() && request.getData() != null) {
                DemoHelper.getInstance().saveUserInfos(request.getData());
                // Redraws instead of calling refresh, so getView rereads each name through
                // getUserName after the save and no new request is sent.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // 查不到名字时仍显示环信账号
    }

    private class ConversationAdapter extends BaseAdapter {
        /**
         * Formats as month-day hour:minute in the device time zone, so a message at 14:05 on 7
         * March shows as "03-07 14:05". The format is created once and reused for every row.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return userIds.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever refresh reorders the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Every view below is set on each call, including the empty text
            // for a conversation with no last message, so no value from a previous row stays
            // behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiaoliu_conversation, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.txv_conversation_name);
            TextView message = (TextView) convertView.findViewById(R.id.txv_conversation_message);
            TextView time = (TextView) convertView.findViewById(R.id.txv_conversation_time);
            TextView unread = (TextView) convertView.findViewById(R.id.txv_conversation_unread);

            EMConversation conversation = conversations.get(position);
            EMMessage last = conversation.getLastMessage();
            name.setText(DemoHelper.getInstance().getUserName(userIds.get(position)));
            message.setText(last != null ? last.getText() : "");
            time.setText(last != null ? timeFormat.format(new Date(last.getMsgTime())) : "");
            int count = conversation.getUnreadMsgCount();
            unread.setText(String.valueOf(count));
            // INVISIBLE keeps the badge's space, so the row layout does not shift between read and
            // unread. A count of 0 hides the "0" text.
            unread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
