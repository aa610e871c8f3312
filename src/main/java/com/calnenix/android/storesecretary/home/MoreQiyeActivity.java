/*
 * Shows recommended brands for the current city in a grid with both pull directions enabled.
 * initData and pull-down both send the recommendation request with the city id. Every successful
 * reply replaces the contents of the shared totalRecommendList with the reply's recommended
 * entries and notifies the adapter built on that list. Pull-up compares pageNo with lastNo. When
 * no further page is allowed, it shows a toast and ends the refresh animation through a handler
 * message delayed by 300 ms.
 */
package com.calnenix.android.storesecretary.home;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.adapter.MoreCompanyAdapter;
import com.calnenix.android.storesecretary.home.model.CompanyData;
import com.calnenix.android.storesecretary.home.request.QiyeRecommendRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class MoreQiyeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>, IProcessCallback {
    private GridView gridview;
    private TextView noResultTip;
    private PullToRefreshGridView refreshGridView;
    private MoreCompanyAdapter adapter;
    private int pageNo = 1;
    private int lastNo = 1;
    //总条数
    private int total = 0;
    private int limit = 20;

    private List<CompanyData> totalRecommendList = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_more_qiye;
    }

    @Override
    public void initView() {
        initTitle("推荐品牌");
        noResultTip = (TextView) findViewById(R.id.noResultTip);
        refreshGridView = (PullToRefreshGridView) findViewById(R.id.PullToRefreshGridView);

        refreshGridView = (PullToRefreshGridView) findViewById(R.id.PullToRefreshGridView);
        refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshGridView.setOnRefreshListener(this);
        gridview = refreshGridView.getRefreshableView();

        // The adapter keeps this list instance, so processSuccess refills it in place rather than
        // assigning a new list.
        adapter = new MoreCompanyAdapter(this, totalRecommendList);
        gridview.setAdapter(adapter);
    }

    @Override
    public void initData() {
        requestCompany();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        pageNo = 1;
        requestCompany();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

        if (lastNo > pageNo) {
            pageNo++;
            requestCompany();
        } else {
            Helper.showToast("没有更多数据");
            // Message 2001 is handled by the handler below, which ends the refresh 300 ms later
            // instead of within this call.
            handler.sendEmptyMessageDelayed(2001, 300);
        }

    }

    /**
     * Created with the no-argument constructor, it is bound to the looper of the thread that
     * builds the activity. It acts only on message 2001.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                refreshGridView.onRefreshComplete();
            }
        }
    };

    @Override
    public void processFail(Uri uri, Exception e) {
        // The animation stops before the class check, so a failure from any request ends it.
        refreshGridView.onRefreshComplete();
        if (isMatch(uri, QiyeRecommendRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }


    @Override
    public void processSuccess(Uri uri, Object data) {
        refreshGridView.onRefreshComplete();
        if (isMatch(uri, QiyeRecommendRequest.class)) {
            QiyeRecommendRequest request = (QiyeRecommendRequest) data;
            if (200 == request.getStatus()) {
                // Clearing comes first, so a reply with a null or empty recommended list leaves
                // the grid empty. The no-result tip is not changed here.
                totalRecommendList.clear();
                if (request.getData().getRecommended() != null && request.getData().getRecommended().size() > 0)
                    totalRecommendList.addAll(request.getData().getRecommended());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void requestCompany() {
        // The request carries only the city id, so pageNo and limit do not reach the server.
        sendRequest(this, QiyeRecommendRequest.class, new String[]{"city_id"}, new String[]{MyApplication.getInstance().getCityId()}, false);
    }

}
