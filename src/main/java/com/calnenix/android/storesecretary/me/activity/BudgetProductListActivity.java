/*
 * Manages the user's products of one kind in a pull-to-refresh list paged ten at a time through
 * BudgetUserProductListRequest. The kind comes from the int extra "type": 1 gives the "特价产品管理"
 * title and any other value gives "玉石产品管理". The same type goes to the adapter, to every list
 * request and to AddBudgetProductActivity, which the "新增" button opens. onResume reloads page 1
 * each time the screen comes to the front, which also covers returning from the add screen. A
 * delete asks for confirmation and sends DeleteBudgetProductRequest; on status 200 it removes the
 * row at the stored position from specialList, which the adapter shares.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.annotation.SuppressLint;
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
import com.calnenix.android.storesecretary.me.adapter.BudgetProductAdapter;
import com.calnenix.android.storesecretary.me.model.BudgetProductData;
import com.calnenix.android.storesecretary.me.request.BudgetUserProductListRequest;
import com.calnenix.android.storesecretary.me.request.DeleteBudgetProductRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class BudgetProductListActivity extends BaseActivity implements View.OnClickListener, IProcessCallback
        , PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView txvTitleRight;
    private BudgetProductAdapter specialAdapter;
    private List<BudgetProductData> specialList = new ArrayList<>();
    private PullToRefreshListView refreshView;
    //第一页 默认为1
    private int pageNo = 1;
    /**
     * Server's last page; pull-up requests more only while this is above pageNo.
     */
    private int lastNo = 1;
    /**
     * Product kind from the launching intent, 1 when the extra is absent.
     */
    private int type;
    /**
     * Row index of the pending delete, saved when the dialog is confirmed and read when the delete
     * response arrives.
     */
    private int currentPosition;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 300 ms after a pull-up finds no further page, to close the indicator that
                // no response will close.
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
        type = getIntent().getIntExtra("type", 1);
        mLoadingDialog = new LoadingUpDialog(BudgetProductListActivity.this);
        if (type == 1) {
            initTitle("特价产品管理");
        } else {
            initTitle("玉石产品管理");
        }
        txvTitleRight = (TextView) findViewById(R.id.right_txt);
        txvTitleRight.setOnClickListener(this);
        txvTitleRight.setVisibility(View.VISIBLE);
        txvTitleRight.setText("新增");

        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        specialAdapter = new BudgetProductAdapter(this, specialList);
        refreshView.setAdapter(specialAdapter);
        specialAdapter.setType(type);
        specialAdapter.setOnClick(new BudgetProductAdapter.OnClick() {
            @Override
            public void deleteOn(String id, int position) {
                // The negative button has a null listener, so it only dismisses the dialog and
                // nothing is deleted.
                new AlertDialog.Builder(BudgetProductListActivity.this).setMessage("确定删除该产品？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteProduct(id);
                                // Only one position is held, so the row removed on success is the
                                // one from the latest confirmed delete.
                                currentPosition = position;
                            }
                        }).show();
            }
        });
    }

    private void deleteProduct(String id) {
        // The token is read from shared preferences under "token" here, while the list request
        // uses getToken(). This sendRequest call also passes no trailing boolean argument.
        sendRequest(BudgetProductListActivity.this, DeleteBudgetProductRequest.class,
                new String[]{"user_token", "id"}, new String[]{spf.getString("token", ""), id});
    }

    private void requestData() {
        String[] keys = new String[]{"user_token", "page", "limit", "type"};
        // Every page request carries the same type that picked the title and the adapter mode, and
        // asks for ten rows.
        String[] values = new String[]{getToken(), "" + pageNo, 10 + "", "" + type};
        sendRequest(this, BudgetUserProductListRequest.class, keys, values, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt:
                Intent intent = new Intent(BudgetProductListActivity.this, AddBudgetProductActivity.class);
                intent.putExtra("type", type);
                startActivityForResult(intent, 300);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes the response clear specialList, so each return to the screen
        // rebuilds the list instead of appending to it.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (lastNo > pageNo) {
            // pageNo is advanced before the request, and processFail steps it back. For example,
            // at page 2 of 5 it becomes 3, and a failed load returns it to 2.
            pageNo = pageNo + 1;
            requestData();
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // initData has an empty body in this class, so this call does not reload. The refreshed
        // list on return comes from onResume, which runs after onActivityResult.
        if (resultCode == RESULT_OK && requestCode == 300) {
            initData();
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(uri, BudgetUserProductListRequest.class)) {
            BudgetUserProductListRequest response = (BudgetUserProductListRequest) data;
            if (200 == response.getStatus()) {
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();
                // Page 1 replaces the rows; later pages are appended to them.
                if (pageNo == 1) {
                    specialList.clear();
                }
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    specialList.addAll(response.getData().getList());
                }
                // The tip reflects the whole accumulated list after this page is merged.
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
        if (isMatch(uri, DeleteBudgetProductRequest.class)) {
            DeleteBudgetProductRequest response = (DeleteBudgetProductRequest) data;
            if (200 == response.getStatus()) {
                // Removal is local, by the index saved at confirm time, so no reload is sent.
                specialList.remove(currentPosition);
                specialAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(response.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        // Only list failures get the network toast; a failed delete only closes the indicator and
        // the dialog.
        if (isMatch(uri, BudgetUserProductListRequest.class)) {
            // The guard keeps pageNo at least 1, because a failed pull-down or first load is
            // already on page 1.
            if (pageNo > 1) {
                pageNo = pageNo - 1;
            }
            Helper.showToast("网络不给力，请检查网络");
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initData() {}
}
