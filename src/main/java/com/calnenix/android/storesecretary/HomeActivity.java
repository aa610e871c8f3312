/*
 * Runs the main screen, where five bottom tabs swap fragments in one container and currentIndex
 * records the shown tab: 0 home, 1 pinzhong, 2 jiaoliu, 3 qiye, 4 me. Each tab's fragment is
 * created on its first visit and then kept in a field for reuse. Every switch resets all tabs
 * before it highlights the chosen one. The jiaoliu and me tabs need a stored active user id,
 * otherwise LoginActivity runs with request code 9001 and its result picks the tab. A receiver
 * registered in initData drives msgHandler, which refreshes fragments that already exist.
 */
package com.calnenix.android.storesecretary;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.home.fragment.HomeFragment;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.index.request.LoginRequest;
import com.calnenix.android.storesecretary.index.request.WelcomeRequest;
import com.calnenix.android.storesecretary.jiaoliu.fragment.JiaoliuFragment;
import com.calnenix.android.storesecretary.me.activity.MessageActivity;
import com.calnenix.android.storesecretary.me.activity.WebActivity;
import com.calnenix.android.storesecretary.me.fragment.MeFragment;
import com.calnenix.android.storesecretary.pinzhong.fragment.PinzhongFragment;
import com.calnenix.android.storesecretary.qiye.fragment.QiyeFragment;
import com.calnenix.android.storesecretary.receiver.MessageReceiver2;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.MD5Util;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 首页，底部标签切换页面
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    /**
     * 当前选中Fragment
     */
    private int currentIndex = 0;
    /**
     * Parsed from the launch intent's "data" extra in initView, and stays null when that extra is
     * absent or empty.
     */
    WelcomeRequest request;
    /**
     * Stays null until registerMessageReceiver runs from initData, which is why onDestroy checks
     * it before unregistering.
     */
    private MessageReceiver2 receiver2 = null;
    /**
     * Created without a Looper, so it binds to the thread that constructs the activity, the main
     * thread, and the fragment refreshes run there. Each case checks its fragment for null because
     * a broadcast can arrive before the user has ever opened that tab.
     */
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 消息类型由 MessageReceiver2 发出
            switch (msg.what) {
                case 2102785:
                    if (fMe != null) {
                        fMe.refreshDatas();
                    }
                    break;
                case 2102786:
                    if (fJiaoliu != null) {
                        fJiaoliu.refreshDatas();
                    }
                    break;
                // Only JiaoliuFragment has the gongqiu refresh, hence the cast from the
                // BaseFragment field.
                case 2102787:
                    if (fJiaoliu != null) {
                        ((JiaoliuFragment) fJiaoliu).refreshGongqiuData();
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * 底部标签：首页
     */
    private View btnHome;
    /**
     * 底部标签：品种
     */
    private View btnPinzhong;
    /**
     * 底部标签：交流
     */
    private View btnJiaoliu;
    /**
     * 底部标签：企业
     */
    private View btnQiye;
    /**
     * 底部标签：我
     */
    private View btnMe;
    /**
     * 首页图标
     */
    private ImageView imvHome;
    /**
     * 品种图标
     */
    private ImageView imvPinzhong;
    /**
     * 企业图标
     */
    private ImageView imvQiye;
    /**
     * 我的图标
     */
    private ImageView imvMe;
    /**
     * 首页文字
     */
    private TextView txvHome;
    /**
     * 品种文字
     */
    private TextView txvPinzhong;
    /**
     * 交流文字
     */
    private TextView txvJiaoliu;
    /**
     * 企业文字
     */
    private TextView txvQiye;
    /**
     * 我的文字
     */
    private TextView txvMe;
    /**
     * 首页Fragment
     */
    private BaseFragment fHome;
    /**
     * 品种Fragment
     */
    private BaseFragment fPinzhong;
    /**
     * 交流Fragment
     */
    private BaseFragment fJiaoliu;
    /**
     * 企业Fragment
     */
    private BaseFragment fQiye;
    /**
     * 我的Fragment
     */
    private BaseFragment fMe;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Because it starts at
     * 0, the first press always shows the hint.
     */
    private long temp;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        btnHome = findViewById(R.id.btn_pager_home);
        btnPinzhong = findViewById(R.id.btn_pager_pinzhong);
        btnJiaoliu = findViewById(R.id.btn_pager_jiaoliu);
        btnQiye = findViewById(R.id.btn_pager_qiye);
        btnMe = findViewById(R.id.btn_pager_mine);

        imvHome = (ImageView) findViewById(R.id.imv_bottom_bar_icon_home);
        imvPinzhong = (ImageView) findViewById(R.id.imv_bottom_bar_icon_pinzhong);
        imvQiye = (ImageView) findViewById(R.id.imv_bottom_bar_icon_qiye);
        imvMe = (ImageView) findViewById(R.id.imv_bottom_bar_icon_mine);

        txvHome = (TextView) findViewById(R.id.txv_bottom_bar_name_home);
        txvPinzhong = (TextView) findViewById(R.id.txv_bottom_bar_name_pinzhong);
        txvJiaoliu = (TextView) findViewById(R.id.txv_bottom_bar_name_jiaoliu);
        txvQiye = (TextView) findViewById(R.id.txv_bottom_bar_name_qiye);
        txvMe = (TextView) findViewById(R.id.txv_bottom_bar_name_mine);

        btnHome.setOnClickListener(this);
        btnPinzhong.setOnClickListener(this);
        btnJiaoliu.setOnClickListener(this);
        btnQiye.setOnClickListener(this);
        btnMe.setOnClickListener(this);

        // A non-empty "data" extra is read as WelcomeRequest JSON, and its link is opened at once
        // in WebActivity, titled as an advert, on top of this screen.
        String data = getIntent().getStringExtra("data");
        if (data != null && !TextUtils.isEmpty(data)) {
            request = JsonObjectRequest.fromJsonStr(data, WelcomeRequest.class);
            Intent mIntent = new Intent();
            mIntent.setClass(this, WebActivity.class);
            mIntent.putExtra("url", request.getData().getLink());
            mIntent.putExtra("title", "广告");
            startActivity(mIntent);

        }
    }

    @Override
    public void initData() {
        // The receiver is registered before any tab fragment exists, so msgHandler must cope with
        // null fragments.
        registerMessageReceiver();
        fHome = new HomeFragment();
        // currentIndex already starts at 0, so the home fragment is attached here with a
        // difference of 0, because change2HomePager's guard would skip it.
        Helper.changeFragment(this, R.id.fragment_act_home, fHome, 0);
        MyApplication.getInstance().loginIM(null);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results for login request code 9001 are handled. A successful login returns the tag
        // of the tab that asked for it, and that tab is then opened.
        if (requestCode == 9001 && resultCode == RESULT_OK && data != null) {
            String tag_id = data.getStringExtra("tag_id");
            if ("tag_mine".equals(tag_id)) {
                change2MinePager();
            } else if ("tag_jiaoliu".equals(tag_id)) {
                change2JiaoliuPager();
            }
        }
        // A cancelled result that carries tag_logout sends the user back to the home tab.
        if (requestCode == 9001 && resultCode == RESULT_CANCELED && data != null) {
            String tag_id = data.getStringExtra("tag_id");
            if ("tag_logout".equals(tag_id)) {
                change2HomePager();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Read on every click so that a login or logout since the last tap is seen. An empty or
        // missing id counts as logged out.
        String currentUser = SpfUtil.getInstance().get("activeUserId");
        switch (view.getId()) {
            case R.id.btn_pager_home:
                // Every tap on the home tab toggles location updates, stopping them if running and
                // starting them otherwise, even when home is already shown.
                if(MyApplication.getInstance().mLocationClient.isStarted()) {
                    MyApplication.getInstance().stopLocal();
                }else{
                    MyApplication.getInstance().startLocal();
                }
                change2HomePager();
                break;
            case R.id.btn_pager_pinzhong:
                if (currentIndex != 1) {
                    if (fPinzhong == null) {
                        fPinzhong = new PinzhongFragment();
                    }
                    // The last argument is the target index minus the current one, e.g. 1 - 3 = -2
                    // when coming from qiye. Every tab switch uses the same pattern.
                    Helper.changeFragment(this, R.id.fragment_act_home, fPinzhong, 1 - currentIndex);
                    currentIndex = 1;
                    // resetBottomBar must run before the highlight below, or the new selection
                    // would be overwritten with the unselected style.
                    resetBottomBar();
                    imvPinzhong.setImageResource(R.drawable.ic_pinzhong);
                    txvPinzhong.setTextColor(Color.parseColor("#00814d"));
                }
                break;
            case R.id.btn_pager_jiaoliu:
                // The tag_id extra tells onActivityResult which tab to open after a successful
                // login.
                if (TextUtils.isEmpty(currentUser)) {
                    Intent itLogin = new Intent(HomeActivity.this, LoginActivity.class);
                    itLogin.putExtra("from", "home");
                    itLogin.putExtra("tag_id", "tag_jiaoliu");
                    startActivityForResult(itLogin, 9001);
                } else {
                    change2JiaoliuPager();
                }
                break;
            case R.id.btn_pager_qiye:
                if (currentIndex != 3) {
                    if (fQiye == null) {
                        fQiye = new QiyeFragment();
                    }
                    Helper.changeFragment(this, R.id.fragment_act_home, fQiye, 3 - currentIndex);
                    currentIndex = 3;
                    resetBottomBar();
                    imvQiye.setImageResource(R.drawable.ic_dibuqiye);
                    txvQiye.setTextColor(Color.parseColor("#00814d"));
                }
                break;
            case R.id.btn_pager_mine:
                if (TextUtils.isEmpty(currentUser)) {
                    Intent itLogin = new Intent(HomeActivity.this, LoginActivity.class);
                    itLogin.putExtra("from", "home");
                    itLogin.putExtra("tag_id", "tag_mine");
                    startActivityForResult(itLogin, 9001);
                } else {
                    change2MinePager();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {

    }

    @Override
    public void processFail(Uri uri, Exception exception) {

    }

    @Override
    protected void onRestart() {
        // This reads the intent that started the activity. A launch with "from"="notify" opens
        // MessageActivity on the next restart, after which the extra is removed.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String notify = bundle.getString("from");
            if ("notify".equals(notify)) {
                startActivity(new Intent(HomeActivity.this, MessageActivity.class));
                getIntent().removeExtra("from");
            }
            Helper.log("Ezreal", "onRestart==" + notify);
        }
        super.onRestart();
    }

    /**
     * 重置导航栏状态
     */
    private void resetBottomBar() {
        // Puts all tabs in the unselected style, with outline icons and white labels. The jiaoliu
        // tab has only a label to reset.
        imvHome.setImageResource(R.drawable.ic_home2);
        imvPinzhong.setImageResource(R.drawable.ic_pinzhong2);
        imvQiye.setImageResource(R.drawable.ic_dibuqiye2);
        imvMe.setImageResource(R.drawable.ic_wo2);
        int colorFF = Color.parseColor("#ffffff");
        txvHome.setTextColor(colorFF);
        txvPinzhong.setTextColor(colorFF);
        txvJiaoliu.setTextColor(colorFF);
        txvQiye.setTextColor(colorFF);
        txvMe.setTextColor(colorFF);
    }

    /**
     * 转入首页
     */
    private void change2HomePager() {
        // Tapping the tab that is already shown does nothing, so the fragment change and the
        // restyling are skipped.
        if (currentIndex != 0) {
            if (fHome == null) {
                fHome = new HomeFragment();
            }
            Helper.changeFragment(this, R.id.fragment_act_home, fHome, 0 - currentIndex);
            currentIndex = 0;
            resetBottomBar();
            imvHome.setImageResource(R.drawable.ic_home);
            txvHome.setTextColor(Color.parseColor("#00814d"));
        }
    }

    /**
     * 转入交流页
     */
    private void change2JiaoliuPager() {
        if (currentIndex != 2) {
            if (fJiaoliu == null) {
                fJiaoliu = new JiaoliuFragment();
            }
            Helper.changeFragment(this, R.id.fragment_act_home, fJiaoliu, 2 - currentIndex);
            currentIndex = 2;
            resetBottomBar();
            // Only the label is highlighted, since no icon view is kept for this tab.
            txvJiaoliu.setTextColor(Color.parseColor("#00814d"));
        }
    }

    /**
     * 转入我的页面
     */
    private void change2MinePager() {
        if (currentIndex != 4) {
            if (fMe == null) {
                fMe = new MeFragment();
            }
            Helper.changeFragment(this, R.id.fragment_act_home, fMe, 4 - currentIndex);
            currentIndex = 4;
            resetBottomBar();
            imvMe.setImageResource(R.drawable.ic_wo);
            txvMe.setTextColor(Color.parseColor("#00814d"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && isTop()) {
            // If temp is 0 or more than 2000 ms old, the press only records the time and shows the
            // hint. A second press within 2000 ms, e.g. at 1500 ms, finishes the activity.
            if (System.currentTimeMillis() - temp < 2000) {
                finish();
            } else {
                temp = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
            }
        }
        // The default back handling ends in the empty onBackPressed override, so only the
        // double-press check above can close the activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True when any tab fragment that has been created is visible. Back presses count towards exit
     * only then.
     */
    private boolean isTop() {
        return (fHome != null && fHome.isVisible()) || (fPinzhong != null && fPinzhong.isVisible())
                || (fJiaoliu != null && fJiaoliu.isVisible()) || (fQiye != null && fQiye.isVisible())
                || (fMe != null && fMe.isVisible());
    }

    @Override
    public void onBackPressed() {
        // 返回键由 onKeyDown 处理
    }

    /**
     * 静默登录
     */
    private void login() {
        String password = SpfUtil.getInstance().get("password", "");
        String user = SpfUtil.getInstance().get("username", "");
        // Sends a request only when both saved credentials are non-empty and ConfigData.ISLOGIN is
        // false. The password goes out as its MD5 hash, not as stored.
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(password) && !ConfigData.ISLOGIN) {
            sendRequest(HomeActivity.this, LoginRequest.class, new String[]{"mobile", "password"},
                    new String[]{user, MD5Util.getMD5(password)}, false);
        }
    }


    @Override
    protected void onDestroy() {
        if (receiver2 != null) {
            unregisterReceiver(receiver2);
        }
        super.onDestroy();
    }

    /**
     * 注册消息广播
     */
    private void registerMessageReceiver() {
        // The receiver gets msgHandler and listens for the three actions added below.
        receiver2 = new MessageReceiver2(msgHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("type_message");
        filter.addAction("type_active");
        filter.addAction("type_gongqiu");
        registerReceiver(receiver2, filter);
    }
}
