package com.calnenix.android.storesecretary.me.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.util.EMLog;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.im.db.InviteMessage;
import com.calnenix.android.storesecretary.im.db.InviteMessgeDao;
import com.calnenix.android.storesecretary.im.db.UserDao;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.jiaoliu.activity.SettingsFragment;
import com.calnenix.android.storesecretary.jiaoliu.fragment.ContactListFragment;
import com.calnenix.android.storesecretary.jiaoliu.fragment.ConversationListFragment;
import com.calnenix.android.storesecretary.view.XViewPager;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class MyChatActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private ConversationListFragment conversationListFragment;
    private ContactListFragment contactListFragment;
    private SettingsFragment settingsFragment;
    private TextView txvTitleRight;
    private XViewPager xViewPager;

    private ImageView iv_conversation, iv_contact_list, iv_add_friend;
    private TextView tv_conversation, tv_contact_list, tv_add_friend;
    private TextView tv_unread_lab;
    /**
     * 账号在别处登录
     */
    public boolean isConflict = false;
    /**
     * 账号被移除
     */
    private boolean isCurrentAccountRemoved = false;

    /**
     * 未读通讯录textview
     */
    private TextView unreadAddressLable;

    private int currentTabIndex;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private AlertDialog.Builder conflictBuilder;
    private AlertDialog.Builder accountRemovedBuilder;
    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;
    private BroadcastReceiver internalDebugReceiver;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager broadcastManager;

    private InviteMessgeDao inviteMessgeDao;
    private UserDao userDao;
    private SharedPreferences spf;

    @Override
    public void initView() {
        spf = this.getSharedPreferences("userData", Context.MODE_PRIVATE);
        txvTitleRight = (TextView) findViewById(R.id.right_txt);
        txvTitleRight.setText("");
        Drawable drawable = this.getResources().getDrawable(R.drawable.ic_blue_add);
        txvTitleRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        txvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ActivityUtils.startActivity(AddFriendActivity.class);
            }
        });

        xViewPager = (XViewPager) findViewById(R.id.id_viewpager);
        xViewPager.setEnableScroll(false);
        RelativeLayout rl_conversation = (RelativeLayout) findViewById(R.id.rl_conversation);
        RelativeLayout rl_contact_list = (RelativeLayout) findViewById(R.id.rl_contact_list);
        RelativeLayout rl_add_friend = (RelativeLayout) findViewById(R.id.rl_add_friend);
        rl_conversation.setOnClickListener(this);
        rl_contact_list.setOnClickListener(this);
        rl_add_friend.setOnClickListener(this);
        iv_conversation = (ImageView) findViewById(R.id.iv_conversation);
        iv_contact_list = (ImageView) findViewById(R.id.iv_contact_list);
        iv_add_friend = (ImageView) findViewById(R.id.iv_add_friend);
        tv_conversation = (TextView) findViewById(R.id.tv_conversation);
        tv_contact_list = (TextView) findViewById(R.id.tv_contact_list);
        tv_add_friend = (TextView) findViewById(R.id.tv_add_friend);
        tv_unread_lab = (TextView) findViewById(R.id.unread_msg_number);

        unreadAddressLable = (TextView) findViewById(R.id.unread_address_number);


        conversationListFragment = new ConversationListFragment();
        contactListFragment = new ContactListFragment();
        settingsFragment = new SettingsFragment();

        mFragments.add(conversationListFragment);
        mFragments.add(contactListFragment);
        mFragments.add(settingsFragment);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        xViewPager.setAdapter(adapter);
        xViewPager.setOffscreenPageLimit(2);
        xViewPager.addOnPageChangeListener(this);
        inviteMessgeDao = new InviteMessgeDao(this);
        userDao = new UserDao(this);
        if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }

        DemoHelper.getInstance().registerGroupAndContactListener();
        registerBroadcastReceiver();

        // 共通初始化
        initTitle("密聊首页");
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_friend_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void refreshDatas() {

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUIWithMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_conversation:
                xViewPager.setCurrentItem(0, false);
                break;
            case R.id.rl_contact_list:
                xViewPager.setCurrentItem(1, false);
                break;
            case R.id.rl_add_friend:
                xViewPager.setCurrentItem(2, false);
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                initTitle("密聊首页");
                txvTitleRight.setVisibility(View.GONE);
                resetTabBtn();
                iv_conversation.setImageResource(R.drawable.lab_im);
                tv_conversation.setTextColor(Color.parseColor("#009900"));
                break;
            case 1:
                initTitle("通讯录");
                txvTitleRight.setVisibility(View.VISIBLE);
                resetTabBtn();
                iv_contact_list.setImageResource(R.drawable.lab_im_book);
                tv_contact_list.setTextColor(Color.parseColor("#009900"));
                break;
            case 2:
                initTitle("设置");
                txvTitleRight.setVisibility(View.GONE);
                resetTabBtn();
                iv_add_friend.setImageResource(R.drawable.lab_add_friend);
                tv_add_friend.setTextColor(Color.parseColor("#009900"));
                break;
            default:
                break;
        }
    }

    private void resetTabBtn() {

        iv_conversation.setImageResource(R.drawable.lab_not_im);
        iv_contact_list.setImageResource(R.drawable.lab_not_im_book);
        iv_add_friend.setImageResource(R.drawable.lab_not_add_friend);

        tv_conversation.setTextColor(Color.parseColor("#999999"));
        tv_contact_list.setTextColor(Color.parseColor("#999999"));
        tv_add_friend.setTextColor(Color.parseColor("#999999"));
    }


    @Override
    public void onStop() {
        DemoHelper.getInstance().popActivity(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (conflictBuilder != null) {
            conflictBuilder.create().dismiss();
            conflictBuilder = null;
        }

        unregisterBroadcastReceiver();

        try {
            unregisterReceiver(internalDebugReceiver);
        } catch (Exception e) {
        }

    }

    private void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // refresh unread count
                updateUnreadLabel();
                if (currentTabIndex == 0) {
                    // refresh conversation list
                    if (conversationListFragment != null) {
                        conversationListFragment.refresh();
                    }
                }
            }
        });
    }

    /**
     * update unread message count
     */
    public void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal();
        if (count > 0) {
            tv_unread_lab.setText(String.valueOf(count));
            tv_unread_lab.setVisibility(View.VISIBLE);
        } else {
            tv_unread_lab.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * get unread message count
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        for (EMConversation conversation : EMClient.getInstance().chatManager()
                .getConversationsByType(EMConversation.EMConversationType.Chat)) {
            unreadMsgCountTotal += conversation.getUnreadMsgCount();
        }

        EMConversation emConversation = EMClient.getInstance().chatManager().getConversation("164820109750174176");
        if(emConversation != null) {
            unreadMsgCountTotal += emConversation.getUnreadMsgCount();
        }

        return unreadMsgCountTotal;
    }

    private void saveInviteMsg(InviteMessage msg) {
        inviteMessgeDao.saveMessage(msg);
        // increase the unread message count
        inviteMessgeDao.saveUnreadMessageCount(1);
    }


    private void notifyNewIviteMessage(InviteMessage msg) {
        saveInviteMsg(msg);
        // notify there is new message
        DemoHelper.getInstance().getNotifier().vibrateAndPlayTone(null);

        if (currentTabIndex == 1) {
            // refresh contact list
            contactListFragment.refresh();
        }

    }

    private void showConflictDialog() {
        isConflictDialogShow = true;
        DemoHelper.getInstance().logout(false, null);
        String st = getResources().getString(R.string.Logoff_notification);
        if (!MyChatActivity.this.isFinishing()) {
            try {
                if (conflictBuilder == null) {
                    conflictBuilder = new AlertDialog.Builder(MyChatActivity.this);
                }
                conflictBuilder.setTitle(st);
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        conflictBuilder = null;
                        finish();
                        spf.edit()
                                .remove("userId").remove("token").remove("nickName").remove("gender").remove("rlId")
                                .remove("rlPd").remove("micro_station").remove("micro_station_url").remove("auth_status")
                                .remove("avatar").remove("share_url").remove("mobile").remove("binding_mobile")
                                .remove("company_id").remove("address").remove("latitude").remove("longitude")
                                .remove("tag").remove("loginStatus").apply();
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
                        Intent intent = new Intent(MyChatActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
                isConflict = true;
            } catch (Exception e) {
                EMLog.e("Ezreal", "---------color conflictBuilder error" + e.getMessage());
            }

        }

    }

    /**
     * show the dialog when user removed from server
     */
    private void showAccountRemovedDialog() {
        isAccountRemovedDialogShow = true;
        DemoHelper.getInstance().logout(true, null);
        String st5 = getResources().getString(R.string.Remove_the_notification);
        if (!MyChatActivity.this.isFinishing()) {
            try {
                if (accountRemovedBuilder == null)
                    accountRemovedBuilder = new AlertDialog.Builder(MyChatActivity.this);
                accountRemovedBuilder.setTitle(st5);
                accountRemovedBuilder.setMessage("删除成功");
                accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        accountRemovedBuilder = null;
                        finish();
                        Intent intent = new Intent(MyChatActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                accountRemovedBuilder.setCancelable(false);
                accountRemovedBuilder.create().show();
                isCurrentAccountRemoved = true;
            } catch (Exception e) {
                EMLog.e("Ezreal", "---------color userRemovedBuilder error" + e.getMessage());
            }

        }

    }


    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("action_contact_changed")) {
                    Log.e("kmy", "MyFriendFragment收到加好友邀请");
                    if (contactListFragment != null) {
                        contactListFragment.refresh();
                    }

                } else if (action.equals("action_group_changed")) {
                    updateUnreadLabel();
                    if (currentTabIndex == 0) {
                        // refresh conversation list
                        if (conversationListFragment != null) {
                            conversationListFragment.refresh();
                        }
                    }
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentsList;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            fragmentsList = fragments;
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentsList.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

}
