/*
 * Shows one of four VIP information lists in a pull-to-refresh RecyclerView: web articles, videos,
 * recommended varieties or exhibitions, picked by the integer type given to newInstance. initData
 * attaches the adapter and click handler for that type. requestData sends that type's request with
 * pageNo, and processSuccess routes each response by request class to its adapter. pageNo is
 * shared by refresh, load-more and the handlers: refresh resets it to 1, and a successful
 * non-empty page moves it one past the page shown. onResume and onPause switch the global Jzvd
 * player orientation while this screen is visible.
 */
package com.calnenix.android.storesecretary.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonTwoActivity;
import com.calnenix.android.storesecretary.base.BaseLazyFragment;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.home.adapter.ExhibitionAdapter;
import com.calnenix.android.storesecretary.home.adapter.RecConsultVipAdapter;
import com.calnenix.android.storesecretary.home.adapter.RecVideoVipAdapter;
import com.calnenix.android.storesecretary.home.adapter.RecVipAdapter;
import com.calnenix.android.storesecretary.home.model.ExhibitionData;
import com.calnenix.android.storesecretary.home.request.ExhibitionListRequest;
import com.calnenix.android.storesecretary.home.request.VipUserListRequest;
import com.calnenix.android.storesecretary.jiaoliu.request.OfficeRequest;
import com.calnenix.android.storesecretary.me.request.BusinessCircleVRequest;
import com.calnenix.android.storesecretary.pinzhong.PinZhongDetailActivity;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.TuijianPinZhongRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * VIP 资讯列表：按 type 显示资讯、视频、推荐品种或展会
 */
public class VipInformationCommonFragment extends BaseLazyFragment implements IProcessCallback {

    private RecyclerView rv_list;
    private SmartRefreshLayout smart_refresh;
    /**
     * Page number sent with the next request. Most handlers reset it from the server's
     * current_page; the video handler only ever adds to it.
     */
    private int pageNo = 1;
    private int lastNo;
    /**
     * List kind, 1 to 4. It is 0 until initData runs, and then requestData matches no case and
     * sends nothing.
     */
    private int type;
    private RecConsultVipAdapter recConsultVipAdapter;
    private RecVipAdapter recVipAdapter;
    private ExhibitionAdapter exhibitionAdapter;
    private RecVideoVipAdapter recVideoVipAdapter;
    private SharedPreferences spf;

    /**
     * Stores type in the arguments bundle, so it is kept when the fragment is recreated. initData
     * reads it back under the same "type" key.
     */
    public static VipInformationCommonFragment newInstance(int type) {
        VipInformationCommonFragment fragment = new VipInformationCommonFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.common_scrllo_list;
    }

    @Override
    public void onLazyLoad() {
        requestData();
    }

