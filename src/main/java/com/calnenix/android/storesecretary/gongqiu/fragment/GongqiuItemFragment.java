/*
 * Shows a paged list of supply and demand posts: either the current user's own posts or those of
 * one kind, chosen by the fragment arguments. initData wires the adapter, footer and scroll
 * listener, then requests page 1. Stopping a scroll at the bottom calls loadMoreData, which asks
 * for the next page while pageIndex is below lastPage. Replies come back through processSuccess
 * and processFail, which treat both request types alike. isRefresh separates a first load or
 * refresh, where errors replace the page, from a load-more, where errors roll the page back and
 * show a toast.
 */
package com.calnenix.android.storesecretary.gongqiu.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.gongqiu.adapter.GongqiuItemAdapter;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuKindData;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuKindListRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuKindListResponse;
import com.calnenix.android.storesecretary.me.request.MyGongqiuListRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 供求列表Fragment
 */
public class GongqiuItemFragment extends BaseFragment implements IProcessCallback, OnScrollListener {
    private ListView listview_fragment;

    private GongqiuItemAdapter adapter = null;
    /**
     * Shared by reference with the adapter; this fragment appends to or clears it and then
     * notifies the adapter.
     */
    private List<GongqiuKindData> datas = null;

    private String kind_id;

    /**
     * Sent as "type" for the user's own list and as "flag" for the kind list, and handed to the
     * adapter for the detail page.
     */
    private int flag = 0;

    /**
     * One-based page to request next; every successful reply overwrites it with the server's
     * current_page.
     */
    private int pageIndex = 1;
    /**
     * True for the first load and after refreshDatas; loadMoreData sets it false and it stays
     * false until the next refresh.
     */
    private boolean isRefresh = true;
    private boolean isFromMine = false; // 是否从“我的”页面过来的，否的话表示是从分类进来的。
    /**
     * Set by onScroll when the last item is visible and cleared in onScrollStateChanged when the
     * load is triggered.
     */
    boolean isLastRow = false;   //是否滑动到底部

    TextView foot = null;

