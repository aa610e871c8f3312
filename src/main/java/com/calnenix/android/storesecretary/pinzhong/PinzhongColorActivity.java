/*
 * Lists the varieties for one type and color given by the launching Intent, with pull-down reload
 * and pull-up paging. It reads "colorName" for the title and "colorId" and "typeId" for the
 * filters. Each list reply updates the page counters, then replaces or extends pinZhongList and
 * shows or hides the no-result tip. Failures roll the page back so the same page is tried again.
 */
package com.calnenix.android.storesecretary.pinzhong;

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
import com.calnenix.android.storesecretary.pinzhong.adapter.PinzhongTypeListAdapter;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class PinzhongColorActivity extends BaseActivity implements IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

    private ListView listView;
    private PinzhongTypeListAdapter adapter;
    private List<PinzhongData> pinZhongList = new ArrayList<>();
    private TextView noResultTip;
    private PullToRefreshListView refreshView;

    private LoadingUpDialog mLoadingDialog;
    /**
     * Total item count from the last successful reply. It is stored here but not read in this
     * class.
     */
    private int total = 0;
    private int lastNo = 1;
    private int pageNo = 1;
    private int colorId = -1;
    private int typeId = 2;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingUpDialog(PinzhongColorActivity.this);
        initTitle(getIntent().getStringExtra("colorName"));
        // Missing extras fall back to -1 for the color and 2 for the type, the same starting
        // values PinzhongActivity uses.
        colorId = getIntent().getIntExtra("colorId",-1);
        typeId = getIntent().getIntExtra("typeId",2);
        noResultTip = (TextView)findViewById(R.id.noResultTip);

        refreshView = (PullToRefreshListView)findViewById(R.id.pulltorefreshview);
        // BOTH mode enables pull-down reload and pull-up paging through the two OnRefreshListener2
        // callbacks.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();

        adapter = new PinzhongTypeListAdapter(PinzhongColorActivity.this,pinZhongList);
        listView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        mLoadingDialog.show();
        requestPinzhongList();
    }

    @Override
    public void refreshDatas() {
        pageNo = 1;
        mLoadingDialog.show();
        requestPinzhongList();
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(uri,PinzhongListRequest.class)){
            // On a failed list request, pageNo steps back by one so the next pull-up retries the
            // same page. Page 1 is never decremented.
            if (pageNo > 1) {
                pageNo--;
            }
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(uri,PinzhongListRequest.class)){
            PinzhongListRequest pingzhongListRequest = (PinzhongListRequest)result;
            if (200 == pingzhongListRequest.getStatus()){
                total = pingzhongListRequest.getData().getTotal();
                // pageNo and lastNo are taken from the reply, so the paging check in
                // onPullUpToRefresh uses the server's own counts.
                pageNo = pingzhongListRequest.getData().getCurrent_page();
                lastNo = pingzhongListRequest.getData().getLast_page();
                if (pageNo == 1) {
                    pinZhongList.clear();
                }
                // The no-result tip follows the page just received. An empty page shows the tip
                // even if earlier pages are still in the list.
                if (pingzhongListRequest.getData().getList() != null && pingzhongListRequest.getData().getList().size() > 0){
                    pinZhongList.addAll(pingzhongListRequest.getData().getList());
                    noResultTip.setVisibility(View.GONE);
                }else {
                    noResultTip.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }else {
                Helper.showToast(pingzhongListRequest.getMessage());
            }
        }
    }
    /**
     * Message 2001 ends the refresh animation. onPullUpToRefresh posts it 300 ms later when there
     * is no next page, because no request runs in that case.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    refreshView.onRefreshComplete();
                    break;
            }
        }
    };
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestPinzhongList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the next page only while lastNo is greater than pageNo. Otherwise it shows the
        // no-more toast and lets the delayed message stop the spinner.
        if (lastNo > pageNo){
            pageNo++;
            requestPinzhongList();
        }else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001,300);
        }
    }

    private void requestPinzhongList() {
        // Sends type_id, color and page only. Unlike the main screen, no city_id parameter is
        // included.
        sendRequest(this, PinzhongListRequest.class, new String[]{"type_id","color","page"}, new String[]{String.valueOf(typeId),String.valueOf(colorId),String.valueOf(pageNo)}, false);
    }

}
