/*
 * Base fragment that inflates its layout once, keeps that view across view recreation, and sends
 * REST requests whose results it passes on to subclass callbacks. onAttach registers it as an
 * account observer and onDestroy unregisters it. onCreateView builds the view and calls initView,
 * then onActivityCreated runs initData once. Every sendRequest variant hands the same inner
 * callback to the request layer. That callback checks each success for a 401 status, logging the
 * user out, before passing the response to every callback registered so far. The no-data and
 * request-fail views are optional layout parts, switched by the show and hide helpers.
 */
package com.calnenix.android.storesecretary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.account.AccountManager;
import com.calnenix.android.storesecretary.account.IAccountObserver;
import com.calnenix.android.storesecretary.home.model.TabSelectEven;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.service.PendingRunnable;
import com.quavivex.android.lereader.library.service.RESTfulHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements IAccountObserver {
    /**
     * Set only when the view is freshly inflated, so initData runs once per inflation and not
     * again when a cached view is reused.
     */
    private boolean isInit = false;
    protected View rootView;
    protected Activity activity;

    public SharedPreferences spf;

    //暂无数据显示布局
    protected View view_no_data;
    protected View imv_no_data;
    protected View txv_request_fail;

    /**
     * Created in onActivityCreated on first init; until then the send methods show no dialog.
     */
    protected LoadingUpDialog mLoadingDialog = null;

    /**
     * Every callback ever passed to a send method, without duplicates. Each one receives every
     * response, not only its own, so callbacks filter with isMatch.
     */
    private ArrayList<IProcessCallback> childProcessCallback = new ArrayList<>();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        AccountManager.getInstance().registerObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reassigned on every view creation; logout reads it, so onCreateView must have run before
        // any logout.
        spf = activity.getSharedPreferences("userData", Context.MODE_PRIVATE);

        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResourceId(), container, false);
            isInit = true;
            initNoDataLayout();
            initView();
        }
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog needs the activity set in onAttach. The flag is cleared after initData, so a
        // later reused view skips both steps.
        if (isInit) {
            if (activity != null)
                mLoadingDialog = new LoadingUpDialog(activity);
            initData();
            isInit = false;
        }
    }


    protected abstract int getLayoutResourceId();

    protected abstract void initView();

    protected abstract void initData();


    /**
     * Builds the URI from the class alone and starts it through RESTfulHelper. Until onAttach has
     * run, it does nothing, not even registering the callback.
     */
    public void sendRequest(IProcessCallback processCallback, Class uriTitle, String[] keys, String[] values) {
        if (activity == null) {
            return;
        }
        if (mLoadingDialog != null)
            mLoadingDialog.show();
        if (!childProcessCallback.contains(processCallback))
            childProcessCallback.add(processCallback);
        Uri uri = ApiRequest.buildUri(uriTitle);
        RESTfulHelper.getInstance().startTask(activity, uri, ApiRequest.buildParam(null, null, keys, values, false), iProcessCallback, true);
    }

    public void sendRequest(IProcessCallback processCallback, Class uriTitle, String[] keys, String[] values, boolean showDialog, String uriMethod) {
        if (showDialog && mLoadingDialog != null)
            mLoadingDialog.show();
        if (!childProcessCallback.contains(processCallback))
            childProcessCallback.add(processCallback);
        final PendingRunnable task = new PendingRunnable(activity,
                Uri.parse("ApiRequest://" + uriTitle.getName() + "/" + uriMethod),
                ApiRequest.buildParam(null, null, keys, values, false),
                iProcessCallback, true);
        task.run();
    }


    /**
     * Same as the four-argument form, except the dialog is shown only when showDialog is true.
     */
    public void sendRequest(IProcessCallback processCallback, Class uriTitle, String[] keys, String[] values, boolean showDialog) {
        if (activity == null) {
            return;
        }
        if (showDialog && mLoadingDialog != null)
            mLoadingDialog.show();
        if (!childProcessCallback.contains(processCallback))
            childProcessCallback.add(processCallback);
        Uri uri = ApiRequest.buildUri(uriTitle);
        RESTfulHelper.getInstance().startTask(activity, uri, ApiRequest.buildParam(null, null, keys, values, false), iProcessCallback, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onAttach.
        AccountManager.getInstance().unRegisterObserver(BaseFragment.this);
    }

    /**
     * The account callbacks do nothing here; subclasses override the ones they need.
     */
    @Override
    public void onUpdateAccount(Account account) {

    }

    @Override
    public void updateOrder(Account account) {

    }

    @Override
    public void onLogin(Account account) {
    }

    @Override
    public void onLogout(Account account) {
    }

    /**
     * Shared by all send methods, so every response passes through this single point before it
     * reaches subclass callbacks.
     */
    private IProcessCallback iProcessCallback = new IProcessCallback() {
        @Override
        public void processSuccess(Uri requestUri, Object response) {
            if (response instanceof JsonObjectRequest) {

                JsonObjectRequest result = (JsonObjectRequest) response;
                // Round-trips the response through its JSON string to read it as a generic
                // JsonObject.
                JsonObject resultData = JsonObjectRequest.fromJsonStr(result.toJsonStr(), JsonObject.class);
                //没有登陆
                if (resultData.has("status") && resultData.get("status").getAsInt() == 401) {
                    Helper.showToast("请先登录!");
                    logout();
                    return;
                }
            }

            // Callbacks are called in registration order; a null entry is skipped.
            if (childProcessCallback != null && childProcessCallback.size() > 0) {
                for (IProcessCallback callback:childProcessCallback){
                    if (callback != null)
                        callback.processSuccess(requestUri, response);
                }

            }
        }

        @Override
        public void processFail(Uri requestUri, Exception error) {
            // Failures skip the 401 check and go straight to every registered callback.
            if (childProcessCallback != null && childProcessCallback.size() > 0) {
                for (IProcessCallback callback : childProcessCallback) {
                    if (callback != null)
                        callback.processFail(requestUri, error);
                }
            }
        }
    };

    /**
     * Clears the session in order. It posts TabSelectEven(0) on the EventBus, removes the stored
     * user keys, logs out the account and opens the login screen. Last it calls DemoHelper logout,
     * whose result callbacks are all empty.
     */
    private void logout() {
        EventBus.getDefault().post(new TabSelectEven(0));
        spf.edit()
                .remove("userId")
                .remove("token")
                .remove("nickName")
                .remove("gender")
                .remove("rlId")
                .remove("rlPd")
                .remove("micro_station")//微商城名称
                .remove("micro_station_url")//微商城链接
                .remove("auth_status")//认证状态
                .remove("avatar")//用户头像
                .remove("share_url")//分享链接
                .remove("mobile")//手机号
                .remove("binding_mobile")//是否绑定手机
                .remove("company_id")
                .remove("address")
                .remove("latitude")
                .remove("longitude")
                .remove("tag")
                .remove("loginStatus")
                .apply();
        // The stored account is logged out before the application's copy is set to null.
        AccountManager.getInstance().logout(MyApplication.getInstance().getmAccount());
        MyApplication.getInstance().setmAccount(null);

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("from", "logout");
        // Started from the activity, as BaseActivity does: the reply may come after this fragment
        // has been detached.
        activity.startActivityForResult(intent, 400);


        //退出环信登录
        DemoHelper.getInstance().logout(false,new EMCallBack() {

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

    /**
     * Called when the request-fail text is tapped; empty here, so subclasses can reload their
     * data.
     */
    public void refreshDatas() {
    }

    /**
     * True when the URI equals the one ApiRequest.buildUri gives for the class, as used by the
     * send methods without uriMethod.
     */
    public boolean isMatch(Uri uri, Class uriTitle) {
        return uri.toString().equals(ApiRequest.buildUri(uriTitle).toString());
    }

    public boolean isMatch(Uri uri, Class uriTitle, String uriMethod) {
        final String reUri = "ApiRequest://" + uriTitle.getName() + "/" + uriMethod;
        return uri.toString().equals(Uri.parse(reUri).toString());
    }

    /**
     * Each view is looked up by id and is null when the layout lacks it. Only the fail text gets a
     * click listener, which retries through refreshDatas.
     */
    private void initNoDataLayout() {
        view_no_data = rootView.findViewById(R.id.view_no_data);
        imv_no_data = rootView.findViewById(R.id.imv_no_data);
        txv_request_fail = rootView.findViewById(R.id.txv_request_fail);
        if (txv_request_fail != null) {
            txv_request_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshDatas();
                }
            });
        }
    }

    /**
     * 展示没有数据的布局
     */
    public void showNoDataView() {
        // If any of the three views is missing, none of them are changed.
        if (view_no_data == null || imv_no_data == null || txv_request_fail == null) {
            return;
        }
        // Empty state: container and image shown, retry text hidden.
        view_no_data.setVisibility(View.VISIBLE);
        imv_no_data.setVisibility(View.VISIBLE);
        txv_request_fail.setVisibility(View.GONE);
    }

    /**
     * 隐藏没有数据的布局
     */
    public void hideNoDataView() {
        if (view_no_data == null || imv_no_data == null || txv_request_fail == null) {
            return;
        }
        view_no_data.setVisibility(View.GONE);
        imv_no_data.setVisibility(View.GONE);
        txv_request_fail.setVisibility(View.GONE);
    }

    /**
     * 展示请求失败的布局
     */
    public void showRequestFailView() {
        if (view_no_data == null || imv_no_data == null || txv_request_fail == null) {
            return;
        }
        // Fail state: container and retry text shown, image hidden, so tapping the text calls
        // refreshDatas.
        view_no_data.setVisibility(View.VISIBLE);
        imv_no_data.setVisibility(View.GONE);
        txv_request_fail.setVisibility(View.VISIBLE);
    }
}
