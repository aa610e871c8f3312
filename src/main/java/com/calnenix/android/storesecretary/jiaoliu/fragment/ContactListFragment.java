/*
 * Shows friend invitations and the friends of the current IM account. It refreshes through load on
 * every onResume, on refreshDatas and after a tap on the new-friends label. load fills invites
 * synchronously from InviteMessgeDao, then fetches friend ids from the Hyphenate server on a
 * worker thread and posts them to the main thread for showContacts. Ids DemoHelper does not know
 * are gathered from both lists into one de-duplicated list. On a first pass they go out in a
 * single QueryUserInfoRequest, and a successful answer saves the names and reruns load(false).
 */
package com.calnenix.android.storesecretary.jiaoliu.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.im.db.InviteMessage;
import com.calnenix.android.storesecretary.im.db.InviteMessgeDao;
import com.calnenix.android.storesecretary.jiaoliu.activity.MemberCardActivity;
import com.calnenix.android.storesecretary.jiaoliu.adapter.AddContactListAdapter;
import com.calnenix.android.storesecretary.jiaoliu.adapter.FriendRequestListAdapter;
import com.calnenix.android.storesecretary.jiaoliu.request.FriendInfoData;
import com.calnenix.android.storesecretary.jiaoliu.request.QueryUserInfoRequest;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通讯录：上面是收到的好友邀请（本地邀请表，可接受或拒绝），下面是当前环信账号的好友，
 * 点击好友打开会员名片。不认识的账号向服务器查名字（im-user-info）
 */
public class ContactListFragment extends BaseFragment implements IProcessCallback {
    private TextView txvNewFriends;
    private ListView listViewInvite;
    private TextView txvContactEmpty;
    /**
     * Owned here and handed by reference to the adapters. load and showContacts clear and refill
     * these lists and never replace them, so the adapters stay in step.
     */
    private final List<InviteMessage> invites = new ArrayList<>();
    private final List<FriendInfoData> contacts = new ArrayList<>();
    private FriendRequestListAdapter inviteAdapter;
    private AddContactListAdapter contactAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    protected void initView() {
        txvNewFriends = (TextView) rootView.findViewById(R.id.txv_new_friends);
        // 点一下“新的朋友”算作看过了，未读数清零
        txvNewFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new InviteMessgeDao(getActivity()).saveUnreadMessageCount(0);
                // refresh redraws the label, which would otherwise keep showing the old unread
                // count.
                refresh();
            }
        });
        listViewInvite = (ListView) rootView.findViewById(R.id.listview_invite);
        inviteAdapter = new FriendRequestListAdapter(invites);
        listViewInvite.setAdapter(inviteAdapter);

        txvContactEmpty = (TextView) rootView.findViewById(R.id.txv_contact_empty);
        ListView listViewContact = (ListView) rootView.findViewById(R.id.listview_contact);
        contactAdapter = new AddContactListAdapter(contacts);
        listViewContact.setAdapter(contactAdapter);
        listViewContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MemberCardActivity.class);
                // position indexes contacts directly, which holds because no header views are
                // added to this ListView.
                intent.putExtra("imid", contacts.get(position).getImid());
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
        // 第一次显示，以及从会员名片回来（可能删了好友）
        refresh();
    }

    @Override
    public void refreshDatas() {
        refresh();
    }

    /**
     * 重新读出邀请和好友；界面还没建好时什么也不做
     */
    public void refresh() {
        load(true);
    }

    /**
     * askNames：为不认识的账号向服务器查名字
     */
    private void load(final boolean askNames) {
        // refreshDatas can arrive before initView has built the adapters, and then the whole load
        // is skipped.
        if (contactAdapter == null) {
            return;
        }
        InviteMessgeDao dao = new InviteMessgeDao(getActivity());
        // The same map is read by the invite loop, the worker and showContacts, so invites and
        // contacts are matched against one source.
        final Map<String, FriendInfoData> known = DemoHelper.getInstance().getContactList();
        // The invite loop and showContacts both fill this on the main thread and check contains
        // first. An inviter who is also a friend is therefore asked for only once.
        final List<String> unknown = new ArrayList<>();

        invites.clear();
        for (InviteMessage message : dao.getMessagesList()) {
            FriendInfoData user = known.get(message.getFrom());
            if (user != null) {
                message.setNickName(DemoHelper.getInstance().getUserName(message.getFrom()));
                message.setAvatar(user.getAvatar());
            } else if (!unknown.contains(message.getFrom())) {
                unknown.add(message.getFrom());
            }
            invites.add(message);
        }
        inviteAdapter.notifyDataSetChanged();
        listViewInvite.setVisibility(invites.isEmpty() ? View.GONE : View.VISIBLE);
        // Read from the dao after the invite list is built. A count of 3 fills
        // jiaoliu_new_friends_unread with 3, and 0 shows the plain label.
        int unread = dao.getUnreadMessagesCount();
        txvNewFriends.setText(unread > 0 ? getString(R.string.jiaoliu_new_friends_unread, unread)
                : getString(R.string.jiaoliu_new_friends));

        // 好友列表向环信服务器要，放在后台线程里，要到后回主线程显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> ids;
                try {
                    ids = EMClient.getInstance().contactManager().getAllContactsFromServer();
                } catch (HyphenateException e) {
                    // 聊天账号未登录：没有好友可显示
                    ids = new ArrayList<>();
                }
                // Copied into a final variable so the posted Runnable can capture it.
                final List<String> found = ids;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The fetch may finish after the fragment has been detached. isAdded keeps
                        // showContacts from touching views or sending a request then.
                        if (isAdded()) {
                            showContacts(found, known, unknown, askNames);
                        }
                    }
                });
            }
        }).start();
    }

    private void showContacts(List<String> ids, Map<String, FriendInfoData> known, List<String> unknown, boolean askNames) {
        contacts.clear();
        for (String imid : ids) {
            FriendInfoData user = known.get(imid);
            // A friend DemoHelper does not know gets a placeholder with only imid set, which the
            // adapter shows as the name until names arrive.
            if (user == null) {
                user = new FriendInfoData();
                user.setImid(imid);
                if (!unknown.contains(imid)) {
                    unknown.add(imid);
                }
            }
            contacts.add(user);
        }
        contactAdapter.notifyDataSetChanged();
        txvContactEmpty.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);

        // askNames is true only on the first pass. The rerun after a successful answer passes
        // false, so ids the server still cannot name do not set off the request again and again.
        if (askNames && !unknown.isEmpty()) {
            // Unknown ids go as one comma-joined IMID value, so ids a and b become "a,b". The app
            // token goes with them under "user_token".
            sendRequest(this, QueryUserInfoRequest.class, new String[]{QueryUserInfoRequest.IMID, "user_token"},
                    new String[]{TextUtils.join(",", unknown), MyApplication.getInstance().getToken()}, false);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        if (isMatch(uri, QueryUserInfoRequest.class)) {
            QueryUserInfoRequest request = (QueryUserInfoRequest) response;
            // A non-200 status, null data or an empty list leaves both lists as they are, still
            // showing the raw ids.
            if (200 == request.getStatus() && request.getData() != null && !request.getData().isEmpty()) {
                DemoHelper.getInstance().saveUserInfos(request.getData());
                load(false);
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // 查不到名字时仍显示环信账号
    }
}
