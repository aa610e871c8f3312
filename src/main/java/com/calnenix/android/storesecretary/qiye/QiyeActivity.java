/*
 * Shows a company list screen: a header with a category strip and an image banner sits above a
 * pull-to-refresh list of companies, filtered by city and kind. initView wires the views and
 * bottom tabs, and initData sends the menu, province, banner and list requests. Every response
 * returns through processSuccess or processFail, which branch on the request class. cityId,
 * kindId, bannerKindId and pageNo are shared state: category taps, city picks and pulls change
 * them and resend requests, while list responses overwrite pageNo and lastNo with the server's
 * paging. initData writes to views that initView looks up.
 */
package com.calnenix.android.storesecretary.qiye;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.BannerCategoryHolder;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.AddressBean;
import com.calnenix.android.storesecretary.bean.CategoryBannerBean;
import com.calnenix.android.storesecretary.bean.CityListBean;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.TabSelectEven;
import com.calnenix.android.storesecretary.home.request.ProvinceRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.qiye.adapter.ChooseAddressAdapter;
import com.calnenix.android.storesecretary.qiye.adapter.QiyeListTwoAdapter;
import com.calnenix.android.storesecretary.qiye.model.QiyeListData;
import com.calnenix.android.storesecretary.qiye.request.MenuQiyeRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeBannerRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeHomeListRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeListRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 此类描述的是：企业页面
 */
