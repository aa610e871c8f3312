/*
 * Shows the user's VIP consult entries as a paged list with pull-to-refresh in both directions,
 * loading 10 items per page through ConsultVipRequest. The fields pageNo and lastNo carry paging
 * state between the pull callbacks, the request methods and processSuccess/processFail, and the
 * server's page numbers overwrite them on every successful load. Deleting an entry goes through a
 * confirmation dialog, then DeteleNewsRequest, then a reload from page 1. The "新增" title button
 * opens IssueBuyActivity, and a RESULT_OK return also reloads from page 1.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.adapter.ConsultVipAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.me.request.ConsultVipRequest;
import com.calnenix.android.storesecretary.me.request.DeteleNewsRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class ConsultVipListActivity extends BaseActivity implements View.OnClickListener, IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView refreshView;
    /**
     * The adapter gets this same instance at construction and is refreshed with
     * notifyDataSetChanged, so the list must be changed in place and never reassigned.
     */
    private List<ConsultVipData> list = new ArrayList<>();
    private ConsultVipAdapter specialAdapter;
    private TextView txvTitleRight;
    /**
     * Starts at 1 and is replaced by the server's current_page after each successful load, so it
     * names the last page actually shown.
     */
    private int pageNo = 1;//当前数据页码
    /**
     * Starts at 1, so a pull-up before the first response arrives finds lastNo == pageNo and
     * reports no more data.
     */
    private int lastNo = 1;//最后一页
    /**
     * Handles message 2001 only, which ends the refresh indicator when a pull-up sends no request;
     * in that case neither processSuccess nor processFail runs to call onRefreshComplete.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2001:
                    if (refreshView != null) {
                        refreshView.onRefreshComplete();
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_left_right_list;
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingUpDialog(this);
        initTitle("我的VIP资讯");
        txvTitleRight = (TextView) findViewById(R.id.right_txt);

        txvTitleRight.setOnClickListener(this);
        txvTitleRight.setVisibility(View.VISIBLE);
        txvTitleRight.setText("新增");

        refreshView = findViewById(R.id.pulltorefreshview);
        // BOTH enables both callbacks: pull-down reloads page 1 and pull-up fetches the next page.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        refreshView.getRefreshableView().setDividerHeight(0);

        specialAdapter = new ConsultVipAdapter(this, list);
        refreshView.setAdapter(specialAdapter);
        // 删除前弹窗确认
        specialAdapter.setOnclick(new ConsultVipAdapter.OnClick() {
            @Override
            public void onDelete(final String id, int pos) {
                new AlertDialog.Builder(ConsultVipListActivity.this)
                        .setMessage("确定是否删除？")//设置显示的内容
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        requestDelete(id);
                                    }
                                }).show();
            }
        });
    }

    /**
     * The token comes from shared preferences, and the response is handled in processSuccess,
     * which reloads on status 200.
     */
    public void requestDelete(String news_id) {
        sendRequest(this, DeteleNewsRequest.class, new String[]{
                        "id", "user_token",},
                new String[]{
                        news_id, spf.getString("token", ""),
                }, true);
    }


    @Override
    public void initData() {
        // Resetting to 1 makes processSuccess clear the list before adding the response, so the
        // reload replaces the rows instead of appending to them.
        pageNo = 1;
        requestData();
    }

    private void requestData() {
        // The page size is fixed at 10, and the page sent is whatever pageNo holds at call time.
        sendRequest(this, ConsultVipRequest.class, new String[]{"user_token", "page", "limit"},
                new String[]{getToken(), String.valueOf(pageNo), "10"}, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt:
                Intent intent = new Intent(ConsultVipListActivity.this, IssueBuyActivity.class);
                intent.putExtra("type", 3);
                // The request code 300 must match the check in onActivityResult for the list to
                // reload after adding an entry.
                startActivityForResult(intent, 300);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 300) {
            initData();

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with lastNo 3 and pageNo 2, pageNo becomes 3 and page 3 is requested; with
        // pageNo 3 the toast shows and the indicator is closed 300 ms later via message 2001.
        if (lastNo > pageNo) {
            pageNo++;
            requestData();
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    public void processFail(Uri requestUri, Exception error) {
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        // Undoes the increment from onPullUpToRefresh so the next pull-up retries the same page;
        // the pageNo > 1 guard keeps it from dropping below 1. Example: a failed page 3 leaves
        // pageNo at 2.
        if (isMatch(requestUri, ConsultVipRequest.class) && pageNo > 1) {
            pageNo--;
        }
        if (isMatch(requestUri, CommonBannerRequest.class) && isMatch(requestUri, GongqiuNewRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri requestUri, Object httpResponserObject) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(requestUri, ConsultVipRequest.class)) {
            ConsultVipRequest response = (ConsultVipRequest) httpResponserObject;
            if (200 == response.getStatus()) {
                // The server's page number is authoritative; page 1 clears the list and later
                // pages append. Example: after page 1 and page 2 with 10 items each, the list
                // holds 20 rows.
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();
                if (pageNo == 1) {
                    list.clear();
                }
                if (response.getData().getList() != null &&
                        response.getData().getList().size() > 0) {
                    list.addAll(response.getData().getList());
                }
                // The empty-result tip is shown only when no rows remain after this merge.
                if (ObjectUtils.isNotEmpty(list)) {
                    findViewById(R.id.noResultTip).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.noResultTip).setVisibility(View.VISIBLE);
                }
                specialAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(response.getMessage());
            }
        }
        if (isMatch(requestUri, DeteleNewsRequest.class)) {
            DeteleNewsRequest response = (DeteleNewsRequest) httpResponserObject;
            if (200 == response.getStatus()) {
                Helper.showToast("删除成功");
                // Reloads from page 1, so the deleted row disappears and lastNo is recomputed.
                initData();
            } else {
                Helper.showToast(response.getMessage());
            }
        }
    }
}
