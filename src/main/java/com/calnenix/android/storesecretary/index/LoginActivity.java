/*
 * Runs the sign-in screen, which offers a phone number and password form plus QQ, WeChat and Weibo
 * authorization through the Umeng social SDK. requestLogin validates the form and sends
 * LoginRequest. doAuther and mAuthListener obtain a platform user id and pass it to otherLogin,
 * which sends OtherLoginRequest. Both requests go through sendRequest with this activity as the
 * IProcessCallback. On success, processSuccess stores the returned profile in the "userData"
 * preferences, registers the Account, posts the push alias to jpushHandler, logs into IM, and then
 * opens HomeActivity or returns to the caller. The type, open_id and jpushAlias fields carry state
 * from a click or request to the asynchronous callbacks that later read it.
 */
package com.calnenix.android.storesecretary.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.account.AccountManager;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.index.request.LoginRequest;
import com.calnenix.android.storesecretary.index.request.OtherLoginRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.MD5Util;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the click listener for every control on the layout and as the callback for both login
 * requests. isMatch on the result URI tells the two request kinds apart.
 */
public class LoginActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {


    private ImageView sinaBtn;
    private ImageView qqBtn;
    private ImageView weixinBtn;

    private AutoCompleteTextView nameEdit;
    private EditText passWordEdit;

    private Button registBtn;
    private Button loginBtn;
    private TextView forgetBtn;

    private List<String> userNameList = new ArrayList<>();
    /**
     * Set only in initData. Both onActivityResult and doAuther dereference it, so they rely on
     * initData having run first.
     */
    private UMSocialService mController = null;
    /**
     * Holds the platform chosen by the last click: "qq", "wechat" or "weibo". mAuthListener,
     * otherLogin's caller and processSuccess all read it later, so it must still name the platform
     * whose result is arriving. It starts as "wechat".
     */
    private String type = "wechat";
    /**
     * Holds the platform user id captured in mAuthListener. After a successful third-party login
     * it is saved under "open_id", and on status 405 it is passed to BindingMobileActivity. It
     * stays empty until an authorization completes.
     */
    private String open_id = "";

    /**
     * Filled just before each request is sent and reused in processSuccess as the push alias. This
     * keeps the alias equal to the device_token the server received.
     */
    private String jpushAlias = "";

