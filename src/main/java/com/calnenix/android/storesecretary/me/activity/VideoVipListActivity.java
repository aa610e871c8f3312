/*
 * Lists the user's VIP videos ten per page with pull-down refresh and pull-up paging, and lets the
 * user delete an item or add one. requestData sends the token and pageNo; processSuccess takes the
 * page numbers from the server, clears the list when the first page comes back and appends the
 * rest. A confirmed delete sends DeteleSupplyRequest and on success reloads from page one, as does
 * a RESULT_OK return from the add screen opened with request code 300.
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
import com.calnenix.android.storesecretary.gongqiu.adapter.VideoVipAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.gongqiu.model.SupplyListResponse;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.me.request.DeteleSupplyRequest;
import com.calnenix.android.storesecretary.me.request.VipVideoRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的VIP视频
 */
public class VideoVipListActivity extends BaseActivity implements View.OnClickListener,
        IProcessCallback,PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView refreshView;
    private VideoVipAdapter specialAdapter;
    private TextView txvTitleRight;
    private List<GongqiuNewData> list = new ArrayList<>();
    /**
     * Page most recently requested, overwritten by the server's current_page on each success;
     * starts at 1.
     */
    private int pageNo = 1;
    /**
     * Last page number reported by the server; pull-up fetches more only while it is greater than
     * pageNo, so before the first response no further page is requested.
     */
    private int lastNo = 1;

    @Override
    public void initView() {
        mLoadingDialog = new LoadingUpDialog(this);
        initTitle("我的VIP视频");
        txvTitleRight = (TextView) findViewById(R.id.right_txt);
        txvTitleRight.setOnClickListener(this);
        txvTitleRight.setVisibility(View.VISIBLE);
        txvTitleRight.setText("新增");
        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        specialAdapter = new VideoVipAdapter(this, list);
        refreshView.setAdapter(specialAdapter);
        specialAdapter.setOnclick(new VideoVipAdapter.OnClick() {
            @Override
            public void onDelete(final int id, int position) {
                new AlertDialog.Builder(VideoVipListActivity.this)
                        .setMessage("确定是否删除？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The adapter reports the id as an int; it is sent as a string
                                // because request values are String arrays.
                                requestDelete(id + "");
                            }
                        }).show();
            }
        });
    }

    /**
     * 删除视频
     *
     * @param id
     */
    public void requestDelete(String id) {
        String[] key = new String[]{"supply_id", "user_token"};
        // Takes the token straight from the shared preferences with an empty-string default, while
        // requestData uses getToken().
        String[] vaule = new String[]{id, spf.getString("token", "")};
        sendRequest(VideoVipListActivity.this, DeteleSupplyRequest.class, key, vaule, true);
    }

    @Override
    public void initData() {
        // Resetting pageNo first makes initData a full reload, which the delete and add paths rely
        // on.
        pageNo = 1;
        requestData();
    }

    private void requestData() {
        String[] key = new String[]{"user_token", "page", "limit"};
        String[] vaule = new String[]{getToken(), String.valueOf(pageNo), "10"};
        sendRequest(this, VipVideoRequest.class, key, vaule, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.right_txt){
            Intent intent = new Intent(VideoVipListActivity.this, IssueBusinessCircleActivity.class);
            startActivityForResult(intent,300);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK&&requestCode==300){
            initData();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with lastNo 3 and pageNo 2, a pull-up requests page 3; with both at 3 it only
        // shows a toast.
        if (lastNo > pageNo) {
            pageNo++;
            requestData();
        } else {
            Helper.showToast("没有更多数据");
            // No request is sent on this path, so nothing else ends the refresh; message 2001 is
            // posted to close the indicator after 300 ms.
            handler.sendEmptyMessageDelayed(2001,300);
        }
    }
    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper,
     * the main one for an activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    if (refreshView != null)
                        refreshView.onRefreshComplete();
                    break;
            }
        }
    };
    @Override
    public void processSuccess(Uri requestUrl, Object data) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(requestUrl, VipVideoRequest.class)) {
            VipVideoRequest request = (VipVideoRequest) data;
            if (200 == request.getStatus()) {
                // Page numbers are read from the response before the null check below, so response
                // data must be present whenever the status is 200.
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                // Only a first-page response clears the list; later pages append, so a pull-down
                // or reload replaces the whole list.
                if (pageNo == 1) {  //第一页清空
                    list.clear();
                }
                if (request.getData() != null && request.getData().getList() != null && request.getData().getList().size() > 0) {
                    list.addAll(request.getData().getList());
                }
                // The empty tip reflects the whole list, not just this page, so an empty later
                // page keeps showing earlier items.
                if (!(ObjectUtils.isNotEmpty(list))) {
                    findViewById(R.id.noResultTip).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.noResultTip).setVisibility(View.GONE);
                }
                specialAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(requestUrl, DeteleSupplyRequest.class)) {
            DeteleSupplyRequest request = (DeteleSupplyRequest) data;
            if (200 == request.getStatus()) {
                Helper.showToast("删除成功");
                // After a delete the list is reloaded from page one rather than the item being
                // removed locally.
                initData();

            } else {
                Helper.showToast(request.getMessage());
            }

        }
    }

    @Override
    public void processFail(Uri requestUrl, Exception error) {
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        // A failed page fetch undoes the increment from onPullUpToRefresh, so the next pull-up
        // asks for the same page again; for example pageNo 3 goes back to 2.
        if (isMatch(requestUrl, VipVideoRequest.class) && pageNo > 1) {
            pageNo--;
        }
        if (isMatch(requestUrl, CommonBannerRequest.class) && isMatch(requestUrl, GongqiuNewRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");

        }
    }


}
