/*
 * Shows a pull-to-refresh, paged list of companies for one market. A header holds a banner and the
 * market's name, views, address, distance and entry count, all taken from the MarketListData
 * passed as "item". initData sends a banner request and a request for page 1. Pulling down resets
 * pageNo to 1 and repeats both, and pulling up asks for the next page while the server's last page
 * is ahead of pageNo. processSuccess takes the page numbers from the server, replaces the list on
 * page 1 or appends to it, and notifies MmAdapter, which shares the list field. processFail rolls
 * pageNo back so the same page can be retried.
 */
package com.calnenix.android.storesecretary.qiye.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.BNMainActivity;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.request.BannerRequestCity;
import com.calnenix.android.storesecretary.home.request.BannerRequestDaBan;
import com.calnenix.android.storesecretary.pinzhong.bean.LikeCompanyData;
import com.calnenix.android.storesecretary.qiye.adapter.MmAdapter;
import com.calnenix.android.storesecretary.qiye.model.MarketListData;
import com.calnenix.android.storesecretary.qiye.request.MarketQiyeListRequest;
import com.calnenix.android.storesecretary.qiye.request.MineQiyeListRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MarketQiyeListFragment extends BaseFragment implements TextWatcher, IProcessCallback, 
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView noResultTip;
    private TextView tv_name;
    private TextView tv_views;
    private TextView tv_juli;
    private TextView tv_addr;
    private TextView tv_ruzhu;
    private int kind_id;
    private ListView listView;
    private View headView;
    private ConvenientBanner convenientBanner;
    private PullToRefreshListView refreshView;
    private MmAdapter adapter;
    /**
     * Source of kind_id and of the header text; may be null when the argument is missing.
     */
    private MarketListData item;

    /**
     * The same List instance is passed to MmAdapter, so it is changed in place and followed by
     * notifyDataSetChanged; replacing the reference would leave the adapter on the old list.
     */
    private List<LikeCompanyData> list = new ArrayList<>();
    private List<BannerData> bannerList = new ArrayList<>();

    /**
     * Sent as key_word; "" when the search text is empty.
     */
    private String queryContent = "";
    private int total;
    /**
     * Server's last page number; it starts at 0, so a pull-up before any list response finds 0 > 1
     * false and reports no more data.
     */
    private int lastNo;
    /**
     * Page being requested or last loaded: incremented before a pull-up request, decremented when
     * that request fails, and overwritten by the server's current_page on success.
     */
    private int pageNo = 1;

    @Override protected int getLayoutResourceId() {
        return R.layout.pulltorefreshlistview;
    }

    /**
     * Message 2001 ends the refresh animation; onPullUpToRefresh posts it 300 ms later rather than
     * calling onRefreshComplete directly.
     */
    Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                refreshView.onRefreshComplete();
            }
        }
    };

    @Override
    protected void initView() {
        // With a null item, kind_id stays 0 and every request sends "0".
        item = (MarketListData)getArguments().getSerializable("item");
        if ( item != null) {
            kind_id = item.getId();
        }
        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.pulltorefreshview);
        noResultTip = (TextView) rootView.findViewById(R.id.noResultTip);
        // BOTH turns on both the pull-down and pull-up callbacks below.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        // The header is added before setAdapter, because older platform ListViews accept header
        // views only before an adapter is set.
        listView.addHeaderView(initHeadView());

        adapter = new MmAdapter(getActivity(), list);
        listView.setAdapter(adapter);
    }

    private View initHeadView() {
        // The header is inflated once and reused on later calls.
        if ( headView == null ) {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_search_and_banner, null, false);
            convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
            tv_name = (TextView) headView.findViewById(R.id.tv_name);
            tv_views = (TextView) headView.findViewById(R.id.tv_views);
            tv_addr = (TextView) headView.findViewById(R.id.tv_addr);
            tv_juli = (TextView) headView.findViewById(R.id.tv_juli);
            tv_ruzhu = (TextView) headView.findViewById(R.id.tv_ruzhu);

            // The listener reads item when tapped, so it assumes item was non-null; the
            // coordinates are converted through Double.valueOf.
            tv_addr.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BNMainActivity.class);
                    intent.putExtra("longitude", Double.valueOf(item.getLongitude()).doubleValue());
                    intent.putExtra("latitude", Double.valueOf(item.getLatitude()).doubleValue());

                    startActivity(intent);
                }
            });

            if (item != null) {
                tv_name.setText(item.getName());
                tv_views.setText("浏览量：" + item.getViews());

                tv_addr.setText(item.getAddress());

                tv_ruzhu.setText("商家入驻数：" + item.getRuzhu_num());
                
                // Distances of 1000 or more are shown in km with one decimal, rounded half-up; for
                // example, 1234 gives 1.234 and shows "1.2km".
                if (item.getDistance() >= 1000) {
                    double distance = item.getDistance();
                    double result = distance / 1000;
                    // new BigDecimal(double) keeps the exact binary value, so 1250 gives 1.25 and
                    // rounds to 1.3, while 1450 gives a value just below 1.45 and shows 1.4.
                    BigDecimal b = new BigDecimal(result);
                    BigDecimal b1 = b.setScale(1, BigDecimal.ROUND_HALF_UP);
                    tv_juli.setText("距离：" + b1 + "km");
                } else {
                    tv_juli.setText("距离：" + item.getDistance() + "m");
                }
            }
        }


        return headView;
    }

    @Override protected void initData() {
        // Both requests go out together, and their responses may arrive in either order.
        requestMarkBanner();
        requestMarketQiyeList();
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // The refresh animation and the dialog are closed on any failure.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        // Only a failed list request past page 1 rolls back; for example, a failed pull-up to page
        // 3 resets pageNo to 2 so the next pull-up asks for 3 again.
        if (isMatch(uri, MarketQiyeListRequest.class) && pageNo > 1) {
            pageNo--;
        }
        if (isMatch(uri, MarketQiyeListRequest.class) || isMatch(uri, MineQiyeListRequest.class)) {
            Helper.showToast("网络不给力");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri, BannerRequestDaBan.class)) {
            BannerRequestDaBan bannerRequest = (BannerRequestDaBan) o;
            if (200 == bannerRequest.getStatus()) {
                // Banners are cleared only when pageNo is 1; otherwise new banners are appended to
                // the current ones.
                if (pageNo == 1) {
                    bannerList.clear();
                }
                if (bannerRequest.getData().getList().size() > 0) {
                    bannerList.addAll(bannerRequest.getData().getList());
                    convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {

                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }
                    }, bannerList);

                    convenientBanner.setPageIndicator(new int[] { R.drawable.banner_dot_normal, R.drawable.banner_dot_focus });
                    if (!convenientBanner.isTurning()) {
                        convenientBanner.startTurning(3000);
                    }
                }
            } else {
                Helper.showToast(bannerRequest.getMessage());
            }
        }
        if (isMatch(uri, MarketQiyeListRequest.class)) {
            MarketQiyeListRequest request = (MarketQiyeListRequest) o;
            if (200 == request.getStatus()) {
                total = request.getData().getTotal();
                // The server's current_page replaces the local counter, so pageNo follows what was
                // actually returned.
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();

                // Page 1 replaces the list and later pages append; a pull-down therefore clears
                // the list and reloads from the first page.
                if (pageNo == 1) {
                    list.clear();
                }
                // A null or empty page leaves the existing items in place.
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    list.addAll(request.getData().getList());
                }
                // The adapter is notified even when nothing was added, so a cleared page 1 shows
                // as empty.
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override public void onResume() {
        super.onResume();

        // Banner rotation runs only while the fragment is resumed, at a 3000 ms interval.
        if (convenientBanner != null) convenientBanner.startTurning(3000);
    }

    @Override public void onPause() {
        super.onPause();

        if (convenientBanner != null) convenientBanner.stopTurning();
    }

    private void requestMarkBanner() {
        // Banner at position "6", with kind_id sent as market_kind_id.
        sendRequest(this, BannerRequestDaBan.class, new String[] { "position", "stone_kind_id", "company_kind_id",
                        "market_kind_id", "mineral_kind_id", "city_id" },
                new String[] { "6", "", "", String.valueOf(kind_id), "", "" }, true);
    }

    private void requestMineBanner() {
        sendRequest(this, BannerRequestCity.class, new String[] { "position", "stone_kind_id", "company_kind_id",
                        "market_kind_id", "mineral_kind_id", "city_id" },
                new String[] { "7", "", "", "", String.valueOf(kind_id), "" }, true);
    }

    private void requestMarketQiyeList() {
        // Parallel key and value arrays; the coordinates come from the application instance at
        // send time, and page is the current pageNo.
        sendRequest(this, MarketQiyeListRequest.class, new String[] { "kind_id", "key_word", "longitude" ,"latitude","page" },
                new String[] { String.valueOf(kind_id), queryContent ,String.valueOf(MyApplication.getInstance().getLongitude()),String.valueOf(MyApplication.getInstance().getLatitude()), String.valueOf(pageNo) }, false);
    }

    private void requestMineQiyeList() {
        sendRequest(this, MineQiyeListRequest.class, new String[] { "kind_id", "key_word", "longitude" ,"latitude","page" },
                new String[] { String.valueOf(kind_id), queryContent ,String.valueOf(MyApplication.getInstance().getLongitude()),String.valueOf(MyApplication.getInstance().getLatitude()), String.valueOf(pageNo)}, false);
    }

    /**
     * Pull-down restarts from page 1 and reloads the banner as well as the list.
     */
    @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestMarkBanner();
        requestMarketQiyeList();
    }

    @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the next page only when the server's last page is ahead; for example, lastNo 5 and
        // pageNo 3 request page 4.
        if (lastNo > pageNo) {
            pageNo++;

            requestMarketQiyeList();
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each text change restarts at page 1 with the new keyword; empty text clears the keyword and
     * reloads the full first page.
     */
    @Override public void afterTextChanged(Editable s) {
        if (s != null && !s.toString().equals("")) {
            queryContent = s.toString();
            pageNo = 1;

            requestMarketQiyeList();
        } else {
            queryContent = "";
            pageNo = 1;

            requestMarketQiyeList();
        }
    }
}
