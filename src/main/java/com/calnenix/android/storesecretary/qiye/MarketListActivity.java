/*
 * Shows a paged, pull-to-refresh market list below an auto-rotating banner, and both are requested
 * for the province id from the global address. initData and pull-down ask for the banner and page
 * 1, and pull-up asks for the next page. processSuccess sorts the answers by request class and
 * takes pageNo and lastNo from each successful list response. Page 1 replaces marketList and later
 * pages append to it. The banner turns while the screen is resumed and stops in onPause.
 */
package com.calnenix.android.storesecretary.qiye;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.CityListBean;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.BannerResponse;
import com.calnenix.android.storesecretary.home.request.BannerRequest;
import com.calnenix.android.storesecretary.qiye.adapter.MarketListAdapter;
import com.calnenix.android.storesecretary.qiye.adapter.MineListAdapter;
import com.calnenix.android.storesecretary.qiye.model.MarketListData;
import com.calnenix.android.storesecretary.qiye.model.MarketListResponse;
import com.calnenix.android.storesecretary.qiye.model.MineListData;
import com.calnenix.android.storesecretary.qiye.model.MineListResponse;
import com.calnenix.android.storesecretary.qiye.request.MarketListRequest;
import com.calnenix.android.storesecretary.qiye.request.MineListRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class MarketListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback {

    private PullToRefreshListView refreshView;
    private ListView listView;
    private View headView;
    private ConvenientBanner convenientBanner;//顶部图片
    private MarketListAdapter adapter;
    private MineListAdapter mineAdapter;
    private ImageView iv_lab;

    private List<BannerData> bannerList = new ArrayList<>();
    private List<CityListBean> cityList;
    private List<MarketListData> marketList = new ArrayList<>();
    private List<MineListData> mineList = new ArrayList<>();
    private String keyWord = "";
    private int total = 0;
    /**
     * Page last shown. Unlike the logistics screen, pull-up does not leave it raised, so only a
     * successful response moves it forward.
     */
    private int pageNo = 1;
    /**
     * Last page reported by the server. It starts equal to pageNo, so a pull-up before the first
     * answer only toasts.
     */
    private int lastNo = 1;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_market_enterprise;
    }

    @Override
    public void initView() {
        String name = getIntent().getStringExtra("name");
        initTitle(name);
        if(getIntent().getSerializableExtra("cityList")!=null){
            cityList = (ArrayList<CityListBean>) getIntent().getSerializableExtra("cityList");
        }
        iv_lab = (ImageView) findViewById(R.id.iv_lab);
        TextView tv_search =  (TextView) findViewById(R.id.tv_search);
        tv_search.setHint("搜索：大板市场搜索");
        tv_search.setOnClickListener(this);

        refreshView = (PullToRefreshListView)findViewById(R.id.pulltorefreshview);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        // Header dividers are disabled, so no divider is drawn under the banner header.
        listView.setHeaderDividersEnabled(false);
        // The header is added before setAdapter; on older Android releases ListView accepts
        // headers only before its adapter is set.
        listView.addHeaderView(initHeadView());
        // The adapter shares the marketList instance that processSuccess clears and fills, so
        // notifyDataSetChanged is enough to redraw.
        adapter = new MarketListAdapter(this,marketList);
        mineAdapter = new MineListAdapter(this,mineList);
        listView.setAdapter(adapter);

    }
    private  View initHeadView(){
        if(headView == null){
            headView = LayoutInflater.from(this).inflate(R.layout.head_market_enterprise, null, false);
            convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
        }
        return headView;
    }

    @Override
    public void initData() {
        requestBanner();
        requestMarketList();
    }
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if(convenientBanner!=null){
            convenientBanner.startTurning(3000);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        if(convenientBanner!=null){
            convenientBanner.stopTurning();
        }
    }
    @Override
    public void onClick(View v) {
        // Taps for which Helper.isFastClick returns true are dropped before any branch runs.
        if (Helper.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_search://搜索
                Intent intent = new Intent(this,QiyeSearchActivity.class);
                intent.putExtra("from", "market");
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting pageNo first makes both answers replace their lists instead of appending.
        pageNo = 1;
        requestBanner();
        requestMarketList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNo is raised only for the call, so the request carries the next page while the field
        // keeps the current one. With pageNo 2 and lastNo 4, page 3 is sent and pageNo returns to
        // 2; a successful answer then sets it to 3, and a failure leaves nothing to undo.
        if (lastNo > pageNo) {
            pageNo++;
            requestMarketList();
            pageNo--;
        } else {
            Helper.showToast("没有更多数据");
            // The pull-up indicator is closed through the handler after 300 ms rather than
            // directly inside this callback.
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object obj) {
        mLoadingDialog.dismiss();
        // Every answer dismisses the loading dialog and ends the refresh indicator before its type
        // is checked.
        refreshView.onRefreshComplete();
        if (isMatch(uri, CommonBannerRequest.class)) {
            CommonBannerRequest bannerRequest = (CommonBannerRequest) obj;
            if (200 == bannerRequest.getStatus()) {
                // bannerList is cleared only while pageNo is 1, which holds after initData or a
                // pull-down.
                if(pageNo ==1){
                    bannerList.clear();
                }
                if(bannerRequest.getData().getList().size()>0){
                    bannerList.addAll(bannerRequest.getData().getList());
                    convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }
                    },bannerList);
                    convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_focus});
                    // Turning is started only when the banner is not already turning.
                    if(!convenientBanner.isTurning())  convenientBanner.startTurning(3000);
                }
            } else {
                Helper.showToast(bannerRequest.getMessage());
            }
        }
        if (isMatch(uri, MarketListRequest.class)) {
            MarketListRequest marketListRequest = (MarketListRequest) obj;
            if (200 == marketListRequest.getStatus()) {
                total = marketListRequest.getData().getTotal();
                // The server's counters replace the local ones, so the next pull-up asks for the
                // page after the one the response reports.
                pageNo = marketListRequest.getData().getCurrent_page();
                lastNo = marketListRequest.getData().getLast_page();
                // Page 1 replaces the list and later pages append. A null or empty list keeps the
                // current items but still notifies the adapter.
                if(pageNo == 1){
                    marketList.clear();
                }
                if(marketListRequest.getData().getList()!=null&&marketListRequest.getData().getList().size()>0) {
                    marketList.addAll(marketListRequest.getData().getList());
                }
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(marketListRequest.getMessage());
            }
        }
        if (isMatch(uri, MineListRequest.class)) {
            MineListRequest mineListRequest = (MineListRequest) obj;
            if (200 == mineListRequest.getStatus()) {
                total = mineListRequest.getData().getTotal();
                pageNo = mineListRequest.getData().getCurrent_page();
                lastNo = mineListRequest.getData().getLast_page();
                if(pageNo == 1){
                    mineList.clear();
                }
                if(mineListRequest.getData().getList()!=null&&mineListRequest.getData().getList().size()>0) {
                    mineList.addAll(mineListRequest.getData().getList());
                }
                mineAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(mineListRequest.getMessage());
            }
        }

    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity;
     * message 2001 only ends the refresh indicator.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    refreshView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(uri, BannerRequest.class) ||isMatch(uri, MarketListRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    private void requestBanner(){
        // The keys and values are matched by index: position "4", city_id as the global address's
        // pid, and a fixed company_kind_id.
        sendRequest(this, CommonBannerRequest.class, new String[]{"position","city_id","company_kind_id"}, new String[]{"4",ConfigData.mAddressBean.getPid(),"539"}, false);
    }
    private void requestMarketList() {
        // The page number is read at call time, which is why pull-up raises pageNo just around
        // this call.
        sendRequest(this, MarketListRequest.class, new String[]{"city_id","key_word","page"}, new String[]{ConfigData.mAddressBean.getPid(),keyWord,String.valueOf(pageNo)}, true);
    }

    private void requestMineList() {
        sendRequest(this, MineListRequest.class, new String[]{"city_id","key_word","page"}, new String[]{ConfigData.mAddressBean.getPid(),keyWord,String.valueOf(pageNo)}, true);
    }
}
