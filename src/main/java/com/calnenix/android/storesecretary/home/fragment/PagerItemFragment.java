/*
 * One page of a home pager that lists either companies or products, depending on pagerType, below
 * a header holding a banner and a search entry. initData builds the header, asks for the banner
 * and page 1, and registers a receiver whose message reloads page 1. Pull-down, pull-up, search
 * and the city-switch dialog set pageIndex and isFresh before sending a request. Each reply comes
 * back to processSuccess or processFail, which match it by request class, replace or extend the
 * shared qiyeList or productList, copy paging counters from the reply, and post REFRESH_ID to end
 * the refresh spinner. onDestroy unregisters the receiver registered in initData.
 */
package com.calnenix.android.storesecretary.home.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.HomeSearchActivity;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.home.adapter.TwoItemProductListAdapter;
import com.calnenix.android.storesecretary.home.adapter.TwoItemQiyeListAdapter;
import com.calnenix.android.storesecretary.home.request.BannerData;
import com.calnenix.android.storesecretary.home.request.BannerRequest;
import com.calnenix.android.storesecretary.home.request.BannerResponse;
import com.calnenix.android.storesecretary.home.request.HomeProductBannerRequest;
import com.calnenix.android.storesecretary.home.request.HomeProductListRequest;
import com.calnenix.android.storesecretary.home.request.HomeProductListSearchRequest;
import com.calnenix.android.storesecretary.home.request.HomeQiyeBannerRequest;
import com.calnenix.android.storesecretary.home.request.HomeQiyeListRequest;
import com.calnenix.android.storesecretary.home.request.HomeQiyeListSearchRequest;
import com.calnenix.android.storesecretary.home.request.SearchMatchProductRequest;
import com.calnenix.android.storesecretary.home.request.SearchMatchQiyeRequest;
import com.calnenix.android.storesecretary.index.request.GetProviceRequest;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListRequest;
import com.calnenix.android.storesecretary.qiye.request.ProductData;
import com.calnenix.android.storesecretary.qiye.request.ProductListResponse;
import com.calnenix.android.storesecretary.qiye.request.QiyeListData;
import com.calnenix.android.storesecretary.qiye.request.QiyeListResponse;
import com.calnenix.android.storesecretary.receiver.HomeReceiver;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.calnenix.android.storesecretary.widget.BannerView;
import com.calnenix.android.storesecretary.widget.SearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives request results through IProcessCallback, pull gestures through OnRefreshListener2, and
 * search-box events through SearchView.IContentCallback; onClick is left empty.
 */
public class PagerItemFragment extends BaseFragment implements IProcessCallback, OnClickListener, OnRefreshListener2<ListView>, SearchView.IContentCallback {

    /**
     * Message code the handler treats as the end of a pull; it is posted with a 300 ms delay after
     * most replies and after a refused pull-up.
     */
    public static final int REFRESH_ID = 2001;

    /**
     * Only TYPE_QIYE is tested; any other pagerType value takes the product branches.
     */
    public final int TYPE_QIYE = 0; // 企业
    public final int TYPE_PINZHONG = 1; // 产品

    private View headView = null;

    /**
     * Set by the constructor, then overwritten in initView from the "type" argument.
     */
    private int pagerType = 0;
    private HomeReceiver homeReceiver;

