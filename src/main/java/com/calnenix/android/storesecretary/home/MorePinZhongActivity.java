/*
 * Pages through recommended varieties for the current city in a grid with both pull directions
 * enabled. initData fetches the first page. Pull-down resets to page 1, and pull-up moves forward
 * only while the server's last page is beyond the current one. Each request sends the city id,
 * pageNo and limit. processSuccess takes the page numbers from the reply, clears the shared list
 * on page 1 and otherwise appends, then notifies the adapter built on that same list object.
 */
package com.calnenix.android.storesecretary.home;

import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.adapter.MoreStoneAdapter;
import com.calnenix.android.storesecretary.home.model.StoneData;
import com.calnenix.android.storesecretary.home.request.MoreStoneTwoRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class MorePinZhongActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>, IProcessCallback {
    private GridView gridview;
    private TextView noResultTip;
    private PullToRefreshGridView refreshGridView;
    private MoreStoneAdapter adapter;
    //品种list
    private List<StoneData> stoneList = new ArrayList<>();
    private int pageNo = 1;
    private int lastNo = 1;
    //总条数
    private int total = 0;
    /**
     * Page size, sent as the "limit" parameter of every request.
     */
    private int limit = 21;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_more_qiye;
    }

    @Override
    public void initView() {
        initTitle("更多推荐品种");
        noResultTip = (TextView) findViewById(R.id.noResultTip);
        refreshGridView = (PullToRefreshGridView) findViewById(R.id.PullToRefreshGridView);

        refreshGridView = (PullToRefreshGridView) findViewById(R.id.PullToRefreshGridView);
        refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshGridView.setOnRefreshListener(this);
        gridview = refreshGridView.getRefreshableView();

        // The adapter holds this exact list instance. Change it only in place, followed by
        // notifyDataSetChanged, and never reassign it.
        adapter = new MoreStoneAdapter(this, stoneList);
        gridview.setAdapter(adapter);
    }

    @Override
    public void initData() {
        requestStone2();
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        refreshGridView.onRefreshComplete();
        // isMatch filters callbacks by request class, so a failure from any other request only
        // stops the refresh animation.
        if (isMatch(uri, MoreStoneTwoRequest.class)) {
            // A failed next page steps pageNo back, so pulling up again asks for it again.
            if (pageNo > 1) {
                pageNo--;
            }
            Helper.showToast("请求失败，请检查网络");
        }
    }


    @Override
    public void processSuccess(Uri uri, Object data) {
        refreshGridView.onRefreshComplete();

        if (isMatch(uri, MoreStoneTwoRequest.class)) {
            MoreStoneTwoRequest request = (MoreStoneTwoRequest) data;
            // Any status other than 200 leaves the list, the page numbers and the tip as they
            // were.
            if (200 == request.getStatus()) {
                total = request.getData().getTotal();
                // pageNo and lastNo are taken from the server reply.
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                // Example: a reply with current_page 1 clears and refills the grid. A reply with
                // current_page 2 and last_page 3 appends, and pull-up can still ask for page 3.
                if (pageNo == 1) {
                    stoneList.clear();
                }
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    stoneList.addAll(request.getData().getList());
                    noResultTip.setVisibility(View.GONE);
                } else {
                    // The list is cleared only on page 1, so an empty later page shows this tip
                    // above the rows already listed.
                    noResultTip.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        pageNo = 1;
        requestStone2();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

        // Example: with pageNo 3 and lastNo 3, no request is sent. The refresh is completed right
        // here because no callback will arrive to do it.
        if (lastNo > pageNo) {
            pageNo++;
            requestStone2();
        } else {
            Helper.showToast("没有更多数据");
            refreshView.onRefreshComplete();
        }

    }

    private void requestStone2() {
        sendRequest(this, MoreStoneTwoRequest.class, new String[]{"city_id", "page", "limit"}, new String[]{MyApplication.getInstance().getCityId(), String.valueOf(pageNo), String.valueOf(limit)}, false);
    }
}
