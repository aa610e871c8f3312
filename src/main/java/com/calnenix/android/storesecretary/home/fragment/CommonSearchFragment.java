/*
 * Shows one category of search results in a pull-to-refresh list, with the category fixed by the
 * "type" argument set in newInstance. initView picks the adapter and backing list for that type. A
 * SearchEvenBus event stores the query, and when its position matches the type, the event loads
 * page 1 through requestData, which sends the request class for the type. processSuccess takes the
 * page numbers from the server and either replaces or extends the list. Pull-down reloads page 1,
 * and pull-up fetches the next page only while lastNo exceeds pageNo.
 */
package com.calnenix.android.storesecretary.home.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseLazyFragment;
import com.calnenix.android.storesecretary.bean.SearchEvenBus;
import com.calnenix.android.storesecretary.gongqiu.adapter.SupplyItemAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.home.adapter.SearchPinzhongAdapter;
import com.calnenix.android.storesecretary.home.model.AnLiData;
import com.calnenix.android.storesecretary.me.adapter.AnLiAdapter;
import com.calnenix.android.storesecretary.me.adapter.QiyeAdapter;
import com.calnenix.android.storesecretary.me.adapter.ZiXunAdapter;
import com.calnenix.android.storesecretary.me.request.SearchAnLiRequest;
import com.calnenix.android.storesecretary.me.request.SearchConsultRequest;
import com.calnenix.android.storesecretary.me.request.UserFavoritesListRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListResponse;
import com.calnenix.android.storesecretary.pinzhong.request.SearchPinzhongListRequest;
import com.calnenix.android.storesecretary.qiye.model.QiyeListData;
import com.calnenix.android.storesecretary.qiye.request.QiyeSearchRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果列表，按 type 显示不同类别
 */
public class CommonSearchFragment extends BaseLazyFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback {
    private PullToRefreshListView refreshView;
    private View noResultTip;
    private int type;

    /**
     * pageNo is the page last asked for, or after a reply the server's current page, and lastNo is
     * the server's last page. Both start at 1, so a pull-up before any reply finds no next page.
     */
    private int pageNo = 1, lastNo = 1, total;
    /**
     * Search key from the latest SearchEvenBus event; it stays null until one arrives.
     */
    private String queryContent;

    private SearchPinzhongAdapter pinzhongAdapter;
    private List<PinzhongData> pinzhongList = new ArrayList<>();

    private QiyeAdapter qiyeAdapter;
    private List<QiyeListData> qiYeList = new ArrayList<>();

    private SupplyItemAdapter supplyItemAdapter;
    private List<GongqiuNewData> gongQiuList = new ArrayList<>();

    private ZiXunAdapter ziXunAdapter;
    private List<ConsultVipData> ziXunList = new ArrayList<>();

    private AnLiAdapter anLiAdapter;
    private List<AnLiData> anLiList = new ArrayList<>();

