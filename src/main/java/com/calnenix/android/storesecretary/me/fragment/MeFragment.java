/*
 * Shows the signed-in user's avatar, name, phone, company verification label and unread message
 * count, and opens one screen for each menu row. The display reads only the shared preferences
 * spf. requestProfile sends the saved token, and processSuccess writes a status-200 reply into spf
 * through saveUser and then redraws from it. onResume and onHiddenChanged redraw from spf when the
 * fragment comes back into view, and the unread count comes from MessageDao. The view fields are
 * filled in initView, so the show methods rely on it having run.
 */
package com.calnenix.android.storesecretary.me.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.db.MessageDao;
import com.calnenix.android.storesecretary.index.request.UserData;
import com.calnenix.android.storesecretary.index.request.UserProfileRequest;
import com.calnenix.android.storesecretary.me.activity.BillListActivity;
import com.calnenix.android.storesecretary.me.activity.BusinessCircleActivity;
import com.calnenix.android.storesecretary.me.activity.CompanyCauseActivity;
import com.calnenix.android.storesecretary.me.activity.CompanyManagerActivity;
import com.calnenix.android.storesecretary.me.activity.ConsultVipListActivity;
import com.calnenix.android.storesecretary.me.activity.EditQiyeStep1Activity;
import com.calnenix.android.storesecretary.me.activity.MySupplyListActivity;
import com.calnenix.android.storesecretary.me.activity.QiyeBannerActivity;
import com.calnenix.android.storesecretary.me.activity.StoreNewActivity;
import com.calnenix.android.storesecretary.me.activity.VipPrivilegeActivity;
import com.calnenix.android.storesecretary.me.activity.EditInfoActivity;
import com.calnenix.android.storesecretary.me.activity.EnterpriseIdentificationActivity;
import com.calnenix.android.storesecretary.me.activity.MessageActivity;
import com.calnenix.android.storesecretary.me.activity.ProductManagerActivity;
import com.calnenix.android.storesecretary.me.activity.SettingActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 我的：登录用户的头像、昵称、手机号（来自 "userData" 偏好，进入时及账户变了时再向服务器取资料），
 * 以及进入消息、产品管理、收藏、企业认证与管理、企业相册与案例、我的供求与商圈、VIP 与 VIP 资讯、账单、设置各页的入口。
 * 收到消息广播时首页调用 refreshDatas，刷新未读消息数。
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, IProcessCallback {

    /**
     * These views are found in initView and written by showUser and showMessageCount.
     */
    private ImageView imvAvatar;
    private TextView txvNickname;
    private TextView txvMobile;
    private TextView txvMessageCount;
    private TextView txvAuthStatus;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        imvAvatar = (ImageView) rootView.findViewById(R.id.imv_me_avatar);
        txvNickname = (TextView) rootView.findViewById(R.id.txv_me_nickname);
        txvMobile = (TextView) rootView.findViewById(R.id.txv_me_mobile);
        txvMessageCount = (TextView) rootView.findViewById(R.id.txv_me_message_count);
        txvAuthStatus = (TextView) rootView.findViewById(R.id.txv_me_auth_status);
        // Each id here needs a matching case in onClick, or its tap opens nothing. An id missing
        // from fragment_me would make findViewById return null and the loop throw.
        int[] entries = {R.id.layout_me_header, R.id.layout_me_message, R.id.layout_me_product,
                R.id.layout_me_collect, R.id.layout_me_company, R.id.layout_me_vip,
                R.id.layout_me_bill, R.id.layout_me_setting, R.id.layout_me_company_manage,
                R.id.layout_me_company_add, R.id.layout_me_album, R.id.layout_me_cause, R.id.layout_me_posts,
                R.id.layout_me_circle, R.id.layout_me_vip_news};
        for (int id : entries) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // 先显示偏好里的资料（onResume），再向服务器取最新的
        requestProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到本页都重读偏好：资料、设置等页面可能改了昵称、头像
        if (spf != null) {
            showUser();
            showMessageCount();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide/show switch does not call onResume, so when the fragment becomes visible again
        // (hidden false) it redraws here in the same way.
        if (!hidden && spf != null) {
            showUser();
            showMessageCount();
        }
    }

    /**
     * 账户变了（登录、企业认证等页面存入账户）时重取资料
     */
    @Override
    public void onUpdateAccount(Account account) {
        super.onUpdateAccount(account);
        requestProfile();
    }

    /**
     * 消息广播到达（或消息页把消息设为已读）时刷新未读数
     */
    @Override
    public void refreshDatas() {
        // refreshDatas can arrive before initView has set the badge view, and in that case nothing
        // is done.
        if (txvMessageCount != null) {
            showMessageCount();
        }
    }

    private void showUser() {
        // Both values default to an empty string when the key is unset.
        String nickname = spf.getString("nickName", "");
        String mobile = spf.getString("mobile", "");
        // An empty nickname falls back to the mobile number, so the number then appears in both
        // text views.
        txvNickname.setText(TextUtils.isEmpty(nickname) ? mobile : nickname);
        txvMobile.setText(mobile);
        // Loads the saved avatar URL cropped to a circle, and default_friend shows while loading
        // and on error.
        Glide.with(this).load(spf.getString("avatar", ""))
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.default_friend)
                        .error(R.drawable.default_friend))
                .into(imvAvatar);
        // Maps the auth_status code to a label: "2" verified, "1" pending, "3" rejected. Any other
        // value, including the default "0" when the key is unset, reads as not verified.
        String status = spf.getString("auth_status", "0");
        if ("2".equals(status)) {
            txvAuthStatus.setText("已认证");
        } else if ("1".equals(status)) {
            txvAuthStatus.setText("认证中");
        } else if ("3".equals(status)) {
            txvAuthStatus.setText("认证未通过");
        } else {
            txvAuthStatus.setText("未认证");
        }
    }

    private void showMessageCount() {
        // The badge shows only a positive count, so zero hides it instead of showing "0".
        int unread = MessageDao.getsInstance(activity).getMessageUnread();
        if (unread > 0) {
            txvMessageCount.setText(String.valueOf(unread));
            txvMessageCount.setVisibility(View.VISIBLE);
        } else {
            txvMessageCount.setVisibility(View.GONE);
        }
    }

    private void requestProfile() {
        // The reply comes back to processSuccess or processFail because this fragment is the
        // callback. With no saved token an empty user_token is sent.
        sendRequest(this, UserProfileRequest.class, new String[]{"user_token"},
                new String[]{spf.getString("token", "")}, false);
    }

    @Override
    public void onClick(View v) {
        // A tap that Helper.isFastClick reports is dropped and opens nothing.
        if (Helper.isFastClick()) {
            return;
        }
        // Each case only picks the target class, and the single startActivity below opens it. An
        // unknown id leaves target null and opens nothing.
        Class<?> target = null;
        switch (v.getId()) {
            case R.id.layout_me_header:
                target = EditInfoActivity.class;
                break;
            case R.id.layout_me_message:
                target = MessageActivity.class;
                break;
            case R.id.layout_me_product:
                // 产品属于企业，先要认证关联企业
                if (!"2".equals(spf.getString("auth_status", ""))) {
                    // Any status other than "2" gets here, including pending "1", rejected "3" and
                    // an unset key.
                    Helper.showToast("请先认证关联企业");
                    return;
                }
                target = ProductManagerActivity.class;
                break;
            case R.id.layout_me_collect:
                target = StoreNewActivity.class;
                break;
            case R.id.layout_me_company:
                target = EnterpriseIdentificationActivity.class;
                break;
            case R.id.layout_me_vip:
                target = VipPrivilegeActivity.class;
                break;
            case R.id.layout_me_bill:
                target = BillListActivity.class;
                break;
            case R.id.layout_me_setting:
                target = SettingActivity.class;
                break;
            case R.id.layout_me_company_manage:
                target = CompanyManagerActivity.class;
                break;
            case R.id.layout_me_company_add:
                target = EditQiyeStep1Activity.class;
                break;
            case R.id.layout_me_album:
                target = QiyeBannerActivity.class;
                break;
            case R.id.layout_me_cause:
                target = CompanyCauseActivity.class;
                break;
            case R.id.layout_me_posts:
                target = MySupplyListActivity.class;
                break;
            case R.id.layout_me_circle:
                target = BusinessCircleActivity.class;
                break;
            case R.id.layout_me_vip_news:
                target = ConsultVipListActivity.class;
                break;
            default:
                break;
        }
        if (target != null) {
            startActivity(new Intent(activity, target));
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        // Any loading dialog is closed on every reply, whatever its type or outcome.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Only profile replies are handled; any other reply just closes the dialog.
        if (isMatch(uri, UserProfileRequest.class)) {
            UserProfileRequest request = (UserProfileRequest) result;
            // Both checks must pass. A non-200 status or missing data leaves spf and the screen
            // unchanged.
            if (200 == request.getStatus() && request.getData() != null) {
                saveUser(request.getData());
                showUser();
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /** 与登录时（及 VIP 页刷新资料时）、资料各页读取时相同的键写入最新资料 */
    private void saveUser(UserData data) {
        // Sets the app-wide login flag as well as the loginStatus key written below.
        ConfigData.ISLOGIN = true;
        // apply() writes to disk in the background but updates the in-memory values at once, so
        // showUser right after this call sees the new data. A missing identity_auth object stores
        // 0.
        spf.edit()
                .putString("userId", data.getUser_id())
                .putString("nickName", data.getNickname())
                .putString("gender", data.getGender())
                .putString("rlId", data.getRl_id())
                .putString("rlPd", data.getRl_pd())
                .putInt("level", data.getLevel())
                .putInt("type", data.getType())
                .putInt("points", data.getPoints())
                .putString("micro_station", data.getMicro_station())
                .putString("micro_station_url", data.getMicro_station_url())
                .putString("auth_status", data.getAuth_status())
                .putString("avatar", data.getAvatar())
                .putString("share_url", data.getShare_url())
                .putString("mobile", data.getMobile())
                .putBoolean("binding_mobile", data.isBinding_mobile())
                .putString("company_id", data.getCompany_id())
                .putString("company", data.getCompany())
                .putString("address", data.getAddress())
                .putString("latitude", data.getLatitude())
                .putString("longitude", data.getLongitude())
                .putInt("tag", data.getTag())
                .putString("tag_since", data.getTag_since())
                .putString("tag_until", data.getTag_until())
                .putString("share_uri", data.getShare_uri())
                .putString("realName", data.getReal_name())
                .putString("introduction", data.getIntroduction())
                .putInt("identity_auth", data.getIdentity_auth() == null ? 0 : data.getIdentity_auth().status)
                .putBoolean("loginStatus", true)
                .apply();
    }
}
