/*
 * Shows the signed-in user's membership card and gates the membership screens, using the
 * "userData" preferences as the shared state. Every onResume and every pull-to-refresh sends
 * UserProfileRequest with the stored token. On status 200, processSuccess writes the returned
 * profile back into those preferences and calls initData to redraw from them. onClick reads the
 * same preferences to decide whether the three gated entries may open. initData reads spf and the
 * views set in initView, so initView must have run first.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.index.request.UserProfileRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class VipPrivilegeActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {


    /**
     * The spinner is cleared for the profile request in both processSuccess and processFail, so it
     * never stays on after a response or a failure.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * This is the single store that initData and onClick read from and that processSuccess writes
     * to after a successful profile fetch.
     */
    private SharedPreferences spf;

    private CircleImageView imgv_user_picture;

    private TextView tv_phone, tv_username, tv_jifen, tv_tequan,tv_status,tv_qixian;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_vip_privilege;
    }

    @Override
    public void initView() {

        // The preferences are opened before anything else, because the refresh listener and
        // initData both read them.
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);

        refreshLayout = findViewById(R.id.refreshLayout);
        imgv_user_picture = findViewById(R.id.imgv_user_picture);
        tv_phone = findViewById(R.id.tv_phone);
        tv_username = findViewById(R.id.tv_username);
        tv_jifen = findViewById(R.id.tv_jifen);
        tv_status = findViewById(R.id.tv_status);
        tv_tequan = findViewById(R.id.tv_tequan);
        tv_qixian = findViewById(R.id.tv_qixian);

        findViewById(R.id.ly_vip_sp).setOnClickListener(this);
        findViewById(R.id.ly_tjcp).setOnClickListener(this);
        findViewById(R.id.tv_buy_manage).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.tv_xufei).setOnClickListener(this);
        findViewById(R.id.ly_yscp).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Pull-to-refresh sends the same request as onResume. The spinner stops only when the
        // matching success or failure callback arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                userProfile();
            }
        });
        tv_phone.setText("13000000000");
    }

    @Override
    public void initData() {
        // A missing avatar key yields "", which takes the else branch and shows the default
        // drawable. Otherwise Picasso loads the stored URL and shows the same drawable as a
        // placeholder while loading.
        if(ObjectUtils.isNotEmpty(spf.getString("avatar", ""))){
            Picasso.with(this).load(spf.getString("avatar", "")).placeholder(R.drawable.default_image_circle).into(imgv_user_picture);
        }else {
            imgv_user_picture.setImageResource(R.drawable.default_image_circle);
        }
        // Before any profile has been saved, points defaults to 0 and the label shows 0.
        tv_jifen.setText("剩余积分："+spf.getInt("points", 0));
        // Any tag above 0 counts as active. For example, tag 3 produces "VIP3" followed by the
        // suffix, plus the activated badge. Tag 0 or a missing key gives the prompt text and the
        // bordered badge.
        if( spf.getInt("tag",0)>0){
            tv_tequan.setText("VIP"+spf.getInt("tag",0)+"  特权");
            tv_status.setText("已开通");
            tv_status.setBackground(getResources().getDrawable(R.drawable.bg_yirenzheng));
        }else {
            tv_tequan.setText("请点击开通vip特权");
            tv_status.setText("未开通");
            tv_status.setBackground(getResources().getDrawable(R.drawable.black_border_white_background_5r));
        }
        // The stored mobile is shown when the nickname is empty or absent.
        if(!TextUtils.isEmpty(spf.getString("nickName", ""))){
            tv_username.setText(spf.getString("nickName", ""));
        }else {
            tv_username.setText(spf.getString("mobile", ""));
        }
        String start_time=spf.getString("tag_since", "");
        String end_time=spf.getString("tag_until","");
        // The period is shown only when both tag_since and tag_until are non-empty. If either one
        // is missing, the no-period text is shown.
        if(ObjectUtils.isNotEmpty(start_time)&&ObjectUtils.isNotEmpty(end_time))
        tv_qixian.setText("期限："+start_time+"至"+end_time);
        else
            tv_qixian.setText("期限：无");

    }

    @Override
    public void onClick(View view) {
        // Back, purchase management, bill list and renewal open unconditionally. The three
        // remaining entries pass two checks first.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_buy_manage://购买管理
                ActivityUtils.startActivity(BuyManageActivity.class);
                break;
            case R.id.tv_record://账单
                ActivityUtils.startActivity(BillListActivity.class);
                break;
            case R.id.tv_xufei://续费
                ActivityUtils.startActivity(PayActivity.class);
                break;
            case R.id.ly_vip_sp://vip视频
                // The first check needs auth_status to be exactly the string "2". A missing key
                // gives "", which fails, and the early return skips the VIP check. The second
                // check, tag >= 1, is the same condition as tag > 0 in initData.
                if(!spf.getString("auth_status", "").equals("2")){
                    Helper.showToast("请先认证关联企业");
                    return;
                }
                if(spf.getInt("tag",0)>=1)
                    ActivityUtils.startActivity(VideoVipListActivity.class);
                else
                    Helper.showToast("您还不是VIP用户");
                break;
            case R.id.ly_tjcp://推荐产品
                if(!spf.getString("auth_status", "").equals("2")){
                    Helper.showToast("请先认证关联企业");
                    return;
                }
                if(spf.getInt("tag",0)>=1){
                // This entry and the budget entry open the same activity and are told apart only
                // by the "type" extra, 1 here and 2 below.
                Intent intent = new Intent(this,BudgetProductListActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);}
                else
                    Helper.showToast("您还不是VIP用户");
                break;
            case R.id.ly_yscp://预算
                if(!spf.getString("auth_status", "").equals("2")){
                    Helper.showToast("请先认证关联企业");
                    return;
                }
                if(spf.getInt("tag",0)>=1){
                    Intent intent = new Intent(this,BudgetProductListActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                } else
                    Helper.showToast("您还不是VIP用户");
                break;
        }
    }


    @Override
    public void processSuccess(Uri uri, Object o) {
        // The dialog is dismissed for every response, before the URI is matched.
        dissDialog();
        if (isMatch(uri, UserProfileRequest.class)) {
            // Stops the spinner only for the profile response; a failed request stops it in
            // processFail.
            refreshLayout.setRefreshing(false);
            UserProfileRequest request = (UserProfileRequest) o;
            // Any status other than 200 shows the server message and leaves the stored values
            // untouched, so the screen keeps showing the previous data.
            if (200 == request.getStatus()) {
                ConfigData.ISLOGIN = true;
                // The whole profile is written in one editor; a null identity_auth is stored as 0.
                // apply() updates the in-memory preferences at once, so initData below already
                // reads the new values even before the disk write finishes.
                spf.edit()
                        .putString("userId", request.getData().getUser_id())
                        .putString("nickName", request.getData().getNickname())
                        .putString("gender", request.getData().getGender())
                        .putString("rlId", request.getData().getRl_id())
                        .putString("rlPd", request.getData().getRl_pd())
                        .putInt("level", request.getData().getLevel())
                        .putInt("type", request.getData().getType())
                        .putInt("points", request.getData().getPoints())
                        .putString("micro_station", request.getData().getMicro_station())
                        .putString("micro_station_url", request.getData().getMicro_station_url())
                        .putString("auth_status", request.getData().getAuth_status())
                        .putString("avatar", request.getData().getAvatar())
                        .putString("share_url", request.getData().getShare_url())
                        .putString("mobile", request.getData().getMobile())
                        .putBoolean("binding_mobile", request.getData().isBinding_mobile())
                        .putString("company_id", request.getData().getCompany_id())
                        .putString("company", request.getData().getCompany())
                        .putString("address", request.getData().getAddress())
                        .putString("latitude", request.getData().getLatitude())
                        .putString("longitude", request.getData().getLongitude())
                        .putInt("tag", request.getData().getTag())
                        .putString("tag_since", request.getData().getTag_since())
                        .putString("tag_until", request.getData().getTag_until())
                        .putString("share_uri", request.getData().getShare_uri())
                        .putInt("identity_auth", request.getData().getIdentity_auth()==null?0:request.getData().getIdentity_auth().status)
                        .putBoolean("loginStatus", true)
                        .apply();
                MyApplication.getInstance().loginIM(null);
                // The screen is redrawn from the values saved just above.
                initData();
            } else
                Helper.showToast(request.getMessage());
        }

    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // The dialog is dismissed for any failure, but only a failed profile request stops the
        // spinner and shows the toast.
        dissDialog();
        if (isMatch(uri, UserProfileRequest.class)) {
            refreshLayout.setRefreshing(false);
            Helper.showToast("网络请求失败");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The profile is re-fetched each time the screen becomes visible again, so values changed
        // while another activity was on top are picked up.
        userProfile();
    }

    private void userProfile() {

        // The token is sent under "user_token". An absent token sends an empty string.
        sendRequest(this, UserProfileRequest.class, new String[]{"user_token"},new String[]{spf.getString("token", "")},false);
    }
}
