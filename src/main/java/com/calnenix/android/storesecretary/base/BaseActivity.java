/*
 * Base for the app's screens. onCreate sets up preferences, a portrait lock and network watching.
 * It then asks the subclass for its layout and calls initView and initData, and registers the
 * screen as an account observer. Every API call goes through sendRequest, which adds the caller to
 * childProcessCallback and runs a PendingRunnable wired to the one shared iProcessCallback. That
 * callback turns a 401 status into a logout and otherwise forwards each reply to every registered
 * child, which must check the Uri with isMatch. Requests handed to pendingNetworkRequest while
 * offline are queued and replayed when the network comes back.
 */
package com.calnenix.android.storesecretary.base;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.account.AccountManager;
import com.calnenix.android.storesecretary.account.IAccountObserver;
import com.calnenix.android.storesecretary.home.model.TabSelectEven;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.im.controller.EaseUI;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.NetworkConnectivity;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.service.IPendingRESTFulRequest;
import com.quavivex.android.lereader.library.service.PendingRunnable;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends FragmentActivity implements
        NetworkConnectivity.NetworkStateListener, IPendingRESTFulRequest, IAccountObserver {

    /**
     * The "userData" preferences. getToken and isLogin read "token" from here, and logout removes
     * it with the other profile keys.
     */
    public SharedPreferences spf;
    protected Activity this_ = this;
    public LocalActivityManager manager;
    private NetworkConnectivity mNetworkConnectivity;

    protected TextView btnBack, title;
    /**
     * Requests waiting for the network. New ones are added at the head and taken from the tail, so
     * they replay oldest first. If A is queued and then B, the list is [B, A], and removeLast runs
     * A, then B.
     */
    private LinkedList<PendingRunnable> mPendingRunnable = new LinkedList<PendingRunnable>();
    protected View view_no_data, imv_no_data, txv_request_fail;
    /**
     * Created in onCreate after setContentView. sendRequest shows it, and only dissDialog in this
     * class dismisses it.
     */
    protected LoadingUpDialog mLoadingDialog = null;
    public Bundle savedInstanceState;

    /**
     * Layout passed to setContentView. After that, initView and then initData run, in that order,
     * during onCreate.
     */
    public abstract int getLayoutResourceId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;
        this_ = this;
        spf = getSharedPreferences("userData", MODE_PRIVATE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This activity is the listener for connectivity changes, and onDestroy releases it.
        mNetworkConnectivity = NetworkConnectivity.get(this, this);

        // Launched again from the launcher while the task already exists: drop this instance
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                finish();
                // The early return skips the layout, the loading dialog, initView, initData and
                // observer registration. onDestroy still runs. Removing an observer that was never
                // registered does nothing to the HashSet.
                return;
            }
        }

        // Hook that runs before the layout is set, for window settings that must be made first.
        beforeSetContentView(savedInstanceState);
        setContentView(getLayoutResourceId());
        mLoadingDialog = new LoadingUpDialog(this);
        initView();
        initData();
        // Registered only after initData, so account events fired during setup reach this screen
        // only if they are posted later. onDestroy unregisters it.
        AccountManager.getInstance().registerObserver(this);
    }

    public void beforeSetContentView(Bundle savedInstanceState) {

    }


    /**
     * Empty hook that subclasses may override.
     */
    public void refreshDatas() {

    }

    /**
     * 登出
     */
    private void logout() {
        EventBus.getDefault().post(new TabSelectEven(0));
        SharedPreferences.Editor editor = spf.edit();
        // apply() updates the in-memory values at once and writes to disk in the background.
        // getToken returns "" straight after this even before the write finishes.
        editor.remove("userId")
                .remove("token")
                .remove("nickName")
                .remove("gender")
                .remove("rlId")
                .remove("rlPd")
                .remove("micro_station")
                .remove("micro_station_url")
                .remove("auth_status")
                .remove("avatar")
                .remove("share_url")
                .remove("mobile")
                .remove("binding_mobile")
                .remove("company_id")
                .remove("address")
                .remove("latitude")
                .remove("longitude")
                .remove("tag")
                .remove("loginStatus")
                .apply();
        // AccountManager.logout does nothing when the application holds no account. The local keys
        // above are cleared anyway.
        AccountManager.getInstance().logout(MyApplication.getInstance().getmAccount());
        MyApplication.getInstance().setmAccount(null);

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("from", "logout");
        // Request code 400 marks a forced logout. toLoginActivity uses 999.
        startActivityForResult(intent, 400);
        // The IM logout result is ignored, so the login screen opens whether or not it succeeds.
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resets the IM notifier each time a screen comes to the front.
        EaseUI.getInstance().getNotifier().reset();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void pendingNetworkRequest(PendingRunnable pr, boolean isExcuteLow) {
        if (NetworkConnectivity.isNetworkAvailable(this_)) {
            pr.run();
        } else {
            synchronized (mPendingRunnable) {
                if (!mPendingRunnable.contains(pr)) {
                    mPendingRunnable.addFirst(pr);
                }
            }
        }
    }

    @Override
    public void onNetworkStateChanged(boolean connectivity, NetworkInfo network) {
        Runnable runnable;
        if (connectivity) {
            synchronized (mPendingRunnable) {
                while (!mPendingRunnable.isEmpty()) {
                    runnable = mPendingRunnable.removeLast();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        }
    }

    public boolean isNetworkAvailable() {
        return NetworkConnectivity.isNetworkAvailable(this_);
    }

    @Override
    protected void onDestroy() {
        // Clears the queue so no request replays after the screen is gone.
        super.onDestroy();
        synchronized (mPendingRunnable) {
            mPendingRunnable.clear();
        }
        mNetworkConnectivity.release();
        AccountManager.getInstance().unRegisterObserver(this);
    }

    /**
     * The layout must contain title_back and title_name, because both lookups are used without a
     * null check.
     */
    protected void initTitle(String titlestr) {
        btnBack = (TextView) findViewById(R.id.title_back);
        title = (TextView) findViewById(R.id.title_name);
        title.setText(titlestr);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clearing the child callbacks means replies that arrive after leaving reach no child.
        // finish() is called as well as the default back handling.
        if (childProcessCallback != null) {
            childProcessCallback.clear();
        }
        super.onBackPressed();
        this_.finish();

    }

    /**
     * 状态栏变成全屏
     */
    public void resetTitle2Full() {
        // Only on API 19 and above, where translucent status bars exist. The title bar is pushed
        // down 25dp so it sits below the now-transparent status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Window window = this_.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            RelativeLayout titleLayout = (RelativeLayout) this
                    .findViewById(R.id.title_bar_layout);
            if (titleLayout != null) {
                int paddingTop = Helper.convertDipToPx(this, 25.0F);
                ViewGroup.LayoutParams layoutParam = titleLayout
                        .getLayoutParams();
                // Only RelativeLayout, LinearLayout and FrameLayout params get the margin. Any
                // other parent type leaves the title bar where it is.
                if (layoutParam instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParam;
                    params.topMargin = paddingTop;

                } else if (layoutParam instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParam;
                    params.topMargin = paddingTop;
                } else if (layoutParam instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParam;
                    params.topMargin = paddingTop;
                }

            }
        }
    }

    /**
     * One callback is shared by every request from this screen. It screens for an expired login
     * before fanning replies out to the children.
     */
    private IProcessCallback iProcessCallback = new IProcessCallback() {

        @Override
        public void processSuccess(Uri uri, Object response) {
            if (response instanceof JsonObjectRequest) {
                // The reply is turned into JSON text and parsed back as a JsonObject so its
                // "status" field can be read. A reply with status 401 triggers a toast and a
                // logout, and no child sees it. A reply with status 200, or with no status, goes
                // on to the children.
                JsonObject obj = (JsonObjectRequest.fromJsonStr(
                        ((JsonObjectRequest) response).toJsonStr(),
                        JsonObject.class));
                if (obj.has("status") && obj.get("status").getAsInt() == 401) {
                    Helper.showToast("请先登录!");
                    logout();
                    return;
                }
            }
            // Every registered child receives every reply, so each one must check the Uri with
            // isMatch() to find its own. A copy is walked: a child that goes back (onBackPressed)
            // clears the list.
            if (childProcessCallback != null && childProcessCallback.size() > 0) {
                for (IProcessCallback callback : new ArrayList<>(childProcessCallback)) {
                    if (callback != null) {
                        callback.processSuccess(uri, response);
                    }
                }
            }
        }

        @Override
        public void processFail(Uri uri, Exception error) {
            if (childProcessCallback != null && childProcessCallback.size() > 0) {
                for (IProcessCallback callback : new ArrayList<>(childProcessCallback)) {
                    if (callback != null) {
                        callback.processFail(uri, error);
                    }
                }
            }
        }
    };

    /**
     * Each distinct callback passed to sendRequest stays here until onBackPressed clears the list.
     * contains() stops the same callback from being added twice.
     */
    private ArrayList<IProcessCallback> childProcessCallback = new ArrayList<IProcessCallback>();


    /**
     * Always shows the loading dialog and runs the request at once, whatever the network state.
     * The pending queue is not used.
     */
    public void sendRequest(IProcessCallback processCallback, Class clazz,
                            String[] names, String[] values) {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        if (!childProcessCallback.contains(processCallback)) {
            childProcessCallback.add(processCallback);
        }
        // Every request asks for a JSON reply.
        String[] header_name = {"Accept"};
        String[] header_value = {"application/json"};
        PendingRunnable pr = new PendingRunnable(
                this_,
                ApiRequest.buildUri(clazz),
                ApiRequest.buildParam(header_name, header_value, names, values, false),
                iProcessCallback, true);
        pr.run();
    }

    /**
     * Same as the four-argument form, except isExcuteLow decides whether the loading dialog is
     * shown.
     */
    public void sendRequest(IProcessCallback processCallback, Class clazz,
                            String[] names, String[] values, boolean isExcuteLow) {
        if (isExcuteLow) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
        if (!childProcessCallback.contains(processCallback)) {
            childProcessCallback.add(processCallback);
        }
        String[] header_name = {"Accept"};
        String[] header_value = {"application/json"};
        PendingRunnable pr = new PendingRunnable(
                this_,
                ApiRequest.buildUri(clazz),
                ApiRequest.buildParam(header_name, header_value, names, values, false),
                iProcessCallback, true);
        pr.run();
    }

    /**
     * Same as the five-argument sendRequest, except that false is passed as the last
     * PendingRunnable argument instead of true.
     */
    public void sendRequests(IProcessCallback processCallback, Class clazz,
                             String[] names, String[] values, boolean isExcuteLow) {
        if (isExcuteLow) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
        if (!childProcessCallback.contains(processCallback)) {
            childProcessCallback.add(processCallback);
        }
        String[] header_name = {"Accept"};
        String[] header_value = {"application/json"};
        PendingRunnable pr = new PendingRunnable(
                this_,
                ApiRequest.buildUri(clazz),
                ApiRequest.buildParam(header_name, header_value, names, values, false),
                iProcessCallback, false);
        pr.run();
    }

    public void sendRequest(IProcessCallback processCallback, Class clazz,
                            String[] names, String[] values, boolean isExcuteLow, String methodName) {
        if (isExcuteLow) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
        if (!childProcessCallback.contains(processCallback)) {
            childProcessCallback.add(processCallback);
        }
        String[] header_name = {"Accept"};
        String[] header_value = {"application/json"};
        PendingRunnable pr = new PendingRunnable(
                this_,
                Uri.parse("ApiRequest://" + clazz.getName() + "/"
                        + methodName),
                ApiRequest.buildParam(header_name, header_value, names, values, false),
                iProcessCallback, true);
        pr.run();
    }

    public boolean isMatch(Uri uri, Class tag) {
        // Exact string match against the Uri that sendRequest builds for the class, so replies
        // from the methodName form do not match.
        return uri.toString().equals(ApiRequest.buildUri(tag).toString());
    }

    public boolean isMatch(Uri uri, Class tag, String methodName) {
        return uri.toString().equals(Uri.parse("ApiRequest://" + tag.getName() + "/" + methodName).toString());
    }

    public boolean isMatchOne(Uri uri, Class tag) {
        if (uri.toString().toString().contains(tag.getName())) {
            return true;
        }
        return false;
    }


    public void toLoginActivity(String fromWhere) {
        // The application-wide lock lets only the first of several calls open the login screen.
        // Calls made while the lock is held do nothing.
        if (!MyApplication.getInstance().isLocked()) {
            MyApplication.getInstance().doLock();
            Intent intent = new Intent(this_, LoginActivity.class);
            intent.putExtra("from", fromWhere);
            startActivityForResult(intent, 999);
        }
    }

    /**
     * Uses the view_no_data, imv_no_data and txv_request_fail fields, which this class never
     * assigns. A subclass must set all three, or the call has no effect. The first message is
     * shown when one is given, otherwise the default text.
     */
    public void showRequestFailView(String... message) {
        if (view_no_data != null && imv_no_data != null && txv_request_fail != null) {
            view_no_data.setVisibility(View.VISIBLE);
            imv_no_data.setVisibility(View.GONE);
            txv_request_fail.setVisibility(View.VISIBLE);
            if (message != null && message.length > 0) {
                ((TextView) txv_request_fail).setText(message[0]);
            } else {
                ((TextView) txv_request_fail).setText("请求失败，点击刷新");
            }
        }
    }

    /**
     * 展示没有数据的布局（布局里有 view_no_data 时）
     */
    public void showNoDataView() {
        setNoDataVisibility(View.VISIBLE);
    }

    /**
     * 隐藏没有数据的布局
     */
    public void hideNoDataView() {
        setNoDataVisibility(View.GONE);
    }

    /**
     * Looks the views up by id on every call and skips any that the layout lacks. The failure text
     * is hidden whether the no-data view is being shown or hidden.
     */
    private void setNoDataVisibility(int visibility) {
        View box = findViewById(R.id.view_no_data);
        View image = findViewById(R.id.imv_no_data);
        View fail = findViewById(R.id.txv_request_fail);
        if (box != null) {
            box.setVisibility(visibility);
        }
        if (image != null) {
            image.setVisibility(visibility);
        }
        if (fail != null) {
            fail.setVisibility(View.GONE);
        }
    }

    /**
     * 获取token
     */
    public String getToken() {
        // Returns "" when no token is stored, including right after logout.
        return spf.getString("token", "");
    }

    public void dissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();

        }
    }

    /**
     * Has a side effect: when the token is empty it opens the login screen (not for a result) and
     * returns false.
     */
    public boolean isLogin() {
        if (TextUtils.isEmpty(spf.getString("token", ""))) {
            ActivityUtils.startActivity(LoginActivity.class);
            return false;
        } else {
            return true;
        }

    }

    /**
     * The four observer callbacks are empty defaults, run on the main thread by AccountManager.
     * Subclasses override the ones they need.
     */
    @Override
    public void onLogout(Account account) {

    }

    @Override
    public void onLogin(Account account) {

    }

    @Override
    public void onUpdateAccount(Account account) {

    }

    @Override
    public void updateOrder(Account account) {

    }
}
