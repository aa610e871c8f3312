/*
 * Lists the user's purchase requests ten per page in a pull-to-refresh list, with deleting after a
 * confirmation dialog and a title button that opens the request form. initData starts from page 1
 * and calls requestData, and processSuccess reads the current and last page from the reply. It
 * clears the shared list on page 1, appends otherwise and toggles the empty tip. The form is
 * opened for result with code 300, and only a RESULT_OK return reloads the list. A successful
 * delete also reloads from page 1, while a failed page load steps pageNo back so the next pull-up
 * retries it.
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
import com.calnenix.android.storesecretary.gongqiu.adapter.SupplyItemAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.me.request.BuyManageRequest;
import com.calnenix.android.storesecretary.me.request.DeteleSupplyRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购管理
 */
public class BuyManageActivity extends BaseActivity implements View.OnClickListener, IProcessCallback
        , PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView txvTitleRight;
    private PullToRefreshListView refreshView;
    /**
     * Backing list given to the adapter; it is cleared and appended in place and then followed by
     * notifyDataSetChanged.
     */
    private List<GongqiuNewData> specialList = new ArrayList<>();
    private SupplyItemAdapter specialAdapter;
    /**
     * Page to request next; replaced by the server's current_page after each successful load.
     */
    private int pageNo = 1;
    /**
     * Server's last page; at 1 before any reply, so an early pull-up finds no next page.
     */
    private int lastNo = 1;
    /**
     * 当前操作的对象
     */
    private int currentPosition;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingUpDialog(this);
        initTitle("求购管理");
        txvTitleRight = (TextView) findViewById(R.id.right_txt);
        txvTitleRight.setOnClickListener(this);
        txvTitleRight.setVisibility(View.VISIBLE);
        txvTitleRight.setText("新增");

        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // BOTH enables pull-down for page 1 and pull-up for the next page through the
        // OnRefreshListener2 callbacks.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        specialAdapter = new SupplyItemAdapter(this, specialList);
        refreshView.setAdapter(specialAdapter);
        specialAdapter.setNeedDel(true);
        specialAdapter.setOnclick(new SupplyItemAdapter.OnClick() {
            @Override
            public void onDelete(final int id, int position) {
                new AlertDialog.Builder(BuyManageActivity.this)
                        .setMessage("确定是否删除？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestDelete("" + id);
                            }
                        }).show();
            }

            @Override
            public void refresh(String id) {

            }
        });
        specialAdapter.setOnclick(new SupplyItemAdapter.OnClick() {
            @Override
            public void onDelete(final int id, final int position) {
                // The tapped position is recorded only once the user confirms, right before the
                // delete request is sent.
                new AlertDialog.Builder(BuyManageActivity.this).setMessage("确定删除该求购？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currentPosition = position;
                                requestDelete("" + id);
                            }
                        }).show();
            }

            @Override
            public void refresh(String id) {

            }
        });
    }

    @Override
    public void initData() {
        // Page 1 makes processSuccess clear the list, so this works as a full reload;
        // onActivityResult and a successful delete both call it.
        pageNo = 1;
        requestData();
    }

    private void requestData() {
        // Requests page pageNo with limit 10 and type value 0 under the BuyManageRequest.TYPE key.
        sendRequest(this, BuyManageRequest.class, new String[]{"user_token", BuyManageRequest.TYPE, "page", "limit"}, new String[]{getToken(), "0", String.valueOf(pageNo), "10"}, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_txt: {
                // The form gets type 1 as an extra and is started with request code 300, which
                // onActivityResult checks before reloading.
                Intent intent = new Intent(this, IssueBuyActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 300);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the form returns no RESULT_OK, so the list is left as it is.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 300:
                    initData();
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
        // Loads the next page only while the last page is past the current one: at 1 of 2 it loads
        // page 2, and at 2 of 2 it shows the toast.
        if (lastNo > pageNo) {
            pageNo++;
            requestData();
        } else {
            Helper.showToast("没有更多数据");
            // No request goes out here, so the pull-up spinner would not be ended by a callback;
            // the 2001 message ends it after 300 ms.
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    public void requestDelete(String id) {
        // Sends the post id with the stored token; the DeteleSupplyRequest branch below handles
        // the reply.
        sendRequest(this, DeteleSupplyRequest.class, new String[]{"supply_id", "user_token"},
                new String[]{id, (spf.getString("token", ""))}, true);
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        // Every reply ends the loading dialog and the refresh spinner, whatever request it belongs
        // to.
        refreshView.onRefreshComplete();
        if (isMatch(uri, BuyManageRequest.class)) {
            BuyManageRequest request = (BuyManageRequest) data;
            if (200 == request.getStatus()) {
                // These page numbers feed the lastNo > pageNo check in onPullUpToRefresh.
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                // Page 1 replaces rows and later pages append, e.g. page 2 adds up to ten more
                // under the first ten.
                if (pageNo == 1) {
                    specialList.clear();
                }
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    specialList.addAll(request.getData().getList());
                }

                // The tip view is looked up on every reply and shown only when the combined list
                // has no rows.
                if (ObjectUtils.isNotEmpty(specialList)) {
                    findViewById(R.id.noResultTip).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.noResultTip).setVisibility(View.VISIBLE);
                }

                specialAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, DeteleSupplyRequest.class)) {
            DeteleSupplyRequest request = (DeteleSupplyRequest) data;
            if (200 == request.getStatus()) {
                Helper.showToast("删除成功");
                // Reloads from page 1 so the deleted row disappears and paging starts over.
                initData();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    /**
     * 延迟结束刷新状态
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reacts only to 2001 posted by onPullUpToRefresh, and skips it if the list view isn't
            // set.
            if (msg.what == 2001 && refreshView != null) {
                refreshView.onRefreshComplete();
            }
        }
    };

    @Override
    public void processFail(Uri uri, Exception e) {
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        // Rolls back the pull-up increment, e.g. a failed page 2 leaves pageNo at 1, so the next
        // pull-up asks for page 2 again.
        if (isMatch(uri, BuyManageRequest.class) && pageNo > 1) {
            pageNo--;
        }
        if (isMatch(uri, CommonBannerRequest.class) && isMatch(uri, GongqiuNewRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }
}
