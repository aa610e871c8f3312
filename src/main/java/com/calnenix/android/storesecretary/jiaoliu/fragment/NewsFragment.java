/*
 * Shows a paged news list, requested as category_flag 2 with 10 items per page. Pull-down reloads
 * the list, pull-up loads the next page, and tapping an item opens WebCommonActivity with its
 * title and link. pageIndex, totalPage and isFresh carry paging state between the pull callbacks
 * and processSuccess, which takes the page numbers from the server and then either replaces or
 * appends to mDatas. Both processSuccess and processFail, as well as a pull-up past the last page,
 * post a delayed message to the handler, which ends the pull indicator. mDatas is shared with
 * OfficeAdapter and changed in place.
 */
package com.calnenix.android.storesecretary.jiaoliu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonActivity;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;
import com.calnenix.android.storesecretary.jiaoliu.adapter.OfficeAdapter;
import com.calnenix.android.storesecretary.jiaoliu.request.OfficeRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements IProcessCallback,View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
 private     PullToRefreshListView refreshView;
    private ListView listView;
    /**
     * 1-based page to request; rolled back after a failed pull-up and overwritten by the server's
     * current_page on success.
     */
    private int pageIndex = 1;
    private OfficeAdapter mOfficeAdapter;
    /**
     * True when the next successful response must replace the list instead of appending to it.
     */
    private boolean isFresh = false;
    private int total = 0;
    /**
     * Last page number from the server; it stays 0 until the first success, so a pull-up before
     * then only shows the no-more toast.
     */
    private int totalPage = 0;
    public static final int News_REFRESH_ID = 2001;
    private List<ConsultVipData> mDatas = new ArrayList<>();
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_office_layout;
    }

    @Override
    protected void initView() {
        refreshView = (PullToRefreshListView)rootView.findViewById(R.id.pulltorefreshview);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        listView.setCacheColorHint(Color.parseColor("#f2f2f2"));
        listView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        listView.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));
        listView.setDividerHeight(2);
        listView.setOnItemClickListener(this);
        mOfficeAdapter = new OfficeAdapter(getActivity(),mDatas,0);
        listView.setAdapter(mOfficeAdapter);
    }

    @Override
    protected void initData() {
        // Starts from page 1. The initial load passes true to NewsAction, while the pull callbacks
        // pass false; the flag is forwarded to sendRequest.
        pageIndex = 1;
        NewsAction(true);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), WebCommonActivity.class);
        // i-1 turns the ListView position into an mDatas index, which assumes one row sits ahead
        // of the data rows in the refreshable ListView.
        intent.putExtra("title",mDatas.get(i-1).getTitle());
        intent.putExtra("url",mDatas.get(i-1).getLink_url());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Setting isFresh makes the coming success clear the list before adding page 1.
        isFresh = true;
        pageIndex = 1;
        NewsAction(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // For example, with totalPage 3 and pageIndex 2 this requests page 3; at pageIndex 3 the
        // else branch runs instead.
        if (totalPage>pageIndex){
            isFresh = false;
            pageIndex++;
            NewsAction(false);
        }else {
            Helper.showToast("没有更多数据");
            // No request is sent here, so no callback would end the refresh; this message closes
            // the indicator after 300 ms.
            handler.sendEmptyMessageDelayed(News_REFRESH_ID,300);
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // A failure also posts the refresh-complete message, so the pull indicator stops.
        mLoadingDialog.dismiss();
        handler.sendEmptyMessageDelayed(News_REFRESH_ID,300);
        // Undoes a failed pull-up's increment, for example from 3 back to 2; a failed first page
        // stays at 1. isFresh stays as it was, so a failed pull-down still clears on the next
        // success.
        if (pageIndex > 1) {
            pageIndex--;
        }

    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        handler.sendEmptyMessageDelayed(News_REFRESH_ID,300);
        OfficeRequest officeRequest = (OfficeRequest) response;
        if (200==officeRequest.getStatus()){
            // The server's page numbers replace the local ones, which keeps the pull-up check in
            // onPullUpToRefresh in step with the server.
            pageIndex = officeRequest.getData().getCurrent_page();
            total = officeRequest.getData().getTotal();
            totalPage = officeRequest.getData().getLast_page();
            if (isFresh){
                // Sets isFresh back to false, so only one response clears the list per pull-down.
                isFresh = !isFresh;
                mDatas.clear();
            }
            // A null or empty page adds nothing, but the adapter is still notified.
            if (officeRequest.getData().getList()!=null && officeRequest.getData().getList().size()>0){
                mDatas.addAll(officeRequest.getData().getList());
            }
            mOfficeAdapter.notifyDataSetChanged();
        }else {
            Helper.showToast("请求失败");
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment; it only
     * reacts to News_REFRESH_ID.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == News_REFRESH_ID){
                refreshView.onRefreshComplete();
            }
        }
    };

    private void NewsAction(boolean type){
        // Keys and values pair by position: category 2, the current pageIndex, and a limit of 10
        // items.
        sendRequest(this,OfficeRequest.class,new String[]{"category_flag","page","limit"}
                ,new String[]{"2",pageIndex+"","10"},type,"2");
    }
}
