/*
 * Shows a paged, pull-to-refresh list of logistics companies below a banner header. The list is
 * filtered by a kind id from the launching intent and by a city picked in a dialog. initData and
 * pull-down both send a banner request and a page-1 list request, and the answers return through
 * processSuccess or processFail, matched by request class. pageNo, lastNo and logisticList are
 * shared by the pull handlers, the city dialog and the callbacks. The server's current_page and
 * last_page overwrite the counters, page 1 replaces the list, and later pages append to it.
 */
package com.calnenix.android.storesecretary.qiye;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.CityListBean;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.BannerResponse;
import com.calnenix.android.storesecretary.home.request.BannerRequest;
import com.calnenix.android.storesecretary.qiye.adapter.ChooseAddressAdapter;
import com.calnenix.android.storesecretary.qiye.adapter.LogisticsAdapter;
import com.calnenix.android.storesecretary.qiye.model.LogisticsData;
import com.calnenix.android.storesecretary.qiye.model.LogisticsResponse;
import com.calnenix.android.storesecretary.qiye.request.LogisticsRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback {

    private PullToRefreshListView refreshView;
    private ListView listView;
    private View headView;
    private ConvenientBanner convenientBanner;//顶部图片
    private LogisticsAdapter adapter;
    private TextView tv_addressName;
    private ImageView iv_lab;
    /**
     * Kind id from the "typeId" extra, 0 when absent; it is sent as kind_id for the list and as
     * company_kind_id for the banner.
     */
    private int typeId;

    private List<BannerData> bannerList = new ArrayList<>();
    /**
     * Cities offered in the address dialog; it stays null when the intent has no "cityList" extra,
     * and then tapping the address row opens no dialog.
     */
    private List<CityListBean> cityList;
    private List<LogisticsData> logisticList = new ArrayList<>();
    private int total = 0;
    /**
     * Page to request and the page last shown. It is set to 1 for a fresh load, raised by pull-up,
     * and overwritten by the server's current_page on success.
     */
    private int pageNo = 1;
    /**
     * Last page reported by the server. Because it starts equal to pageNo, a pull-up before the
     * first answer only shows the "no more data" toast.
     */
    private int lastNo = 1;

    /**
     * Sent as city_id of the list request; it starts at a fixed default and changes only when a
     * city is picked in the dialog.
     */
    private String cityId = "350000";


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_market_enterprise;
    }

    @Override
    public void initView() {
        typeId = getIntent().getIntExtra("typeId",0);
        // The extra is read twice, first to test for null and then to cast it to the city list.
        if(getIntent().getSerializableExtra("cityList")!=null){
            cityList = (ArrayList<CityListBean>) getIntent().getSerializableExtra("cityList");
        }
        ((TextView)findViewById(R.id.title_back)).setOnClickListener(this);
        TextView tv_search =  (TextView) findViewById(R.id.tv_search);
        tv_search.setHint("搜索物流企业");
        tv_search.setOnClickListener(this);
        LinearLayout ly_select_address = (LinearLayout) findViewById(R.id.ly_select_address);
        ly_select_address.setOnClickListener(this);
        iv_lab = (ImageView) findViewById(R.id.iv_lab);
        tv_addressName = (TextView) findViewById(R.id.tv_addressName);
        // The label shows the app's stored city name and falls back to a fixed name when none is
        // set.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getCityName())){
            tv_addressName.setText(MyApplication.getInstance().getCityName());
        }else {
            tv_addressName.setText("福建");
        }

        refreshView = (PullToRefreshListView)findViewById(R.id.pulltorefreshview);
        // Mode BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the
        // next page, through the two OnRefreshListener2 callbacks below.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        // The header is added before setAdapter; on older Android releases ListView accepts
        // headers only before its adapter is set.
        listView.addHeaderView(initHeadView());
        // The adapter holds the same logisticList instance that processSuccess and the city dialog
        // clear and fill, so notifyDataSetChanged is enough to redraw.
        adapter = new LogisticsAdapter(this,logisticList);
        listView.setAdapter(adapter);
    }

    /**
     * Inflates the header only once and returns the same view afterwards, so convenientBanner is
     * looked up a single time.
     */
    private  View initHeadView(){
        if(headView == null){
            headView = LayoutInflater.from(this).inflate(R.layout.head_market_enterprise, null, false);
            TextView tv_title = (TextView)  headView.findViewById(R.id.tv_title);
            // The header's title row is hidden, which leaves only the banner.
            tv_title.setVisibility(View.GONE);
            convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
        }
        return headView;
    }

    @Override
    public void initData() {
        requestBanner();
        requestLogistics();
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
                intent.putExtra("from", "logistics");
                startActivity(intent);
                break;
            case R.id.ly_select_address:
                // The arrow icon changes before the check, so it changes even when no city list
                // was passed and no dialog opens.
                iv_lab.setImageResource(R.drawable.lab_down);
                if (cityList!=null){
                    showAddressDialog(cityList);
                }
                break;
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting pageNo first makes both answers replace their lists instead of appending.
        pageNo = 1;
        requestBanner();
        requestLogistics();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // After an answer with current_page 2 and last_page 3, a pull-up asks for page 3. At
        // pageNo 3 it only toasts and closes the indicator.
        if (lastNo > pageNo) {
            pageNo++;
            requestLogistics();
        } else {
            Helper.showToast("没有更多数据");
            // The pull-up indicator is closed through the handler after 300 ms rather than
            // directly inside this callback.
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    private void requestBanner(){
        // The keys and values are matched by index: position "4", company_kind_id from typeId,
        // city_id from the global address's cid, and the other kinds empty.
        sendRequest(this, BannerRequest.class, new String[]{"position","stone_kind_id","company_kind_id","market_kind_id","mineral_kind_id","city_id"}, new String[]{"4","",String.valueOf(typeId),"","", ConfigData.mAddressBean.getCid()}, false);
    }
    private void requestLogistics() {
        // The page number is read at call time, so callers set pageNo before calling.
        sendRequest(this, LogisticsRequest.class, new String[]{"kind_id","city_id","key_word","page"}, new String[]{String.valueOf(typeId),cityId,"",String.valueOf(pageNo)}, true);
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // Both callbacks dismiss the loading dialog and end the refresh indicator, whichever
        // request finished.
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        // Pull-up has already raised pageNo before sending, so a failed page above 1 steps back.
        // For example, a failed page 3 returns pageNo to 2, and the next pull-up asks for 3 again.
        if (isMatch(uri, LogisticsRequest.class) && pageNo > 1) {
            pageNo--;
        }
        if (isMatch(uri, BannerRequest.class) ||isMatch(uri, LogisticsRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object obj) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if (isMatch(uri, BannerRequest.class)) {
            mLoadingDialog.dismiss();
            BannerRequest bannerRequest = (BannerRequest) obj;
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
                    // Turning is started only when the banner is not already turning, so a refresh
                    // does not start it a second time.
                    if(!convenientBanner.isTurning())  convenientBanner.startTurning(3000);
                }
            } else {
                Helper.showToast(bannerRequest.getMessage());
            }
        }
        if (isMatch(uri, LogisticsRequest.class)) {
            LogisticsRequest logisticsRequest = (LogisticsRequest) obj;
            if (200 == logisticsRequest.getStatus()) {
                total = logisticsRequest.getData().getTotal();
                // The server's counters replace the local ones, so the next pull-up follows the
                // page the response reports.
                pageNo = logisticsRequest.getData().getCurrent_page();
                lastNo = logisticsRequest.getData().getLast_page();
                // Page 1 replaces the list and later pages append. A null list keeps the current
                // items but still notifies the adapter.
                if(pageNo == 1){
                    logisticList.clear();
                }
                if(logisticsRequest.getData().getList()!=null){
                    logisticList.addAll(logisticsRequest.getData().getList());
                }
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(logisticsRequest.getMessage());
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
    /**
     * 显示地址选择的对话框
     */
    private void showAddressDialog(final List<CityListBean> cityList)
    {
        // 获取自定义Dialog布局中的控件
        View view = LayoutInflater.from(this).inflate(R.layout.popup_choose_address, null);
        final Dialog dialog = new Dialog(LogisticsActivity.this, R.style.popupWindowStyle);// 创建Dialog并设置样式主题
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The window is widened to full width and pinned to the top, so the dialog drops down from
        // the top of the screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

        TextView tv_search =  (TextView) view.findViewById(R.id.tv_search);
        ImageView iv_lab =  (ImageView) view.findViewById(R.id.iv_lab);
        // The dialog repeats the screen's search hint and arrow icon in its own layout.
        iv_lab.setImageResource(R.drawable.lab_down);
        tv_search.setHint("搜索物流企业");


        GridView gv_address = (GridView) view.findViewById(R.id.gv_address);

        // This local adapter serves the city grid and hides the activity's list adapter field
        // inside this method.
        ChooseAddressAdapter adapter = new ChooseAddressAdapter(LogisticsActivity.this,cityList);
        gv_address.setAdapter(adapter);
        gv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a city updates the label and cityId, empties the list, and reloads page
                // 1 for that city. The emptied list shows at once.
                dialog.dismiss();
                tv_addressName.setText(cityList.get(position).getName());
                // cityId is replaced before requestLogistics, so the reload asks for the chosen
                // city.
                cityId = cityList.get(position).getId();
                logisticList.clear();
                // The qualified name reaches the list adapter field, because the plain name here
                // means the grid's adapter.
                LogisticsActivity.this.adapter.notifyDataSetChanged();
                pageNo = 1;
                requestLogistics();
            }
        });
        dialog.show();
    }
}
