/*
 * Shows a pull-to-refresh list of company entries under a header that holds a search box and a
 * banner. The kind_id extra picks the mode: "-1" and "-2" hide the banner and wait for a typed
 * keyword, and any other value loads the banner and that category's list at once. Requests go out
 * through sendRequest and come back to processSuccess or processFail, which tell them apart by
 * request class. The paging state (pageIndex, totalPage, isRefresh) is shared by the pull
 * handlers, the search callbacks and the result handlers. The pull handlers set it before a
 * request, and the result handlers replace it with the server's page numbers or roll it back on
 * failure.
 */
package com.calnenix.android.storesecretary;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.request.BannerData;
import com.calnenix.android.storesecretary.home.request.BannerResponse;
import com.calnenix.android.storesecretary.home.request.HomeQiyeListSearchRequest;
import com.calnenix.android.storesecretary.home.request.SearchMatchQiyeRequest;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongQiyeListRequest;
import com.calnenix.android.storesecretary.qiye.adapter.QiyeListAdapter;
import com.calnenix.android.storesecretary.qiye.request.QiyeListBannerRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeListData;
import com.calnenix.android.storesecretary.qiye.request.QiyeListRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeListResponse;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.BannerView;
import com.calnenix.android.storesecretary.widget.SearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 搜索
 */
public class SearchCommonActivity extends BaseActivity implements IProcessCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, SearchView.IContentCallback {

    //head view
    private View headView = null;
    /**
     * Search box inside the list header; its callbacks arrive through the
     * SearchView.IContentCallback methods below.
     */
    private SearchView edtSearch;
    private BannerView bannerView;