    private PullToRefreshListView refreshView;
    private ListView listView;
    private BaseAdapter adapter = null;
    private List<QiyeListData> qiyeList = null;                     //企业列表
    private BannerView bannerView;
    private List<BannerData> bannerList = null;
    private List<ProductData> productList = null;
    /**
     * Page number sent to the server, starting at 1; a successful list reply replaces it with the
     * server's current_page.
     */
    private int pageIndex = 1;
    /**
     * Copied from each list reply and not read elsewhere in this class.
     */
    private int total = 0;
    /**
     * Taken from last_page; it stays 0 until the first list reply, so an earlier pull-up is
     * refused.
     */
    private int totalPage = 0;
    /**
     * True when the next list reply should replace the items rather than be appended to them; it
     * also picks a full-page view over a toast for some errors.
     */
    private boolean isFresh = false;
    private SearchView edtSearch;
    private Dialog dialog;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_ID:
                    refreshView.onRefreshComplete();
                    break;
            }
        }
    };

    public PagerItemFragment() {
    }

    /**
     * The page type is also kept in the arguments, so a page the system recreates through the
     * no-arg constructor reads it back in initView.
     */
    public PagerItemFragment(int type) {
        this.pagerType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home_pager_item;
    }

    @Override
    protected void initView() {
        // Reads the "type" argument, so the fragment needs arguments holding it, as
        // PagerItemFragment(int) sets.
        pagerType = getArguments().getInt("type");
        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.pulltorefreshview);
        // BOTH enables pull-down and pull-up, which call onPullDownToRefresh and
        // onPullUpToRefresh.
        refreshView.setMode(Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        listView.setBackgroundColor(Color.parseColor("#f2f2f2"));
    }

    @Override
    protected void initData() {
        qiyeList = new ArrayList<>();
        productList = new ArrayList<>();

        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(initHeadView());
        requestBanner();

        if (pagerType == TYPE_QIYE) {
            // The adapter wraps the same list object that later replies clear and fill, so
            // notifyDataSetChanged is enough to show new items.
            adapter = new TwoItemQiyeListAdapter(activity, qiyeList, pagerType);
            listView.setAdapter(adapter);
            requestQiyeList(); //item 公司列表
        } else {
            adapter = new TwoItemProductListAdapter(activity, productList, pagerType);
            listView.setAdapter(adapter);
            requestHomeProductList();//本地产品列表
        }

        //非本地区的情况展示弹出框（切换城市），未选过城市时也是
        if (MyApplication.getInstance().getCityName() != null && (ConfigData.mAddressBean.getCname() == null
                || !MyApplication.getInstance().getCityName().contains(ConfigData.mAddressBean.getCname()))) {
            showDialog();
        }

        // Local handler for HomeReceiver: NOTICE_HOME_MESSAGE_ID reloads the list from page 1 for the
        // current city. It is separate from the field handler, which only ends the refresh
        // spinner.
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == HomeReceiver.NOTICE_HOME_MESSAGE_ID) {
                    isFresh = true;
                    initdatas();
                }
            }
        };
        // The receiver listens for the same action that processSuccess broadcasts after a city
        // switch.
        homeReceiver = new HomeReceiver(handler);
        activity.registerReceiver(homeReceiver, new IntentFilter("notice_action_home111"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // homeReceiver is set only once initData has run, so an earlier destroy skips the
        // unregister.
        if (homeReceiver != null)
            activity.unregisterReceiver(homeReceiver);
    }

    /**
     * Rebuilds the adapter for the current page type and requests page 1 again. Callers set
     * isFresh first so the old items are replaced rather than appended.
     */
    private void initdatas() {
        // Only the page is reset here; the list is emptied when the reply arrives and isFresh is
        // true.
        pageIndex = 1;
        if (pagerType == TYPE_QIYE) {
            adapter = new TwoItemQiyeListAdapter(activity, qiyeList, pagerType);
            listView.setAdapter(adapter);
            requestQiyeList(); //item 公司列表
        } else {
            adapter = new TwoItemProductListAdapter(activity, productList, pagerType);
            listView.setAdapter(adapter);
            requestHomeProductList();//本地产品列表
        }
    }

    private View initHeadView() {
        // The header is inflated and wired on the first call only; later calls return the same
        // view.
        if (headView == null) {
            headView = LayoutInflater.from(activity).inflate(R.layout.head_view_with_search_banner, null, false);
            View view_search_layout2 = headView.findViewById(R.id.view_search_layout2);
            view_search_layout2.setBackgroundColor(Color.parseColor("#009900"));

            View layout_search = headView.findViewById(R.id.layout_search);
            edtSearch = (SearchView) headView.findViewById(R.id.edt_search);

            TextView edtSearch2 = (TextView) headView.findViewById(R.id.txv_search2);

            bannerView = (BannerView) headView.findViewById(R.id.banner_view);
            bannerView.setAllowClicked(true);

            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
            layoutParams.width = Helper.getScreenWidth(activity);
            // Keeps the banner at a 54:25 ratio of screen width; a 1080 px screen gives 1080 * 25
            // / 54 = 500 px.
            layoutParams.height = Helper.getScreenWidth(activity) * 25 / 54;
            bannerView.setLayoutParams(layoutParams);

            // Routes search-box events to sendMatchRequest, sendSearchRequest and returnBack of
            // this fragment.
            edtSearch.setCallback(this);

            // The inline search box is hidden; tapping the text shown in its place opens
            // HomeSearchActivity with kind_id "-2".
            layout_search.setVisibility(View.GONE);
            edtSearch2.setVisibility(View.VISIBLE);
            edtSearch2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), HomeSearchActivity.class);
                    intent.putExtra("kind_id", "-2");
                    intent.putExtra("kind_name", "搜索");
                    startActivity(intent);
                }
            });
        }
        // bannerList gets a fresh empty list here; the banner replies later clear and fill it, so
        // it must exist before they arrive.
        bannerList = new ArrayList<>();
        if (bannerList != null && bannerList.size() > 0) {
            bannerView.init(bannerList, true);
        }
        return headView;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down restarts from page 1 and replaces the current items.
        isFresh = true;
        pageIndex = 1;
        if (pagerType == TYPE_QIYE) {
            requestQiyeList();
        } else {
            requestHomeProductList();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Another page is asked for only while the server reported more; with totalPage 3 and
        // pageIndex 2 it requests page 3, and at 3 it shows the toast instead.
        if (totalPage > pageIndex) {
            isFresh = false;
            pageIndex++;
            if (pagerType == TYPE_QIYE) {
                requestQiyeList();
            } else {
                requestHomeProductList();
            }
        } else {
            Helper.showToast("没有更多数据");
            // No request is sent in this branch, so the spinner is ended here directly.
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
        }
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // Every failure closes the loading dialog and ends the pull spinner.
        mLoadingDialog.dismiss();
        handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
        // A failed next page steps pageIndex back, so pulling up again asks for it again.
        if ((isMatch(uri, HomeQiyeListRequest.class) || isMatch(uri, HomeProductListRequest.class)) && pageIndex > 1) {
            pageIndex--;
        }

        if (isMatch(uri, BannerRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
        // A failed company list shows the full-page failure view on a fresh load and a toast when
        // loading more.
        if (isMatch(uri, HomeQiyeListRequest.class)) {
            if (isFresh) {
                showRequestFailView();
            } else {
                Helper.showToast("请求失败，请检查网络");
            }
        }
        if (isMatch(uri, PinzhongListRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        // Each reply is checked against every request class in turn; only the matching block runs
        // for a given uri.
        mLoadingDialog.dismiss();

        //幻灯片 企业
        if (isMatch(uri, HomeQiyeBannerRequest.class)) {
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
            HomeQiyeBannerRequest response = (HomeQiyeBannerRequest) result;
            if (200 == response.getStatus()) {
                BannerResponse data = response.getData();
                List<BannerData> list = data.getList();
                // Dots are shown only with more than one slide; one slide gives a banner with no
                // dots.
                boolean isShowDot = false;
                if (list != null && list.size() > 0) {
                    if (!bannerList.isEmpty()) {
                        bannerList.clear();
                    }
                    bannerList.addAll(list);
                    bannerView.setAllowClicked(true);
                    if (list.size() > 1) {
                        isShowDot = true;
                    }
                }
                bannerView.init(bannerList, isShowDot);
            } else {
                // A non-200 company banner reply disables clicks and initialises the banner with
                // no data.
                bannerView.setAllowClicked(false);
                bannerView.init(null, false);
            }

        }
        //幻灯片 产品
        if (isMatch(uri, HomeProductBannerRequest.class)) {
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
            HomeProductBannerRequest response = (HomeProductBannerRequest) result;
            if (200 == response.getStatus()) {
                BannerResponse data = response.getData();
                List<BannerData> list = data.getList();
                // An empty product banner list leaves the previous banner as it was; a non-empty
                // one always shows dots.
                if (list != null && list.size() > 0) {
                    if (!bannerList.isEmpty()) {
                        bannerList.clear();
                    }
                    bannerList.addAll(list);
                    bannerView.setAllowClicked(true);
                    bannerView.init(bannerList, true);
                }
            } else {
                bannerView.setAllowClicked(false);
            }
        }

        // 企业列表
        if (isMatch(uri, HomeQiyeListRequest.class)) {
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
            HomeQiyeListRequest response = (HomeQiyeListRequest) result;
            if (200 == response.getStatus()) {
                // The local page counters follow the server, so a pull-up continues from the page
                // the server actually returned.
                pageIndex = response.getData().getCurrent_page();
                total = response.getData().getTotal();
                totalPage = response.getData().getLast_page();

                if (isFresh) {
                    // The flag is cleared once the old items are removed, so later replies append
                    // until another refresh sets it.
                    isFresh = !isFresh;
                    qiyeList.clear();
                }

                List<QiyeListData> mData = response.getData().getList();
                if (mData != null && mData.size() > 0) {
                    qiyeList.addAll(mData);
                    hideNoDataView();
                } else {
                    if (isFresh)
                        showNoDataView(); // 请求数据为空
                }
                adapter.notifyDataSetChanged();
            } else {
                if (isFresh)
                    showRequestFailView(); // 请求失败
                else {
                    Helper.showToast(response.getMessage());
                }
            }
        }

        // 产品列表
        if (isMatch(uri, HomeProductListRequest.class)) {
            HomeProductListRequest response = (HomeProductListRequest) result;
            if (200 == response.getStatus()) {
                // In this branch the spinner is ended only on status 200, and isFresh is left as
                // it is; pull-up sets it to false before asking for the next page.
                handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
                ProductListResponse data = response.getData();
                pageIndex = data.getCurrent_page();
                total = data.getTotal();
                totalPage = data.getLast_page();

                if (isFresh) {
                    productList.clear();
                }

                List<ProductData> mData = data.getList();
                if (mData != null && mData.size() > 0) {
                    productList.addAll(mData);
                } else if (isFresh) {
                    showNoDataView(); // 请求数据为空
                } else {
                    Helper.showToast("没有更多数据");
                }
                adapter.notifyDataSetChanged();
            } else {
                if (isFresh) {
                    showRequestFailView(); // 请求失败
                } else {
                    Helper.showToast(response.getMessage());
                }
            }
        }

        //搜索企业联想
        if (isMatch(uri, SearchMatchQiyeRequest.class)) {
            SearchMatchQiyeRequest response = (SearchMatchQiyeRequest) result;
            if (200 == response.getStatus()) {
                List<String> result2 = response.getData();
                // Suggestion words from the server are shown in the search box's popup.
                edtSearch.showPopupWindow(result2);
            } else {
                Helper.showToast(response.getMessage());
            }
        }

        //搜索产品联想
        if (isMatch(uri, SearchMatchProductRequest.class)) {
            SearchMatchProductRequest response = (SearchMatchProductRequest) result;
            if (200 == response.getStatus()) {
                List<String> result2 = response.getData();
                edtSearch.showPopupWindow(result2);
            } else {
                Helper.showToast(response.getMessage());
            }
        }

        // 搜索企业列表
        if (isMatch(uri, HomeQiyeListSearchRequest.class)) {
            // Search results use the same list, adapter and paging fields as the city list.
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
            HomeQiyeListSearchRequest response = (HomeQiyeListSearchRequest) result;
            if (200 == response.getStatus()) {
                pageIndex = response.getData().getCurrent_page();
                total = response.getData().getTotal();
                totalPage = response.getData().getLast_page();

                if (isFresh) {
                    isFresh = !isFresh;
                    qiyeList.clear();
                }

                List<QiyeListData> mData = response.getData().getList();
                if (mData != null && mData.size() > 0) {
                    qiyeList.addAll(mData);
                }
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast("请求失败");
            }
        }

        // 搜索产品列表
        if (isMatch(uri, HomeProductListSearchRequest.class)) {
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
            HomeProductListSearchRequest response = (HomeProductListSearchRequest) result;
            if (200 == response.getStatus()) {
                ProductListResponse data = response.getData();
                pageIndex = data.getCurrent_page();
                total = data.getTotal();
                totalPage = data.getLast_page();

                if (isFresh) {
                    productList.clear();
                }

                List<ProductData> mData = data.getList();
                if (mData != null && mData.size() > 0) {
                    productList.addAll(mData);
                }
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(response.getMessage());
            }
        }

        // A city switch saves the returned city and province in ConfigData and, as JSON, in
        // preferences under "_address", broadcasts the home action and reloads page 1 for the new
        // city.
        if (isMatch(uri, GetProviceRequest.class)) {
            GetProviceRequest response = (GetProviceRequest) result;
            if (200 == response.getStatus()) {
                ConfigData.mAddressBean.setCid(response.getData().getCity_id());
                ConfigData.mAddressBean.setCname(response.getData().getCity_name());
                ConfigData.mAddressBean.setPid(response.getData().getProvince_id());
                ConfigData.mAddressBean.setPname(response.getData().getProvince_name());
                SpfUtil.getInstance().put("_address", ConfigData.mAddressBean.toJsonStr());
                activity.sendBroadcast(new Intent("notice_action_home111"));
                isFresh = true;
                initdatas();
            }
        }


    }

    /**
     * 产品或者企业的幻灯片
     */
    private void requestBanner() {
        // The banner slot is "2" on the company page and "3" on the product page.
        String position = "";
        if (pagerType == TYPE_QIYE) {
            position = "2";
        } else {
            position = "3";
        }

        String[] params1 = {"position"};
        String[] values1 = {position};
        if (pagerType == TYPE_QIYE) {
            sendRequest(this, HomeQiyeBannerRequest.class, params1, values1, false);
        } else {
            sendRequest(this, HomeProductBannerRequest.class, params1, values1, false);
        }
    }

    /**
     * 请求企业列表
     */
    private void requestQiyeList() {
        // Names and values are paired by position, so both arrays must keep the same order and
        // length.
        String[] params6 = {"city_id", "page"};
        String[] values6 = {ConfigData.mAddressBean.getCid(), String.valueOf(pageIndex)};
        sendRequest(this, HomeQiyeListRequest.class, params6, values6, false);
    }

    /**
     * 本地产品
     */
    private void requestHomeProductList() {
        String[] params6 = {"city_id", "page"};
        String[] values6 = {ConfigData.mAddressBean.getCid(), String.valueOf(pageIndex)};
        sendRequest(this, HomeProductListRequest.class, params6, values6, false);
    }

    /**
     * pagerType搜索联想
     */
    private void requestSearchMatch(String key) {
        // An empty or null key gives a toast and sends no request.
        if (TextUtils.isEmpty(key)) {
            Helper.showToast("请输入关键字");
        } else {
            if (pagerType == TYPE_QIYE) {
                String[] params = {"key"};
                String[] values = {key};
                sendRequest(this, SearchMatchQiyeRequest.class, params, values, false);
            } else {
                String[] params = {"key"};
                String[] values = {key};
                sendRequest(this, SearchMatchProductRequest.class, params, values, false);
            }
        }
    }

    /**
     * 企业搜索
     */
    private void requestQiyeSearchRequest(String key) {
        if (TextUtils.isEmpty(key)) {
            Helper.showToast("请输入关键字");
        } else {
            String[] params6 = {"city_id", "key", "page"};
            String[] values6 = {ConfigData.mAddressBean.getCid(), key, String.valueOf(pageIndex)};
            sendRequest(this, HomeQiyeListSearchRequest.class, params6, values6, false);
        }
    }

    /**
     * 产品搜索
     */
    private void requestProductSearchRequest(String key) {
        if (TextUtils.isEmpty(key)) {
            Helper.showToast("请输入关键字");
        } else {
            String[] params6 = {"city_id", "key", "page"};
            String[] values6 = {ConfigData.mAddressBean.getCid(), key, String.valueOf(pageIndex)};
            sendRequest(this, HomeProductListSearchRequest.class, params6, values6, false);
        }
    }

    @Override
    public void sendMatchRequest(String key) {
        // The keyboard is hidden before the suggestion request goes out.
        Helper.forceHideKeyboard(activity, edtSearch);
        requestSearchMatch(key);
    }

    @Override
    public void sendSearchRequest(String key) {
        Helper.forceHideKeyboard(activity, edtSearch);
        // A new search starts at page 1 and replaces the shown items.
        isFresh = true;
        pageIndex = 1;
        if (pagerType == TYPE_QIYE) {
            requestQiyeSearchRequest(key);
        } else {
            requestProductSearchRequest(key);
        }
    }

    @Override
    public void returnBack() {
        Helper.forceHideKeyboard(activity, edtSearch);
        isFresh = true;
        pageIndex = 1;
        if (pagerType == TYPE_QIYE) {
            requestQiyeList();
        } else {
            requestHomeProductList();
        }
    }

    private void showDialog() {
        // The dialog object is created once and reused; its content layout is inflated again on
        // every call and set after show.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dialog_custom);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_goods_down, null, false);
        TextView txv_content = (TextView) layout.findViewById(R.id.txv_content);
        txv_content.setText("是否切换到你当前所在的城市 " + MyApplication.getInstance().getCityName());
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_commit = (Button) layout.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Asks the server for the city and province records of the located city name; the
                // reply is handled in the GetProviceRequest block of processSuccess.
                requestProvince();
            }
        });
        dialog.setContentView(layout);
    }

    private void requestProvince() {
        String[] params2 = {"city_name"};
        String[] values2 = {MyApplication.getInstance().getCityName()};
        sendRequest(this, GetProviceRequest.class, params2, values2, false);
    }

}