    private int total;
    /**
     * Stays 0 until the first successful reply, so loadMoreData before then reports that there is
     * no more data.
     */
    private int lastPage;   //总共页数

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_gongqiu_item;
    }

    @Override
    protected void initView() {
        listview_fragment = (ListView) rootView.findViewById(R.id.listview_fragment);
    }

    @Override
    protected void initData() {
        if (null != getArguments()) {
            kind_id = getArguments().getString("kind_id");
            flag = getArguments().getInt("flag");
            isFromMine = getArguments().getBoolean("isFromMine", false);
        }

        datas = new ArrayList<GongqiuKindData>();
        adapter = new GongqiuItemAdapter(activity, datas, flag);
        listview_fragment.setAdapter(adapter);
        // The footer starts visible with its loading text during the first load; processSuccess
        // hides it.
        listview_fragment.addFooterView(getFootView());
        listview_fragment.setOnScrollListener(this);

        // Both processSuccess and processFail dismiss this dialog.
        mLoadingDialog.show();
        requestData();

    }

    @Override
    public void refreshDatas() {
        super.refreshDatas();
        // A refresh empties the list and starts again from the first page.
        isRefresh = true;
        pageIndex = 1;
        datas.clear();
        adapter.notifyDataSetChanged();
        mLoadingDialog.show();
        requestData();
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();

        // On a first load or refresh a failure replaces the page with the error view. On a
        // load-more it steps the page back, hides the footer and shows a toast, so rows already
        // shown stay.
        if (isMatch(uri, GongqiuKindListRequest.class)) {
            if (isRefresh) {
                //显示页面加载失败提示
                showRequestFailView();
            } else {
                // Undoes the increment from loadMoreData, so the next scroll to the bottom retries
                // the same page; e.g. a failed request for page 3 leaves pageIndex at 2, and the
                // next load asks for page 3 again.
                pageIndex--;
                foot.setVisibility(View.GONE);
                Helper.showToast("请求失败，请检查网络");
            }
        }
        if (isMatch(uri, MyGongqiuListRequest.class)) {
            if (isRefresh) {
                //显示页面加载失败提示
                showRequestFailView();
            } else {
                pageIndex--;
                foot.setVisibility(View.GONE);
                Helper.showToast("请求失败，请检查网络");
            }
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        // The footer is hidden on every successful reply, before the response status is checked.
        foot.setVisibility(View.GONE);

        if (isMatch(uri, GongqiuKindListRequest.class)) {
            GongqiuKindListRequest result = (GongqiuKindListRequest) response;

            if (200 == result.getStatus()) {
                GongqiuKindListResponse info = result.getData();

                if (null != info) {
                    total = info.getTotal();
                    lastPage = info.getLast_page();
                    // Adopting the server's page keeps later increments in step with what was
                    // actually returned.
                    pageIndex = info.getCurrent_page();

                    List<GongqiuKindData> list = info.getList();

                    if (null != list && list.size() > 0) {
                        // Rows are appended; on a refresh the list was already cleared, so page 1
                        // replaces the old content.
                        datas.addAll(list);
                        hideNoDataView();
                    } else {
                        // An empty page during a load-more keeps the rows already shown and shows
                        // no empty view.
                        if (isRefresh) {
                            // 显示“数据为空”
                            showNoDataView();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A non-200 status is handled like a network failure, except that the toast shows
                // the server's message.
                if (isRefresh) {
                    //显示页面加载失败提示
                    showRequestFailView();
                } else {
                    pageIndex--;
                    Helper.showToast(result.getMessage());
                }
            }
        }

        // The user's own list is handled exactly like the kind list, since both carry a
        // GongqiuKindListResponse.
        if (isMatch(uri, MyGongqiuListRequest.class)) {
            MyGongqiuListRequest result = (MyGongqiuListRequest) response;

            if (200 == result.getStatus()) {
                GongqiuKindListResponse info = result.getData();

                if (null != info) {
                    total = info.getTotal();
                    lastPage = info.getLast_page();
                    pageIndex = info.getCurrent_page();

                    List<GongqiuKindData> list = info.getList();

                    if (null != list && list.size() > 0) {
                        datas.addAll(list);
                        hideNoDataView();
                    } else {
                        if (isRefresh) {
                            // 显示“数据为空”
                            showNoDataView();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (isRefresh) {
                    //显示页面加载失败提示
                    showRequestFailView();
                } else {
                    pageIndex--;
                    Helper.showToast(result.getMessage());
                }
            }
        }
    }

    /**
     * 数据请求
     */
    private void requestData() {
        // The own-list request is keyed by the user token; the kind list is keyed by kind_id.
        if (isFromMine) {   //从“我的”过来的，请求我的供求列表
            sendRequest(this, MyGongqiuListRequest.class,
                    new String[]{"user_token", "type", "page"},
                    new String[]{MyApplication.getInstance().getToken(), String.valueOf(flag), String.valueOf(pageIndex)}, false);

        } else {    // 按分类请求
            sendRequest(this, GongqiuKindListRequest.class,
                    new String[]{"kind_id", "flag", "page"},
                    new String[]{kind_id, String.valueOf(flag), String.valueOf(pageIndex)}, false);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, e.g. with 10 rows plus the footer, first 5 and
        // visible 6 reach 11; the footer alone also makes the count above 0.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            isLastRow = true;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only once the scroll comes to rest after reaching the bottom, so one
        // fling triggers at most one request.
        if (isLastRow && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            isLastRow = false;
            foot.setText("数据加载中");
            foot.setVisibility(View.VISIBLE);

            loadMoreData();
        }
    }

    /**
     * 加载更多
     */
    public void loadMoreData() {
        // E.g. pageIndex 2 and lastPage 3 requests page 3; at page 3 the footer stays visible with
        // the no-more-data text.
        if (pageIndex < lastPage) {
            pageIndex++;
            isRefresh = false;
            requestData();
        } else {
            Helper.showToast("没有更多数据");
            foot.setText("没有更多数据");
        }
    }

    private View getFootView() {
        // Kept in the foot field so the scroll handler and the callbacks can change its text and
        // visibility.
        foot = new TextView(getActivity());
        foot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        foot.setTextColor(Color.parseColor("#333333"));
        foot.setTextSize(14f);
        foot.setGravity(Gravity.CENTER_HORIZONTAL);

        // Padding of 8dp is converted to pixels for this screen.
        int offset = Helper.convertDipToPx(getActivity(), 8f);
        foot.setPadding(offset, offset, offset, offset);
        foot.setBackgroundColor(Color.parseColor("#ffffff"));
        foot.setText("数据加载中...");

        return foot;
    }

}
