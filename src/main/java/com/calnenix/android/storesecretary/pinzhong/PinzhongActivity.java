/*
 * Shows a pull-to-refresh list of varieties with a header holding an auto-turning image banner and
 * a one-page category banner, filtered by category, color and city. initData and
 * onPullDownToRefresh send four requests: menu, banner, list and province. Every reply comes back
 * through processSuccess or processFail, which tell them apart with isMatch on the request class.
 * The fields typeId, colorId, cityId and pageNo hold the current filter and page. The category
 * click handler, the color popup, the city dialog and the pull gestures change these fields and
 * then re-request. The bottom tab buttons post a TabSelectEven index over EventBus and close this
 * screen.
 */
package com.calnenix.android.storesecretary.pinzhong;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.BannerCategoryHolder;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.CategoryBannerBean;
import com.calnenix.android.storesecretary.bean.CityListBean;
import com.calnenix.android.storesecretary.bean.ColorData;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.TabSelectEven;
import com.calnenix.android.storesecretary.home.request.ProvinceRequest;
import com.calnenix.android.storesecretary.pinzhong.adapter.ColorChooseAdapter;
import com.calnenix.android.storesecretary.pinzhong.adapter.PinzhongTypeListAdapter;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongBannerRequest;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListRequest;
import com.calnenix.android.storesecretary.qiye.adapter.ChooseAddressAdapter;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the network callback for every request it sends, as the listener for both pull
 * directions, and as the click handler for the color, search and address controls.
 */
