/*
 * Shows one category of the signed-in user's saved favourites, chosen by the integer type passed
 * to newInstance, in a pull-to-refresh list that can load more pages. initView binds the adapter
 * and list that match that type. requestData and processSuccess page the favourites from the
 * server into mList, then copy out the per-type item into the list that adapter shows. Each
 * adapter's delete callback sends a cancel request; a successful cancel reloads from page 1.
 * pageNo and lastNo track paging and are overwritten from each server response.
 */
package com.calnenix.android.storesecretary.me.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseLazyFragment;
import com.calnenix.android.storesecretary.gongqiu.adapter.SupplyItemAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.me.adapter.BudgetProductCollectAdapter;
import com.calnenix.android.storesecretary.me.adapter.PinZhongAdapter;
import com.calnenix.android.storesecretary.me.adapter.QiyeAdapter;
import com.calnenix.android.storesecretary.me.adapter.YouPinCollectAdapter;
import com.calnenix.android.storesecretary.me.adapter.ZiXunAdapter;
import com.calnenix.android.storesecretary.me.model.BudgetProductData;
import com.calnenix.android.storesecretary.me.model.CollectData;
import com.calnenix.android.storesecretary.me.model.YouPinData;
import com.calnenix.android.storesecretary.me.request.UserFavoritesListRequest;
import com.calnenix.android.storesecretary.qiye.model.QiyeListData;
import com.calnenix.android.storesecretary.qiye.request.CancelCollectionRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 收藏
 */

public class CollectQiyeFragment extends BaseLazyFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback {

    /**
     * Opened in initView from the "userData" preferences; its "token" value is sent as user_token
     * with every request, or "" if absent.
     */
    private SharedPreferences spf;
    private PinZhongAdapter pinZhongAdapter;
    private QiyeAdapter qiyeAdapter;
    private SupplyItemAdapter supplyItemAdapter;
    private ZiXunAdapter ziXunAdapter;
    private BudgetProductCollectAdapter budgetProductCollectAdapter;
    private YouPinCollectAdapter youPinCollectAdapter;
    private PullToRefreshListView refreshView;
    /**
     * Category code read from the arguments; it picks the adapter branch in initView and
     * processSuccess, and is sent to the server in both the list and cancel requests.
     */
    private int type;
    private TextView noResultTip;


    /**
     * Raw favourites from every page loaded since the last page-1 response; the type 1 adapter
     * shows it directly, and the other types rebuild their list from it.
     */
    private List<CollectData> mList = new ArrayList<>();
    private List<QiyeListData> qiYeList = new ArrayList<>();//企业
    private List<GongqiuNewData> gongQiuList = new ArrayList<>();//采购
    private List<ConsultVipData> ziXunList = new ArrayList<>();//咨询
    private List<BudgetProductData> budgetProductList = new ArrayList<>();//预算表
    private List<YouPinData> youPinList = new ArrayList<>();//品质

    /**
     * The type goes into the fragment arguments, which initView reads back under the same "type"
     * key.
     */
    public static CollectQiyeFragment newInstance(int type) {
        CollectQiyeFragment fragment = new CollectQiyeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.common_list;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        spf = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        noResultTip = (TextView) rootView.findViewById(R.id.noResultTip);
        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.pulltorefreshview);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        // Bundle.getInt returns 0 when the key is absent; 0 matches no case here or in
        // processSuccess, so no adapter is bound.
        type = getArguments().getInt("type");

