/*
 * Process-wide singleton that links the Hyphenate client to local storage and the UI. It keeps an
 * in-memory copy of the current user's stored chat users, keyed by IM id, and rebuilds that copy
 * when the database name changes after another login. The contact and message listeners store
 * invitations through InviteMessgeDao, alert through EaseNotifier and announce changes by
 * broadcast. Chat screens register with pushActivity and unregister with popActivity; while any is
 * registered, EaseNotifier stays silent.
 */
package com.calnenix.android.storesecretary.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.im.controller.EaseUI;
import com.calnenix.android.storesecretary.im.db.InviteMessage;
import com.calnenix.android.storesecretary.im.db.InviteMessgeDao;
import com.calnenix.android.storesecretary.im.db.UserDao;
import com.calnenix.android.storesecretary.im.model.EaseNotifier;
import com.calnenix.android.storesecretary.jiaoliu.request.FriendInfoData;
import com.calnenix.android.storesecretary.jiaoliu.request.ImUserInfo;
import com.calnenix.android.storesecretary.receiver.MessageReceiver2;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 环信账号的登出；聊天设置、通知、新消息和联系人监听、本地记下的聊天用户，以及打开着的聊天界面
 */
public class DemoHelper {
	/**
	 * Created lazily by getInstance. Nothing here clears it, so it lasts for the process.
	 */
	private static DemoHelper instance;

	private DemoModel model;
	/**
	 * A ConcurrentHashMap, so callers holding the returned map can read and write it without
	 * taking this object's lock.
	 */
	private Map<String, FriendInfoData> contactList;
	/** contactList 读自哪个数据库：每个用户一个库，换人登录后重新读 */
	private String contactListDb;
	private final List<Activity> activityList = new ArrayList<>();

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	/**
	 * Reports success once EMClient.logout returns, whatever that call's result; the callback runs
	 * on the caller's thread, and this method never calls onError.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/**
	 * Built on first use with the application context, so the model holds no Activity.
	 */
	public synchronized DemoModel getModel() {
		if (model == null) {
			model = new DemoModel(MyApplication.getAppContext());
		}
		return model;
	}

	public EaseNotifier getNotifier() {
		return EaseUI.getInstance().getNotifier();
	}

	/**
	 * 本地记下的聊天用户：环信账号 -> 用户（见 UserDao），第一次用到时从当前用户的表里读出
	 */
	public synchronized Map<String, FriendInfoData> getContactList() {
		String db = MyApplication.getInstance().getDbName();
		// Rebuilds when nothing is cached or the database name differs from the one loaded. For
		// example, after one user logs out and another logs in, the second user's table is read.
		// getDbName must not return null here, because equals is called on it.
		if (contactList == null || !db.equals(contactListDb)) {
			// Copies the DAO's HashMap into a ConcurrentHashMap; the whole table is read on the
			// calling thread.
			contactList = new ConcurrentHashMap<>(new UserDao(MyApplication.getAppContext()).getContactList());
			contactListDb = db;
		}
		return contactList;
	}

	/**
	 * 记下服务器返回的用户信息（im-user-info）
	 */
	public void saveUserInfos(List<ImUserInfo> infos) {
		// saveContact opens and closes the database on each call, so this loop does one write per
		// entry.
		UserDao dao = new UserDao(MyApplication.getAppContext());
		for (ImUserInfo info : infos) {
			// Entries without an IM id are skipped, because that id is both the table key and the
			// map key.
			if (TextUtils.isEmpty(info.getImid())) {
				continue;
			}
			FriendInfoData user = new FriendInfoData();
			user.setImid(info.getImid());
			user.setNickname(info.getNickname());
			user.setAvatar(info.getAvatar());
			dao.saveContact(user);
			// Also updates the cache, so getUserName sees the new nickname without a reload.
			// getContactList may reload first if the database changed.
			getContactList().put(user.getImid(), user);
		}
	}

	/**
	 * 显示用的名字：记下的昵称，没有时就是环信账号
	 */
	public String getUserName(String imid) {
		// A null imid returns null without touching the cache. Example: a stored nickname "Shop"
		// for "u1" gives "Shop", while an empty nickname or an unknown "u2" gives the id itself.
		FriendInfoData user = imid == null ? null : getContactList().get(imid);
		return user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : imid;
	}

	/**
	 * 监听当前账号的好友邀请和新好友：邀请存进本地邀请表并提示，两者都发 action_contact_changed 广播
	 */
	public void registerGroupAndContactListener() {
		// Hyphenate calls these methods with the sender's IM id as username.
		EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
			@Override
			public void onContactInvited(String username, String reason) {
				InviteMessgeDao dao = new InviteMessgeDao(MyApplication.getAppContext());
				// 同一个人只留最新的一条邀请
				dao.deleteMessage(username);
				InviteMessage message = new InviteMessage();
				message.setFrom(username);
				message.setReason(reason);
				message.setTime(System.currentTimeMillis());
				message.setStatus(InviteMessage.InviteMessageStatus.BEINVITEED);
				// Nickname and avatar come from the local cache. For a stranger, the nickname
				// falls back to the IM id and the avatar is null.
				FriendInfoData user = getContactList().get(username);
				message.setNickName(getUserName(username));
				message.setAvatar(user != null ? user.getAvatar() : null);
				dao.saveMessage(message);
				// Raises the stored unread count by one (for example, 2 becomes 3) for readers of
				// getUnreadMessagesCount.
				dao.saveUnreadMessageCount(dao.getUnreadMessagesCount() + 1);
				// A null message tells the notifier this alert is not for a chat message. It is
				// still silent while a chat screen is registered.
				getNotifier().vibrateAndPlayTone(null);
				broadcast(EaseConstant.ACTION_CONTACT_CHANAGED);
			}

			@Override
			public void onContactAdded(String username) {
				// Only a broadcast: nothing is written locally for a newly added friend.
				broadcast(EaseConstant.ACTION_CONTACT_CHANAGED);
			}
		});
	}

	/**
	 * 新消息：提示（有聊天界面在前台时不提示），交流标签（type_active）和聊天首页
	 * （action_group_changed：未读数、会话列表）随即刷新
	 */
	private final EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// Only the first message of a batch is passed, so the notifier alerts once per batch.
			getNotifier().vibrateAndPlayTone(messages.get(0));
			// TYPE_ACTIVE goes out through Context.sendBroadcast, not LocalBroadcastManager, so
			// only receivers registered for global broadcasts get it.
			MyApplication.getAppContext().sendBroadcast(new Intent(MessageReceiver2.TYPE_ACTIVE));
			broadcast(EaseConstant.ACTION_GROUP_CHANAGED);
		}
	};

	/**
	 * 应用启动时调一次：收听这台设备上当前环信账号的新消息
	 */
	public void registerMessageListener() {
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	/**
	 * Local broadcasts stay inside this app's process; receivers must register with
	 * LocalBroadcastManager to get them.
	 */
	private void broadcast(String action) {
		Context context = MyApplication.getAppContext();
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
	}

	/**
	 * 聊天界面显示时放进来，离开时取出
	 */
	public synchronized void pushActivity(Activity activity) {
		// Adds at the front and ignores duplicates, so resuming the same screen twice keeps a
		// single entry.
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	/**
	 * Removing an activity that was never pushed changes nothing.
	 */
	public synchronized void popActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 有聊天界面在前台时，新消息不再响铃振动
	 */
	public synchronized boolean hasForegroundActivities() {
		return !activityList.isEmpty();
	}
}