    //标题
    private View btnTitleLeft;
    private TextView txvTitleRight;
    private TextView txvTitleName;
    //企业列表
    private PullToRefreshListView refreshView;
    private ListView listView;
    private QiyeListAdapter adapter = null;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * must be notified after each change.
     */
    private List<QiyeListData> list = null;
    private List<BannerData> bannerList = null;
    /**
     * Mode switch from the launching intent: "-1" means keyword search, "-2" also starts without
     * banner or list, and anything else is sent as the category id with the list request.
     */
    private String kind_id = "";
    /**
     * 1-based page of the last list request; it is raised before a load-more request, rolled back
     * by processFail if that fails, and overwritten by the server's current_page on success.
     */
    private int pageIndex = 1;
    private int total;
    /**
     * Last page number reported by the server; it stays 0 until a list result arrives, so a
     * pull-up before that only shows the no-more-data toast.
     */
    private int totalPage;
    /**
     * True when the next list result should replace the list instead of being appended to it.
     */
    private boolean isRefresh = false;
    /**
     * Message 2001 ends the pull-to-refresh animation; it is posted with a 300 ms delay after a
     * category list load or an empty pull-up.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    refreshView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_search_common_layout;
    }

    @Override
    public void initView() {
        btnTitleLeft = findViewById(R.id.title_back);
        btnTitleLeft.setOnClickListener(this);

        txvTitleRight = (TextView) findViewById(R.id.right_txt);
        txvTitleRight.setVisibility(View.GONE);
        txvTitleName = (TextView) findViewById(R.id.title_name);

        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);

        listView = refreshView.getRefreshableView();
        listView.setCacheColorHint(Color.parseColor("#00ffffff"));
        listView.setDividerHeight(Helper.convertDipToPx(this, 5));
        listView.setBackgroundColor(Color.parseColor("#00ffffff"));
    }

    @Override
    public void initData() {
        initTitle("");
        kind_id = getIntent().getStringExtra("kind_id");
        String kind_name = getIntent().getStringExtra("kind_name");
        title.setText(kind_name);

        list = new ArrayList<QiyeListData>();
        // The header must be built here, before the mode check below, because initHeadView is what
        // assigns edtSearch and bannerView; it is also added before setAdapter, which older
        // ListView versions require.
        listView.addHeaderView(initHeadView());
        adapter = new QiyeListAdapter(this, list, 0);
        listView.setAdapter(adapter);
        //-1搜索
        if ("-1".equals(kind_id)) {
            bannerView.setVisibility(View.GONE);
            edtSearch.requestFocus();
        } else if ("-2".equals(kind_id)) {
            bannerView.setVisibility(View.GONE);
            edtSearch.requestFocus();
        } else {
            requestBanner();
            // Both requests start together; their results may arrive in either order because
            // processSuccess handles each by its class.
            requestQiyeList();
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        // The failure toast is only for this request class and only while not refreshing.
        if (isMatch(uri, PinzhongQiyeListRequest.class) && !isRefresh) {
            Helper.showToast("请求失败");
        }
        // Undoes the page increment made by onPullUpToRefresh: a failed load of page 3 leaves
        // pageIndex at 2, so the next pull-up asks for page 3 again.
        if ((isMatch(uri, QiyeListRequest.class) || isMatch(uri, HomeQiyeListSearchRequest.class)) && !isRefresh && pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        mLoadingDialog.dismiss();
        // Every result ends the refresh animation, including banner and keyword-suggestion
        // results.
        refreshView.onRefreshComplete();
        if (isMatch(uri, QiyeListBannerRequest.class)) {
            QiyeListBannerRequest response = (QiyeListBannerRequest) result;
            if (200 == response.getStatus()) {
                BannerResponse data = response.getData();
                List<BannerData> list2 = data.getList();
                // An empty or null banner list keeps the current banners; only a non-200 status
                // disables banner clicks.
                if (list2 != null && list2.size() > 0) {
                    if (!bannerList.isEmpty()) {
                        bannerList.clear();
                    }
                    bannerList.addAll(list2);
                    bannerView.setAllowClicked(true);
                    bannerView.init(bannerList, true);
                }
            } else {
                bannerView.setAllowClicked(false);
            }
        }
        if (isMatch(uri, QiyeListRequest.class)) {
            QiyeListRequest request = (QiyeListRequest) result;
            if (request.getStatus() == 200) {
                // isRefresh is left set here; onPullUpToRefresh sets it false before loading the
                // next page.
                if (isRefresh) {
                    list.clear();
                }
                QiyeListResponse response = request.getData();
                total = response.getTotal();
                // Server values replace the local counters: current_page 2 with last_page 5 lets
                // three more pull-ups load pages 3, 4 and 5.
                pageIndex = response.getCurrent_page();
                totalPage = response.getLast_page();
                List<QiyeListData> list2 = response.getList();
                if (list2 != null && list2.size() > 0) {
                    list.addAll(list2);
                } else {
                    if (!isRefresh) {
                        Helper.showToast("没有更多数据");
                    }
                }
                adapter.notifyDataSetChanged();
                // The animation is ended again after a short delay, once the list has been
                // redrawn.
                handler.sendEmptyMessageDelayed(2001, 300);
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        // Keyword suggestions: a non-empty list is shown in the search box's popup, and an empty
        // one shows nothing.
        if (isMatch(uri, SearchMatchQiyeRequest.class)) {
            SearchMatchQiyeRequest request = (SearchMatchQiyeRequest) result;
            if (200 == request.getStatus()) {
                List<String> data = request.getData();
                if (data != null && data.size() > 0) {
                    edtSearch.showPopupWindow(data);
                }

            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, HomeQiyeListSearchRequest.class)) {
            HomeQiyeListSearchRequest response = (HomeQiyeListSearchRequest) result;
            if (200 == response.getStatus()) {
                pageIndex = response.getData().getCurrent_page();
                total = response.getData().getTotal();
                totalPage = response.getData().getLast_page();
                // isRefresh is cleared here, before the empty-list check, so an empty first page
                // of search results also shows the no-more-data toast.
                if (isRefresh) {
                    isRefresh = !isRefresh;
                    list.clear();
                }
                List<QiyeListData> list2 = response.getData().getList();
                if (list2 != null && list2.size() > 0) {
                    list.addAll(list2);
                } else {
                    if (!isRefresh) {
                        Helper.showToast("没有更多数据");
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast("请求失败");
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only "-1" reloads by keyword; every other kind_id, "-2" included, reloads the category
        // list from page 1.
        pageIndex = 1;
        isRefresh = true;
        if ("-1".equals(kind_id)) {
            requestQiyeSearchRequest();
        } else {
            requestQiyeList();
        }

    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads more only while the server's last page lies beyond the current one; pageIndex is
        // raised first so the request asks for the next page.
        if (totalPage > pageIndex) {
            pageIndex += 1;
            isRefresh = false;
            if ("-1".equals(kind_id)) {
                requestQiyeSearchRequest();
            } else {
                requestQiyeList();
            }
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    /**
     * 请求企业列表
     */
    private void requestQiyeList() {
        Class c = QiyeListRequest.class;
        String[] params = new String[]{"city_id", "key", "kind_id", "page"};
        // key is sent as the fixed "0" here; the category comes from kind_id and the city id from
        // ConfigData.mAddressBean.
        String[] values = new String[]{ConfigData.mAddressBean.getCid(), "0", kind_id, String.valueOf(pageIndex)};
        sendRequest(this, c, params, values, false);
    }