        // Each branch binds one adapter to its own list and routes deletes to requestCancelCollect
        // with the fragment's type, so the server knows which kind of favourite the id refers to.
        switch (type) {
            case 1://品种
                pinZhongAdapter = new PinZhongAdapter(getActivity(), mList);
                refreshView.setAdapter(pinZhongAdapter);
                pinZhongAdapter.setDeleteType(true);
                pinZhongAdapter.setOnClick(new PinZhongAdapter.DeteleOnClick() {
                    @Override
                    public void delete(String id) {
                        requestCancelCollect(type, id);
                    }
                });
                break;
            case 2://企业
                qiyeAdapter = new QiyeAdapter(getActivity(), qiYeList);
                refreshView.setAdapter(qiyeAdapter);
                qiyeAdapter.setDeleteType(true);
                qiyeAdapter.setOnClick(new QiyeAdapter.DeteleOnClick() {
                    @Override
                    public void delete(String id) {
                        requestCancelCollect(type, id);
                    }
                });
                break;
            case 3://采购
                supplyItemAdapter = new SupplyItemAdapter(getActivity(), gongQiuList);
                refreshView.setAdapter(supplyItemAdapter);
                supplyItemAdapter.setNeedDel(true);
                supplyItemAdapter.setStatus(1);

                supplyItemAdapter.setOnclick(new SupplyItemAdapter.OnClick() {
                    @Override
                    public void onDelete(int pos, int id) {
                        // SupplyItemAdapter passes the item's id first, so pos holds the id here.
                        requestCancelCollect(type, "" + pos);
                    }

                    @Override
                    public void refresh(String supplyId) {

                    }
                });
                break;
            case 4://资讯
                ziXunAdapter = new ZiXunAdapter(getActivity(), ziXunList);
                refreshView.setAdapter(ziXunAdapter);
                ziXunAdapter.setDeleteType(true);
                ziXunAdapter.setOnClick(new ZiXunAdapter.DeteleOnClick() {
                    @Override
                    public void delete(String id) {
                        requestCancelCollect(type, id);
                    }
                });
                break;
            case 5://预算表
                budgetProductCollectAdapter = new BudgetProductCollectAdapter(getActivity(), budgetProductList);
                refreshView.setAdapter(budgetProductCollectAdapter);
                budgetProductCollectAdapter.setDeleteType(true);
                budgetProductCollectAdapter.setOnClick(new BudgetProductCollectAdapter.OnClick() {
                    @Override
                    public void delete(String id) {
                        requestCancelCollect(type, id);
                    }
                });
                break;
            case 6://有品
                youPinCollectAdapter = new YouPinCollectAdapter(getActivity(), youPinList);
                refreshView.setAdapter(youPinCollectAdapter);
                youPinCollectAdapter.setDeleteType(true);
                youPinCollectAdapter.setOnClick(new YouPinCollectAdapter.OnClick() {
                    @Override
                    public void delete(String id) {
                        requestCancelCollect(type, id);
                    }
                });
                break;
        }
    }


    /**
     * 取消收藏
     */
    private void requestCancelCollect(int type, String id) {
        // Names are paired with the value array by index: token, category code as a string, then
        // the item id.
        String[] request = {"user_token", "type", "id"};
        sendRequest(this, CancelCollectionRequest.class, request,
                new String[]{spf.getString("token", ""), type + "", id});
    }

    /**
     * lastNo starts at 1, so a pull-up before any list response has arrived shows the no-more-data
     * toast instead of requesting page 2.
     */
    private int pageNo = 1;
    private int lastNo = 1;

    private void requestData() {
        String[] request = {"user_token", "page", "limit", "type", "longitude", "latitude"};

        // Fixed page size of 10; longitude and latitude are read from MyApplication at request
        // time and sent as strings.
        sendRequest(this, UserFavoritesListRequest.class, request,
                new String[]{spf.getString("token", ""), String.valueOf(pageNo), "10", type + "",
                        String.valueOf(MyApplication.getInstance().getLongitude()),
                        String.valueOf(MyApplication.getInstance().getLatitude())}, true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asking for page 1 makes processSuccess clear every list, so a pull-down replaces the
        // contents rather than appending.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after a response with current_page 2 and last_page 3, pull-up asks for page 3;
        // once page 3 arrives, pageNo 3 equals lastNo 3 and the next pull-up shows the toast.
        if (lastNo > pageNo) {
            pageNo++;
            requestData();
        } else {
            Helper.showToast("没有更多数据");
            // No request is sent on this path, so processSuccess/processFail never end the refresh
            // animation; the delayed message does it after 300 ms.
            handler.sendEmptyMessageDelayed(REFRESH_COMPLETED, 300);
        }
    }

    /**
     * Message code that handler treats as "end the pull-to-refresh animation".
     */
    private final static int REFRESH_COMPLETED = 2001;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETED:
                    // Checks refreshView for null because the delayed message can arrive while
                    // refreshView is still null.
                    if (refreshView != null) {
                        refreshView.onRefreshComplete();
                    }
                    break;
            }
        }
    };


    @Override
    public void processSuccess(Uri uri, Object response) {
        // Runs for both request kinds: the loading dialog is dismissed and any refresh animation
        // ends before the response is inspected.
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(uri, UserFavoritesListRequest.class)) {
            UserFavoritesListRequest userFavoritesListRequest = (UserFavoritesListRequest) response;
            if (200 == userFavoritesListRequest.getStatus()) {
                // The page the server reports replaces pageNo, and last_page becomes the limit
                // that onPullUpToRefresh checks.
                pageNo = userFavoritesListRequest.getData().getCurrent_page();
                lastNo = userFavoritesListRequest.getData().getLast_page();
                // A page-1 response clears all six lists, so pull-down, first load and reload
                // after cancel all start fresh; later pages append to mList.
                if (pageNo == 1) {
                    mList.clear();
                    qiYeList.clear();
                    gongQiuList.clear();
                    ziXunList.clear();
                    budgetProductList.clear();
                    youPinList.clear();
                }

                // A null or empty page adds nothing; on page 1 the lists stay empty and the
                // no-result tip is shown.
                if (userFavoritesListRequest.getData().getList() != null
                        && userFavoritesListRequest.getData().getList().size() > 0) {
                    mList.addAll(userFavoritesListRequest.getData().getList());
                }

                // mList holds every loaded page, so the per-type lists are rebuilt from it
                switch (type) {
                    // Type 1's adapter was built on mList itself, so no copy is needed; only the
                    // tip and a redraw.
                    case 1:
                        pinZhongAdapter.notifyDataSetChanged();
                        if (ObjectUtils.isEmpty(mList)) {
                            noResultTip.setVisibility(View.VISIBLE);
                        } else {
                            noResultTip.setVisibility(View.GONE);
                        }
                        break;
                    case 2://企业
                        // Cleared first because it is rebuilt from the whole of mList, which holds
                        // every page; appending instead would repeat earlier pages' items.
                        qiYeList.clear();
                        for (CollectData data : mList)
                            qiYeList.add(data.company);
                        if (ObjectUtils.isEmpty(qiYeList)) {
                            noResultTip.setVisibility(View.VISIBLE);
                        } else {
                            noResultTip.setVisibility(View.GONE);
                        }
                        qiyeAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        gongQiuList.clear();
                        for (CollectData data : mList)
                            gongQiuList.add(data.supply);
                        if (ObjectUtils.isEmpty(gongQiuList)) {
                            noResultTip.setVisibility(View.VISIBLE);
                        } else {
                            noResultTip.setVisibility(View.GONE);
                        }
                        supplyItemAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        ziXunList.clear();
                        for (CollectData data : mList)
                            ziXunList.add(data.news);
                        if (ObjectUtils.isEmpty(ziXunList)) {
                            noResultTip.setVisibility(View.VISIBLE);
                        } else {
                            noResultTip.setVisibility(View.GONE);
                        }
                        ziXunAdapter.notifyDataSetChanged();
                        break;
                    case 5:
                        budgetProductList.clear();
                        for (CollectData data : mList)
                            budgetProductList.add(data.budget_product);
                        if (ObjectUtils.isEmpty(budgetProductList)) {
                            noResultTip.setVisibility(View.VISIBLE);
                        } else {
                            noResultTip.setVisibility(View.GONE);
                        }
                        budgetProductCollectAdapter.notifyDataSetChanged();
                        break;
                    case 6:
                        youPinList.clear();
                        for (CollectData data : mList)
                            youPinList.add(data.excellent_products);
                        if (ObjectUtils.isEmpty(youPinList)) {
                            noResultTip.setVisibility(View.VISIBLE);
                        } else {
                            noResultTip.setVisibility(View.GONE);
                        }
                        youPinCollectAdapter.notifyDataSetChanged();
                        break;
                }
            } else {
                // A non-200 status leaves the lists and paging as they were and shows the server's
                // message.
                Helper.showToast(userFavoritesListRequest.getMessage());
            }
        }

        if (isMatch(uri, CancelCollectionRequest.class)) {
            CancelCollectionRequest request = (CancelCollectionRequest) response;
            // On success the list is fetched again from page 1, which clears the lists, so the
            // removed favourite no longer appears.
            if (200 == request.getStatus()) {
                Helper.showToast("取消成功");
                pageNo = 1;
                requestData();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        // On a list failure, pageNo is stepped back from a pull-up increment. The next pull-up will
        // therefore ask for the failed page again.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri, UserFavoritesListRequest.class)) {
            // Never drops below 1, so a failed first-page load still retries page 1.
            if (pageNo > 1) {
                pageNo--;
            }
            Helper.showToast("网络不给力，请检查网络");
        }
    }

    @Override
    public void onLazyLoad() {
        requestData();
    }
}
