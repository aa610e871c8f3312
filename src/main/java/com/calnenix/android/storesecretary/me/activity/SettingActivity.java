/*
 * Settings screen that links each row, wired in initView, to an action chosen by view id in
 * onClick: web pages, the app market, sharing, cache clearing, profile editing, a feedback dialog,
 * a version check and logout. The version check sends a VersionTwoRequest, and processSuccess
 * passes the reply to checkUpdateInfo, which compares version numbers to decide whether showDialog
 * offers the upgrade page. Logout clears the session keys from the "userData" preferences, ends
 * the account and chat sessions and opens LoginActivity. mDownloadHandler turns download messages
 * into a progress dialog, an install intent or an error toast, and runs on the thread that built
 * the activity.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.hyphenate.EMCallBack;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonActivity;
import com.calnenix.android.storesecretary.account.AccountManager;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.model.TabSelectEven;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.me.request.MyAutoUpdate;
import com.calnenix.android.storesecretary.me.request.VersionRequest;
import com.calnenix.android.storesecretary.me.request.VersionTwoRequest;
import com.calnenix.android.storesecretary.util.CacheUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.ShareHelper;
import com.calnenix.android.storesecretary.widget.CircleProgress;
import com.calnenix.android.storesecretary.widget.CommomDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        IProcessCallback {

    /** 下载中 */
    public static final int DOWN_UPDATE = 1;
    /** 下载结束 */
    public static final int DOWN_OVER = 2;
    /** 下载失败 */
    public static final int DOWN_FAILD = 3;
    /** 显示通知 */
    public static final int SHOW_DOWN_DIALOG = 0x00;
    /**
     * Row views kept as fields only to attach this activity as their click listener.
     */
    private View pingfenView;
    private View fenxiangView;
    private View gengxinLayout;
    private TextView txv_version_name;
    private Dialog noticeDialog;
    private CircleProgress mProgress;
    /**
     * Last progress value drawn, so DOWN_UPDATE redraws the circle only when the value changes.
     */
    private int mOldProgress = 0;
    private MyAutoUpdate mAutoUpdate;
    /**
     * Written only by the about-us and guide cases in onClick, which reach it through this.intent
     * because onClick declares a local variable of the same name.
     */
    private Intent intent = null;
    CommomDialog dialog;
    /**
     * Preferences file "userData"; logout removes the session keys from it.
     */
    private SharedPreferences spf;
    /**
     * Built on the first logout tap and then reused, so later taps only rebuild its content view.
     */
    private Dialog logoutDialog;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void initView() {
        // Must be assigned before any click can reach the logout confirm button, which edits these
        // preferences.
        spf = getSharedPreferences("userData", MODE_PRIVATE);

        pingfenView = findViewById(R.id.pingfen_layout);
        pingfenView.setOnClickListener(this);

        fenxiangView = findViewById(R.id.fenxiang_layout);
        fenxiangView.setOnClickListener(this);

        gengxinLayout = findViewById(R.id.gengxin_layout);
        gengxinLayout.setOnClickListener(this);

        txv_version_name = (TextView) findViewById(R.id.txv_version_name);
        txv_version_name.setOnClickListener(this);
        View view = findViewById(R.id.fankui_layout);
        view.setOnClickListener(this);
        View jiaoLayout = findViewById(R.id.info_layout);
        jiaoLayout.setOnClickListener(this);
        //修改密码
        findViewById(R.id.change_pwd_layout).setOnClickListener(this);
        //我要评分
        findViewById(R.id.pingjia_layout).setOnClickListener(this);
        //操作指南
        findViewById(R.id.ly_caozhuo_zhinan).setOnClickListener(this);
        //关于我们
        findViewById(R.id.about_us_layout).setOnClickListener(this);


        findViewById(R.id.tv_exit).setOnClickListener(this);

        findViewById(R.id.huancun_layout).setOnClickListener(this);
        initTitle("设置");
    }

    @Override
    public void initData() {
        // Prefixes "V" to the installed version name, so a version name of 1.4.2 shows as V1.4.2.
        txv_version_name.setText("V"+Helper.getAppVersionName(this));
    }

    @Override
    public void onClick(View v) {
        // This local is used by the rating-page and profile cases only; the about-us and guide
        // cases use the field.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.about_us_layout: {
                //关于我们
                this.intent = new Intent(SettingActivity.this, WebActivity.class);
                this.intent.putExtra("url", "http://pages.example/api/wap/webpage/detail?type=1");
                this.intent.putExtra("title", "关于我们");
                startActivity(this.intent);
                break;
            }
            case R.id.ly_caozhuo_zhinan: {
                //操作指南
                this.intent = new Intent(SettingActivity.this, WebActivity.class);
                this.intent.putExtra("url", "http://pages.example/api/wap/webpage/detail?type=3");
                this.intent.putExtra("title", "操作指南");
                startActivity(this.intent);
                break;
            }
            // Opens the market page for this app's own package; failures are handled inside
            // goToMarket.
            case R.id.pingjia_layout:
                //我要评分
                goToMarket(this, "com.calnenix.android.storesecretary");
                break;
            case R.id.change_pwd_layout:
                //修改密码
                ActivityUtils.startActivity(ChangePwdActivity.class);
                break;
            case R.id.pingfen_layout:
                intent = new Intent(this, WebCommonActivity.class);
                intent.putExtra("url", "http://android.myapp.com/myapp/detail.htm?apkName=com.calnenix.android.storesecretary");
                intent.putExtra("title","评分");
                startActivity(intent);
                break;
            case R.id.fenxiang_layout:
                //分享
                doShareInfo();
                break;
            case R.id.huancun_layout:
                // The success toast is shown without checking what clearAllCache did.
                CacheUtil.clearAllCache(this);
                Helper.showToast("清除缓存成功");
                break;
            case R.id.gengxin_layout:
                //更新版本
                getversion();
                break;
            case R.id.tv_exit:
                showDialogLogout();
                break;
            case R.id.info_layout:
                intent = new Intent(this, EditInfoActivity.class);
                startActivity(intent);

                break;
            case R.id.fankui_layout:
                showInputDialog();

                break;
        }
    }

    /** 跳转应用市场 */
    public static void goToMarket(Context ctx, String pkg){
        try {
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(ctx, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /** 退出 对话框 */
    private void showDialogLogout(){
        if (logoutDialog == null){
            logoutDialog = new Dialog(this,R.style.dialog_custom);
            // Touching outside the dialog does not close it, so logout is only confirmed or
            // declined through the two buttons.
            logoutDialog.setCanceledOnTouchOutside(false);
        }

        // The dialog is shown first and its content set at the end of this method; each call
        // inflates a new view, so the button listeners are bound afresh every time.
        logoutDialog.show();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_goods_down, null, false);
        TextView txv_content = (TextView) dialogView.findViewById(R.id.txv_content);
        txv_content.setText("确认退出账号");
        Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });
        Button btn_commit = (Button) dialogView.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on confirm: post the tab switch, dismiss, clear the stored session keys,
                // end the account session, open login, then log out of chat. apply() writes in the background, so
                // LoginActivity may start before the removal reaches disk. The in-memory
                // preferences already reflect it.
                EventBus.getDefault().post(new TabSelectEven(0));
                logoutDialog.dismiss();
                spf.edit().remove("userId").remove("token").remove("nickName").remove("gender").remove("rlId").remove("rlPd")
                        .remove("micro_station").remove("micro_station_url").remove("auth_status").remove("avatar")
                        .remove("share_url").remove("mobile").remove("binding_mobile").remove("company_id")
                        .remove("address").remove("latitude").remove("longitude").remove("tag").remove("loginStatus").apply();
                // The current account is passed to logout before setmAccount(null) clears it;
                // swapping these two lines would hand logout a null account.
                AccountManager.getInstance().logout(MyApplication.getInstance().getmAccount());
                MyApplication.getInstance().setmAccount(null);
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                intent.putExtra("from", "logout");
                startActivityForResult(intent, 400);
                //环信退出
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
        });
        logoutDialog.setContentView(dialogView);
    }

    /**
     * 分享
     */
    private void doShareInfo() {
        // The same download link is passed as the shared text and as the link arguments of
        // showShare.
        String content = "http://downloads.example/web/download/index";
        ShareHelper.showShare(this, "石材秘书APP", content,
                "【石材秘书】分享-石材秘书APP下载",
                null, content, "", "石材秘书", content);
    }

    @Override
    public void processSuccess(Uri requestUrl, Object result) {
        // Dismissed for every result before any check, so the loading indicator closes even when
        // the reply belongs to another request.
        mLoadingDialog.dismiss();
        // A reply for any other request type is reported with the same failure toast as a bad
        // status.
        if (isMatch(requestUrl, VersionTwoRequest.class)){
            final VersionTwoRequest mFileRequest = (VersionTwoRequest) result;
            // Only status 200 is trusted; checkUpdateInfo then chooses between the update dialog
            // and the up-to-date toast.
            if (200 == mFileRequest.getStatus()) {
                final boolean isupdata = checkUpdateInfo(mFileRequest);
                if(isupdata){
                    showDialog(mFileRequest);
                }else{
                    Helper.showToast("已经是最新的版本了");
                }

            } else {
                Helper.showToast("获取版本失败");
            }
        }else {
            Helper.showToast("获取版本失败");
        }

    }

    @Override
    public void processFail(Uri requestUrl, Exception e) {
        // Failures only close the loading indicator; no message is shown.
        mLoadingDialog.dismiss();
    }

    private void getversion(){
        // Empty key and value arrays, so the version request carries no parameters.
        sendRequest(this,VersionTwoRequest.class,new String[]{},new String[]{},true);
    }

    private void installApk(Context context, String apkPath){
        File file = new File(apkPath);
        if (!file.exists()){
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * new Handler() binds to the Looper of the thread that creates the activity, so messages from
     * a download thread are handled there and may touch views.
     */
    public Handler mDownloadHandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:{
                    // Progress arrives in arg1; a repeated value such as 40 after 40 is skipped.
                    // DOWN_UPDATE needs SHOW_DOWN_DIALOG to have come first, because mProgress is
                    // assigned only in showNoticeDialog.
                    if (mOldProgress!= msg.arg1){
                        mProgress.setProgress(msg.arg1);
                        mOldProgress = msg.arg1;
                    }
                    break;
                }
                case DOWN_OVER :{
                    // The null check and the reset let DOWN_OVER and DOWN_FAILD each dismiss the
                    // dialog at most once.
                    if (noticeDialog != null){
                        noticeDialog.dismiss();
                        noticeDialog = null;
                    }
                    // DOWN_OVER expects msg.obj to be a VersionRequest; its sdcard path names the
                    // file to install.
                    VersionRequest e = (VersionRequest) msg.obj;
                    installApk(SettingActivity.this,e.getData().getSdcardpath());
                    break;
                }
                case DOWN_FAILD: {
                    if (noticeDialog != null){
                        noticeDialog.dismiss();
                        noticeDialog = null;
                    }
                    Toast.makeText(SettingActivity.this, "新版本程序下载失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                case SHOW_DOWN_DIALOG:
                {
                    // Creates the dialog and progress circle that the later DOWN_UPDATE, DOWN_OVER
                    // and DOWN_FAILD messages act on.
                    showNoticeDialog();
                    break;
                }
            }

        }
    };

    /**
     * 显示下载对话框
     */
    private void showNoticeDialog() {
        View progress = View.inflate(this, R.layout.dialog_version_update, null);
        // A new progress view is inflated for every dialog and starts at 0.
        mProgress = (CircleProgress) progress.findViewById(R.id.my_progress);
        mProgress.setProgress(0);

        noticeDialog = new Dialog(this, R.style.Theme_dialog);
        noticeDialog.setContentView(progress);
        // Not cancelable, so the back key cannot close it; only DOWN_OVER or DOWN_FAILD dismiss
        // it.
        noticeDialog.setCancelable(false);
        noticeDialog.getWindow().setWindowAnimations(R.style.anim_dialog);
        Display display = noticeDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = noticeDialog.getWindow().getAttributes();
        // Width is 65% of the display width; a 1080 px wide display gives (int)(1080*0.65) = 702
        // px.
        params.width = (int) (display.getWidth()*0.65);
        noticeDialog.getWindow().setAttributes(params);
        noticeDialog.show();
    }

    /**
     * Splits both versions on dots and compares the parts as integers from left to right; the
     * first part that differs decides. A local part past the end counts as 0. Server 1.3.0 against
     * local 1.2.9 returns true at the second part; 2.0.1 against 2.0 returns true because the
     * missing third part is 0; 1.2 against 1.2.1 ends the loop with every part equal and returns
     * false. An empty server version, or a part that is not a number (NumberFormatException is
     * caught), also gives false.
     */
    public boolean checkUpdateInfo(VersionTwoRequest request) {
        try {
            if (!TextUtils.isEmpty(request.getData().getAndroid_version())) {
                String requestVersionName = request.getData().getAndroid_version();
                String[] newVersionCodes = requestVersionName.split("\\.");
                String[] versionCodes = Helper.getAppVersionName(this).split("\\.");
                for (int i = 0; i < newVersionCodes.length; i++) {
                    int serverVersion = Integer.parseInt(newVersionCodes[i]);
                    int localVersion = i < versionCodes.length ? Integer.parseInt(versionCodes[i]) : 0;
                    if (serverVersion > localVersion) {
                        return true;
                    } else if (serverVersion < localVersion) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Either button dismisses the dialog; on confirm, the upgrade web page opens only when both
     * the file and the file name fields are non-empty, and the page loaded is the data's url
     * field.
     */
    private void showDialog(final VersionTwoRequest mFileRequest){
       CommomDialog.OnCloseListener listener = new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
               dialog.dismiss();
               if(confirm){
                   //判断是否有更新包
                   if(!TextUtils.isEmpty(mFileRequest.getData().getAndroid_file()) && !TextUtils.isEmpty(mFileRequest.getData().getAndroid_file_name())){
                       Intent intent = new Intent(SettingActivity.this, WebCommonActivity.class);
                       intent.putExtra("url", mFileRequest.getData().getUrl());
                       intent.putExtra("title", "升级");
                       startActivity(intent);
                   }

               }
            }
        };
        // The dialog is kept in the dialog field; its message is the server version after the
        // label 版本号.
        dialog = new CommomDialog(this, "版本更新",
                "版本号"+mFileRequest.getData().getAndroid_version(), listener, false);
        dialog.show();
    }

    /** 意见反馈 对话框 */
    private void showInputDialog() {
        // A new feedback dialog and view are built on every call, so no text or listeners carry
        // over from the previous one.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_comment, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        final EditText editText = (EditText) dialogView.findViewById(R.id.et_content);
        editText.setHint("请输入反馈内容");
        TextView txv_title = (TextView) dialogView.findViewById(R.id.txv_title);
        txv_title.setText("意见反馈");
        // On the keyboard send action, empty text only shows a toast; both paths return false, so
        // the editor still runs its default handling. This check does not trim, so whitespace
        // passes here but is rejected by the send button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        ToastUtils.showShort("请输入反馈内容");
                        return false;
                    }
                }
                return false;
            }
        });

        // 取消按钮监听
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                dialog.dismiss();
            }
        });

        // 外层的布局
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                dialog.dismiss();
            }
        });

        View relativeLayout = dialogView.findViewById(R.id.rl_layout);
        // The empty listener makes the inner box clickable, so taps inside it are consumed there
        // instead of reaching the outer layout and closing the dialog.
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // 发送按钮 监听
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank after trimming is refused with a toast, and the dialog stays
                // open.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.showShort("请输入反馈内容");
                    return;
                }
                KeyboardUtils.hideSoftInput(v);
                ToastUtils.showShort("谢谢您的反馈建议");
                editText.setText("");
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The soft keyboard is forced open as soon as the dialog is shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // 对话框宽度为屏幕宽度减去150像素
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // On a 1080 px wide display the dialog becomes 930 px wide; the attributes are applied
        // after show().
        params.width = display.getWidth() - 150;
        dialog.getWindow().setAttributes(params);
    }
}
