/*
 * Keeps the signed-in account for the app. It writes the account as JSON through SpfUtil under its
 * user id, and stores that id under "activeUserId" as well. It also relays account events to the
 * registered IAccountObserver set on the main thread. login and updateAccountNotificate write the
 * account and notify observers, getAccount reads it back, and logout reverses the writes and
 * releases the databases and the IM session. The single instance is built lazily from the
 * application context.
 */
package com.calnenix.android.storesecretary.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.db.ActiveDao;
import com.calnenix.android.storesecretary.db.MessageDao;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.util.HashSet;

public class AccountManager {

    private static AccountManager mInstance;
    private Account mActive;
    /**
     * A HashSet, so registering the same observer twice keeps one entry. It is guarded by its own
     * monitor for add, remove and iteration.
     */
    private HashSet<IAccountObserver> mObservers = new HashSet<>();
    private Handler mHandler;
    public static final int NOTIFY_TYPE_LOGOUT = 1;
    public static final int NOTIFY_TYPE_LOGIN = 2;
    public static final int NOTIFY_TYPE_UPDATE = 3;
    /**
     * Type codes for notifyObserver. Each one picks exactly one IAccountObserver method.
     */
    public static final int NOTIFY_TYPE_UPDATE_ORDER = 4;
    private Context mContext;
    private SharedPreferences mSP;

    private AccountManager() {
    }

    private AccountManager(Context context) {
        mSP = context.getSharedPreferences("accounts", Context.MODE_PRIVATE);
        mHandler = new Handler(Looper.getMainLooper());
        // Only the application context is kept, so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Checks for null, then locks the class and checks again, so only one instance is built even
     * if two threads race on the first call.
     */
    public static AccountManager getInstance() {
        if (mInstance == null) {
            synchronized (AccountManager.class) {
                if (mInstance == null) {
                    mInstance = new AccountManager(MyApplication.getInstance());
                }
            }
        }

        return mInstance;
    }

    public void login(Account account) {
        // An account without data or with an empty token is ignored. Nothing is stored and no
        // observer is called.
        if (account == null || account.getData() == null || TextUtils.isEmpty(account.getData().getToken())) {
            return;
        }

        // A cached active account that differs from the incoming one is dropped. getAccount then
        // reads the stored JSON instead of returning the old object.
        if (mActive != null && !mActive.equals(account)) {
            mActive = null;
        }

        // Observers get NOTIFY_TYPE_UPDATE here, not NOTIFY_TYPE_LOGIN.
        notifyObserver(account, NOTIFY_TYPE_UPDATE);
        SpfUtil.getInstance().put("activeUserId", String.valueOf(account.getData().getUser_id()));
        SpfUtil.getInstance().put(String.valueOf(account.getData().getUser_id()), account.toJsonStr());
    }

    private void logout(Account account, boolean clearNotifiy) {
        // getData() is called before the null-data check. Only a null account or an empty id
        // string stops the logout.
        String userId = account == null ? null : String.valueOf(account.getData().getUser_id());
        if (account == null || TextUtils.isEmpty(userId)) {
            return;
        }

        // Observers are notified first, but the callback runs later on the main thread. By then
        // the stored entries have already been removed.
        notifyObserver(account, NOTIFY_TYPE_LOGOUT);
        SpfUtil.getInstance().remove(userId);
        SpfUtil.getInstance().remove("activeUserId");
        //释放数据库
        MessageDao.getsInstance(mContext).release();
        ActiveDao.getsInstance(mContext).release();

        //登出环信账号
        EMClient.getInstance().logout(true);
        mActive = null;
        System.gc();
    }

    public void logout(Account account) {
        logout(account, true);
    }

    /**
     * Returns the cached active account when its user id string matches. Otherwise it parses the
     * JSON stored under that id, and returns null for an empty id or when nothing is stored.
     */
    public Account getAccount(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        if (mActive != null && String.valueOf(mActive.getData().getUser_id()).equals(userId)) {
            return mActive;
        }

        String accountStr = SpfUtil.getInstance().get(userId);
        if (!TextUtils.isEmpty(accountStr)) {
            return JsonObjectRequest.fromJsonStr(accountStr, Account.class);
        }

        return null;
    }

    /**
     * Like login, but the caller picks the notify type, and observers are notified after the two
     * SpfUtil writes rather than before.
     */
    public void updateAccountNotificate(Account account, int notifyType) {
        if (account == null || TextUtils.isEmpty(account.getData().getToken())) {
            return;
        }
        String userId = String.valueOf(account.getData().getUser_id());
        SpfUtil.getInstance().put("activeUserId", userId);
        SpfUtil.getInstance().put(userId, account.toJsonStr());
        notifyObserver(account, notifyType);
    }

    public void registerObserver(IAccountObserver observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    public void unRegisterObserver(IAccountObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * The size check is made on the calling thread. If no observer is registered at that moment,
     * nothing is posted. Otherwise every observer registered when the posted runnable runs
     * receives the event. An unknown notifyType calls nothing.
     */
    private void notifyObserver(final Account account, final int notifyType) {
        if (mObservers.size() > 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mObservers) {
                        for (IAccountObserver observer : mObservers) {
                            switch (notifyType) {
                                case NOTIFY_TYPE_LOGOUT:
                                    observer.onLogout(account);
                                    break;
                                case NOTIFY_TYPE_LOGIN:
                                    observer.onLogin(account);
                                    break;
                                case NOTIFY_TYPE_UPDATE:
                                    observer.onUpdateAccount(account);
                                    break;
                                case NOTIFY_TYPE_UPDATE_ORDER:
                                    observer.updateOrder(account);
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    public void updateOrder(Account account) {
        notifyObserver(account, NOTIFY_TYPE_UPDATE_ORDER);
    }

}
