/*
 * Lists purchase requests in a pull-to-refresh list, ten per page, through GongqiuNewRequest with
 * type "1", keeping only items whose flag is 1. Pull-down reloads page 1, and pull-up asks for the
 * next page while the server's last_page is above the current page. processSuccess takes the page
 * numbers from each reply and clears the shared list on page 1 before appending.
 */
package com.calnenix.android.storesecretary.home;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.adapter.SupplyItemAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.gongqiu.model.SupplyListResponse;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class MoreSpecialActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback {
    private PullToRefreshListView refreshView;
    private ListView listView;
    private SupplyItemAdapter adapter;
    /**
     * Shared with SupplyItemAdapter; it holds only the flagged items of every page loaded so far.
     */
    private List<GongqiuNewData> specialList = new ArrayList<>();
    private TextView noResultTip;
    private int total = 0;
    private int pageNo = 1;
    private int lastNo = 1;

    @Override
    public void initView() {
        initTitle("更多求购");
        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);

        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        noResultTip = (TextView) findViewById(R.id.noResultTip);
        adapter = new SupplyItemAdapter(this, specialList);
        listView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        requestSpecialSupply();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestSpecialSupply();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after a reply with current_page 1 and last_page 2, pageNo becomes 2 and that
        // page is requested; at 2 of 2 it shows a toast and ends the indicator through message
        // 2001 after 300 ms.
        if(lastNo>pageNo){
            pageNo++;
            requestSpecialSupply();
        }else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001,300);
        }
    }

    private void requestSpecialSupply() {
        // No keyword is sent; the request asks for ten items of type "1" on the current page.
        sendRequest(this, GongqiuNewRequest.class, new String[]{"type","page", "limit"}, new String[]{"1",pageNo+"", "10" }, false);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 2001){
                refreshView.onRefreshComplete();
            }
        }
    };
    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(uri, GongqiuNewRequest.class)) {
            // A failed next page steps pageNo back, so pulling up again asks for it again.
            if (pageNo > 1) {
                pageNo--;
            }
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object responseObj) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(uri, GongqiuNewRequest.class)) {
            GongqiuNewRequest response = (GongqiuNewRequest) responseObj;
            if (200 == response.getStatus()) {
                total = response.getData().getTotal();
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();

                if (pageNo == 1) {
                    specialList.clear();
                }
                // The tip follows the raw page: a page whose items all have another flag still
                // hides the tip and adds nothing, so the list can stay empty with no tip shown.
                if (response.getData().getList()!=null&&response.getData().getList().size()>0) {
                    for (int i = 0; i < response.getData().getList().size(); i++) {
                        // Items whose flag is anything other than 1 are dropped, so a page can add
                        // fewer than ten rows.
                        if (response.getData().getList().get(i).getFlag()==1) {
                            specialList.add(response.getData().getList().get(i));
                        }
                    }
                    noResultTip.setVisibility(View.GONE);
                }else {
                    noResultTip.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(response.getMessage());
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_supply;
    }
}