    /**
     * The "userData" preferences are read only for the stored login token.
     */
    private SharedPreferences spf;
    /**
     * Message 2001 ends the refresh animation. It is sent with a 300 ms delay when a pull-up finds
     * no more pages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                refreshView.onRefreshComplete();
            }
        }
    };

    public static CommonSearchFragment newInstance(int type) {
        // type 1 品种 2 企业 3 供求 4 案例 5 资讯
        CommonSearchFragment fragment = new CommonSearchFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.common_list;
    }

    @Override
    protected void initView() {
        spf = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        // The type is read from the arguments bundle that newInstance fills.
        type=getArguments().getInt("type");

        mLoadingDialog = new LoadingUpDialog(getActivity());
        noResultTip = rootView.findViewById(R.id.noResultTip);
        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.pulltorefreshview);
        // BOTH turns on both pull-down and pull-up.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // This anonymous listener is the one registered on the list. It pages like the fragment's
        // own refresh methods, but it ends a refused pull-up through the handler after 300 ms.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after a reply with current_page 2 and last_page 3, a pull-up asks
                // for page 3. Once that reply sets both numbers to 3, the next pull-up only shows
                // the toast.
                if (lastNo > pageNo) {
                    pageNo++;
                    requestData();
                } else {
                    Helper.showToast("没有更多数据");
                    handler.sendEmptyMessageDelayed(2001, 300);
                }
            }
        });

        // Types outside 1 to 5 get no adapter, and requestData sends nothing for them.
        switch (type){
            case 1:
                pinzhongAdapter = new SearchPinzhongAdapter(getActivity(), pinzhongList);
                refreshView.setAdapter(pinzhongAdapter);
                break;
            case 2:
                qiyeAdapter=new QiyeAdapter(getActivity(),qiYeList);
                refreshView.setAdapter(qiyeAdapter);
                break;
            case 3:
                supplyItemAdapter=new SupplyItemAdapter(getActivity(),gongQiuList);
                refreshView.setAdapter(supplyItemAdapter);

                break;
            case 4:
                anLiAdapter=new AnLiAdapter(getActivity(),anLiList);
                refreshView.setAdapter(anLiAdapter);

                break;
            case 5:
                ziXunAdapter=new ZiXunAdapter(getActivity(),ziXunList);
                refreshView.setAdapter(ziXunAdapter);
                break;
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * Each type sends its own request class with the query and pageNo. All but type 2 ask for 10
     * rows per page, while type 2 sends the longitude and latitude held by MyApplication instead
     * of a limit.
     */
    private void requestData() {
        switch (type){
            case 1:
                // The token is added only when one is stored, so type 1 still searches without a
                // login.
                if (!TextUtils.isEmpty(spf.getString("token", ""))) {
                    sendRequest(this, SearchPinzhongListRequest.class, new String[]{"user_token", "key", "page", "limit"}, new String[]{spf.getString("token", ""), queryContent, String.valueOf(pageNo), "10"}, true);
                } else {
                    sendRequest(this, SearchPinzhongListRequest.class, new String[]{"key", "page", "limit"}, new String[]{queryContent, String.valueOf(pageNo), "10"}, true);
                }
                break;
            case 2:
                sendRequest(this, QiyeSearchRequest.class,  new String[]{"key", "page", "longitude", "latitude"}, new String[]{queryContent, String.valueOf(pageNo), String.valueOf(MyApplication.getInstance().getLongitude()), String.valueOf(MyApplication.getInstance().getLatitude())}, true);
                break;
            case 3:
                sendRequest(this, GongqiuNewRequest.class, new String[]{"key_word", "page", "limit"}, new String[]{queryContent, String.valueOf(pageNo), "10"}, true);
                break;
            case 4:
                sendRequest(this, SearchAnLiRequest.class, new String[]{"page", "limit", "title"}, new String[]{String.valueOf(pageNo), "10", queryContent}, true);
                break;
            case 5:
                // Type 5 always sends category_flag "2" along with the title.
                sendRequest(this, SearchConsultRequest.class,  new String[]{"category_flag", "page", "limit", "title"}, new String[]{"2", String.valueOf(pageNo), "10", queryContent}, true);
                break;
        }
    }
    /**
     * These OnRefreshListener2 methods page the same way as the anonymous listener, except that a
     * refused pull-up ends the refresh at once.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (lastNo > pageNo) {
            pageNo++;
            requestData();
        } else {
            Helper.showToast("没有更多数据");
            this.refreshView.onRefreshComplete();
        }
    }

    /**
     * The loading dialog and refresh animation end first, whatever the reply. Each branch runs
     * only for the request class the URI matches. On status 200 it takes total, current page and
     * last page from the server, clears the list when the server reports page 1, then appends the
     * rows and hides or shows the no-result tip. Any other status shows the server's message
     * instead.
     */
    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(uri, SearchPinzhongListRequest.class)) {
            SearchPinzhongListRequest request = (SearchPinzhongListRequest) response;
            if (HttpURLConnection.HTTP_OK == request.getStatus()) {

                PinzhongListResponse data = request.getData();
                total = data.getTotal();
                pageNo = data.getCurrent_page();
                lastNo = data.getLast_page();
                // The clear depends on the page the server reports, not the one requested, so any
                // page-1 reply, such as one after a new search, replaces the old results.
                if (pageNo == 1) {
                    pinzhongList.clear();
                }
                // An empty page shows the no-result tip even when rows from earlier pages are
                // still listed.
                if (data.getList() != null && data.getList().size() > 0) {
                    pinzhongList.addAll(data.getList());
                    noResultTip.setVisibility(View.GONE);
                } else {
                    noResultTip.setVisibility(View.VISIBLE);
                }
                pinzhongAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, QiyeSearchRequest.class)) {
            QiyeSearchRequest request=(QiyeSearchRequest)response;
            if (request.getStatus()== HttpURLConnection.HTTP_OK){
                total=request.getData().getTotal();
                pageNo=request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                if (pageNo == 1) {
                    qiYeList.clear();
                }
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    qiYeList.addAll(request.getData().getList());
                    noResultTip.setVisibility(View.GONE);
                } else {
                    noResultTip.setVisibility(View.VISIBLE);
                }
                qiyeAdapter.notifyDataSetChanged();
            }else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, GongqiuNewRequest.class)) {
            GongqiuNewRequest request = (GongqiuNewRequest) response;
            if (HttpURLConnection.HTTP_OK == request.getStatus()) {
                total = request.getData().getTotal();
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                if (pageNo == 1) {
                    gongQiuList.clear();
                }
                if (request.getData().getList().size() > 0) {
                    gongQiuList.addAll(request.getData().getList());
                    noResultTip.setVisibility(View.GONE);
                } else {
                    noResultTip.setVisibility(View.VISIBLE);
                }
                supplyItemAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, SearchConsultRequest.class)) {
            SearchConsultRequest request = (SearchConsultRequest) response;
            if (HttpURLConnection.HTTP_OK == request.getStatus()) {
                total = request.getData().getTotal();
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                if (pageNo == 1) {
                    ziXunList.clear();
                }
                if (request.getData().getList().size() > 0) {
                    ziXunList.addAll(request.getData().getList());
                    noResultTip.setVisibility(View.GONE);
                } else {
                    noResultTip.setVisibility(View.VISIBLE);
                }
                ziXunAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, SearchAnLiRequest.class)) {
            SearchAnLiRequest request=(SearchAnLiRequest)response;
            if (HttpURLConnection.HTTP_OK == request.getStatus()) {
                total = request.getData().getTotal();
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                if (pageNo == 1) {
                    anLiList.clear();
                }
                if (request.getData().getList().size() > 0) {
                    anLiList.addAll(request.getData().getList());
                    noResultTip.setVisibility(View.GONE);
                } else {
                    noResultTip.setVisibility(View.VISIBLE);
                }
                anLiAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        refreshView.onRefreshComplete();
        // Only a pull-up raises pageNo above 1 before its request, so step it back.
        if (pageNo > 1) {
            pageNo--;
        }
        mLoadingDialog.dismiss();
        if (isMatch(uri, UserFavoritesListRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvenBus(SearchEvenBus searchEvenBus) {
        queryContent=searchEvenBus.key;
        if (type==searchEvenBus.position){
            pageNo = 1;
            requestData();
        }
    }
}
