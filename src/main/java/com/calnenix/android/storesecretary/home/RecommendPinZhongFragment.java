/*
 * Fragment that shows a paged grid of stone varieties fetched with RecommendMoreStoneRequest.
 * initView wires the pull-to-refresh grid and the adapter over the shared list, and onLazyLoad
 * sends the first request. Pull gestures change pageNo and request again, and the IProcessCallback
 * results update pageNo, lastPage and the list, then stop the spinner through the handler.
 */
package com.calnenix.android.storesecretary.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseLazyFragment;
import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.home.adapter.RecPinZhongAdapter;
import com.calnenix.android.storesecretary.home.request.RecommendMoreStoneRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.util.Helper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐品种的一页：the recommended varieties of one kind (kind id 0: all kinds) in the user's city,
 * three to a row, ten a page; pull down reloads, pull up loads the next page. Loads when the page
 * is first shown.
 */
public class RecommendPinZhongFragment extends BaseLazyFragment implements IProcessCallback,
        PullToRefreshBase.OnRefreshListener2<GridView> {

    private int kindId;
    /**
     * pageNo is the page last requested or confirmed, and lastPage comes from the reply and caps
     * pull-up paging; both start at 1, so a pull-up before any reply shows the no-more toast.
     */
    private int pageNo = 1;
    private int lastPage = 1;
    private PullToRefreshGridView refreshView;
    private final List<PinzhongData> list = new ArrayList<>();
    private RecPinZhongAdapter adapter;

    /**
     * It ends the pull-to-refresh spinner; every caller posts it with a 300 ms delay, and the
     * message contents are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshView.onRefreshComplete();
        }
    };

    public static RecommendPinZhongFragment newInstance(int kindId) {
        RecommendPinZhongFragment fragment = new RecommendPinZhongFragment();
        Bundle args = new Bundle();
        args.putInt("kind_id", kindId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_recommend_pinzhong;
    }

    @Override
    protected void initView() {
        // Missing arguments fall back to 0, which requestList sends as an empty kind_id.
        kindId = getArguments() != null ? getArguments().getInt("kind_id") : 0;
        refreshView = rootView.findViewById(R.id.PullToRefreshGridView);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        adapter = new RecPinZhongAdapter(activity, list);
        refreshView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onLazyLoad() {
        requestList();
    }

    private void requestList() {
        // Kind 0 is sent as an empty string rather than "0". For example, kindId 5 on page 2 sends
        // kind_id "5" and page "2".
        String kind = kindId == 0 ? "" : String.valueOf(kindId);
        sendRequest(this, RecommendMoreStoneRequest.class, new String[]{"city_id", "kind_id", "page"},
                new String[]{MyApplication.getInstance().getCityId(), kind, String.valueOf(pageNo)}, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> view) {
        pageNo = 1;
        requestList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> view) {
        // For example, with lastPage 3 and pageNo 2, pageNo becomes 3 and that page loads; at
        // pageNo 3 the toast shows instead, and the spinner is still stopped through the handler.
        if (lastPage > pageNo) {
            pageNo++;
            requestList();
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(0, 300);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        handler.sendEmptyMessageDelayed(0, 300);
        if (isMatch(uri, RecommendMoreStoneRequest.class)) {
            RecommendMoreStoneRequest request = (RecommendMoreStoneRequest) response;
            if (200 == request.getStatus() && request.getData() != null) {
                CommonListResponse<PinzhongData> page = request.getData();
                // The server's page numbers replace the local ones, so a reply for page 1 clears
                // the list and later pages append; a reply without current_page reads 0 and also
                // clears.
                pageNo = page.getCurrent_page();
                lastPage = page.getLast_page();
                if (pageNo <= 1) {
                    list.clear();
                }
                if (page.getList() != null) {
                    list.addAll(page.getList());
                }
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        handler.sendEmptyMessageDelayed(0, 300);
        // This undoes the increment from onPullUpToRefresh, so the next pull-up retries the same
        // page; page 1 is never lowered.
        if (pageNo > 1) {
            pageNo--;
        }
        Helper.showToast("请求失败，请检查网络");
    }
}