    /**
     * 请求企业列表banner
     */
    private void requestBanner() {
        Class c = QiyeListBannerRequest.class;
        // The banner position is always sent as "0", whatever kind_id is.
        String kindId = "0";
        String[] params = new String[]{"position"};
        String[] values = new String[]{kindId};
        sendRequest(this, c, params, values, false);
    }

    /**
     * 创建头部banner
     */
    private View initHeadView() {
        // The header is inflated once and then reused, so repeated calls return the same view with
        // the same child references.
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.head_view_with_search_banner, null, false);
            edtSearch = (SearchView) headView.findViewById(R.id.edt_search);
            bannerView = (BannerView) headView.findViewById(R.id.banner_view);
            bannerView.setAllowClicked(true);
            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
            layoutParams.width = Helper.getScreenWidth(this);
            // Banner height keeps a 25:54 ratio to the screen width: 1080 px wide gives 1080 * 25
            // / 54 = 500 px, and integer division drops any remainder.
            layoutParams.height = Helper.getScreenWidth(this) * 25 / 54;
            bannerView.setLayoutParams(layoutParams);
            edtSearch.setCallback(this);
        }
        // bannerList is created here, so initHeadView must run before a banner result reaches
        // processSuccess; initData keeps that order.
        bannerList = new ArrayList<BannerData>();
        if (bannerList != null && bannerList.size() > 0) {
            bannerView.init(bannerList);
        }
        return headView;
    }

    /**
     * 匹配关键字请求
     */
    @Override
    public void sendMatchRequest(String key) {
        // Suggestions go through requestSearchMatch, which rejects an empty key with a toast.
        Helper.forceHideKeyboard(this, edtSearch);
        requestSearchMatch(key);
    }

    /**
     * Last submitted keyword; pull-down and pull-up in search mode reuse it, and while it is empty
     * they only show the enter-keyword toast.
     */
    private String search_key = "";

    /**
     * 企业关键字搜索
     */
    @Override
    public void sendSearchRequest(String key) {
        Helper.forceHideKeyboard(this, edtSearch);
        // A new search starts from page 1 and replaces the current list.
        isRefresh = true;
        pageIndex = 1;
        search_key = key;
        requestQiyeSearchRequest();
    }

    /**
     * 重置列表
     */
    @Override
    public void returnBack() {
        // Resets paging; in search mode the list is just emptied on screen, otherwise page 1 of
        // the category is fetched again and replaces it.
        pageIndex = 1;
        isRefresh = true;
        if ("-1".equals(kind_id)) {
            list.clear();
            adapter.notifyDataSetChanged();
        } else {
            requestQiyeList();
        }
    }

    /**
     * 请求匹配关键字
     */
    private void requestSearchMatch(String key) {
        if (TextUtils.isEmpty(key)) {
            Helper.showToast("请输入关键字");
        } else {
            Class<SearchMatchQiyeRequest> c = SearchMatchQiyeRequest.class;
            String[] params = new String[]{"key"};
            String[] values = new String[]{key};
            sendRequest(this, c, params, values);
        }
    }

    /**
     * 请求搜索企业列表
     */
    private void requestQiyeSearchRequest() {
        if (TextUtils.isEmpty(search_key)) {
            Helper.showToast("请输入关键字");
        } else {
            Class c = HomeQiyeListSearchRequest.class;
            String[] params = new String[]{"city_id", "key", "page"};
            // Unlike requestQiyeList, no kind_id is sent: the search uses only the city and the
            // keyword.
            String[] values = new String[]{ConfigData.mAddressBean.getCid(), search_key, String.valueOf(pageIndex)};
            sendRequest(this, c, params, values, false);
        }
    }

}
