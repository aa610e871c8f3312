/*
 * Runs the app's home screen: initView binds the views, grids, adapters and the upgrade progress
 * dialog, then initData sends a batch of requests whose results all come back through
 * processSuccess or processFail. Those handlers use the request type to choose which list to
 * refill: banner, notice ticker, streamer images, company, brand and stone grids, or the special
 * list. The current city is shared state held both in MyApplication and in
 * ConfigData.mAddressBean. A city change can come from the picker result, the relocation prompt or
 * a HomeReceiver broadcast, and each path leads to onRefresh reloading the sections. A version
 * check compares the server's dotted version with the installed one and can download and install a
 * new APK. Banner and ticker animation start in onResume and stop in onPause, and the receiver
 * registered in initData is unregistered in onDestroy.
 */
package com.calnenix.android.storesecretary.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.bean.AddressBean;
import com.calnenix.android.storesecretary.gongqiu.GongqiuDetailActivity;
import com.calnenix.android.storesecretary.gongqiu.adapter.SupplyItemAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.home.CitySearchActivity;
import com.calnenix.android.storesecretary.home.FullyGridLayoutManager;
import com.calnenix.android.storesecretary.home.HomeSearchActivity;
import com.calnenix.android.storesecretary.home.KnowledgeChartActivity;
import com.calnenix.android.storesecretary.home.MoreQiyeActivity;
import com.calnenix.android.storesecretary.home.MoreSpecialActivity;
import com.calnenix.android.storesecretary.home.PinZhongrRecommendListActivity;
import com.calnenix.android.storesecretary.home.SpacesItemDecoration;
import com.calnenix.android.storesecretary.home.TeJiaListActivity;
import com.calnenix.android.storesecretary.home.YouPinListActivity;
import com.calnenix.android.storesecretary.home.YuShiListActivity;
import com.calnenix.android.storesecretary.home.adapter.PinZhongViewHodleAdapter;
import com.calnenix.android.storesecretary.home.adapter.PingPaiViewHodleAdapter;
import com.calnenix.android.storesecretary.home.adapter.QiYeViewHodleAdapter;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.CharacterData;
import com.calnenix.android.storesecretary.home.model.CompanyData;
import com.calnenix.android.storesecretary.home.model.TextBannerResponse;
import com.calnenix.android.storesecretary.home.request.BannerRequest;
import com.calnenix.android.storesecretary.home.request.CityIdRequest;
import com.calnenix.android.storesecretary.home.request.HomeBuyRequest;
import com.calnenix.android.storesecretary.home.request.QiyeRecommendRequest;
import com.calnenix.android.storesecretary.home.request.QiyeRecommendTwoRequest;
import com.calnenix.android.storesecretary.home.request.RecommendStoneRequest;
import com.calnenix.android.storesecretary.home.request.TextBannerRequest;
import com.calnenix.android.storesecretary.im.PreferenceManager;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.me.activity.CallBuyerActivity;
import com.calnenix.android.storesecretary.me.activity.IssueBusinessCircleActivity;
import com.calnenix.android.storesecretary.me.activity.IssueBuyActivity;
import com.calnenix.android.storesecretary.me.activity.MessageActivity;
import com.calnenix.android.storesecretary.me.activity.MyChatActivity;
import com.calnenix.android.storesecretary.me.activity.WebActivity;
import com.calnenix.android.storesecretary.me.request.ActionUrlRequest;
import com.calnenix.android.storesecretary.me.request.VersionTwoRequest;
import com.calnenix.android.storesecretary.pinzhong.PinzhongActivity;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.qiye.QiyeActivity;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.receiver.HomeReceiver;
import com.calnenix.android.storesecretary.util.DownloadUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.ScreenTools;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.calnenix.android.storesecretary.view.NoticeView;
import com.calnenix.android.storesecretary.view.WholeListView;
import com.calnenix.android.storesecretary.widget.CommomDialog;
import com.calnenix.android.storesecretary.widget.YinsiDialog;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.squareup.picasso.Picasso;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements IProcessCallback, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Registered for two broadcast actions in initData and unregistered in onDestroy; it passes
     * address-change messages on to the Handler built in initData.
     */
    private HomeReceiver homeReceiver;
    private ConvenientBanner convenientBanner;
    /**
     * Horizontal progress dialog for the APK download, configured once in initView with a maximum
     * of 100 so download percentages can be passed straight to setProgress.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Each list backs one home section; the response handlers clear and refill these lists in
     * place instead of reassigning the fields.
     */
    private List<BannerData> bannerList = new ArrayList<>();
    /**
     * Streamer entries drive the three streamer images; the click handlers read positions 0, 1 and
     * 2 only after checking the list size.
     */
    private List<CharacterData> streamerList = new ArrayList<>();
    /**
     * Feeds the notice ticker, so a NoticeView click position indexes straight into this list.
     */
    private List<CharacterData> textBannerList = new ArrayList<>();
    /**
     * Trimmed to at most 9 entries for the company grid, while recommendList3 is trimmed to at
     * most 6 for the brand grid.
     */
    private List<CompanyData> qualityList = new ArrayList<>();
    private List<CompanyData> recommendList3 = new ArrayList<>();
    /**
     * Trimmed to at most 6 entries for the stone grid, even though requestStone asks the server
     * for 9.
     */
    private List<PinzhongData> stoneList = new ArrayList<>();
    /**
     * Handed to SupplyItemAdapter at construction and afterwards refreshed only with
     * notifyDataSetChanged, so it must stay the same list object.
     */
    private List<GongqiuNewData> specialList = new ArrayList<>();

    private WholeListView lv_deal;
    private RecyclerView recyclerViewQiYe;
    private RecyclerView recyclerViewPZ;
    private RecyclerView recyclerViewPP;


    private NoticeView noticeView;
    private ImageView iv_streamer_first;
    private ImageView iv_streamer_second;
    private ImageView iv_streamer_third;
    private LinearLayout ly_chat;//会话框
    private LinearLayout ly_fabu;//发布框
    private TextView tv_address_name;//地址
    private TextView unread_msg_number;//未读消息条数
    /**
     * Local address copy filled from a CityIdRequest response and persisted as JSON under
     * "_address".
     */
    private AddressBean mAddressBean;
    /**
     * The "userData" preferences; its "loginStatus" flag decides whether publish and buyer actions
     * open their screens or the login screen.
     */
    private SharedPreferences spf;
    private SupplyItemAdapter specialAdapter;
    private QiYeViewHodleAdapter qiyeAdapyer;
    private PinZhongViewHodleAdapter pingzhongAdapter;
    private PingPaiViewHodleAdapter pinpaiAdapter;
    /**
     * Created lazily on the first showFabuDialog call and reused by later calls.
     */
    private PopupWindow popupWin;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home;
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Binds every view and listener and builds the adapters; it must run before initData, which
     * uses swipeRefreshLayout, tv_address_name and the adapters.
     */
    @Override
    protected void initView() {
        getActivity().setTheme(R.style.DefaultCityPickerTheme);
        spf = getActivity().getSharedPreferences("userData",Context.MODE_PRIVATE);

        ly_chat = rootView.findViewById(R.id.ly_chat);
        ly_chat.setOnClickListener(this);
        // The chat entry is hidden and the publish entry shown, so the top bar opens the publish
        // popup.
        ly_chat.setVisibility(View.GONE);
        ly_fabu = rootView.findViewById(R.id.ly_fabu);
        ly_fabu.setOnClickListener(this);
        ly_fabu.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ly_knowledge_chart).setOnClickListener(this);
        rootView.findViewById(R.id.ly_search).setOnClickListener(this);

        swipeRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        tv_address_name=rootView.findViewById(R.id.tv_address_name);
        unread_msg_number = rootView.findViewById(R.id.unread_msg_number);

        tv_address_name.setOnClickListener(this);

        noticeView=rootView.findViewById(R.id.noticeView);

        // A ticker item whose company_id is "0" opens GongqiuDetailActivity, passing company_url
        // as the supply id and gq_flag as the type; any other id opens the company detail screen
        // for that id.
        noticeView.setOnItemClickListener(new NoticeView.OnItemClickListener() {
            @Override
            public void onItemClick(TextView textView, int position) {
                if(!textBannerList.get(position).getCompany_id().equals("0")){
                    Intent intent = new Intent(getActivity(), QiyeDetailNewActivity.class);
                    intent.putExtra("qiyeId",textBannerList.get(position).getCompany_id());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), GongqiuDetailActivity.class);
                    intent.putExtra("supplyId",textBannerList.get(position).getCompany_url());
                    intent.putExtra("type", textBannerList.get(position).getGq_flag());
                    startActivity(intent);
                }

            }
        });

        convenientBanner = rootView.findViewById(R.id.convenientBanner);

        iv_streamer_first = rootView.findViewById(R.id.iv_streamer_first);
        iv_streamer_first.setOnClickListener(this);
        iv_streamer_second = rootView.findViewById(R.id.iv_streamer_second);
        iv_streamer_second.setOnClickListener(this);
        iv_streamer_third =  rootView.findViewById(R.id.iv_streamer_third);
        iv_streamer_third.setOnClickListener(this);


        rootView.findViewById(R.id.tv_company_more).setOnClickListener(this);
        rootView.findViewById(R.id.tv_stone_more).setOnClickListener(this);
        rootView.findViewById(R.id.tv_deal_more).setOnClickListener(this);
        rootView.findViewById(R.id.tv_tejia).setOnClickListener(this);
        rootView.findViewById(R.id.tv_vip).setOnClickListener(this);
        rootView.findViewById(R.id.tv_information).setOnClickListener(this);
        rootView.findViewById(R.id.tv_yushigongyi).setOnClickListener(this);
        rootView.findViewById(R.id.tv_chat).setOnClickListener(this);
        rootView.findViewById(R.id.tv_buyer).setOnClickListener(this);
        rootView.findViewById(R.id.tv_youpin).setOnClickListener(this);
        rootView.findViewById(R.id.iv_scan_photo).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_scan_photo).setOnClickListener(this);

        // All three grids have three columns and 4dp spacing on every side; auto-measure lets each
        // grid measure itself from its children instead of needing a fixed height.
        recyclerViewQiYe =  rootView.findViewById(R.id.recyclerView);
        FullyGridLayoutManager manager=new FullyGridLayoutManager(activity,3,GridLayoutManager.VERTICAL,false);
        int space2 = Helper.convertDipToPx(activity, 4);
        SpacesItemDecoration decoration2 = new SpacesItemDecoration(space2, space2, space2, space2);
        recyclerViewQiYe.addItemDecoration(decoration2);
        manager.setAutoMeasureEnabled(true);
        recyclerViewQiYe.setLayoutManager(manager);
        qiyeAdapyer=new QiYeViewHodleAdapter();
        recyclerViewQiYe.setAdapter(qiyeAdapyer);

        recyclerViewPZ =  rootView.findViewById(R.id.pz_recyclerView);
        GridLayoutManager manager2=new GridLayoutManager(activity,3);
        int space3 = Helper.convertDipToPx(activity, 4);
        SpacesItemDecoration decoration3 = new SpacesItemDecoration(space3, space3, space3, space3);
        recyclerViewPZ.addItemDecoration(decoration3);
        manager2.setAutoMeasureEnabled(true);
        recyclerViewPZ.setLayoutManager(manager2);
        pingzhongAdapter=new PinZhongViewHodleAdapter();
        recyclerViewPZ.setAdapter(pingzhongAdapter);

        recyclerViewPP =  rootView.findViewById(R.id.pp_recyclerView);
        FullyGridLayoutManager manager3=new FullyGridLayoutManager(activity,3,GridLayoutManager.VERTICAL,false);
        int space4 = Helper.convertDipToPx(activity, 4);
        SpacesItemDecoration decoration4 = new SpacesItemDecoration(space4, space4, space4, space4);
        recyclerViewPP.addItemDecoration(decoration4);
        manager3.setAutoMeasureEnabled(true);
        recyclerViewPP.setLayoutManager(manager3);
        pinpaiAdapter =new PingPaiViewHodleAdapter();
        recyclerViewPP.setAdapter(pinpaiAdapter);


        lv_deal = rootView.findViewById(R.id.lv_deal);

        // Wraps specialList; the HomeBuyRequest handler refills that list and only notifies this
        // adapter.
        specialAdapter=new SupplyItemAdapter(getActivity(),specialList);
        lv_deal.setAdapter(specialAdapter);
        mAddressBean = new AddressBean();

        // Not cancelable, so the user cannot close it while the download runs; onDownloading moves
        // it and the success or failure callback closes it.
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("正在升级...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Shown last in initView; the method returns at once when the privacy terms were already
        // accepted.
        showYinsiDialog();
    }

    @Override
    protected void initData() {
        // Measuring first lets the refresh spinner show at startup, before the layout has been
        // laid out.
        swipeRefreshLayout.measure(0, 0);
        swipeRefreshLayout.setRefreshing(true);
        // None of these calls waits for its result; responses arrive later in processSuccess or
        // processFail, and those callbacks stop the spinner.
        requestBanner();
        requestTextBanner();
        requestCompany2();
        requestStone();
        requestSpecialSupply();
        getActionUrl();

        // A city id is looked up by name only when MyApplication has none yet; the CityIdRequest
        // response stores it and reloads the sections.
        if (TextUtils.isEmpty(MyApplication.getInstance().getCityId())) {
            requestCityId();
        }

        getversion();

        // Offers the relocation prompt when MyApplication's city name does not contain the
        // selected city name: "Suzhou City" against "Suzhou" gives no prompt, "Hangzhou" against
        // "Suzhou" shows it.
        if(!(MyApplication.getInstance().getCityName() == null)){
            if(!MyApplication.getInstance().getCityName().contains(ConfigData.mAddressBean.getCname())){
                showDialog();
            }
        }



        if (ConfigData.mAddressBean != null) {
            tv_address_name.setText(ConfigData.mAddressBean.getCname());
        }

        // On NOTICE_HOME_MESSAGE_ID the handler copies city and province from
        // ConfigData.mAddressBean into MyApplication before calling onRefresh, because the section
        // requests read MyApplication's city id.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HomeReceiver.NOTICE_HOME_MESSAGE_ID) {
                    tv_address_name.setText(ConfigData.mAddressBean.getCname());
                    MyApplication.getInstance().setCityId(ConfigData.mAddressBean.getCid());
                    MyApplication.getInstance().setProvince(ConfigData.mAddressBean.getPname());
                    MyApplication.getInstance().setProvinceId(ConfigData.mAddressBean.getPid());
                    Log.e("1234",ConfigData.mAddressBean.getCname() + ConfigData.mAddressBean.getCid());
                    onRefresh();
                }
            }
        };

        // One receiver instance is registered under two actions; the single unregisterReceiver
        // call in onDestroy removes both registrations.
        homeReceiver = new HomeReceiver(handler);
        IntentFilter filter = new IntentFilter("notice_action_home111");
        activity.registerReceiver(homeReceiver, filter);

        IntentFilter filter2 = new IntentFilter("notice_action_address");
        activity.registerReceiver(homeReceiver, filter2);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        if (convenientBanner != null) {
            // The banner advances every 3000 ms while the screen is visible; the ticker starts
            // only once it has items to show.
            convenientBanner.startTurning(3000);
        }
        if (noticeView != null && textBannerList.size() > 0) {
            noticeView.start();
        }
    }
    /**
     * Reloads only the company grids, stone grid and banner; the ticker, streamers and special
     * list keep their current data.
     */
    public void autoRefreshBackGround(){
        requestCompany2();
        requestStone();
        requestBanner();
    }
    /**
     * Updates the unread badge only while the chat client reports a connection; for example 5
     * unread messages show "5", 0 hides the badge, and a missing connection leaves the badge
     * unchanged.
     */
    public void changeRedStatus(){
        if (EMClient.getInstance().isConnected()) {
            int num = EMClient.getInstance().chatManager().getUnreadMessageCount();
            // The badge view is bound in initView; this check skips the update when that has not
            // happened yet.
            if (unread_msg_number != null) {
                if (num > 0) {
                    unread_msg_number.setText("" + num);
                    unread_msg_number.setVisibility(View.VISIBLE);
                } else {
                    unread_msg_number
                            .setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Stops the banner and ticker timers started in onResume so they do not run while the
        // fragment is paused.
        super.onPause();
        //结束轮播
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
        if (noticeView != null) {
            noticeView.pause();
        }
    }

    /**
     * Relocation dialog, created on the first showDialog call and reused after that.
     */
    private Dialog dialog;

    /**
     * Asks whether to switch to the city stored in MyApplication; the dialog object is reused, but
     * its content view is inflated again and set on each call, after show().
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dialog_custom);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_goods_down,null,false);
        TextView txvContent = view.findViewById(R.id.txv_content);
        String text = "是否切换到你当前所在的城市 ";
        text += MyApplication.getInstance().getCityName();
        txvContent.setText(text);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_commit = view.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Copies MyApplication's city into the shared address first; requestCityId then
                // resolves ids for that name and its response overwrites them and calls onRefresh.
                ConfigData.mAddressBean.setCid(MyApplication.getInstance().getCityId());
                ConfigData.mAddressBean.setCname(MyApplication.getInstance().getCityName());
                tv_address_name.setText(MyApplication.getInstance().getCityName());
                Log.e("sss",MyApplication.getInstance().getCityName() + MyApplication.getInstance().getCityId());
                requestCityId();

            }
        });
        dialog.setContentView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when initData has created and registered the receiver.
        if (homeReceiver != null)
            activity.unregisterReceiver(homeReceiver);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped here, before any screen is opened.
        if (Helper.isFastClick()) return;
        // Shared intent used by the cases that call setClass; the other cases build their own
        // intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_yushigongyi:
                startActivity(new Intent(getActivity(), YuShiListActivity.class));
                break;
            case R.id.tv_vip:
                startActivity(new Intent(getActivity(), PinzhongActivity.class));
                break;
            case R.id.tv_chat:
                intent.setClass(getActivity(), QiyeActivity.class);
                startActivity(intent);
                break;
            // Buyer contact requires login: without "loginStatus" it opens LoginActivity with
            // from="main" instead.
            case R.id.tv_buyer:
                if (spf.getBoolean("loginStatus", false)) {
                    startActivity(new Intent(getActivity(), CallBuyerActivity.class));
                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("from", "main");
                    startActivity(intent1);
                }
                break;
            case R.id.tv_youpin:
                startActivity(new Intent(getActivity(), YouPinListActivity.class));
                break;
            case R.id.tv_company_more:
                startActivity(new Intent(getActivity(), MoreQiyeActivity.class));
                break;
            case R.id.tv_stone_more:
                startActivity(new Intent(getActivity(), PinZhongrRecommendListActivity.class));
                break;
            case R.id.tv_deal_more:
                startActivity(new Intent(getActivity(), MoreSpecialActivity.class));
                break;
            case R.id.tv_tejia:
                startActivity(new Intent(getActivity(), TeJiaListActivity.class));
                break;
            // Opens the same QiyeActivity as tv_chat, but with kindID "12" as an extra.
            case R.id.tv_information:
                Intent intent1 = new Intent(getActivity(), QiyeActivity.class);
                intent1.putExtra("kindID", "12");
                startActivity(intent1);
                break;
            // Each streamer tap works only when the list has an entry at that index; a non-empty
            // company_url opens WebActivity with url and title, otherwise the company detail opens
            // with company_id and title. With two streamers, tapping the third does nothing.
            case R.id.iv_streamer_first:
                if (streamerList != null && streamerList.size() > 0) {
                    if (!TextUtils.isEmpty(streamerList.get(0).getCompany_url())) {
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("url", streamerList.get(0).getCompany_url());
                        intent.putExtra("title", streamerList.get(0).getTitle());
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), QiyeDetailNewActivity.class);
                        intent.putExtra("qiyeId", streamerList.get(0).getCompany_id());
                        intent.putExtra("companyName", streamerList.get(0).getTitle());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_streamer_second:
                if (streamerList != null && streamerList.size() > 1) {
                    if (!TextUtils.isEmpty(streamerList.get(1).getCompany_url())) {
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("url", streamerList.get(1).getCompany_url());
                        intent.putExtra("title", streamerList.get(1).getTitle());
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), QiyeDetailNewActivity.class);
                        intent.putExtra("qiyeId", streamerList.get(1).getCompany_id());
                        intent.putExtra("companyName", streamerList.get(1).getTitle());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_streamer_third:
                if (streamerList != null && streamerList.size() > 2) {
                    if (!TextUtils.isEmpty(streamerList.get(2).getCompany_url())) {
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("url", streamerList.get(2).getCompany_url());
                        intent.putExtra("title", streamerList.get(2).getTitle());
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), QiyeDetailNewActivity.class);
                        intent.putExtra("qiyeId", streamerList.get(2).getCompany_id());
                        intent.putExtra("companyName", streamerList.get(2).getTitle());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ly_chat:
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.ly_fabu:
                showFabuDialog();
                break;
            case R.id.ly_knowledge_chart:
                startActivity(new Intent(getActivity(), KnowledgeChartActivity.class));
                break;
            case R.id.ly_search:
                startActivity(new Intent(v.getContext(), HomeSearchActivity.class));
                break;
            // Opens the city picker with request code 400; onActivityResult handles the chosen
            // city.
            case R.id.tv_address_name:
                Intent intent2 = new Intent(activity, CitySearchActivity.class);

                startActivityForResult(intent2, 400);
                break;
            case R.id.iv_scan_photo:
                showPhotoDialog();
                break;
        }
    }

    /**
     * Shows a bottom sheet style dialog, built again on each call; setting y to the screen height
     * pushes the window to the bottom edge, and width matches the parent.
     */
    private void showPhotoDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.popup_photo, null, false);

        final Dialog dialog = new Dialog(getActivity(),R.style.popupWindowStyle);
        dialog.setContentView(inflate,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = ScreenTools.getScreenHeight(getActivity());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btnFromPhoto = inflate.findViewById(R.id.btnFromPhoto);
        btnFromPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentQiyeSearch2 = new Intent(getActivity(), KnowledgeChartActivity.class);
                // Photo passes type 0 and camera passes type 1 to KnowledgeChartActivity; the
                // dialog is closed after the screen starts.
                intentQiyeSearch2.putExtra("type", 0);
                startActivity(intentQiyeSearch2);
                dialog.dismiss();
            }
        });

        Button btnFromCamera = inflate.findViewById(R.id.btnFromCamera);
        btnFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentQiyeSearch2 = new Intent(getActivity(), KnowledgeChartActivity.class);
                intentQiyeSearch2.putExtra("type", 1);
                startActivity(intentQiyeSearch2);
                dialog.dismiss();
            }
        });

        Button btnFromPinzhong = inflate.findViewById(R.id.btnFromPinzhong);
        // The third option in the shared popup layout is hidden on this screen.
        btnFromPinzhong.setVisibility(View.GONE);

        Button btnCancel = inflate.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Only request code 1 is handled here: when granted it opens MyChatActivity, when denied it
     * shows a toast; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The null and length checks treat an interrupted request that delivers no results
                // as a denial.
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.e("kmy", "授权失败");
                    Toast.makeText(getActivity(), R.string.refused_permission, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "同意授权", Toast.LENGTH_SHORT).show();
                    Log.e("kmy", "授权成功");
                    startActivity(new Intent(ly_chat.getContext(), MyChatActivity.class));
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Only RESULT_OK is handled: code 100 shows a login toast, and code 400 shows the picked
     * "city" extra and asks the server for its ids, whose response updates the address and reloads
     * the sections.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (100 == requestCode) {
                Helper.showToast("登录成功");
            }else if (requestCode == 400) {
                String change = data.getStringExtra("city");
                tv_address_name.setText(change);

                sendRequest(this, CityIdRequest.class, new String[]{"city_name"}, new String[]{change}, false);
            }
        }
    }


    /**
     * Called by the swipe gesture and after city changes; reloads the five content sections, but
     * not the city id, version or action URL.
     */
    @Override
    public void onRefresh() {
        requestBanner();
        requestTextBanner();
        requestCompany2();
        requestStone();
        requestSpecialSupply();
    }

    private void checkUpdate() {
        if (activity == null) {
            return;
        }
        UmengUpdateListener umengUpdateListener = new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                mLoadingDialog.dismiss();
                switch (updateStatus) {
                    case 0:
                        UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                        break;
                    case 1:
                        Helper.showToast("已是最新版本");
                        break;
                    default:
                        break;
                }
            }
        };
        UmengUpdateAgent.setDefault();// 把设置重置为默认状态
        UmengUpdateAgent.setAppkey("YOUR_UMENG_APPKEY");
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(umengUpdateListener);
        UmengUpdateAgent.update(activity);
    }

    /**
     * Single callback for every request this fragment sends; each block checks isMatch for its own
     * request type, and a non-OK status leaves that section's data untouched.
     */
    @Override
    public void processSuccess(Uri uri, Object data) {
        if (isMatch(uri, BannerRequest.class)) {
            BannerRequest request = (BannerRequest) data;
            if (HttpURLConnection.HTTP_OK == request.getStatus()) {
                // Clearing before addAll keeps repeated refreshes from stacking duplicate banners.
                bannerList.clear();
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    bannerList.addAll(request.getData().getList());
                    // 设置页码指示器的图片
                    convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }
                    }, bannerList);
                    convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_focus});
                    // 开始轮播
                    if (!convenientBanner.isTurning()) {
                        convenientBanner.startTurning(3000);
                    }
                }
            }
        }
        if (isMatch(uri, TextBannerRequest.class)) {
            TextBannerRequest request = (TextBannerRequest) data;
            if (HttpURLConnection.HTTP_OK == request.getStatus()) {
                TextBannerResponse response = request.getData();
                textBannerList.clear();
                streamerList.clear();


                // The ticker gets the new items and shows each one for 2000 ms.
                if (response.getCharacter() != null && response.getCharacter().size() > 0) {
                    textBannerList.addAll(response.getCharacter());
                    noticeView.setNoticeList(textBannerList);
                    noticeView.setNoticeDuration(2000);
                }

                if (response.getStreamer() != null && response.getStreamer().size() > 0) {
                    streamerList.addAll(response.getStreamer());
                    // The number of streamers decides which images are shown: with 2 entries the
                    // first two are loaded through Picasso with a placeholder and the third is
                    // hidden.
                    if (streamerList.size() >= 3) {
                        Picasso.with(getActivity()).load(streamerList.get(0).getPicture_url()).placeholder(R.drawable.default_friend).into(iv_streamer_first);
                        iv_streamer_first.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(streamerList.get(1).getPicture_url()).placeholder(R.drawable.default_friend).into(iv_streamer_second);
                        iv_streamer_second.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(streamerList.get(2).getPicture_url()).placeholder(R.drawable.default_friend).into(iv_streamer_third);
                        iv_streamer_third.setVisibility(View.VISIBLE);
                    } else if (streamerList.size() == 2) {
                        Picasso.with(getActivity()).load(streamerList.get(0).getPicture_url()).placeholder(R.drawable.default_friend).into(iv_streamer_first);
                        iv_streamer_first.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(streamerList.get(1).getPicture_url()).placeholder(R.drawable.default_friend).into(iv_streamer_second);
                        iv_streamer_second.setVisibility(View.VISIBLE);
                        iv_streamer_third.setVisibility(View.GONE);
                    } else if (streamerList.size() == 1) {
                        Picasso.with(getActivity()).load(streamerList.get(0).getPicture_url()).placeholder(R.drawable.default_friend).into(iv_streamer_first);
                        iv_streamer_first.setVisibility(View.VISIBLE);
                        iv_streamer_third.setVisibility(View.GONE);
                        iv_streamer_second.setVisibility(View.GONE);
                    } else {
                        iv_streamer_first.setVisibility(View.GONE);
                        iv_streamer_third.setVisibility(View.GONE);
                        iv_streamer_second.setVisibility(View.GONE);
                    }
                }
            }
        }
        swipeRefreshLayout.setRefreshing(false);
        if (isMatch(uri, QiyeRecommendTwoRequest.class)) {
            QiyeRecommendTwoRequest request = (QiyeRecommendTwoRequest) data;
            if (HttpURLConnection.HTTP_OK == request.getStatus()){
                qualityList.clear();
                recommendList3.clear();
                // Keeps at most nine quality companies: 12 entries give the first 9, 5 give all 5,
                // and exactly 9 are added in one call.
                if (request.getData().getQuality() != null && request.getData().getQuality().size() > 0) {
                    if(request.getData().getQuality().size() == 9){
                        qualityList.addAll(request.getData().getQuality());
                    }else{
                        for (int i = 0;i<request.getData().getQuality().size();i++){
                            if(i < 9){
                                qualityList.add(request.getData().getQuality().get(i));
                            }
                        }
                    }
                }if(request.getData().getRecommended() != null && request.getData().getRecommended().size() > 0 && request.getData().getRecommended().size() > 6){
                    recommendList3.addAll(request.getData().getRecommended().subList(0,6));

                }else if (request.getData().getRecommended() != null) {
                    recommendList3.addAll(request.getData().getRecommended());
                }
                qiyeAdapyer.setData(qualityList);
                qiyeAdapyer.notifyDataSetChanged();
                pinpaiAdapter.setData(recommendList3);
                pinpaiAdapter.notifyDataSetChanged();
            }

        }
        if (isMatch(uri, RecommendStoneRequest.class)) {
            RecommendStoneRequest request = (RecommendStoneRequest) data;
            if (HttpURLConnection.HTTP_OK == request.getStatus()) {
                stoneList.clear();
                // Same cap of six as the brand grid: 9 returned stones become the first 6.
                if (request.getData() != null && request.getData().size() > 0 && request.getData().size() > 6) {
                    stoneList.addAll(request.getData().subList(0, 6));
                } else if (request.getData() != null) {
                    stoneList.addAll(request.getData());
                }
                pingzhongAdapter.setData(stoneList);
                pingzhongAdapter.notifyDataSetChanged();
            }
        }
        if (isMatch(uri, HomeBuyRequest.class)) {
            HomeBuyRequest request = (HomeBuyRequest) data;

            if (HttpURLConnection.HTTP_OK == request.getStatus()) {
                specialList.clear();
                // Refills the list the adapter already holds, so notifying the adapter is enough.
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    specialList.addAll(request.getData().getList());
                }
                specialAdapter.notifyDataSetChanged();
            }
        }
        if (isMatch(uri, CityIdRequest.class)) {
            CityIdRequest request = (CityIdRequest) data;
            // Order matters here: the response is saved to the local bean and to preferences,
            // copied into MyApplication and the shared address, and only then does onRefresh send
            // requests that read the new city id.
            if (HttpURLConnection.HTTP_OK == request.getStatus()) {
                mAddressBean.setPid(request.getData().getProvince_id());
                mAddressBean.setPname(request.getData().getProvince_name());
                mAddressBean.setCid(request.getData().getCity_id());
                mAddressBean.setCname(request.getData().getCity_name());
                SpfUtil.getInstance().put("_address", mAddressBean.toJsonStr());
                MyApplication.getInstance().setCityId(request.getData().getCity_id());
                MyApplication.getInstance().setProvince(request.getData().getProvince_name());
                MyApplication.getInstance().setProvinceId(request.getData().getProvince_id());
                Log.e("zdb",request.getData().getCity_id());
                ConfigData.mAddressBean.setCid(request.getData().getCity_id());
                ConfigData.mAddressBean.setPid(request.getData().getProvince_id());
                ConfigData.mAddressBean.setCname(request.getData().getCity_name());
                ConfigData.mAddressBean.setPid(request.getData().getProvince_id());

                Log.e("zdb","sssss" + MyApplication.getInstance().getCityId());
                onRefresh();
            }
        }

        if(isMatch(uri, VersionTwoRequest.class)){
            VersionTwoRequest request = (VersionTwoRequest) data;
            if (HttpURLConnection.HTTP_OK == request.getStatus()) {
                // The update dialog appears only when checkUpdateInfo finds the server version
                // newer; a non-OK status shows a toast instead.
                if(checkUpdateInfo(request)){
                    showDialogtwo(request);
                }
            }else{
                Helper.showToast("获取版本失败");
            }
        }
        if(isMatch(uri, ActionUrlRequest.class)){
            ActionUrlRequest request = (ActionUrlRequest) data;
            if (HttpURLConnection.HTTP_OK == request.getStatus()) {
                // Stores the returned data in actionUrl.
                actionUrl = request.getData();
            }
        }

        if (isMatch(uri, CityIdRequest.class)) {
            CityIdRequest request = (CityIdRequest) data;
            if (HttpURLConnection.HTTP_OK == request.getStatus()) {
                String cityId = request.getData().getCity_id();
                ConfigData.mAddressBean.setCid(cityId);

                onRefresh();

            }
        }
    }



    /**
     * Empty until an ActionUrlRequest succeeds.
     */
    private String actionUrl = "";




    /**
     * Any failure stops the refresh spinner; only banner and text banner failures show a network
     * toast, and other failures are silent.
     */
    @Override
    public void processFail(Uri uri, Exception e) {
        swipeRefreshLayout.setRefreshing(false);
        if (isMatch(uri, BannerRequest.class) || isMatch(uri, TextBannerRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }


    }

    /**
     * 大图
     */
    private void requestBanner() {

        // The banner uses position "2" and the city id from ConfigData.mAddressBean, while the
        // other section requests read MyApplication's id; the city handlers write both stores.
        sendRequest(this, BannerRequest.class, new  String[]{"position","city_id"} , new String[]{"2", ConfigData.mAddressBean.getCid()}, false);
    }

    private void requestTextBanner() {
        sendRequest(this, TextBannerRequest.class, new String[]{"city_id"}, new String[]{MyApplication.getInstance().getCityId()}, false);
    }

    /**
     * 品牌优品
     */
    private void requestCompany() {
        sendRequest(this, QiyeRecommendRequest.class, new String[]{"city_id"}, new String[]{MyApplication.getInstance().getCityId()}, false);
    }
    private void requestCompany2() {
        sendRequest(this, QiyeRecommendTwoRequest.class, new String[]{"city_id"}, new String[]{MyApplication.getInstance().getCityId()}, false);
    }
    /**
     * 精品矿石
     */
    private void requestStone() {
        // Asks for the first page of 9 stones in the current city; the response handler keeps at
        // most 6.
        sendRequest(this, RecommendStoneRequest.class, new String[]{"page", "limit", "city_id"}, new String[]{"1", "9", MyApplication.getInstance().getCityId()}, false);
    }

    /**
     * 特价
     */
    private void requestSpecialSupply() {
        // Requests the first page of six type "1" entries; unlike the other sections, it sends no
        // city id.
        sendRequest(this, HomeBuyRequest.class, new String[]{"type", "page", "limit"}, new String[]{"1", "1", "6"}, false);
    }

    private void requestCityId() {
        // Resolves ids from the city name held in MyApplication; the response updates both address
        // stores and calls onRefresh.
        sendRequest(this, CityIdRequest.class, new String[]{"city_name"}, new String[]{MyApplication.getInstance().getCityName()}, false);
    }

    private void getversion(){
        sendRequest(this, VersionTwoRequest.class, new String[]{}, new String[]{}, false);
    }
    private void getActionUrl(){
        sendRequest(this, ActionUrlRequest.class, new String[]{}, new String[]{}, false);
    }

    /**
     * Holds the most recent update dialog.
     */
    private Dialog dialog2;

    /**
     * Builds the update prompt; update_status 1 marks a forced update, which is passed to
     * CommomDialog and also makes the dialog not cancelable.
     */
    private void showDialogtwo(final VersionTwoRequest mFileRequest) {

        CommomDialog.OnCloseListener listener = new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                if (confirm) {
                    // Only the last path segment of the server's file name is kept; the download
                    // starts only when both the file URL and that name are non-empty.
                    String apkName = mFileRequest.getData().getAndroid_file_name();
                    if (!TextUtils.isEmpty(apkName)) {
                        apkName = apkFileName(apkName);
                    }
                    if (!TextUtils.isEmpty(mFileRequest.getData().getAndroid_file()) &&
                            !TextUtils.isEmpty(apkName)) {
                        mProgressDialog.show();
                        // Downloads into "scms" under the cleaned name; success installs the file,
                        // then closes the progress dialog, and failure just closes it.
                        DownloadUtil.get().download(mFileRequest.getData().getAndroid_file(), "scms", apkName,
                                new DownloadUtil.OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(String filePath) {
                                        HomeFragment.installApk(activity, filePath);
                                        Log.e("down", "success" + filePath);
                                        mProgressDialog.dismiss();

                                    }

                                    @Override
                                    public void onDownloading(int progress) {
                                        Log.e("down", "progress" + progress);
                                        mProgressDialog.setProgress(progress);

                                    }

                                    @Override
                                    public void onDownloadFailed() {
                                        Log.e("down", "fail");
                                        mProgressDialog.dismiss();

                                    }
                                });
                    }
                }
            }
        };
        boolean isForce = false;
        if (mFileRequest.getData().getUpdate_status() == 1) {
            isForce = true;
        }
        dialog2 = new CommomDialog(activity, "版本更新", "版本号" + mFileRequest.getData().getAndroid_version(), listener, isForce);
        if (isForce) {
            dialog2.setCancelable(false);
        }
        dialog2.show();
    }


    /**
     * Returns the last path segment of a name: "a/b/app-2.apk" gives "app-2.apk", while "." or
     * ".." give "", which makes showDialogtwo skip the download.
     */
    private static String apkFileName(String name) {
        String fileName = new File(name).getName();
        if (".".equals(fileName) || "..".equals(fileName)) {
            return "";
        }
        return fileName;
    }

    /**
     * Does nothing for a null context or an empty path. From Android N on, it shares the file as a
     * FileProvider content URI with a read grant, because file URIs passed to other apps are
     * rejected there; older versions use a plain file URI.
     */
    public static void installApk(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File apkfile = new File(filePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(context,
                    "com.calnenix.android.storesecretary.fileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile,"application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile),"application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    /**
     * 检查版本信息
     *
     * @param updateInfo
     * @return true需要检查更新
     */
    public boolean checkUpdateInfo(VersionTwoRequest updateInfo) {
        try {

            String androidVersion = updateInfo.getData().getAndroid_version();

            if (!TextUtils.isEmpty(androidVersion)) {
                String[] strServices = androidVersion.split("\\.");
                String[] strApps = Helper.getAppVersionName(getActivity()).split("\\.");
                int len = strServices.length;
                int svsPart,
                        appPart;

                for (int i = 0; i < len; i++) {
                    svsPart = Integer.parseInt(strServices[i]);
                    if (i < strApps.length) {
                        appPart = Integer.parseInt(strApps[i]);
                    } else {
                        appPart = 0;
                    }
                    if (svsPart > appPart) {
                        return true;
                    }
                    if (svsPart != appPart) {
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns at once once the terms were accepted; otherwise it shows a dialog that cannot be
     * cancelled, where declining finishes the host activity and accepting stores the flag so later
     * calls skip the dialog.
     */
    private void showYinsiDialog() {
        if (PreferenceManager.getInstance().isAccept()) {
            return;
        }

        YinsiDialog.OnCloseListener listener = new YinsiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                if (!confirm) {
                    getActivity().finish();
                }else {
                    PreferenceManager.getInstance().setAccept(true);
                }
            }
        };

        Dialog dialog = new YinsiDialog(activity, listener);
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * The 130x150dp popup is built once and anchored below the publish entry on each call; each
     * option closes it after acting. Buy and circle posting need "loginStatus", buy passes type 1,
     * and the photo option opens showPhotoDialog.
     */
    private void showFabuDialog() {
        if (popupWin == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_view_fabu1, null);
            int width = Helper.convertDipToPx(getActivity(), 130);
            int height = Helper.convertDipToPx(getActivity(), 150);
            popupWin= new PopupWindow(popupView, width, height, true);

            TextView tv_buy = (TextView) popupView.findViewById(R.id.tv_buy);
            TextView tv_give = (TextView) popupView.findViewById(R.id.tv_give);
            TextView tv_pic = (TextView) popupView.findViewById(R.id.tv_pic);

            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(spf.getBoolean("loginStatus",false)){
                        Intent intent = new Intent(getActivity(), IssueBuyActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("from", "main");
                        startActivity(intent);
                    }

                    popupWin.dismiss();
                }
            });
            tv_give.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(spf.getBoolean("loginStatus",false)){
                        Intent intent = new Intent(getActivity(), IssueBusinessCircleActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("from", "main");
                        startActivity(intent);
                    }

                    popupWin.dismiss();
                }
            });
            tv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoDialog();
                    popupWin.dismiss();
                }
            });
            popupWin.setOutsideTouchable(true);

        }

        popupWin.showAsDropDown(ly_fabu);
    }
}
