/*
 * Builds a search screen whose result kind comes from the "type" argument: 0 searches companies
 * through TwoItemQiyeListAdapter, and any other value searches products through
 * PinzhongTypeListAdapter. Each new text typed sends a match request, and its suggestions drop
 * down in a PopupWindow under the search box. Tapping a suggestion or the search button starts
 * page 1 of a paged search, and a pull-up loads the next page. Responses return through
 * processSuccess and processFail, sorted by request class with isMatch. pageIndex, totalPage and
 * isRefresh carry the paging state between the request methods and those callbacks.
 */
package com.calnenix.android.storesecretary.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.home.adapter.TwoItemQiyeListAdapter;
import com.calnenix.android.storesecretary.home.request.HomeProductListSearchRequest;
import com.calnenix.android.storesecretary.home.request.HomeQiyeListSearchRequest;
import com.calnenix.android.storesecretary.home.request.SearchMatchProductRequest;
import com.calnenix.android.storesecretary.home.request.SearchMatchQiyeRequest;
import com.calnenix.android.storesecretary.pinzhong.adapter.PinzhongTypeListAdapter;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListResponse;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongMatchRequest;
import com.calnenix.android.storesecretary.pinzhong.request.SearchPinzhongListRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeListData;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchFragment extends BaseFragment implements View.OnClickListener, IProcessCallback, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private EditText edt_search;
    private TextView button_search;
    private PullToRefreshListView refreshView;
    private ListView lv_two_item_list;
    private View view_no_data;

    /**
     * Chosen once in initData by pagerType and bound to the list. processSuccess changes the list
     * objects below and then calls notifyDataSetChanged.
     */
    private BaseAdapter adapter = null;
    private List<QiyeListData> qiyeList = null;
    private List<PinzhongData> productList = null;
    /**
     * One-based page number. It is raised before a next-page request and then overwritten with the
     * server's current_page on success.
     */
    private int pageIndex = 1;
    private int lastPage;
    private int total;
    private int totalPage;
    /**
     * Set by onScroll when the last row is in view and cleared by onScrollStateChanged once it
     * acts on it.
     */
    private boolean isLastRow = false;
    /**
     * True means the pending page replaces the list, false means it is appended. The search button
     * and suggestion taps set it true, and loadMoreData sets it false.
     */
    private boolean isRefresh = false;
    /**
     * 0 selects company search; any other value selects product search. It keeps its default 0
     * when no arguments are given.
     */
    private int pagerType = 0;

    /**
     * Ends the pull-to-refresh indicator. Callers post REFRESH_ID with a 300 ms delay.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_ID: {
                    refreshView.onRefreshComplete();
                }
                break;
            }
        }
    };
    public static final int REFRESH_ID = 2001;
    TextView foot = null;

    /**
     * The key of the current paged search. loadMoreData reuses it, so later pages follow the
     * original key even if the box text has changed since.
     */
    private String searchKey = "";

    /**
     * The last text sent for suggestions, so the same text is not requested twice in a row.
     */
    private String matchKey = "";

    private TextWatcher textWatch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text that differs from matchKey asks for suggestions, and empty text
            // closes the popup. Clearing the box does not reset matchKey, so typing the same text
            // again sends no new request.
            if (s.length() > 0) {
                if (!s.toString().equals(matchKey)) {
                    matchKey = s.toString();
                    requestSearchMatch(s.toString());
                }
            } else {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }
    };

    @Override
    protected int getLayoutResourceId() {

        return R.layout.fragment_home_search;
    }

    @Override
    protected void initView() {

        edt_search = (EditText) rootView.findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(textWatch);

        button_search = (TextView) rootView.findViewById(R.id.button_search);
        button_search.setOnClickListener(this);

        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.pulltorefreshview);
        // Pull-up stays off until a successful page shows there are more pages to fetch.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshView.setOnRefreshListener(this);
        lv_two_item_list = refreshView.getRefreshableView();
        lv_two_item_list.setCacheColorHint(Color.parseColor("#f2f2f2"));
        lv_two_item_list.setBackgroundColor(Color.parseColor("#f2f2f2"));

        view_no_data = rootView.findViewById(R.id.view_no_data);
        view_no_data.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        if (getArguments() != null) {
            pagerType = getArguments().getInt("type");
        }

        // Both lists are created before the adapter that wraps one of them, and they are only
        // cleared and refilled afterwards.
        qiyeList = new ArrayList<QiyeListData>();
        productList = new ArrayList<PinzhongData>();

        if (pagerType == 0) {
            adapter = new TwoItemQiyeListAdapter(activity, qiyeList, pagerType);
        } else {
            adapter = new PinzhongTypeListAdapter(activity, productList);
        }

        lv_two_item_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_search:
                // A new search always starts at page 1, with isRefresh set so the response
                // replaces the old rows.
                pageIndex = 1;
                isRefresh = true;
                searchKey = edt_search.getText().toString();
                requestSearchResult(searchKey);
                break;
        }
    }

    /**
     * Built lazily by initPopupWindow on the first suggestion result, and dropped in onPause so
     * the next result builds a new one.
     */
    private PopupWindow popupWindow = null;
    private List<String> datas = new ArrayList<String>();
    /**
     * Set true on resume. showPopupWindow shows nothing while it is false.
     */
    private boolean isShowEnable = false;

    @Override
    public void onResume() {
        super.onResume();

        isShowEnable = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popupWindow != null) {
            isShowEnable = false;
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    @Override
    public void processFail(Uri uri, Exception error) {
        // The loading dialog is closed first, whichever request failed.
        mLoadingDialog.dismiss();

        if (isMatch(uri, SearchMatchQiyeRequest.class) || isMatch(uri, SearchMatchProductRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
        }

        // A failed first page replaces the screen with the fail view. A failed later page keeps
        // the loaded rows, toasts and steps pageIndex back so the next pull-up asks for it again.
        if (isMatch(uri, HomeQiyeListSearchRequest.class)) {
            if (isRefresh) {
                showRequestFailView();
            } else {
                pageIndex--;
                Helper.showToast("请求失败，请检查网络");
            }
        }

        // Product paging follows the same first-page and later-page rule as company paging.
        if (isMatch(uri, SearchPinzhongListRequest.class)) {
            if (isRefresh) {
                showRequestFailView();
            } else {
                pageIndex--;
                Helper.showToast("请求失败，请检查网络");
            }
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();

        // Status 200 means success. An empty suggestion list still opens the popup, which then
        // shows its no-data view.
        if (isMatch(uri, SearchMatchQiyeRequest.class)) {
            SearchMatchQiyeRequest request = (SearchMatchQiyeRequest) data;
            if (200 == request.getStatus()) {
                List<String> datas = request.getData();
                showPopupWindow(datas);
            } else {
                Helper.showToast(request.getMessage());
            }
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
        }

        if (isMatch(uri, HomeQiyeListSearchRequest.class)) {
            HomeQiyeListSearchRequest response = (HomeQiyeListSearchRequest) data;
            if (200 == response.getStatus()) {
                // Paging state comes from the server. For example, current_page 2 with last_page 5
                // turns on PULL_FROM_END, while current_page 5 of 5 turns pull-up off.
                pageIndex = response.getData().getCurrent_page();
                total = response.getData().getTotal();
                totalPage = response.getData().getLast_page();

                if (pageIndex == totalPage) {
                    refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }


                if (isRefresh) {
                    // Cleared right after the list is emptied, so any later page of this search is
                    // appended.
                    isRefresh = !isRefresh;
                    qiyeList.clear();
                }

                List<QiyeListData> list = response.getData().getList();
                // An empty page shows the no-data view; rows from earlier pages stay in the list.
                if (list != null && list.size() > 0) {
                    qiyeList.addAll(list);
                    hideNoDataView();
                } else {
                    showNoDataView();
                }
                adapter.notifyDataSetChanged();
            } else {
                // A non-200 status is treated like a failed request: the fail view for a first
                // page, a toast for a later one.
                if (isRefresh) {
                    showRequestFailView();
                } else {
                    Helper.showToast(response.getMessage());
                }
            }
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
        }

        if (isMatch(uri, PinzhongMatchRequest.class)) {
            PinzhongMatchRequest request = (PinzhongMatchRequest) data;
            if (200 == request.getStatus()) {
                List<String> datas = request.getData();
                // Unlike company suggestions, product suggestions open the popup only when the
                // list is non-empty.
                if (datas != null && datas.size() > 0) {
                    showPopupWindow(datas);
                }
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        if (isMatch(uri, SearchPinzhongListRequest.class)) {
            SearchPinzhongListRequest request = (SearchPinzhongListRequest) data;
            if (200 == request.getStatus()) {
                PinzhongListResponse response = request.getData();

                pageIndex = response.getCurrent_page();
                total = response.getTotal();
                totalPage = response.getLast_page();

                if (pageIndex == totalPage) {
                    refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }

                // isRefresh is left true here. loadMoreData sets it false before the next page is
                // requested.
                if (isRefresh) {
                    productList.clear();
                }

                List<PinzhongData> list = response.getList();

                if (list != null && list.size() > 0) {
                    productList.addAll(list);
                    hideNoDataView();
                } else {
                    showNoDataView();
                }
                adapter.notifyDataSetChanged();

            } else {
                if (isRefresh) {
                    showRequestFailView();
                } else {
                    Helper.showToast(request.getMessage());
                }
            }
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is in view when the first visible index plus the visible count reaches the
        // total. For example, 5 + 10 == 15. An empty list never counts.
        if (((firstVisibleItem + visibleItemCount) == totalItemCount) && totalItemCount > 0) {
            isLastRow = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only after scrolling comes to rest at the end, and the flag is cleared
        // first so a single stop triggers one request.
        if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isLastRow = false;
            foot.setVisibility(View.VISIBLE);
            loadMoreData();
        }
    }

    private void requestSearchMatch(String key) {
        if (TextUtils.isEmpty(key)) {
            Helper.showToast("请输入关键字");
        } else {
            // Both kinds send the typed text under "key"; only the request class differs.
            if (pagerType == 0) {
                String[] keys = new String[]{"key"};
                String[] values = new String[]{key};
                sendRequest(this, SearchMatchQiyeRequest.class, keys, values, false);
            } else {
                String[] keys = new String[]{"key"};
                String[] values = new String[]{key};
                sendRequest(this, PinzhongMatchRequest.class, keys, values, false);
            }
        }
    }

    /**
     * Routes a page search to the company or product request, based on pagerType.
     */
    private void requestSearchResult(String key) {
        if (pagerType == 0) {
            requestQiyeSearchRequest(key);
        } else {
            requestProductSearchRequest(key);
        }
    }

    private void requestQiyeSearchRequest(String key) {
        if (TextUtils.isEmpty(key)) {
            Helper.showToast("请输入关键字");
        } else {
            // Before a page search, the suggestion popup is closed and the keyboard hidden.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            Helper.forceHideKeyboard(getActivity(), edt_search);

            String[] keys = new String[]{"city_id", "key", "page"};
            // The city id is read from ConfigData.mAddressBean, so a city must be set before a
            // company search is sent.
            String[] values = new String[]{ConfigData.mAddressBean.getCid(), key, String.valueOf(pageIndex)};
            sendRequest(this, HomeQiyeListSearchRequest.class, keys, values, true);

        }
    }

    private void requestProductSearchRequest(String key) {
        if (TextUtils.isEmpty(key)) {
            Helper.showToast("请输入关键字");
        } else {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            Helper.forceHideKeyboard(getActivity(), edt_search);

            // Product searches carry no city, only the key and the page number.
            String[] keys = new String[]{"key", "page"};
            String[] values = new String[]{key, String.valueOf(pageIndex)};
            sendRequest(this, SearchPinzhongListRequest.class, keys, values, true);

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMoreData();
    }

    public void loadMoreData() {
        // For example, pageIndex 2 of totalPage 3 requests page 3 with isRefresh false, and a
        // failure steps it back to 2. At 3 of 3 it shows a toast and ends the indicator.
        if (pageIndex < totalPage) {
            pageIndex++;
            isRefresh = false;
            requestSearchResult(searchKey);
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
        }
    }

    /**
     * Builds the "loading" footer row and stores it in foot, which onScrollStateChanged makes
     * visible.
     */
    private View getFootView() {
        foot = new TextView(getActivity());
        foot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        foot.setTextColor(Color.parseColor("#333333"));
        foot.setTextSize(14);
        foot.setGravity(Gravity.CENTER_HORIZONTAL);
        // 8 dp is converted to pixels so the padding looks the same across screen densities.
        int padddingValue = Helper.convertDipToPx(getActivity(), 8);
        foot.setPadding(padddingValue, padddingValue, padddingValue, padddingValue);
        foot.setBackgroundColor(Color.parseColor("#ffffff"));
        foot.setText("数据加载中...");

        return foot;
    }


    public void showPopupWindow(List<String> datas) {
        // The popup shows only while the fragment is resumed and visible, so late replies after
        // onPause show nothing.
        if (isShowEnable && isVisible()) {
            if(popupWindow == null) {
                initPopupWindow(getActivity());
            }
            // The parameter hides the field of the same name. The rows are copied into this.datas,
            // which SearchAdapter reads.
            this.datas.clear();
            if (datas != null && datas.size() > 0) {
                for (String data : datas) {
                    this.datas.add(data);
                }
                nodataPopupWindow.setVisibility(View.GONE);
            } else {
                nodataPopupWindow.setVisibility(View.VISIBLE);
            }
            adapterSearch.notifyDataSetChanged();
            popupWindow.showAsDropDown(edt_search);
            edt_search.requestFocus();
        }
    }

    View nodataPopupWindow = null;

    /**
     * The popup spans the screen width and is 150 dp tall. It gets a fresh datas list, which
     * SearchAdapter reads through the field.
     */
    private void initPopupWindow(Context mContext) {
        View parent = LayoutInflater.from(mContext).inflate(R.layout.view_popup_search, null, false);
        ListView listView = (ListView) parent.findViewById(R.id.listView);
        nodataPopupWindow = parent.findViewById(R.id.view_no_data);
        datas = new ArrayList<String>();

        adapterSearch = new SearchAdapter();
        listView.setAdapter(adapterSearch);

        popupWindow = new PopupWindow(parent, Helper.getScreenWidth(mContext), Helper.convertDipToPx(mContext, 150));
        // A background drawable is set along with outside touch so that a tap outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    SearchAdapter adapterSearch = null;

    /**
     * Inner adapter that reads the outer datas field on every call, so reassigning or refilling
     * that list shows after notifyDataSetChanged.
     */
    class SearchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Builds a new TextView on every call and does not reuse convertView.
            TextView textView = new TextView(parent.getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            int padding = Helper.convertDipToPx(parent.getContext(), 10);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(14);
            textView.setText(datas.get(position));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a suggestion becomes a new search: its text is stored as searchKey
                    // for later pages, paging restarts at 1, and the popup closes.
                    searchKey = datas.get(position);
                    pageIndex = 1;
                    isRefresh = true;
                    requestSearchResult(datas.get(position));
                    popupWindow.dismiss();
                }
            });
            return textView;
        }
    }
}