public class PinzhongActivity extends BaseActivity implements IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private ListView listView;
    private PullToRefreshListView refreshView;
    private List<MenuPingData> menuList = new ArrayList<>();
    private List<BannerData> bannerList = new ArrayList<>();
    private List<PinzhongData> pinZhongList = new ArrayList<>();
    private PinzhongTypeListAdapter pinZhongListAdapter;
    private ConvenientBanner convenientBanner;
    private ConvenientBanner categoryBanner;
    /**
     * Page to request next. It is overwritten by the server's current_page on each list reply, so
     * it always ends up matching what the server actually returned.
     */
    private int pageNo = 1;
    /**
     * Last page number reported by the server. onPullUpToRefresh compares it against pageNo to
     * decide whether another page exists.
     */
    private int lastNo = 1;
    /**
     * Category id sent as both type_id and stone_kind_id. It changes when a category item in the
     * header is tapped.
     */
    private int typeId = 2;
    /**
     * Color filter sent as the color parameter. It is replaced by a ColorData id once a color is
     * picked in the popup.
     */
    private int colorId = -1;
    /**
     * City filter for the list request. An empty string is the value used for the "全部" entry.
     */
    private String cityId = "";

    private LinearLayout ly_color;
    private View headView;
    private PopupWindow popupWin;
    private TextView tv_addressName;
    private ImageView iv_lab;
    private LoadingUpDialog mLoadingDialog;
    /**
     * Filled from the province reply with an extra "全部" entry at index 0. It stays null until that
     * reply arrives, and while null the address selector does nothing.
     */
    private List<CityListBean> cityList;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_pinzhong;
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingUpDialog(PinzhongActivity.this);
        ly_color = (LinearLayout) findViewById(R.id.ly_color);
        ly_color.setOnClickListener(this);
        refreshView = (PullToRefreshListView)findViewById(R.id.pulltorefreshview);
        // BOTH mode makes the widget call onPullDownToRefresh and onPullUpToRefresh, which drive
        // page reset and page loading.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        // The header is added before setAdapter, so the banners scroll with the list as its first
        // row.
        listView.addHeaderView(initHeadView());
        pinZhongListAdapter = new PinzhongTypeListAdapter(PinzhongActivity.this, pinZhongList);
        listView.setAdapter(pinZhongListAdapter);

        TextView tv_search = (TextView)findViewById(R.id.tv_search);
        tv_search.setHint("搜索品种");

        RelativeLayout ly_search = (RelativeLayout)findViewById(R.id.ly_search);
        ly_search.setOnClickListener(this);

        tv_addressName = (TextView)findViewById(R.id.tv_addressName);
        iv_lab = (ImageView)findViewById(R.id.iv_lab);
        LinearLayout ly_select_address = (LinearLayout)findViewById(R.id.ly_select_address);
        ly_select_address.setOnClickListener(this);

        // Each bottom tab posts its own index, 0 to 4, to EventBus and then finishes this
        // activity, so whatever receives TabSelectEven handles the switch.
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

    /**
     * Inflates the banner header only once and caches it in headView. This keeps convenientBanner
     * and categoryBanner pointing at the same views on later calls.
     */
    private View initHeadView() {
        if(headView == null){
            headView = LayoutInflater.from(this).inflate(R.layout.head_menu_view,null,false);
            convenientBanner = (ConvenientBanner)headView.findViewById(R.id.convenientBanner);
            categoryBanner = (ConvenientBanner)headView.findViewById(R.id.category_banner);

        }
        return headView;
    }

    /**
     * Message 2001 only ends the refresh animation. onPullUpToRefresh posts it with a delay when
     * there is no further page, because no request is sent in that case that could end the
     * animation.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    refreshView.onRefreshComplete();
                    break;
            }
        }
    };


    /**
     * Resets the city filter to all, then fires the menu, banner, list and province requests
     * together. Their replies can arrive in any order.
     */
    @Override
    public void initData() {
        tv_addressName.setText("全部");
        cityId = "";
        getMenuAction();
        requestBanner(typeId);
        requestPinzhongList(typeId,colorId);
        getProviceMessage();
    }


    /**
     * Banner paging runs every 3000 ms only while the activity is resumed and is stopped in
     * onPause. processSuccess can also start it when new banner data arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(convenientBanner != null){
            convenientBanner.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(convenientBanner != null){
            convenientBanner.stopTurning();
        }
    }


    @Override
    public void onClick(View view) {
        // Helper.isFastClick drops taps that arrive too close together, so a double tap cannot
        // open two dialogs or start the search screen twice.
        if (Helper.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.ly_color:
                // The color control toggles the popup: a tap while it is showing dismisses it, and
                // otherwise it is shown.
                if (popupWin != null && popupWin.isShowing()){
                    popupWin.dismiss();
                }else {
                    showPopupWin();
                }
                break;
            case R.id.ly_search:
                startActivity(new Intent(PinzhongActivity.this, PinZhongSearchActivity.class));
                break;
            case R.id.ly_select_address:
                // The arrow flips to the up icon while the dialog is open. The item click listener
                // in showAddressDialog sets it back to down.
                if (cityList != null && cityList.size() > 0){
                    iv_lab.setImageResource(R.drawable.lab_up);
                    showAddressDialog(cityList);
                }
                break;
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        // Every reply ends the pull animation and hides the loading dialog before dispatch,
        // whichever request it belongs to.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri,MenuPingRequest.class)){
            MenuPingRequest menuPingRequest = (MenuPingRequest)result;
            if (200 == menuPingRequest.getStatus()){
                // This clearing depends on the shared pageNo, which the list reply also updates.
                if (pageNo == 1) {
                    menuList.clear();
                }
                if (menuPingRequest.getData().getList() != null && menuPingRequest.getData().getList().size() > 0){
                    List<CategoryBannerBean> categoryBeens = new ArrayList<>();
                    // The whole menu list is wrapped in a single CategoryBannerBean, so the
                    // category banner has one page. Looping is turned off because a single page
                    // has nothing to loop to.
                    categoryBeens.add(new CategoryBannerBean(menuPingRequest.getData().getList()));
                    BannerCategoryHolder holder = new BannerCategoryHolder();
                    categoryBanner.setCanLoop(false);
                    // The creator returns the same holder instance every time, so the click
                    // listener set on holder below applies to the page that is shown.
                    categoryBanner.setPages(new ViewHolderCreator<BannerCategoryHolder>() {
                        @Override
                        public BannerCategoryHolder createHolder() {
                            return holder;
                        }
                    }, categoryBeens);

                    holder.setOnClick(new BannerCategoryHolder.OnClick() {
                        @Override
                        public void onItemClick(MenuPingData data) {
                            // A category tap resets to page 1 and re-requests both the banner and
                            // the list for the new typeId. The color and city filters are kept.
                            categoryBanner.notifyDataSetChanged();
                            mLoadingDialog.show();
                            typeId = data.getId();
                            pageNo = 1;
                            requestBanner(typeId);
                            requestPinzhongList(typeId,colorId);
                        }
                    });
                    categoryBanner.notifyDataSetChanged();
                }
            }
        }
        if (isMatch(uri,PinzhongBannerRequest.class)){
            PinzhongBannerRequest pinzhongbannerRequest = (PinzhongBannerRequest)result;
            if (200 == pinzhongbannerRequest.getStatus()){
                // Banner pages are cleared only when pageNo is 1. In any other case the new
                // results are appended to bannerList.
                if (pageNo == 1) {
                    bannerList.clear();
                }
                if (pinzhongbannerRequest.getData().getList() != null && pinzhongbannerRequest.getData().getList().size() > 0){
                    bannerList.addAll(pinzhongbannerRequest.getData().getList());
                    convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }
                    }, bannerList);
                    // The two drawables are the indicator dot images for unselected and selected
                    // pages.
                    convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_focus});
                    // Paging is started only when it is not already running, so a repeat reply
                    // does not restart the timer.
                    if (!convenientBanner.isTurning()){
                        convenientBanner.startTurning(3000);
                    }
                }
            }
        }

        if (isMatch(uri,PinzhongListRequest.class)){
            PinzhongListRequest pinzhongListRequest = (PinzhongListRequest)result;
            if (200 == pinzhongListRequest.getStatus()){
                // Page numbers come from the server, not from the request. For example, when a
                // pull-up asks for page 2, pageNo becomes whatever current_page the reply carries.
                pageNo = pinzhongListRequest.getData().getCurrent_page();
                lastNo = pinzhongListRequest.getData().getLast_page();
                // Page 1 replaces the list and later pages append to it. The adapter is notified
                // even when the page came back empty, so a cleared list is redrawn.
                if (pageNo == 1) {
                    pinZhongList.clear();
                }
                if (pinzhongListRequest.getData().getList() != null && pinzhongListRequest.getData().getList().size() > 0){
                    pinZhongList.addAll(pinzhongListRequest.getData().getList());
                }
                pinZhongListAdapter.notifyDataSetChanged();
            }
        }

        if (isMatch(uri,ProvinceRequest.class)){
            ProvinceRequest provinceRequest = (ProvinceRequest)result;
            if (200 == provinceRequest.getStatus()){
                if (provinceRequest.getData() != null){
                    // A synthetic "全部" entry with an empty id and code 0 is inserted first.
                    // Choosing it sets cityId back to "", which removes the city filter.
                    cityList = provinceRequest.getData().getList();
                    CityListBean allcity = new CityListBean();
                    allcity.setName("全部");
                    allcity.setId("");
                    allcity.setCode(0);
                    cityList.add(0, allcity);

                }
            }else {
                // Only the province request shows the server message on a non-200 status. The
                // other requests ignore it silently.
                Helper.showToast(provinceRequest.message);
            }
        }

    }

    @Override
    public void processFail(Uri uri, Exception error) {
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        // A failed list request rolls pageNo back by one, so the next pull-up asks for the same
        // page again. For example, a failure for page 3 leaves pageNo at 2.
        if (isMatch(uri,PinzhongListRequest.class) && pageNo > 1){
            pageNo--;
        }
        if (isMatch(uri,MenuPingRequest.class)){
            Helper.showToast("请求失败，请检查网络");
        }

    }


    /**
     * Shows the cities in a full-width grid dialog anchored at the top of the window. Tapping
     * outside the dialog cancels it.
     */
    private void showAddressDialog(List<CityListBean> cityList){
        View root = LayoutInflater.from(this).inflate(R.layout.popup_home_choose_address, null);
        final Dialog alert = new Dialog(this, R.style.popupWindowStyle);
        alert.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Width and height are set on the window attributes, and onWindowAttributesChanged applies
        // them, because the content layout params alone do not size the dialog window.
        WindowManager.LayoutParams p = alert.getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alert.onWindowAttributesChanged(p);
        alert.getWindow().setGravity(Gravity.TOP);// 可以修改dialog的位置，centver..
        alert.setCanceledOnTouchOutside(true);
        GridView gv_address = (GridView)root.findViewById(R.id.gv_address);


        ChooseAddressAdapter chooseAddressAdapter = new ChooseAddressAdapter(this,cityList);

        gv_address.setAdapter(chooseAddressAdapter);
        gv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                alert.dismiss();
                iv_lab.setImageResource(R.drawable.lab_down);
                // Picking a city stores its id in cityId and runs the same path as a pull-down.
                // That path resets to page 1 and re-requests menu, banner, list and provinces. The
                // widget argument is unused, so null is passed.
                tv_addressName.setText(cityList.get(i).getName());
                cityId = cityList.get(i).getId();
                mLoadingDialog.show();
                onPullDownToRefresh(null);

            }
        });
        alert.show();


    }

    //请求地址栏信息
    private void getProviceMessage(){
        // Asks for provinces with pid 0. The reply fills cityList for the address dialog.
        sendRequest(this, ProvinceRequest.class, new String[]{"pid"}, new String[]{"0"}, false);
    }

    private void getMenuAction() {
        sendRequest(this, MenuPingRequest.class, new String[]{}, new String[]{}, false);
    }

    private void requestBanner(int typeId) {
        // The banner uses the city id from ConfigData.mAddressBean, not cityId, so choosing a city
        // in this screen does not change the banner request.
        sendRequest(this, PinzhongBannerRequest.class, new String[]{"position","stone_kind_id","city_id"}, new String[]{"3",String.valueOf(typeId), ConfigData.mAddressBean.getCid()}, false);
    }

    /**
     * Public entry point that re-requests the banner for the current category without touching the
     * list.
     */
    public void autoRefreshBanner(){
        requestBanner(typeId);
    }

    private void requestPinzhongList(int typeId, int colorId) {
        // Sends the current typeId, cityId, colorId and pageNo. Callers must set pageNo before
        // calling.
        sendRequest(this, PinzhongListRequest.class, new String[]{"type_id","city_id","color","page"}, new String[]{String.valueOf(typeId),cityId,String.valueOf(colorId),String.valueOf(pageNo)}, false);
    }

    /**
     * The popup and its color list are built on the first call and reused on every later call. The
     * list item click therefore refers to the same datas list each time.
     */
    private void showPopupWin() {
        if (popupWin == null){
            final List<ColorData> datas = new ArrayList<>();
            // Each ColorData holds a label, a swatch hex color and the id sent as the color
            // parameter. The ids are not in display order.
            datas.add(new ColorData("米黄色","#ffcc33",1));
            datas.add(new ColorData("黄色","#ffff00",2));
            datas.add(new ColorData("灰色","#cccccc",4));
            datas.add(new ColorData("黑色","#000000",5));
            datas.add(new ColorData("白色","#ffffff",0));
            datas.add(new ColorData("红色","#ff0000",3));
            datas.add(new ColorData("绿色","#00ff00",6));
            datas.add(new ColorData("紫色","#990099",8));
            datas.add(new ColorData("蓝色","#0000ff",7));
            datas.add(new ColorData("其他","#9900cc",10));

            ListView lv = (ListView) LayoutInflater.from(this).inflate(R.layout.popup_win_layout_listview, null, false);

            lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            lv.setAdapter(new ColorChooseAdapter(datas));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWin.dismiss();
                    mLoadingDialog.show();
                    // Picking a color re-requests only the list from page 1. The banner and menu
                    // are left as they are.
                    colorId = datas.get(position).getId();
                    pageNo = 1;
                    requestPinzhongList(typeId,colorId);
                }
            });
            // The popup size is fixed at 88 by 367 dp, converted to pixels for this screen.
            int width = Helper.convertDipToPx(PinzhongActivity.this, 88);
            int height = Helper.convertDipToPx(PinzhongActivity.this, 367);

            popupWin = new PopupWindow(lv, width, height, true);
            // A non-null background, together with outside touchable, lets taps outside the popup
            // dismiss it.
            popupWin.setBackgroundDrawable(new BitmapDrawable());
            popupWin.setOutsideTouchable(true);
        }
        popupWin.getContentView();
        // Drops the popup down just below the color control.
        popupWin.showAsDropDown(ly_color);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets to page 1. If no city is chosen, it resets the label to "全部" before
        // reloading all four data sets.
        pageNo = 1;
        if (TextUtils.isEmpty(cityId)){
            cityId = "";
            tv_addressName.setText("全部");
        }
        getMenuAction();
        requestBanner(typeId);
        requestPinzhongList(typeId,colorId);
        getProviceMessage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the next page only while lastNo is greater than pageNo. For example, with
        // lastNo 3 and pageNo 2 it asks for page 3, and at pageNo 3 it shows the no-more toast
        // instead.
        if (lastNo > pageNo){
            pageNo++;
            requestPinzhongList(typeId,colorId);
        }else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001,300);
        }
    }

}