    /**
     * Private "userData" preferences. processSuccess writes the full profile here for both login
     * kinds.
     */
    private SharedPreferences spf;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every destroy of this screen, whether or not a login succeeded.
        MyApplication.getInstance().releaseLock();
    }

    @Override
    public void initView() {

        // Opened here, before any request can start, because processSuccess writes to it without a
        // null check.
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);

        ((TextView) findViewById(R.id.title_name)).setText("登录");
        ((TextView) findViewById(R.id.title_back)).setOnClickListener(this);


        nameEdit = (AutoCompleteTextView) findViewById(R.id.username);
        passWordEdit = (EditText) findViewById(R.id.edt_act_login_password);

        loginBtn = (Button) findViewById(R.id.txv_login_button);
        loginBtn.setOnClickListener(this);

        registBtn = (Button) findViewById(R.id.btn_regist);
        registBtn.setOnClickListener(this);

        forgetBtn = (TextView) findViewById(R.id.btn_get_pass_word);
        forgetBtn.setOnClickListener(this);

        sinaBtn = (ImageView) findViewById(R.id.btn_sina);
        sinaBtn.setOnClickListener(this);


        qqBtn = (ImageView) findViewById(R.id.btn_qq);
        qqBtn.setOnClickListener(this);

        weixinBtn = (ImageView) findViewById(R.id.btn_weixin);
        weixinBtn.setOnClickListener(this);

        passWordEdit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {

                        // Only the Done action submits the form; other IME actions pass through
                        // untouched.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            requestLogin();
                        }

                        // Returning false lets the IME still apply its default handling after
                        // requestLogin has queued the request.
                        return false;
                    }
                });
    }

    @Override
    public void initData() {
        // Every later use of mController in this class goes through the instance obtained with
        // this key.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 将SSO授权结果转交给对应的处理器 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // QQ and Weibo SSO flows return here through another app's result. The request code
        // selects the handler that doAuther registered, and without this forwarding mAuthListener
        // would never fire. Any request code with no registered handler falls through to super
        // only.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        // The dialog is dismissed for any failed request. The network toast appears only for the
        // phone/password request, so a failed third-party request ends silently.
        mLoadingDialog.dismiss();

        if (isMatch(uri, LoginRequest.class)) {
            Helper.showToast("网络不给力,请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        mLoadingDialog.dismiss();

        if (isMatch(uri, LoginRequest.class)) {
            LoginRequest loginRequest = (LoginRequest) result;
            // 200 is the only accepted status. Any other status shows the server's message and
            // leaves the screen open for another try.
            if (200 == loginRequest.getStatus()) {
                ConfigData.ISLOGIN = true;
                // Keeps the typed credentials in the SpfUtil store, which is separate from the
                // "userData" file written next.
                SpfUtil.getInstance().put("username", nameEdit.getText().toString());
                SpfUtil.getInstance().put("password", passWordEdit.getText().toString());

                // apply commits to the in-memory preferences at once and writes to disk in the
                // background, so later reads in this process already see these values.
                spf.edit()
                        .putString("userId", loginRequest.getData().getUser_id())
                        .putString("token", loginRequest.getData().getToken())
                        .putString("nickName", loginRequest.getData().getNickname())
                        .putString("gender", loginRequest.getData().getGender())
                        .putString("rlId", loginRequest.getData().getRl_id())
                        .putString("rlPd", loginRequest.getData().getRl_pd())
                        .putInt("level", loginRequest.getData().getLevel())
                        .putInt("type", loginRequest.getData().getType())
                        .putString("micro_station", loginRequest.getData().getMicro_station())
                        .putString("micro_station_url", loginRequest.getData().getMicro_station_url())
                        .putString("auth_status", loginRequest.getData().getAuth_status())
                        .putString("avatar", loginRequest.getData().getAvatar())
                        .putString("share_url", loginRequest.getData().getShare_url())
                        .putString("mobile", loginRequest.getData().getMobile())
                        .putBoolean("binding_mobile", loginRequest.getData().isBinding_mobile())
                        .putString("company_id", loginRequest.getData().getCompany_id())
                        .putString("address", loginRequest.getData().getAddress())
                        .putString("latitude", loginRequest.getData().getLatitude())
                        .putString("longitude", loginRequest.getData().getLongitude())
                        .putBoolean("third_party_binding",loginRequest.getData().isThird_party_binding())
                        .putInt("tag",loginRequest.getData().getTag())
                        .putBoolean("loginStatus", true)
                        .apply();
                // The same Account object is registered with both AccountManager and
                // MyApplication.
                Account account = new Account(this, loginRequest);
                AccountManager.getInstance().login(account);
                MyApplication.getInstance().setmAccount(account);


                // The alias is taken from jpushAlias, captured in requestLogin. handleMessage
                // ignores msg.what, so the 9001 code does not affect what it does.
                Message msg = jpushHandler.obtainMessage(9001);
                msg.obj = jpushAlias;
                jpushHandler.sendMessage(msg);

                String from = getIntent().getStringExtra("from");
                MyApplication.getInstance().loginIM(null);
                // Without a "from" extra the user goes on to HomeActivity. Any non-empty value
                // instead returns RESULT_OK to the caller with its own launching intent. The
                // screen finishes in both cases.
                if (TextUtils.isEmpty(from)) {
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK, getIntent());
                }
                finish();

            } else {
                Helper.showToast(loginRequest.getMessage());
            }
        }
        // This is a separate if, not an else. It mirrors the phone branch, except that
        // third_party_binding is not stored, share_uri is, and no credentials go to SpfUtil.
        if (isMatch(uri, OtherLoginRequest.class)) {
            OtherLoginRequest otherLoginRequest = (OtherLoginRequest) result;
            if (otherLoginRequest.getStatus() == 200) {
                ConfigData.ISLOGIN = true;
                spf.edit()
                        .putString("userId", otherLoginRequest.getData().getUser_id())
                        .putString("token", otherLoginRequest.getData().getToken())
                        .putString("nickName", otherLoginRequest.getData().getNickname())
                        .putString("gender", otherLoginRequest.getData().getGender())
                        .putString("rlId", otherLoginRequest.getData().getRl_id())
                        .putString("rlPd", otherLoginRequest.getData().getRl_pd())
                        .putString("micro_station", otherLoginRequest.getData().getMicro_station())
                        .putString("micro_station_url", otherLoginRequest.getData().getMicro_station_url())
                        .putString("auth_status", otherLoginRequest.getData().getAuth_status())
                        .putString("avatar", otherLoginRequest.getData().getAvatar())
                        .putString("share_url", otherLoginRequest.getData().getShare_url())
                        .putString("mobile", otherLoginRequest.getData().getMobile())
                        .putBoolean("binding_mobile", otherLoginRequest.getData().isBinding_mobile())
                        .putString("company_id", otherLoginRequest.getData().getCompany_id())
                        .putString("address", otherLoginRequest.getData().getAddress())
                        .putString("latitude", otherLoginRequest.getData().getLatitude())
                        .putString("longitude", otherLoginRequest.getData().getLongitude())
                        .putInt("tag", otherLoginRequest.getData().getTag())
                        .putInt("level", otherLoginRequest.getData().getLevel())
                        .putInt("type", otherLoginRequest.getData().getType())
                        .putString("share_uri", otherLoginRequest.getData().getShare_uri())
                        .putBoolean("loginStatus", true)
                        .apply();
                Account account = new Account(this, otherLoginRequest);
                AccountManager.getInstance().login(account);
                MyApplication.getInstance().setmAccount(account);

                // Maps the platform chosen at click time to a stored login type. A type outside
                // the three values leaves the previous loginType untouched.
                if ("qq".equals(type)) {
                    SpfUtil.getInstance().put("loginType", "login_type_qq");
                } else if ("wechat".equals(type)) {
                    SpfUtil.getInstance().put("loginType", "login_type_wechat");
                } else if ("weibo".equals(type)) {
                    SpfUtil.getInstance().put("loginType", "login_type_weibo");
                }
                SpfUtil.getInstance().put("open_id", open_id);

                Message msg = jpushHandler.obtainMessage(9001);
                msg.obj = jpushAlias;
                jpushHandler.sendMessage(msg);

                String from = getIntent().getStringExtra("from");
                MyApplication.getInstance().loginIM(null);
                if (TextUtils.isEmpty(from)) {
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK, getIntent());
                }
                finish();
            } else if (otherLoginRequest.getStatus() == 405) {
                Intent intent = new Intent(this, BindingMobileActivity.class);
                intent.putExtra("open_id", open_id);
                intent.putExtra("type", type);
                startActivityForResult(intent, 0x1099);
            } else {
                Helper.showToast(otherLoginRequest.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        String from = getIntent().getStringExtra("from");
        // Only a "logout" caller gets its intent back with RESULT_CANCELED. For other callers,
        // finishing without setResult also reports RESULT_CANCELED, but with no data intent.
        if ("logout".equals(from)) {
            setResult(RESULT_CANCELED, getIntent());
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_pass_word:
                // The password-recovery entry reuses RegistActivity, which is told apart from
                // registration by the "type" extra.
                Intent regist_intent = new Intent(this, RegistActivity.class);
                regist_intent.putExtra("type", "find_pwd");
                startActivity(regist_intent);
                break;
            case R.id.btn_qq:
                // type must be set before doAuther, because the auth listener and processSuccess
                // read the field rather than a parameter.
                type = "qq";
                doAuther(type);
                break;
            case R.id.btn_regist:
                Intent intent = new Intent(this, RegistActivity.class);
                intent.putExtra("type", "register");
                startActivity(intent);
                break;
            case R.id.btn_sina:
                type = "weibo";
                doAuther(type);
                break;
            case R.id.btn_weixin:
                type = "wechat";
                doAuther(type);
                break;
            case R.id.title_back:
                String from = getIntent().getStringExtra("from");
                if ("logout".equals(from)) {
                    setResult(RESULT_CANCELED, getIntent());
                }
                finish();
                break;
            case R.id.txv_login_button:
                requestLogin();
                break;
        }
    }

    /**
     * Validates the form in order, stops at the first failure and marks that field. For example,
     * "13800000000" passes the username checks, and so would any 11-character text, because only
     * emptiness and length are tested. A password of 5 characters fails, while lengths from 6 to
     * 12 inclusive pass.
     */
    private void requestLogin() {
        String username = nameEdit.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Helper.setEditError(nameEdit, "请输入用户名");
            return;
        }
        if (username.length()!=11) {
            Helper.setEditError(nameEdit, "请输入有效的手机号码");
            return;
        }

        String passwordStr = passWordEdit.getText().toString();
        if (TextUtils.isEmpty(passwordStr)) {
            Helper.setEditError(passWordEdit, "请输入密码");
            return;
        }

        if (passwordStr.length() < 6 || passwordStr.length() > 12) {
            Helper.setEditError(passWordEdit, "密码必须在6-12位之间");
            return;
        }
        jpushAlias = JPushInterface.getRegistrationID(this);
        // Keys and values pair by position. The password is sent as its MD5 digest, not as typed.
        sendRequest(this, LoginRequest.class, new String[]{"mobile", "password", "device_token"}, new String[]{username, MD5Util.getMD5(passwordStr), jpushAlias});
    }

    private void otherLogin(String open_id, String type) {
        jpushAlias = JPushInterface.getRegistrationID(this);
        // Uses the same positional pairing as requestLogin. The registration id is refreshed here
        // because third-party login skips requestLogin.
        sendRequest(this, OtherLoginRequest.class, new String[]{"open_id", "type", "device_token"}, new String[]{open_id, type, jpushAlias});
    }

    SocializeListeners.SnsPostListener snsListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {

        }

    };

    /**
     * Receives OAuth results for all three platforms. QQ and Weibo deliver the uid in the bundle,
     * while WeChat's open id is fetched in a second call.
     */
    private SocializeListeners.UMAuthListener mAuthListener = new SocializeListeners.UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(Bundle value, SHARE_MEDIA platform) {
            // This branch handles only QQ and Weibo with a non-empty "uid". For WeChat the
            // condition is false, so the log line runs and the id comes from getPlatformInfo
            // below.
            if (null != value && !TextUtils.isEmpty(value.getString("uid")) && (type.equals("qq") || type.equals("weibo"))) {
                open_id = value.getString("uid");
                SpfUtil.getInstance().put("user_name3", open_id);
                otherLogin(value.getString("uid"), type);
            } else {
                Helper.log("Ezreal", "授权失败");
            }


            // Runs independently of the branch above, so a WeChat authorization always triggers
            // this lookup.
            if ("wechat".equals(type))
            mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int status, Map<String, Object> info) {
                    // Only a 200 status with a non-null map leads to a login attempt. Any other
                    // outcome does nothing and gives the user no message.
                    if (status == 200 && info != null) {
                        open_id = (String) info.get("openid");
                        SpfUtil.getInstance().put("user_name3", open_id);
                        otherLogin(open_id, type);
                    }
                }
            });

        }

        // Errors and cancellations are dropped with no feedback, and the screen stays as it was.
        @Override
        public void onError(SocializeException e, SHARE_MEDIA platform) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Registers the QQ, WeChat and Weibo handlers on each click and then starts OAuth for the
     * chosen platform. A type other than the three values registers the handlers but starts no
     * verification.
     */
    private void doAuther(String type) {
        //添加腾讯QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        //添加微信支持
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.setRefreshTokenAvailable(false);
        wxHandler.setSecret("YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();

        //添加新浪微博支持
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        sinaSsoHandler.mExtraData.put("appKey", "YOUR_SINA_APP_KEY");
        sinaSsoHandler.mExtraData.put("appSecret", "YOUR_SINA_APP_SECRET");
        mController.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback");

        sinaSsoHandler.addToSocialSDK();
        mController.getConfig().supportAppPlatform(this, SHARE_MEDIA.WEIXIN, "YOUR_WEIXIN_APP_ID", true);
        // Drops Renren and Douban from the SDK configuration, leaving only the platforms
        // registered above for this screen.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);

        if (type.equals("qq")) {
            mController.doOauthVerify(this, SHARE_MEDIA.QQ, mAuthListener);

        } else if (type.equals("wechat")) {
            mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, mAuthListener);
        } else if (type.equals("weibo")) {
            mController.doOauthVerify(this, SHARE_MEDIA.SINA, mAuthListener);
        }
    }

    /**
     * Bound to the looper of the thread that creates the activity, the main thread. setAlias
     * therefore runs after the current processSuccess call returns. The alias result callback is
     * empty, so success or failure of alias registration is not checked.
     */
    Handler jpushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JPushInterface.setAlias(LoginActivity.this, String.valueOf(msg.obj), new TagAliasCallback() {

                @Override
                public void gotResult(int resultCode, String alias,
                                      Set<String> tags) {

                }
            });
        }
    };

}
