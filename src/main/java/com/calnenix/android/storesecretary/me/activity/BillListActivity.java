/*
 * Shows the user's spending records ("消费明细") in a pull-to-refresh list that pages ten rows at a
 * time through BillRequest. Pull-down restarts at page 1. Pull-up asks for the next page only
 * while the server's last page is ahead. Each response stores its current page and last page in
 * pageNo and lastNo. specialList is shared with BillAdapter, so rows are changed in that list and
 * the adapter is only told to redraw.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.adapter.BillAdapter;
import com.calnenix.android.storesecretary.me.model.BillData;
import com.calnenix.android.storesecretary.me.request.BillRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class BillListActivity extends BaseActivity implements View.OnClickListener, IProcessCallback
        , PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView txvTitleRight;
    private BillAdapter specialAdapter;
    private List<BillData> specialList = new ArrayList<>();
    private PullToRefreshListView refreshView;
    //第一页 默认为1
    private int pageNo = 1;
    /**
     * Last page number reported by the server. Starting at 1, equal to pageNo, pull-up reports no
     * more data until a response arrives.
     */
    private int lastNo = 1;
    //下拉刷新完成信息

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 2001 ends the pull indicator. It is posted with a 300 ms delay when
                // there is nothing more to load, since no request will come back to end it.
                case 2001:
                    if (refreshView != null) {
                        refreshView.onRefreshComplete();
                    }
                    break;
            }
        }
    };

    @Override
    public void initView() {
        mLoadingDialog = new LoadingUpDialog(BillListActivity.this);

        initTitle("消费明细");

        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // BOTH enables pull-down and pull-up, which reach the two OnRefreshListener2 methods
        // below.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        specialAdapter = new BillAdapter(this, specialList);
        refreshView.setAdapter(specialAdapter);
        specialAdapter.setType(1);
    }

    @Override
    public void initData() {
        requestData();
    }

    private void requestData() {
        String[] keys = new String[]{"user_token", "page", "limit"};
        // The page number is turned into a string while this array is built, so the value sent is
        // fixed at this point.
        String[] values = new String[]{getToken(), "" + pageNo, 10 + ""};
        sendRequest(this, BillRequest.class, keys, values, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With pageNo 2 and lastNo 5, the request asks for page 3 and pageNo then goes back to 2.
        // It becomes 3 only when the response sets it from current_page, so a failed load leaves
        // it on the last loaded page.
        if (lastNo > pageNo) {
            pageNo = pageNo + 1;
            requestData();
            pageNo = pageNo - 1;
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(uri, BillRequest.class)) {
            BillRequest response = (BillRequest) data;
            if (200 == response.getStatus()) {
                // A current page of 1 clears the old rows so a pull-down replaces the list; any
                // later page is appended.
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();
                if (pageNo == 1) {
                    specialList.clear();
                }
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    specialList.addAll(response.getData().getList());
                }
                // The empty-result tip depends on the whole accumulated list, not on this page
                // alone.
                if (ObjectUtils.isNotEmpty(specialList)) {
                    findViewById(R.id.noResultTip).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.noResultTip).setVisibility(View.VISIBLE);
                }
                specialAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(response.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        // Every failure ends the pull indicator and the dialog, but only a failed bill load shows
        // the network toast.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri, BillRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_bill_list;
    }
}
