/*
 * Shows one category of search results for a keyword in a pull-to-refresh grid. Each page the
 * server returns is appended to a list that the adapter shares. The integer extra "type" (1 to 6)
 * picks the title, the request class and its parameters, and the adapter's display mode; the "key"
 * extra is the search text. initView must run before initData, since requestData writes to tvMore
 * and sends with the type read there. Every reply, whatever its request class, becomes
 * CommonSearchData rows in list, and its current_page and last_page replace pageNo and lastNo.
 * Those two values then decide whether pulling up or reaching the last item fetches another page.
 */
package com.calnenix.android.storesecretary.home;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.gongqiu.model.SupplyListResponse;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.home.adapter.CommonSearchAdapter;
import com.calnenix.android.storesecretary.home.adapter.CommonSearchData;
import com.calnenix.android.storesecretary.home.model.AnLiData;
import com.calnenix.android.storesecretary.home.request.MoreCompanyRequest;
import com.calnenix.android.storesecretary.me.request.BusinessCircleRequest;
import com.calnenix.android.storesecretary.me.request.SearchAnLiRequest;
import com.calnenix.android.storesecretary.me.request.SearchConsultRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListResponse;
import com.calnenix.android.storesecretary.pinzhong.request.SearchPinzhongListRequest;
import com.calnenix.android.storesecretary.qiye.model.QiyeListData;
import com.calnenix.android.storesecretary.qiye.model.QiyeListResponse;
import com.calnenix.android.storesecretary.qiye.request.QiyeSearchRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class MoreSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>, IProcessCallback {
    /**
     * Backing list shared with commonSearchAdapter; processSuccess clears it when the reply is
     * page 1 and appends to it otherwise, then notifies the adapter.
     */
    List<CommonSearchData> list = new ArrayList<>();
    private CommonSearchAdapter commonSearchAdapter;

    private PullToRefreshGridView refreshGridView;
    private GridView gridview;
    private TextView tvMore;

    private int type;
    /**
     * pageNo is the page being requested or last loaded, and lastNo is the server's last page; a
     * further page is fetched only while lastNo > pageNo. Both start at 1, so no extra page is
     * fetched before the first reply arrives.
     */
    private int pageNo = 1;
    private int lastNo = 1;
    private int total = 1;
    private String queryContent;
    private TextView noResultTip;
    @Override
    public void initView() {
        // Defaults to 1 when the extra is missing; a type outside 1 to 6 leaves the title unset
        // and makes requestData send nothing.
        type = getIntent().getIntExtra("type",1);
        switch (type){
            case 1:
                initTitle("品种");
                break;
            case 2:
                initTitle("企业");
                break;
            case 3:
                initTitle("供求");
                break;
            case 4:
                initTitle("案例");
                break;
            case 5:
                initTitle("资讯");
                break;
            case 6:
                initTitle("供应");
                break;
        }
        tvMore = (TextView) findViewById(R.id.tv_more);
        noResultTip = (TextView) findViewById(R.id.noResultTip);
        refreshGridView = (PullToRefreshGridView) findViewById(R.id.PullToRefreshGridView);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page,
        // through the OnRefreshListener2 callbacks below.
        refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Reaching the last visible item pages forward by the same rule as pulling up. For
                // example, after a reply with current_page 2 and last_page 3, pageNo becomes 3 and
                // that page is requested; once pageNo equals lastNo it only reports that there is
                // no more data.
                if(lastNo>pageNo){
                    pageNo++;
                    requestData();
                }else {
                    tvMore.setText("没有更多数据");
                    Helper.showToast("没有更多数据");
                    // No request is sent here, so message 2001 lets handler end the refresh
                    // indicator 300 ms later.
                    handler.sendEmptyMessageDelayed(2001,300);
                }
            }
        });
        refreshGridView.setOnRefreshListener(this);
        gridview = refreshGridView.getRefreshableView();
        commonSearchAdapter = new CommonSearchAdapter(this, list);
        gridview.setAdapter(commonSearchAdapter);
        commonSearchAdapter.setType(type);
    }

    @Override
    public void initData() {
        // Read after initView and kept for every later page; it is sent as the search value in
        // whichever parameter the type's request uses.
        queryContent = getIntent().getStringExtra("key");
        requestData();
    }

    /**
     * Sends the search for the current type and pageNo; the reply arrives in processSuccess or
     * processFail, and both end the refresh indicator.
     */
    private void requestData(){
        tvMore.setText("加载中...");
        switch (type){
            case 1:
                // With a stored token the variety search also sends user_token; without one the
                // same request goes out without it. Both ask for 20 items per page.
                if(!TextUtils.isEmpty(spf.getString("token",""))) {

                    sendRequest(this, SearchPinzhongListRequest.class, new String[]{"user_token","key", "page", "limit"}, new String[]{spf.getString("token", ""), queryContent, pageNo+"", 20+""}, true);
                }else {
                    sendRequest(this, SearchPinzhongListRequest.class, new String[]{"key", "page", "limit"}, new String[]{queryContent, pageNo+"", "20"}, true);

                }
                break;
            case 2:
                // The company search sends no limit, and it adds the application's current
                // longitude and latitude as strings.
                sendRequest(this, QiyeSearchRequest.class, new String[]{"key","page", "longitude", "latitude"}, new String[]{queryContent,pageNo+"", String.valueOf(MyApplication.getInstance().getLongitude()), String.valueOf(MyApplication.getInstance().getLatitude())}, true);
                break;
            case 3:
                sendRequest(this, GongqiuNewRequest.class, new String[]{"key_word","page", "limit"}, new String[]{queryContent,pageNo+"", "20"}, true);
                break;
            case 4:
                // The case search puts the keyword in "title" rather than "key".
                sendRequest(this, SearchAnLiRequest.class, new String[]{"page", "limit", "title"}, new String[]{pageNo+"", 20 + "",queryContent}, true);
                break;
            case 5:
                // category_flag is always "2" for this search.
                sendRequest(this, SearchConsultRequest.class, new String[]{"category_flag", "page", "limit","title"}, new String[]{"2", pageNo+"", 20 + "",queryContent}, true);
                break;
            case 6:
                sendRequest(this, BusinessCircleRequest.class, new String[]{BusinessCircleRequest.KEY_WORD,"page","limit"}, new String[]{ queryContent, pageNo+"","20"}, false);
                break;
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-down resets to page 1, and processSuccess clears list when the reply reports
        // current_page 1, so results are replaced rather than appended.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Same paging rule as onLastItemVisible: each call moves forward by one page, and only
        // while lastNo > pageNo.
        if(lastNo>pageNo){
            pageNo++;
            requestData();
        }else {
            tvMore.setText("没有更多数据");
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001,300);
        }
    }

    /**
     * Created on the activity's thread and handles only message 2001, which closes the
     * pull-to-refresh indicator when no request was sent.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 2001){
                refreshGridView.onRefreshComplete();
            }
        }
    };
    @Override
    public void processFail(Uri uri, Exception e) {
        // The dialog and indicator are ended here because a failed request never reaches
        // processSuccess.
        dissDialog();
        refreshGridView.onRefreshComplete();
        // A failed next-page request goes back to the last loaded page so it is asked for again.
        if (pageNo > 1) {
            pageNo--;
        }
        // The network toast appears only for a MoreCompanyRequest failure; for other request
        // classes a failure only ends the dialog and indicator and steps the page back.
        if (isMatch(uri, MoreCompanyRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }

    }

    /**
     * The block whose request class matches the uri handles the reply. Each block follows the same
     * steps: on status 200 it takes the paging numbers from the server, clears list on page 1,
     * maps the items into CommonSearchData, toggles the no-result tip and refreshes the adapter;
     * any other status toasts the server message.
     */
    @Override
    public void processSuccess(Uri uri, Object responseObj) {
        dissDialog();
        refreshGridView.onRefreshComplete();
        if (isMatch(uri, SearchPinzhongListRequest.class)) {
            SearchPinzhongListRequest response = (SearchPinzhongListRequest) responseObj;
            if (200 == response.getStatus()) {
                PinzhongListResponse objectdata = response.getData();
                total = objectdata.getTotal();
                // The server's page number replaces the local one, so after a pull-up pageNo
                // matches the page actually returned.
                pageNo = objectdata.getCurrent_page();
                lastNo = objectdata.getLast_page();

                // Page 1 replaces earlier results and later pages append to them; for example,
                // pages 1 and 2 of 20 items each give 40 rows.
                if (pageNo == 1) {
                    list.clear();

                }

                // The tip depends only on this page: an empty later page shows it while rows from
                // earlier pages stay in the grid.
                if (objectdata.getList()!=null&&objectdata.getList().size()>0) {
                    for (PinzhongData pinzhongdata : objectdata.getList()) {
                        CommonSearchData adapterData = new CommonSearchData();
                        adapterData.id = pinzhongdata.getId();
                        adapterData.name = pinzhongdata.getName();
                        adapterData.image_url = pinzhongdata.getImage_url();
                        list.add(adapterData);
                    }
                    noResultTip.setVisibility(View.GONE);
                }else{
                    noResultTip.setVisibility(View.VISIBLE);
                }
                commonSearchAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(response.getMessage());
            }
        }
            // Company rows also carry tag and put the image in picture_url rather than image_url.
            if (isMatch(uri, QiyeSearchRequest.class)) {
                QiyeSearchRequest response = (QiyeSearchRequest) responseObj;
                if (response.getStatus() == 200) {
                    total = response.getData().getTotal();
                    pageNo = response.getData().getCurrent_page();
                    lastNo = response.getData().getLast_page();
                    if (pageNo == 1) {
                        list.clear();
                    }
                    if (response.getData().getList()!=null&&response.getData().getList().size()>0) {
                        for (QiyeListData qiyeListData : response.getData().getList()) {
                            CommonSearchData commonSearchData = new CommonSearchData();
                            commonSearchData.id = qiyeListData.getId();
                            commonSearchData.tag = qiyeListData.getTag();
                            commonSearchData.name = qiyeListData.getName();
                            commonSearchData.picture_url = qiyeListData.getPicture_url();
                            list.add( commonSearchData);
                        }
                        noResultTip.setVisibility(View.GONE);
                    }else{
                        noResultTip.setVisibility(View.VISIBLE);
                    }

                    commonSearchAdapter.notifyDataSetChanged();
                } else {
                    Helper.showToast(response.getMessage());
                }
            }
        // Supply and demand rows turn the numeric id into a string. When pic_arr is not empty, its
        // first entry is used as the picture.
        if (isMatch(uri, GongqiuNewRequest.class)) {
                GongqiuNewRequest response = (GongqiuNewRequest) responseObj;
            if (200 == response.getStatus()) {
                total = response.getData().getTotal();
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();

                if (pageNo == 1) {
                    list.clear();

                }

                if (response.getData().getList().size() > 0) {
                    for (GongqiuNewData gongqiu : response.getData().getList()) {
                        CommonSearchData adapterData = new CommonSearchData();
                        adapterData.id = gongqiu.getId() + "";
                        adapterData.name = gongqiu.getTitle();
                        if (ObjectUtils.isNotEmpty(gongqiu.getPic_arr())){
                            adapterData.picture_url = gongqiu.getPic_arr().get(0);
                        }
                        list.add(adapterData);
                    }
                    noResultTip.setVisibility(View.GONE);
                }else{
                    noResultTip.setVisibility(View.VISIBLE);
                }
                commonSearchAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(response.getMessage());
            }
        }
        // Information rows keep link_url in addition to the title and image.
        if (isMatch(uri, SearchConsultRequest.class)) {
            SearchConsultRequest response = (SearchConsultRequest) responseObj;
            if (200 == response.getStatus()) {
                total = response.getData().getTotal();
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();

                if (pageNo == 1) {
                    list.clear();

                }

                if (response.getData().getList().size() > 0) {
                    for (ConsultVipData consultdata : response.getData().getList()) {
                        CommonSearchData adapterData = new CommonSearchData();
                        adapterData.id = consultdata.getId() + "";
                        adapterData.name = consultdata.getTitle();
                        adapterData.picture_url = consultdata.getImage_url();
                        adapterData.link_url = consultdata.getLink_url();
                        list.add(adapterData);
                    }
                    noResultTip.setVisibility(View.GONE);
                }else{
                    noResultTip.setVisibility(View.VISIBLE);
                }
                commonSearchAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(response.getMessage());
            }
        }
        // Case rows read the item's fields directly, and the picture comes from cover.url.
        if (isMatch(uri, SearchAnLiRequest.class)) {
            SearchAnLiRequest response = (SearchAnLiRequest) responseObj;
            if (200 == response.getStatus()) {
                total = response.getData().getTotal();
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();

                if (pageNo == 1) {
                    list.clear();

                }

                if (response.getData().getList().size() > 0) {
                    for (AnLiData anLidata : response.getData().getList()) {
                        CommonSearchData adapterData = new CommonSearchData();
                        adapterData.id = anLidata.id;
                        adapterData.name = anLidata.title;
                        adapterData.picture_url = anLidata.cover.url;
                        list.add(adapterData);
                    }
                    noResultTip.setVisibility(View.GONE);
                }else{
                    noResultTip.setVisibility(View.VISIBLE);
                }
                commonSearchAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(response.getMessage());
            }
        }
        // Uses the same GongqiuNewData items as the supply and demand search, but also keeps the
        // description.
        if (isMatch(uri, BusinessCircleRequest.class)) {
            BusinessCircleRequest response = (BusinessCircleRequest) responseObj;
            if (200 == response.getStatus()) {
                total = response.getData().getTotal();
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();

                if (pageNo == 1) {
                    list.clear();

                }

                if (response.getData().getList().size() > 0) {
                    for (GongqiuNewData gongqiu : response.getData().getList()) {
                        CommonSearchData adapterData = new CommonSearchData();
                        adapterData.id = gongqiu.getId() + "";
                        adapterData.name = gongqiu.getTitle();
                        adapterData.description = gongqiu.getDescription();
                        if (ObjectUtils.isNotEmpty(gongqiu.getPic_arr())){
                            adapterData.picture_url = gongqiu.getPic_arr().get(0);
                        }
                        list.add(adapterData);
                    }
                    noResultTip.setVisibility(View.GONE);
                }else{
                    noResultTip.setVisibility(View.VISIBLE);
                }
                commonSearchAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(response.getMessage());
            }
        }




        // Set after every reply, whichever block matched and whatever its status; a failed request
        // leaves the loading text in place.
        tvMore.setText("上拉加载更多");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_more_search;
    }
}