public class QiyeActivity extends BaseActivity implements IProcessCallback,View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Image banner inside the list header; onResume starts it turning and onPause stops it, both
     * after a null check.
     */
    private ConvenientBanner convenientBanner;
    private List<MenuPingData> menuList = new ArrayList<>();
    private List<BannerData> bannerList = new ArrayList<>();
    /**
     * Backing list handed to the adapter; it is cleared and filled in place and then
     * notifyDataSetChanged is called, so the adapter keeps seeing the same object.
     */
    private List<QiyeListData> qiyeDataList = new ArrayList<>();
    private QiyeListTwoAdapter qiyeListAdapter;
    private PullToRefreshListView refreshView;
    private ListView listView;
    private View headView;
    private TextView tv_addressName;

    private ConvenientBanner categoryBanner; //类目列表
    private SharedPreferences spf;
    /**
     * Request filters: cityId starts at "350000", which initData labels 福建; kindId starts empty
     * and is sent as it is; bannerKindId starts at "8", and pull-down resets it to "8".
     */
    private String cityId = "350000",kindId="",bannerKindId ="8";
    /**
     * Stays null until ProvinceRequest succeeds, so the address picker cannot open before then.
     */
    private List<CityListBean> cityList;
    /**
     * pageNo is the page last loaded, as reported by the server, and lastNo is the final page;
     * pull-up loads more only while lastNo > pageNo.
     */
    private int pageNo = 1,lastNo = 1;
    private ImageView iv_lab;



    @Override
    public void initView() {

        // The "token" value read from these preferences goes out as user_token with every list
        // request.
        spf = getSharedPreferences("userData", MODE_PRIVATE);
        findViewById(R.id.tv_title).setOnClickListener(this);
        LinearLayout ly_selectAddress = (LinearLayout) findViewById(R.id.ly_select_address);
        tv_addressName = (TextView) findViewById(R.id.tv_addressName);
        iv_lab = (ImageView) findViewById(R.id.iv_lab);
        ly_selectAddress.setOnClickListener(this);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setHint("搜索企业");
        RelativeLayout ly_search = (RelativeLayout) findViewById(R.id.ly_search);
        ly_search.setOnClickListener(this);

        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        qiyeListAdapter = new QiyeListTwoAdapter(this,qiyeDataList);
        listView.setAdapter(qiyeListAdapter);
        // The header holds both banners, so they scroll with the list, and setSelection(0) in
        // onClick brings them back into view.
        listView.addHeaderView(initHeadView());

        // Each bottom tab posts a TabSelectEven with its index (0 to 4) to EventBus subscribers
        // and then finishes this activity.
        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabSelectEven(0));
                finish();
            }
        });
        findViewById(R.id.tab_pinzhong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabSelectEven(1));
                finish();
            }
        });
        findViewById(R.id.tab_supply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabSelectEven(2));
                finish();
            }
        });
        findViewById(R.id.tab_qiye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabSelectEven(3));
                finish();
            }
        });
        findViewById(R.id.tab_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabSelectEven(4));
                finish();
            }
        });
    }
    private View initHeadView(){
        // Inflates once and caches the view, so both banner fields are assigned a single time
        // however often this is called.
        if(headView == null){
            headView = LayoutInflater.from(this).inflate(R.layout.head_menu_view2 ,null,false);
            categoryBanner = (ConvenientBanner) headView.findViewById(R.id.category_banner);
            convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);

        }
        return headView;
    }
    @Override
    public void initData() {
        getMenuAction();
        getProviceMessage();
        AddressBean mAddressBean = ConfigData.mAddressBean;
        // With a city name set, the province name and id win when present, else the city's are
        // used. For example, Cname "A" with Pname empty sets cityId to Cid. With no city name, it
        // falls back to 福建 / 350000.
        if(!TextUtils.isEmpty(mAddressBean.getCname())){
            if(!TextUtils.isEmpty(mAddressBean.getPname()))
            {
                tv_addressName.setText(mAddressBean.getPname());
                cityId = mAddressBean.getPid();
            }else{
                tv_addressName.setText(mAddressBean.getCname());
                cityId = mAddressBean.getCid();
            }
        }else {
            tv_addressName.setText("福建");
            cityId = "350000";
        }
        // The kindID extra replaces the default kind only when it is non-empty.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("kindID")))
            kindId = getIntent().getStringExtra("kindID");
        requestBanner();
        requestQiyeList();
    }

    /**Banner轮播启动*/
    @Override
    public void onResume() {
        super.onResume();
        if(convenientBanner != null) {
            // Advances one page every 3000 ms.
            convenientBanner.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    @Override
    public void processFail(Uri uri, Exception ex) {
        // For any failed request the spinner and loading dialog are ended; the network toast
        // appears only for the menu and list requests.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri, MenuQiyeRequest.class) || isMatch(uri, QiyeListRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }
    @Override
    public void processSuccess(Uri uri, Object data) {
        // Runs for every response type, so the spinner ends whichever request arrived.
        refreshView.onRefreshComplete();

        if (isMatch(uri, MenuQiyeRequest.class)) {
            final MenuQiyeRequest request = (MenuQiyeRequest) data;
            if (200 == request.getStatus()) {
                if(pageNo ==1)
                    menuList.clear();
                // The whole menu list is wrapped into a single CategoryBannerBean, so the category
                // strip has exactly one page, which is why looping is turned off.
                List list = new ArrayList<>();
                list.add(new CategoryBannerBean(request.getData().getList()));
                // The creator returns this one holder instance, so the click listener set on it
                // below reaches the holder that the banner displays.
                final BannerCategoryHolder holder = new BannerCategoryHolder();
                categoryBanner.setCanLoop(false);
                categoryBanner.setPages(new ViewHolderCreator<BannerCategoryHolder>() {
                    @Override
                    public BannerCategoryHolder createHolder() {
                        return holder;
                    }
                },list);
                holder.setOnClick(new BannerCategoryHolder.OnClick() {
                    @Override
                    public void onItemClick(MenuPingData menuData) {
                        // The entry with id 539 opens the market list by its name instead of
                        // filtering this list.
                        if(menuData.getId() == 539){
                            gotoMarket(menuData.getName());
                        }else {
                            categoryBanner.notifyDataSetChanged();
                            convenientBanner.notifyDataSetChanged();
                            // Any other entry uses its id for both the list kind and the banner
                            // kind, restarts at page 1 and reloads both.
                            kindId = menuData.getId() + "";
                            bannerKindId = menuData.getId() + "";
                            pageNo = 1;
                            requestQiyeList();
                            requestBanner();
                        }
                    }
                });
                categoryBanner.notifyDataSetChanged();
            } else {
                Helper.showToast(request.message);
            }
        }
        if (isMatch(uri, ProvinceRequest.class)) {
            ProvinceRequest request = (ProvinceRequest) data;
            if (200 == request.getStatus()) {
                if(request.getData()!=null) {
                    // Kept for showAddressDialog; the request asked for pid "0".
                    cityList = request.getData().getList();
                }
            } else {
                Helper.showToast(request.message);
            }
        }
        if(isMatch(uri, QiyeBannerRequest.class)){
            QiyeBannerRequest request = (QiyeBannerRequest) data;
            if (200 == request.getStatus()) {
                if(pageNo ==1)
                    bannerList.clear();
                // Pages are reset only when the server returned banners; otherwise only a notify
                // happens on the existing, possibly cleared, list.
                if(request.getData().getList()!=null && request.getData().getList().size() > 0 ){
                    bannerList.addAll(request.getData().getList());
                    convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }
                    }, bannerList);
                    convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_focus});
                    // Checking first avoids restarting a banner that is already turning.
                    if(!convenientBanner.isTurning())
                        convenientBanner.startTurning(3000);
                }
                convenientBanner.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        if (isMatch(uri, QiyeListRequest.class)) {
            if(mLoadingDialog != null)
                mLoadingDialog.dismiss();
            QiyeListRequest request=(QiyeListRequest)data;
            if(request.getStatus() == 200){
                // Paging comes from the server. For example, a pull-up from page 1 with lastNo 3
                // sends page=2, and this response sets pageNo to 2 and appends. A page-1 response
                // clears the list first.
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                if(pageNo ==1)
                    qiyeDataList.clear();
                if(request.getData().getList()!=null && request.getData().getList().size() > 0 ){
                    qiyeDataList.addAll(request.getData().getList());
                }
                qiyeListAdapter.notifyDataSetChanged();
            }else{
                Helper.showToast(request.getMessage());
            }
        }
        // Handled like QiyeListRequest but shows no toast on a non-200 status, and this branch
        // does not dismiss the loading dialog.
        if (isMatch(uri, QiyeHomeListRequest.class)) {
            QiyeHomeListRequest request = (QiyeHomeListRequest) data;
            if (200 == request.getStatus()) {
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                if(pageNo ==1)
                    qiyeDataList.clear();
                if(request.getData().getList()!=null && request.getData().getList().size() > 0 ){
                    qiyeDataList.addAll(request.getData().getList());
                }
                qiyeListAdapter.notifyDataSetChanged();
            }
        }
    }

    //进入市场企业列表
    public void gotoMarket(String title){
        // The tapped menu entry's name goes to MarketListActivity as the "name" extra.
        Intent intent = new Intent(this,MarketListActivity.class);
        intent.putExtra("name",title);
        startActivity(intent);
    }



    @Override
    public void onClick(View view) {
        // Repeated taps that Helper.isFastClick flags are dropped before any branch runs.
        if (Helper.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.tv_title:
                // Scrolls to the top and sets pageNo to 1 without sending a request.
                pageNo = 1;
                listView.setSelection(0);
                break;
            case R.id.ly_select_address:
                if(cityList!=null && cityList.size() >0){
                    // The arrow flips up while the picker is open; choosing a city flips it back
                    // down.
                    iv_lab.setImageResource(R.drawable.lab_up);
                    showAddressDialog(cityList);
                }
                break;

            case R.id.ly_search: //搜索
                Intent intent = new Intent(this,QiyeSearchActivity.class);
                intent.putExtra("from","qiye");
                startActivity(intent);
                break;
        }
    }

    private void showAddressDialog(final List<CityListBean> cityList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.popup_home_choose_address, null);
        // A full-width dialog pinned to the top of the window acts as a drop-down, and touching
        // outside cancels it.
        final Dialog popupWindow = new Dialog(this, R.style.popupWindowStyle);
        popupWindow.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams attributes = popupWindow.getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited width and height to the dialog window.
        popupWindow.onWindowAttributesChanged(attributes);
        popupWindow.getWindow().setGravity(Gravity.TOP);
        popupWindow.setCanceledOnTouchOutside(true);
        GridView gv_address = (GridView) layout.findViewById(R.id.gv_address);
        ChooseAddressAdapter chooseAddressAdapter = new ChooseAddressAdapter(this, cityList);
        gv_address.setAdapter(chooseAddressAdapter);
        gv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                iv_lab.setImageResource(R.drawable.lab_down);
                // Reads from the list passed in, which showAddressDialog receives from the
                // cityList field.
                tv_addressName.setText(cityList.get(i).getName());
                cityId = cityList.get(i).getId();
                // The list is cleared here so the old city's companies disappear while the new
                // request runs; pageNo resets to 1.
                pageNo = 1;
                qiyeDataList.clear();
                qiyeListAdapter.notifyDataSetChanged();
                // Both the banner and the list are reloaded for the new cityId; kindId and
                // bannerKindId are left as they were.
                requestBanner();
                requestQiyeList();
            }
        });
        popupWindow.show();
    }
    /**
     * 省市信息
     */
    private void getProviceMessage() {
        // Asks for top-level regions by sending pid "0"; the result fills cityList.
        sendRequest(this, ProvinceRequest.class, new String[]{"pid"}, new String[]{"0"}, false);

    }
    /**
     * 企业menu
     */
    private void getMenuAction() {
        // Sends no parameters; the response builds the category strip.
        sendRequest(this, MenuQiyeRequest.class, new String[]{ }, new String[]{ }, false);
    }

    /**
     * banner列表
     */
    private void requestBanner() {
        String[] ss = {"position","company_kind_id","city_id"};
        // Sends position "4", the banner kind and cityId; when bannerKindId is empty the kind
        // falls back to 214.
        if(TextUtils.isEmpty(bannerKindId))//默认214
            sendRequest(this, QiyeBannerRequest.class, ss, new String[]{"4",String.valueOf(214),cityId}, false);
        else
            sendRequest(this, QiyeBannerRequest.class, ss, new String[]{"4",bannerKindId,cityId}, false);
    }

    /**banner更新*/
    public void autoRefreshBanner() {
        // Public entry point that reuses requestBanner with the current city and banner kind.
        requestBanner();
    }


    /**企业列表*/
    private void requestQiyeList() {
        // The dialog shown here is dismissed by processFail or by a QiyeListRequest response.
        mLoadingDialog.show();
        // The token falls back to "" when none is stored; longitude and latitude come from
        // MyApplication, and the page goes out as a string.
        sendRequest(this, QiyeListRequest.class, new String[]{"user_token","city_id","longitude","latitude","kind_id","page"}, new String[]{spf.getString("token",""),cityId, String.valueOf(MyApplication.getInstance().getLongitude()),String.valueOf(MyApplication.getInstance().getLatitude()),kindId,String.valueOf(pageNo)}, false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging and the banner kind but keeps kindId, so the list stays filtered by the
        // last chosen category while the banner returns to kind "8".
        pageNo=1;
        bannerKindId = "8";
        // Restores the default province only when cityId has been emptied.
        if(TextUtils.isEmpty(cityId)){
            cityId = "350000";
            tv_addressName.setText("福建");
        }
        getMenuAction();
        requestBanner();
        requestQiyeList();
    }
    //延迟结束刷新状态
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 2001) {
                refreshView.onRefreshComplete();
            }
        }
    };
    /**
     * 加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The request captures pageNo + 1, then pageNo drops back, so a failed load leaves it at
        // the last page loaded. A success then sets pageNo from current_page.
        if(lastNo > pageNo) {
            pageNo++;
            requestQiyeList();
            pageNo--;
        }else{
            Helper.showToast("没有更多数据");
            // Ends the refresh state 300 ms later through the handler above.
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_qiye;
    }
}
