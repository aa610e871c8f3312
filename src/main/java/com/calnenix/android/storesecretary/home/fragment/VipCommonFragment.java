/*
 * Shows one of four paged VIP lists in a pull-to-refresh RecyclerView, picked by the integer type
 * given to newInstance. initData reads type and attaches the matching adapter and click handler.
 * requestData sends that type's request, and processSuccess fills the adapter from the response
 * whose request class matches the uri. pageNo is shared by refresh, load-more and the response
 * handlers: refresh resets it to 1, and each non-empty page sets it to the server's current page
 * plus one. initView must run before initData, because initData uses rv_list.
 */
package com.calnenix.android.storesecretary.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseLazyFragment;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.home.VIPDesignDetailsActivity;
import com.calnenix.android.storesecretary.home.adapter.RecSupplyItemAdapter;
import com.calnenix.android.storesecretary.home.adapter.ServiceAdapter;
import com.calnenix.android.storesecretary.home.adapter.VIPDesignAdapter;
import com.calnenix.android.storesecretary.home.adapter.VIPDesignCompanyAdapter;
import com.calnenix.android.storesecretary.home.model.VIPData;
import com.calnenix.android.storesecretary.home.request.VipKeFuRequest;
import com.calnenix.android.storesecretary.home.request.VipUserListRequest;
import com.calnenix.android.storesecretary.jiaoliu.activity.JiaoliuActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * VIP 列表：按 type 显示供应、设计、设计公司或客服
 */
public class VipCommonFragment extends BaseLazyFragment implements IProcessCallback {

    private RecyclerView rv_list;
    private SmartRefreshLayout smart_refresh;
    /**
     * Page number sent with the next request. The paged handlers overwrite it with the server's
     * current_page and add one after a non-empty page.
     */
    private int pageNo = 1;
    private int lastNo = 1;
    private RecSupplyItemAdapter supplyItemAdapter;
    private VIPDesignAdapter vipDesignAdapter;
    private VIPDesignCompanyAdapter vipDesignCompanyAdapter;
    private ServiceAdapter serviceAdapter;
    /**
     * List kind, 1 to 4. It stays 0 until initData runs, and 0 or any other value matches no case,
     * so no adapter is set and no request is sent.
     */
    private int type;
    private SharedPreferences spf;