    @Override
    protected void initView() {
        spf = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        rv_list = rootView.findViewById(R.id.rv_list);
        smart_refresh = rootView.findViewById(R.id.smart_refresh);
        // Load-more keeps pageNo, which already points one past the last loaded page. Refresh
        // resets it to 1 so the response rebuilds the list.
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                requestData();
            }
        });
    }

    @Override
    protected void initData() {
        // Must be set before requestData runs, since requestData switches on it.
        type = getArguments().getInt("type");

        switch (type) {
            case 1:
                recConsultVipAdapter = new RecConsultVipAdapter();
                rv_list.setAdapter(recConsultVipAdapter);
                // Type 1 uses a child-click listener, so it fires only for child views the adapter
                // has made clickable, not for taps on the whole row. It opens the item's link_url
                // in the web screen with its title.
                recConsultVipAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        ConsultVipData itemData = (ConsultVipData) adapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), WebCommonTwoActivity.class);
                        intent.putExtra("title", itemData.getTitle());
                        intent.putExtra("url", itemData.getLink_url());
                        startActivity(intent);
                    }
                });
                break;
            case 2:
                // Type 2 sets no click listener on its rows.
                recVideoVipAdapter = new RecVideoVipAdapter();
                rv_list.setAdapter(recVideoVipAdapter);
                break;
            case 3:
                recVipAdapter = new RecVipAdapter();
                rv_list.setAdapter(recVipAdapter);
                recVipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Opens the variety detail screen with the item's id, name and image url,
                        // plus a fixed type extra of 1.
                        PinzhongData itemData = (PinzhongData) adapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), PinZhongDetailActivity.class);
                        intent.putExtra("stoneId", itemData.getId());
                        intent.putExtra("stoneName", itemData.getName());
                        intent.putExtra("stoneImageUrl", itemData.getImage_url());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
                break;
            case 4:
                exhibitionAdapter = new ExhibitionAdapter();
                rv_list.setAdapter(exhibitionAdapter);
                exhibitionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Exhibition rows open their webview_url in the same web screen used by
                        // type 1, titled with the exhibition title.
                        ExhibitionData itemData = (ExhibitionData) adapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), WebCommonTwoActivity.class);
                        intent.putExtra("title", itemData.title);
                        intent.putExtra("url", itemData.webview_url);
                        startActivity(intent);
                    }
                });
                break;


        }
    }

    /**
     * Sends the current type's request with pageNo. Type 1 filters by category_flag "2". Type 3
     * asks only for recommended items and sends no limit. Types 1, 2 and 4 ask for 10 per page.
     */
    private void requestData() {
        switch (type) {
            case 1:
                sendRequest(this, OfficeRequest.class, new String[]{"category_flag", "page", "limit"},
                        new String[]{"2", String.valueOf(pageNo), "10"}, true);
                break;
            case 2:
                // The video list sends the token saved under "token" in the "userData"
                // preferences, or an empty string when none is stored.
                sendRequest(this, BusinessCircleVRequest.class, new String[]{"user_token", "page", "limit"}, new String[]{spf.getString("token", ""), String.valueOf(pageNo), "10"}, true);
                break;
            case 3:
                sendRequest(this, TuijianPinZhongRequest.class, new String[]{"is_recommended", "page"}, new String[]{String.valueOf(1), String.valueOf(pageNo)}, false);
                break;
            case 4:
                sendRequest(this, ExhibitionListRequest.class, new String[]{"page", "limit"}, new String[]{String.valueOf(pageNo), "10"}, true);
                break;
        }
    }

    @Override
    public void processSuccess(Uri uri, Object request) {
        mLoadingDialog.dismiss();
        // Dismisses the loading dialog and stops both refresh animations before handling any
        // response, whatever its status.
        smart_refresh.finishRefresh(0);
        smart_refresh.finishLoadMore(0);
        if (isMatch(uri, OfficeRequest.class)) {
            OfficeRequest response = (OfficeRequest) request;
            if (200 == response.getStatus()) {
                // Example: current_page 1 with items replaces the article list and sets pageNo to
                // 2. An empty page leaves pageNo at the server's page, so load-more asks for it
                // again.
                pageNo = response.getData().getCurrent_page();
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    if (pageNo == 1) {
                        recConsultVipAdapter.setNewData(response.getData().getList());
                    } else {
                        recConsultVipAdapter.addData(response.getData().getList());
                    }
                    pageNo++;
                }
            } else {
                Helper.showToast(response.getMessage());
            }
        }
        if (isMatch(uri, BusinessCircleVRequest.class)) {
            BusinessCircleVRequest response = (BusinessCircleVRequest) request;
            if (200 == response.getStatus()) {
                // This handler never reads the server's page number. Page 1 empties the list
                // first, and pageNo is advanced locally after every 200 response.
                // getData().clear() edits the adapter's list directly, so notifyDataSetChanged is
                // needed to redraw it before items are added.
                if (pageNo == 1) {
                    recVideoVipAdapter.getData().clear();
                    recVideoVipAdapter.notifyDataSetChanged();
                }
                // 只保留带视频的条目
                for (GongqiuNewData itemData : response.getData().getList()) {
                    if (ObjectUtils.isNotEmpty(itemData.getVideo_url())) {
                        recVideoVipAdapter.addData(itemData);
                    }
                }
                pageNo++;
            } else {
                Helper.showToast(response.getMessage());
            }
        }
        if (isMatch(uri, VipUserListRequest.class)) {
            VipUserListRequest response = (VipUserListRequest) request;
            if (200 == response.getStatus()) {
                // Only pageNo is updated from this response; no adapter is changed.
                pageNo = response.getData().getCurrent_page();
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    pageNo++;
                }
            } else {
                Helper.showToast(response.getMessage());
            }
        }
        if (isMatch(uri, ExhibitionListRequest.class)) {
            ExhibitionListRequest response = (ExhibitionListRequest) request;
            if (200 == response.getStatus()) {
                // Exhibitions follow the usual paging: page 1 replaces the list, later pages
                // append, and pageNo moves one past the page shown only when it had items.
                pageNo = response.getData().getCurrent_page();
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    if (pageNo == 1) {
                        exhibitionAdapter.setNewData(response.getData().getList());
                    } else {
                        exhibitionAdapter.addData(response.getData().getList());
                    }
                    pageNo++;
                }
            } else {
                Helper.showToast(response.getMessage());
            }
        }
        if (isMatch(uri, TuijianPinZhongRequest.class)) {
            TuijianPinZhongRequest response = (TuijianPinZhongRequest) request;
            if (200 == response.getStatus()) {
                // A non-200 status is dropped without a toast, leaving the variety list and pageNo
                // as they were.
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    if (pageNo == 1) {
                        recVipAdapter.setNewData(response.getData().getList());
                    } else {
                        recVipAdapter.addData(response.getData().getList());
                    }
                    pageNo++;
                }
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // Ends both refresh animations and dismisses the dialog on any failure, so the list does
        // not stay in a loading state.
        smart_refresh.finishRefresh(0);
        smart_refresh.finishLoadMore(0);
        mLoadingDialog.dismiss();
        if (isMatch(uri, CommonBannerRequest.class) && isMatch(uri, GongqiuNewRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    }

    @Override
    public void onPause() {
        // Releases all Jzvd players so playback stops when the fragment leaves the screen. It then
        // sets fullscreen back to sensor landscape while keeping normal playback portrait.
        super.onPause();
        Jzvd.releaseAllVideos();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    }
}
