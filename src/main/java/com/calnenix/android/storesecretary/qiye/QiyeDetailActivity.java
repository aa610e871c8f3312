/*
 * Loads one company's details by the "qiyeId" intent extra and shows its name, phone, address,
 * view count, certification and collection state, and runs the image banner. initView binds the
 * views and opens the "userData" preferences, then initData sends the detail request.
 * processSuccess stores the response in data and calls fillData on the UI thread. Most click
 * actions read data and do nothing while it is still null. Chat, map and call actions check
 * runtime permissions first, and onRequestPermissionsResult resumes chat (code 1) or the map (code
 * 4) once they are granted.
 */
package com.calnenix.android.storesecretary.qiye;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.BNMainActivity;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonActivity;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.jiaoliu.activity.JiaoliuActivity;
import com.calnenix.android.storesecretary.qiye.model.QiyeDetailData;
import com.calnenix.android.storesecretary.qiye.request.CallMSGRequest;
import com.calnenix.android.storesecretary.qiye.request.CollectionRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeDetailRequest;
import com.calnenix.android.storesecretary.qiye.request.WeizhanRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.ShareHelper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class QiyeDetailActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {


    /**
     * Preferences from the "userData" file. The "loginStatus" flag gates chat, calls and
     * collection, and "token" is sent as user_token with every request.
     */
    private SharedPreferences spf;
    /**
     * Sent as id or company_id in every request. It is read once in initView and passed on
     * unchanged, even when the extra is absent.
     */
    private String qiyeId;
    /**
     * Holds the last successful detail response and stays null until it arrives. Most readers
     * check for null first; initshareView does not, so it needs a loaded detail.
     */
    private QiyeDetailData data;
    private TextView tv_name;
    private TextView tv_mobile;
    private TextView tv_address;
    private TextView tv_views;
    private TextView tv_collect;
    private ImageView iv_certification_status;
    private TextView tv_certification;
    private ConvenientBanner convenientBanner;
    /**
     * "1" while the company is not collected and "2" while it is. fillData sets it from the
     * detail, requestQiyeCollection sends it as the tag, and processSuccess flips it only on
     * status 200, so a failed request leaves it unchanged for a retry.
     */
    private String collectionId = "1";
    private TextView tv_collect_num_tv;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_qiye_detail_new;
    }


    @Override
    public void initView() {

        // Asks for CALL_PHONE as soon as the screen opens so the dial dialog can usually place the
        // call at once. It uses request code 2, apart from the chat permission request, so the
        // result is passed on to super by onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this_, new String[]{Manifest.permission.CALL_PHONE}, 2);
            //进行权限请求
        }
        spf = getSharedPreferences("userData", MODE_PRIVATE);


        qiyeId = getIntent().getStringExtra("qiyeId");
        // The companyName extra is only a first title; fillData replaces it with the loaded
        // company name.
        if (getIntent().getStringExtra("companyName") != null) {
            initTitle(getIntent().getStringExtra("companyName"));
        } else {
            initTitle("企业详情");
        }

        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);

        iv_certification_status = (ImageView) findViewById(R.id.iv_certification_status);

        tv_certification = (TextView) findViewById(R.id.tv_certification);

        tv_views = (TextView) findViewById(R.id.tv_views);

        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_collect = (TextView) findViewById(R.id.tv_collect);

        tv_collect_num_tv = (TextView) findViewById(R.id.tv_collect_num_tv);

        tv_mobile = (TextView) findViewById(R.id.tv_mobile);

        tv_address = (TextView) findViewById(R.id.tv_address);

        // Only share and phone get this listener here; onClick also handles other ids whose click
        // wiring is not set in this method.
        findViewById(R.id.iv_share).setOnClickListener(this);

        findViewById(R.id.tv_mobile).setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The detail request is the only one sent on start; its response reaches fillData through
        // processSuccess.
        requestCompanyDetail();
    }


    @Override
    public void onClick(View v) {
        // When Helper.isFastClick() reports true, the whole tap is dropped before any branch runs.
        if (Helper.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            // A logged-out user goes to LoginActivity with from "item". A logged-in user with all
            // three permissions opens JiaoliuActivity for data's lr_id, or gets a toast when lr_id
            // is empty. Nothing happens while data is null.
            case R.id.iv_im:
                if (spf.getBoolean("loginStatus", false)) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 resumes in onRequestPermissionsResult, which opens chat
                        // only when all three requested permissions were granted.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    } else {
                        if (data != null) {
                            if (!TextUtils.isEmpty(data.getLr_id())) {
                                Intent intent = new Intent(this, JiaoliuActivity.class);
                                intent.putExtra("userId", data.getLr_id());
                                intent.putExtra("userName", data.getCompany_name());
                                intent.putExtra("toAvatar", data.getUser_avatar());
                                startActivity(intent);
                            } else {
                                Helper.showToast("未绑定用户");
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("from", "item");
                    startActivity(intent);
                }
                break;

            case R.id.iv_share:
                doShareInfo();
                break;
            case R.id.tv_mobile:
                // The trimmed text on screen is dialed, not data.getMobile(), so an empty field
                // (before the detail arrives or when no number was sent) opens no dialog.
                if (!TextUtils.isEmpty(tv_mobile.getText().toString().trim())) {
                    showPhoneDialog(this, tv_mobile.getText().toString().trim());
                }
                break;
            // Opens the micro site URL in WebCommonActivity with the company name as title. An
            // empty URL shows a toast instead.
            case R.id.ly_micro_station:
                if (data == null) {
                    break;
                }
                if (!TextUtils.isEmpty(data.getMicro_web_url())) {
                    Intent intent = new Intent(this, WebCommonActivity.class);
                    intent.putExtra("title", data.getCompany_name());
                    intent.putExtra("url", data.getMicro_web_url());
                    startActivity(intent);
                } else {
                    Helper.showToast("该企业未绑定微站，您可以联系石材秘书官方客服或拨打客服电话");
                }

                break;
            case R.id.ly_address: {
                // Only coarse location is needed here. Request code 4 resumes in
                // onRequestPermissionsResult, which builds the same intent from data's longitude
                // and latitude.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
                } else {
                    if (data != null) {
                        Intent intent = new Intent(this, BNMainActivity.class);
                        intent.putExtra("longitude", Double.valueOf(data.getLongitude()).doubleValue());
                        intent.putExtra("latitude", Double.valueOf(data.getLatitude()).doubleValue());
                        startActivity(intent);
                    }
                }
            }
            break;
            // Passes the loaded fields on as extras; share_url goes in as "url_web".
            case R.id.tv_nameCard: {
                if (data != null) {
                    Intent intent = new Intent(this, NameCardActivity.class);
                    intent.putExtra("companyName", data.getCompany_name());
                    intent.putExtra("logoUrl", data.getLogo_url());
                    intent.putExtra("description", data.getDescription());
                    intent.putExtra("tellPhone", data.getMobile());
                    intent.putExtra("address", data.getAddress());
                    intent.putExtra("url_web", data.getShare_url());
                    startActivity(intent);
                }
            }
            break;
            // Each tap sends one collection request using the current collectionId; the label and
            // the id change only when the response arrives.
            case R.id.right_txt:
                requestQiyeCollection();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 is used only by the chat request. All three results granted open chat, and it
        // does so without the lr_id check that onClick performs.
        if (requestCode == 1 && grantResults != null && grantResults.length > 0) {
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                if (data != null) {
                    Intent intent = new Intent(this, JiaoliuActivity.class);
                    intent.putExtra("userId", data.getLr_id());
                    intent.putExtra("userName", data.getCompany_name());
                    intent.putExtra("toAvatar", data.getUser_avatar());
                    startActivity(intent);
                }
            }
            return;
        } else if (requestCode == 4 && grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (data != null) {
                Intent intent = new Intent(this, BNMainActivity.class);
                intent.putExtra("longitude", Double.valueOf(data.getLongitude()).doubleValue());
                intent.putExtra("latitude", Double.valueOf(data.getLatitude()).doubleValue());
                startActivity(intent);
            }
        }

        // Code 2 (call), a denied code 4 and any other code reach this call. A code-1 result that
        // has entries returns before it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * convenientBanner is assigned in initView, so the banner turns its pages while the screen is in
     * front and stops in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //开始自动翻页
        if (convenientBanner != null) {
            convenientBanner.startTurning(3000);
        }
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * Needs a logged-in user. It shows a confirm dialog, and on confirm it dials and then sends
     * two reporting requests.
     */
    private void showPhoneDialog(final Context context, final String mobile) {
        if (!spf.getBoolean("loginStatus", false)) {
            //跳转登陆界面
            Intent intent = new Intent(QiyeDetailActivity.this, LoginActivity.class);
            intent.putExtra("from", "main");
            // Opens login for result with request code 100 and from "main", and no dialog is built
            // in that case.
            startActivityForResult(intent, 100);
            return;
        }
        final Dialog dialog;
        View view_dialog = LayoutInflater.from(context).inflate(R.layout.dialog_goods_down, null, false);
        dialog = new Dialog(context, R.style.dialog_custom);
        // A touch outside the dialog does not close it; the cancel and confirm buttons both
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view_dialog);
        TextView txv_content = (TextView) view_dialog.findViewById(R.id.txv_content);
        txv_content.setText("点击确定，拨打电话：" + mobile);
        Button btn_cancel = (Button) view_dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_commit = (Button) view_dialog.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Uri uri = Uri.parse("tel:" + mobile);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                // If CALL_PHONE is still missing, the permission is requested and no call is
                // started. The user must confirm the number again once it is granted.
                if (ActivityCompat.checkSelfPermission(QiyeDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //进行权限请求
                    Log.e("13...", "6666666666666");
                    ActivityCompat.requestPermissions(QiyeDetailActivity.this.this_,
                            new String[]{Manifest.permission.CALL_PHONE},
                            2);
                    return;
                }
                // The call is started through the context argument. Then a WeizhanRequest with
                // type "2" and a CallMSGRequest with the number are sent. processSuccess and
                // processFail only dismiss the loading dialog for these two.
                context.startActivity(intent);
                requestweizhanDetail("2");
                requestMobile(mobile);
            }
        });

        dialog.show();
    }


    /**
     * Does nothing until the detail loads. The same share_url fills several argument positions of
     * ShareHelper.showShare.
     */
    private void doShareInfo() {
        if (data == null) {
            return;
        }

        ShareHelper.showShare(this, data.getCompany_name(), data.getShare_url(), data.getDescription(), data.getLogo_url(),
                data.getShare_url(), "", "石材秘书", data.getShare_url());
    }

    /**
     * Must run on the UI thread, since it touches views; processSuccess calls it from inside
     * runOnUiThread.
     */
    private void fillData() {
        if (data == null) {
            return;
        }

        initTitle(data.getCompany_name());
        ArrayList img = new ArrayList<>();

        convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, img);
        convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal,
                R.drawable.banner_dot_focus});
        // onResume may already have started turning, so the check keeps startTurning from being
        // called a second time.
        if (!convenientBanner.isTurning()) {
            convenientBanner.startTurning(3000);
        }

        tv_views.setText("浏览量：" + data.getViews());
        // Only the value 1 counts as certified. Any other value hides the badge and shows the grey
        // "not certified" label.
        if (data.getCertification() == 1) {//已认证
            iv_certification_status.setVisibility(View.VISIBLE);
            iv_certification_status.setImageResource(R.drawable.lab_certification);
            tv_certification.setTextColor(Color.parseColor("#61c061"));
            tv_certification.setText("已认证");
        } else {//未认证
            iv_certification_status.setVisibility(View.GONE);
            iv_certification_status.setImageResource(R.drawable.lab_no_certification);
            tv_certification.setTextColor(Color.parseColor("#808080"));
            tv_certification.setText("未认证");
        }

        tv_name.setText(data.getName());

        String mobile = data.getMobile();

        tv_mobile.setText(mobile);

        tv_address.setText(data.getAddress());

        // Only the exact string "Yes" marks the company as collected. null or any other value
        // resets the label and collectionId to "1".
        if ("Yes".equals(data.getCollection())) {
            tv_collect.setText("取消收藏");
            collectionId = "2";
        } else {
            tv_collect.setText("收藏");
            collectionId = "1";
        }
    }

    @Override
    public void processSuccess(final Uri uri, final Object result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is dismissed for every result, including the weizhan and call
                // reporting requests, which are not handled further here.
                mLoadingDialog.dismiss();
                // The detail response is matched by its class and the "detail" tag it was sent
                // with in requestCompanyDetail. Collection responses are matched by class alone.
                if (isMatch(uri, QiyeDetailRequest.class, "detail")) {
                    QiyeDetailRequest r = (QiyeDetailRequest) result;
                    if (200 == r.getStatus()) {
                        data = r.getData();
                        // A throw inside fillData is caught here, so views set before the throw
                        // stay as they are and the callback still finishes.
                        try {
                            fillData();
                        } catch (Exception e) {
                        }
                    } else {
                        Helper.showToast(r.getMessage());
                    }
                }

                if (isMatch(uri, CollectionRequest.class)) {
                    CollectionRequest r = (CollectionRequest) result;
                    if (200 == r.getStatus()) {
                        // The toggle reads the collectionId that was sent. "1" means the company
                        // was just collected, so the label switches to cancel and the id becomes
                        // "2"; the reverse path sets it back to "1".
                        if ("1".equals(collectionId)) {
                            tv_collect.setText("取消收藏");
                            Helper.showToast("收藏成功");
                            collectionId = "2";
                        } else {
                            tv_collect.setText("收藏");
                            Helper.showToast("取消成功");
                            collectionId = "1";
                        }
                    } else {
                        Helper.showToast(r.getMessage());
                    }
                }

            }
        });
    }


    @Override
    public void processFail(final Uri uri, final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
                // Only detail and collection failures show the network toast. Other failures just
                // close the loading dialog.
                if (isMatch(uri, QiyeDetailRequest.class, "detail")) {
                    Helper.showToast("网络不给力,请检查网络");
                } else if (isMatch(uri, CollectionRequest.class)) {
                    Helper.showToast("网络不给力,请检查网络");
                }
            }
        });
    }

    private void requestQiyeCollection() {
        if (spf.getBoolean("loginStatus", false)) {
            // The tag is the current collectionId, which tells the server which way to toggle. A
            // logged-out user goes to toLoginActivity with "collection" instead.
            sendRequest(this, CollectionRequest.class, new String[]{"user_token", "company_id", "tag"},
                    new String[]{spf.getString("token", ""), qiyeId, collectionId});
        } else {
            toLoginActivity("collection");
        }
    }

    private void requestCompanyDetail() {
        // The dialog is shown through runOnUiThread, so this method can be called from any thread;
        // processSuccess or processFail dismisses it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.show();
            }
        });
        String[] keys = {"id", "user_token"};
        // Both branches send the same keys. Without a stored token the user_token value is the
        // empty string, and the "detail" tag is what processSuccess matches on.
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(this, QiyeDetailRequest.class, keys,
                    new String[]{qiyeId, spf.getString("token", "")}, false, "detail");
        } else {
            sendRequest(this, QiyeDetailRequest.class, keys,
                    new String[]{qiyeId, ""}, false, "detail");
        }

    }

    private void requestweizhanDetail(String type) {
        // The supply_id value is always empty here. type is taken from the caller, which passes
        // "2" after a call.
        String[] keys = {"company_id", "type", "user_token", "supply_id"};
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(this, WeizhanRequest.class, keys,
                    new String[]{qiyeId, type, spf.getString("token", ""), ""}, false);
        } else {
            sendRequest(this, WeizhanRequest.class, keys,
                    new String[]{qiyeId, type, "", ""}, false);
        }
    }

    private void requestMobile(String mobile) {
        // Sent after a call is placed, with the number that was dialed. Its response is not read
        // beyond closing the loading dialog.
        String[] keys = {"user_token", "mobile"};
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(this, CallMSGRequest.class, keys,
                    new String[]{spf.getString("token", ""), mobile}, false);
        } else {
            sendRequest(this, CallMSGRequest.class, keys,
                    new String[]{"", mobile}, false);
        }
    }


    public Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs let the view measure to its wanted size. Layout at the origin with
        // that size gives it bounds before the drawing cache is built and returned.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * Fills the share card views found in this activity's layout from data. data and its
     * description must be non-null, because neither is checked.
     */
    private void initshareView() {

        TextView tv_companyNameFirst;
        TextView tv_companyNameSecond;
        ImageView iv_companyLogo;
        TextView tv_mainBusiness;
        TextView tv_tellPhone;
        TextView tv_companyAddress;

        tv_companyNameFirst = (TextView) findViewById(R.id.tv_companyNameFirst);
        tv_companyNameSecond = (TextView) findViewById(R.id.tv_companyNameSecond);
        iv_companyLogo = (ImageView) findViewById(R.id.iv_companyLogo);
        tv_mainBusiness = (TextView) findViewById(R.id.tv_mainBusiness);
        tv_tellPhone = (TextView) findViewById(R.id.tv_tellPhone);
        tv_companyAddress = (TextView) findViewById(R.id.tv_companyAddress);

        tv_companyNameFirst.setText(data.getCompany_name());
        tv_companyNameSecond.setText(data.getCompany_name());


        if (!TextUtils.isEmpty(data.getLogo_url())) {
            // The logo is loaded only when a URL is present, with Helper.getOssEndText(320, 205)
            // appended and a default drawable shown until it loads.
            Picasso.with(this).load(data.getLogo_url() + Helper.getOssEndText(320, 205))
                    .placeholder(R.drawable.default_friend).into(iv_companyLogo);
        }

        // Longer descriptions are cut to their first 30 characters plus "....". The label prefix
        // is added only when the text lacks that word. For example, a 45-character text without it
        // becomes prefix + 30 characters + "....", while a 20-character text keeps all 20.
        if (data.getDescription().length() > 30) {
            if (data.getDescription().contains("主营")) {
                tv_mainBusiness.setText(data.getDescription().substring(0, 30) + "....");
            } else {
                tv_mainBusiness.setText("主营：" + data.getDescription().substring(0, 30) + "....");
            }
        } else {
            if (data.getDescription().contains("主营")) {
                tv_mainBusiness.setText(data.getDescription());
            } else {
                tv_mainBusiness.setText("主营：" + data.getDescription());
            }
        }

        // Phone and address are shown with fixed label prefixes; a null value is joined into the
        // label as text.
        tv_tellPhone.setText("电话：" + data.getMobile());
        tv_companyAddress.setText("地址：" + data.getAddress());

    }


}