    /**
     * Stores type in the arguments bundle, so it is kept when the fragment is recreated. initData
     * reads it back under the same "type" key.
     */
    public static VipCommonFragment newInstance(int type) {
        VipCommonFragment fragment = new VipCommonFragment();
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
        // resets it to 1, so the response replaces the list instead of appending.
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
                supplyItemAdapter = new RecSupplyItemAdapter();
                rv_list.setAdapter(supplyItemAdapter);
                break;
            case 2:
                vipDesignAdapter = new VIPDesignAdapter();
                rv_list.setAdapter(vipDesignAdapter);
                vipDesignAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Design rows and design-company rows open the same detail screen with the
                        // row id. They differ only in the type extra: 0 here and 1 for companies.
                        VIPData data = (VIPData) adapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), VIPDesignDetailsActivity.class);
                        intent.putExtra("id", data.id);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                });
                break;
            case 3:
                vipDesignCompanyAdapter = new VIPDesignCompanyAdapter();
                rv_list.setAdapter(vipDesignCompanyAdapter);
                vipDesignCompanyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        VIPData data = (VIPData) adapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), VIPDesignDetailsActivity.class);
                        intent.putExtra("id", data.id);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
                break;
            case 4:
                serviceAdapter = new ServiceAdapter();
                rv_list.setAdapter(serviceAdapter);
                serviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        VIPData data = (VIPData) adapter.getData().get(position);
                        // Only items with a non-empty user_hx_id open the chat screen, passing
                        // that id, the nickname and the avatar url. Other items just show a toast.
                        if (!TextUtils.isEmpty(data.user_hx_id)) {
                            Intent intent = new Intent(getActivity(), JiaoliuActivity.class);
                            intent.putExtra("userId", data.user_hx_id);
                            intent.putExtra("userName", data.nickname);
                            intent.putExtra("toAvatar", data.avatars.url);
                            startActivity(intent);
                        } else {
                            Helper.showToast("未绑定用户");
                        }
                    }
                });
                break;

        }
    }

    /**
     * Sends the request for the current type using pageNo. Types 1 to 3 ask for 10 items per page.
     * Type 4 sends no parameters and so fetches the same unpaged list each time.
     */
    private void requestData() {
        switch (type) {
            case 1:
                // The supply list passes its own type value, 1, as the request's type parameter.
                sendRequest(this, GongqiuNewRequest.class, new String[]{"type", "page", "limit"},
                        new String[]{String.valueOf(type), String.valueOf(pageNo), "10"}, false);
                break;
            case 2:
            case 3:
                // Types 2 and 3 share one endpoint and pass their own type. The response handler
                // therefore switches on type again to pick the adapter.
                sendRequest(this, VipUserListRequest.class, new String[]{"type", "page", "limit"},
                        new String[]{type + "", String.valueOf(pageNo), "10"}, true);
                break;
            case 4:
                sendRequest(this, VipKeFuRequest.class, new String[]{}, new String[]{}, true);
                break;

        }
    }

    @Override
    public void processSuccess(Uri uri, Object request) {
        mLoadingDialog.dismiss();
        smart_refresh.finishRefresh(0);
        smart_refresh.finishLoadMore(0);
        if (isMatch(uri, VipUserListRequest.class)) {
            VipUserListRequest response = (VipUserListRequest) request;
            if (200 == response.getStatus()) {
                // Example: the server returns current_page 2 with 10 items. They are appended and
                // pageNo becomes 3 for the next load-more. An empty page leaves pageNo at 2, so
                // the next load-more asks for page 2 again.
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    switch (type) {
                        case 2:
                            // Here pageNo still equals the server's current page, so 1 means the
                            // first page: the list is replaced. Later pages are appended.
                            if (pageNo == 1) {
                                vipDesignAdapter.setNewData(response.getData().getList());
                            } else {
                                vipDesignAdapter.addData(response.getData().getList());
                            }
                            break;
                        case 3:
                            if (pageNo == 1) {
                                vipDesignCompanyAdapter.setNewData(response.getData().getList());
                            } else {
                                vipDesignCompanyAdapter.addData(response.getData().getList());
                            }
                            break;
                    }
                    pageNo++;
                }
            } else {
                Helper.showToast(response.getMessage());
            }
        }
        if (isMatch(uri, GongqiuNewRequest.class)) {
            GongqiuNewRequest response = (GongqiuNewRequest) request;
            if (200 == response.getStatus()) {
                // Same paging rule as the shared user list: page 1 replaces the supply list, later
                // pages append, and pageNo moves one past the page shown only when it had items.
                pageNo = response.getData().getCurrent_page();
                lastNo = response.getData().getLast_page();
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    if (pageNo == 1) {
                        supplyItemAdapter.setNewData(response.getData().getList());
                    } else {
                        supplyItemAdapter.addData(response.getData().getList());
                    }
                    pageNo++;
                }
            } else {
                Helper.showToast(response.getMessage());
            }
        }
        if (isMatch(uri, VipKeFuRequest.class)) {
            VipKeFuRequest response = (VipKeFuRequest) request;
            if (200 == response.getStatus()) {
                // The service list is not paged. Every successful response, including one
                // triggered by load-more, replaces the whole list.
                serviceAdapter.setNewData(response.getData());
            } else {
                Helper.showToast(response.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // Always ends both refresh animations and the dialog. Only failures of CommonBannerRequest
        // or GongqiuNewRequest show the network toast, so other failed requests end without a
        // message.
        smart_refresh.finishRefresh(0);
        smart_refresh.finishLoadMore(0);
        mLoadingDialog.dismiss();
        if (isMatch(uri, CommonBannerRequest.class) || isMatch(uri, GongqiuNewRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }
}
