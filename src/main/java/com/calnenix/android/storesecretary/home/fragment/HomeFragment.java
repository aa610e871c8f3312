/*
 * Builds the home screen: a title bar and a one-page ViewPager whose page fragments are children
 * of this fragment. The left title button opens ChooseProvinceActivity and the right one opens
 * LoginActivity. The right button and its text are shown only while nobody is logged in, judged by
 * MyApplication.isLogin in onResume and by the stored "activeUserId" in initData and
 * onUpdateAccount. City changes arrive as a "notice_action_home111" broadcast to HomeReceiver,
 * which passes them to a Handler that rereads ConfigData.mAddressBean. initData uses views found
 * by initView and also starts an update check.
 */
package com.calnenix.android.storesecretary.home.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.home.activity.ChooseProvinceActivity;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.receiver.HomeReceiver;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class HomeFragment extends BaseFragment implements IProcessCallback,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private ViewPager pager;
    private MyPagerAdapter adapter;
    /**
     * Allocated by MyPagerAdapter's constructor with length 1, and getCount returns its length, so
     * this array's size sets how many pages the pager has.
     */
    private BaseFragment[] itemFragment = null;

    private View btnTitleLeft = null;
    private View btnTitleRight = null;

    private TextView txvTitleLeft = null;
    private TextView txvTitleRight = null;
    private TextView txvTitleName = null;
    private ImageView imvTitleLeft = null;

    /**
     * Stays null until initData registers it, which is why onDestroy checks it before
     * unregistering.
     */
    private HomeReceiver homeReceiver;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Null until initView has run, so the check is skipped for a resume that comes before the
        // view is built.
        if (btnTitleRight != null) {
            if (MyApplication.getInstance().isLogin()) {
                btnTitleRight.setVisibility(View.GONE);
            } else {
                btnTitleRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initView() {
        // 左按钮
        btnTitleLeft = rootView.findViewById(R.id.btn_title_bar_share);
        btnTitleLeft.setOnClickListener(this);
        // 右按钮
        btnTitleRight = rootView.findViewById(R.id.btn_title_bar_message);
        btnTitleRight.setOnClickListener(this);

        // 左边显示string
        txvTitleLeft = (TextView) rootView
                .findViewById(R.id.txv_title_bar_name_share);
        // 右边显示string
        txvTitleRight = (TextView) rootView
                .findViewById(R.id.txv_title_bar_name_msg);
        // The right-hand text starts visible, and initData hides it once a user id is stored.
        txvTitleRight.setVisibility(View.VISIBLE);
        // 标题
        txvTitleName = (TextView) rootView.findViewById(R.id.title_name);
        // 左边显示icon
        imvTitleLeft = (ImageView) rootView
                .findViewById(R.id.imv_title_bar_icon_share);

        pager = (ViewPager) rootView.findViewById(R.id.view_pager_home_item);

    }

    @Override
    protected void initData() {
        txvTitleName.setText("首页");

        checkUpdate();

        String userId = SpfUtil.getInstance().get("activeUserId");
        // A non-empty stored "activeUserId" counts as logged in. Only the text is hidden here; the
        // button's visibility is set in onResume.
        if (!TextUtils.isEmpty(userId)) {
            txvTitleRight.setVisibility(View.GONE);
        }


        // Uses the child manager, so the pager's page fragments live inside this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // With no address chosen yet, the left label keeps its layout text.
        if (ConfigData.mAddressBean != null) {
            txvTitleLeft.setText(ConfigData.mAddressBean.getCname());
        }


        // 城市变更通知后刷新左上角城市名
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only NOTICE_HOME_MESSAGE_ID updates the label and the app's city. It reads
                // ConfigData.mAddressBean again, so the sender must set the new city before it posts.
                if (msg.what == HomeReceiver.NOTICE_HOME_MESSAGE_ID) {
                    txvTitleLeft.setText(ConfigData.mAddressBean.getCname());
                    MyApplication.getInstance().setCityId(ConfigData.mAddressBean.getCid());
                    MyApplication.getInstance().setProvince(ConfigData.mAddressBean.getPname());
                    MyApplication.getInstance().setProvinceId(ConfigData.mAddressBean.getPid());
                }
            }
        };
        homeReceiver = new HomeReceiver(handler);
        // The action string must match the one the sender broadcasts, or the city label is never
        // updated.
        activity.registerReceiver(homeReceiver, new IntentFilter("notice_action_home111"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeReceiver != null) {
            // Pairs with the registerReceiver call in initData on the same activity.
            activity.unregisterReceiver(homeReceiver);
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {

    }

    @Override
    public void processSuccess(Uri uri, Object data) {

    }

    @Override
    public void onClick(View v) {
        // The ids are used as they stand: the "share" button opens the province chooser and the
        // "message" button opens login.
        switch (v.getId()) {
            case R.id.btn_title_bar_share:
                startActivity(new Intent(activity,
                        ChooseProvinceActivity.class));
                break;
            case R.id.btn_title_bar_message:
                startActivity(new Intent(activity, LoginActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Inner, non-static class: its constructor replaces the outer itemFragment array, so building
     * a new adapter drops any cached pages.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            itemFragment = new BaseFragment[1];
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each page once and caches it. FragmentPagerAdapter asks getItem only when
            // the fragment manager holds no fragment for that position.
            if (itemFragment[position] == null) {
                itemFragment[position] = new PagerItemFragment(position);
            }
            return itemFragment[position];
        }

        @Override
        public int getCount() {
            return itemFragment.length;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onLogout(Account account) {
        super.onLogout(account);

        // Only the text is shown again here; the right button's visibility follows on the next
        // onResume.
        txvTitleRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLogin(Account account) {
        super.onLogin(account);
    }


    @Override
    public void onUpdateAccount(Account account) {
        super.onUpdateAccount(account);

        // The same stored-id rule as initData, applied in both directions, so an account change
        // can hide or show the text.
        String userId = SpfUtil.getInstance().get("activeUserId");
        if (!TextUtils.isEmpty(userId)) {
            txvTitleRight.setVisibility(View.GONE);
        } else {
            txvTitleRight.setVisibility(View.VISIBLE);
        }
    }


    private void checkUpdate() {
        // With no host activity there is nothing to pass to the update agent, so the check is
        // skipped.
        if (activity == null)
            return;
        com.umeng.update.UmengUpdateListener umengUpdateListener = new com.umeng.update.UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // mLoadingDialog is dismissed on every result. Status 0 shows the update dialog, 1
                // shows a toast, and any other status only closes the dialog.
                mLoadingDialog.dismiss();
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                        break;
                    case 1: // has no update
                        Helper.showToast("已是最新版本");
                        break;
                }
            }
        };
        // Resets the agent's settings first, then sets the key and allows any network type. It
        // turns off the agent's own popup so the listener decides what to show, and registers the
        // listener before update so the result reaches it.
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setAppkey("YOUR_UMENG_APP_KEY");
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(umengUpdateListener);
        UmengUpdateAgent.update(activity);
    }

}
