/*
 * Shows the user's own supply posts in a pull-to-refresh list of ten per page, with deleting after
 * a confirmation, refreshing a post, and a title button that opens the add screen. Every page load
 * goes through requestData, and the reply comes back in processSuccess. It takes the current and
 * last page from the server, clears the shared list only for page 1 and appends otherwise, then
 * redraws the adapter. The list reloads from page 1 on each onResume, including the return from
 * the add screen and after a delete. Failures end the spinner and step the page counter back.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.adapter.SupplyItemAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.me.request.BusinessCircleMyImageRequest;
import com.calnenix.android.storesecretary.me.request.DeteleSupplyRequest;
import com.calnenix.android.storesecretary.me.request.SupplyRefreshRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的供应
 */
public class BusinessCircleActivity extends BaseActivity implements View.OnClickListener, IProcessCallback
        , PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView txvTitleRight, noResultTip;
    private PullToRefreshListView refreshView;
    /**
     * Backing list handed to the adapter; processSuccess changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<GongqiuNewData> specialList = new ArrayList<>();
    private SupplyItemAdapter specialAdapter;
    /**
     * Page to request next; a successful list load overwrites it with the server's current_page.
     */
    private int pageNo = 1;
    /**
     * Last page reported by the server; starting at 1 means a pull-up before any reply gets the
     * no-more toast, since 1 > 1 is false.
     */
    private int lastNo = 1;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingUpDialog(this);
        initTitle("我的供应");
        noResultTip = (TextView) findViewById(R.id.noResultTip);
        txvTitleRight = (TextView) findViewById(R.id.right_txt);
        txvTitleRight.setOnClickListener(this);
        txvTitleRight.setVisibility(View.VISIBLE);
        txvTitleRight.setText("新增");

        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page,
        // each routed to its OnRefreshListener2 callback below.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        specialAdapter = new SupplyItemAdapter(this, specialList);
        refreshView.setAdapter(specialAdapter);
        specialAdapter.setType(1);


        specialAdapter.setOnclick(new SupplyItemAdapter.OnClick() {
            @Override
            public void onDelete(final int id, int position) {
                // Deletion only runs after the user confirms; the int id becomes a string because
                // request values are passed as string arrays.
                new AlertDialog.Builder(BusinessCircleActivity.this)
                        .setMessage("确定是否删除？")
                        .setNegativeButton("取消",null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestDelete("" + id);
                            }
                        }).show();
            }

            @Override
            public void refresh(String id) {
                // Refresh sends the post id with no confirmation; its success reloads through
                // requestData and broadcasts type_gongqiu.
                requestRefresh(id);
            }
        });
    }

    /**
     * Sends the post id with the stored token; the DeteleSupplyRequest branch of processSuccess
     * handles the reply.
     */
    public void requestDelete(String id) {
        sendRequest(this, DeteleSupplyRequest.class, new String[]{"supply_id", "user_token"},
                new String[]{id, (spf.getString("token", ""))}, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes processSuccess clear the list before adding, so coming back to
        // this screen does not stack old rows.
        pageNo = 1;
        requestData();
    }


    /**
     * Asks for page pageNo with a limit of 10, which is the page size the paging checks assume.
     */
    private void requestData() {
        sendRequest(this, BusinessCircleMyImageRequest.class, new String[]{"user_token", "page", "limit"}, new String[]{getToken(), String.valueOf(pageNo), "10"}, true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_txt:
                ActivityUtils.startActivity(IssueBusinessCircleActivity.class);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only asks for another page while the server's last page is beyond the current one: at
        // current 2 of last 3 it loads page 3, and at 3 of 3 it shows the toast instead.
        if (lastNo > pageNo) {
            pageNo++;
            requestData();
        } else {
            Helper.showToast("没有更多数据");
            // No request is sent on this path, so neither callback will end the pull-up spinner;
            // the 2001 message does that after 300 ms.
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        // The spinner is stopped for every reply type, not only list loads.
        refreshView.onRefreshComplete();
        if (isMatch(uri, BusinessCircleMyImageRequest.class)) {
            BusinessCircleMyImageRequest request = (BusinessCircleMyImageRequest) data;
            if (200 == request.getStatus()) {
                // The server's page numbers replace the local ones and drive the next
                // onPullUpToRefresh check.
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                // Page 1 replaces the list; later pages append, e.g. page 2 adds up to ten rows
                // under the first ten.
                if (pageNo == 1) {
                    specialList.clear();
                }
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    specialList.addAll(request.getData().getList());
                }
                // The empty tip depends on the whole list, so an empty later page keeps earlier
                // rows and hides the tip.
                if (ObjectUtils.isEmpty(specialList)) {
                    noResultTip.setVisibility(View.VISIBLE);
                } else {
                    noResultTip.setVisibility(View.GONE);
                }
                specialAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, SupplyRefreshRequest.class)) {
            SupplyRefreshRequest request = (SupplyRefreshRequest) data;
            if (200 == request.getStatus()) {
                // Reloads with the current pageNo; the broadcast lets any receiver registered for
                // type_gongqiu react to the change.
                requestData();
                sendBroadcast(new Intent("type_gongqiu"));
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, DeteleSupplyRequest.class)) {
            DeteleSupplyRequest request = (DeteleSupplyRequest) data;
            if (200 == request.getStatus()) {
                Helper.showToast("删除成功");
                // Reuses onResume's page-1 reload after a delete.
                onResume();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    private void requestRefresh(String id) {
        sendRequest(this, SupplyRefreshRequest.class, new String[]{"user_token", "supply_id"}, new String[]{spf.getString("token", ""), id}, false);
    }

    /**
     * 延迟结束刷新状态
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Acts only on message 2001 from onPullUpToRefresh, and skips it if the list view
            // isn't set.
            if (msg.what == 2001 && refreshView != null) {
                refreshView.onRefreshComplete();
            }
        }
    };

    @Override
    public void processFail(Uri uri, Exception e) {
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        // Undoes the increment made in onPullUpToRefresh so the next pull-up asks for the same
        // page, e.g. a failed page 3 leaves pageNo at 2.
        if (isMatch(uri, BusinessCircleMyImageRequest.class) && pageNo > 1) {
            pageNo--;
        }
        if (isMatch(uri, CommonBannerRequest.class) && isMatch(uri, GongqiuNewRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }
}
