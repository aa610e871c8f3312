/*
 * Shows a pull-to-refresh list of stone varieties beneath a header holding an auto-turning image
 * banner and a category menu, with filters for category, color and city. Four requests go out
 * through sendRequest on first load and on pull-down: the menu, the banner, the first list page
 * and the city list. Each reply comes back into processSuccess or processFail, which match it by
 * request class. Category, color and city choices are kept in fields and change pageNo, and
 * requestPinzhongList reads those fields when it builds the next list request. The list reply then
 * sets pageNo and lastNo from the server's paging, and pull-up uses them to decide whether another
 * page exists.
 */
package com.calnenix.android.storesecretary.ui.fragment;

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
import android.view.Window;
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
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.bean.CategoryBannerBean;
import com.calnenix.android.storesecretary.bean.CityListBean;
import com.calnenix.android.storesecretary.bean.ColorData;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.request.ProvinceRequest;
import com.calnenix.android.storesecretary.pinzhong.PinZhongSearchActivity;
import com.calnenix.android.storesecretary.pinzhong.adapter.ColorChooseAdapter;
import com.calnenix.android.storesecretary.pinzhong.adapter.PinzhongTypeListAdapter;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongBannerRequest;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListRequest;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListResponse;
import com.calnenix.android.storesecretary.qiye.adapter.ChooseAddressAdapter;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class PinzhongFragment extends BaseFragment implements IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * Inflated once by initHeadView and added as the list header, so the two banners live inside
     * the scrolling list.
     */
    private View headView;

    private List<MenuPingData> menuList = new ArrayList<>();
    private List<BannerData> bannerList = new ArrayList<>();
    private List<PinzhongData> pinZhongList = new ArrayList<>();

    private PullToRefreshListView refreshView;
    private ConvenientBanner convenientBanner;
    private ConvenientBanner categoryBanner;
    private ListView listView;
    private PinzhongTypeListAdapter pinZhongListAdapter;

    private LinearLayout ly_color;
    private PopupWindow popupWin;
    private LoadingUpDialog mLoadingDialog;
    private List<CityListBean> cityList;

    /**
     * Page to send on the next list request; list replies overwrite it with the server's current
     * page, so it follows the server rather than only local counting.
     */
    private int pageNo = 1;
    /**
     * Last page reported by the server; pull-up compares pageNo against it before asking for more.
     */
    private int lastNo = 1;
    /**
     * Category id sent as type_id to the list and as stone_kind_id to the banner; the menu click
     * listener replaces it.
     */
    private int typeId = 2;
    /**
     * Until a color is picked from the popup, the list request sends "-1" here.
     */
    private int colorId = -1;
    private String cityId = "";    //默认全部市

    private TextView tv_addressName;
    private ImageView iv_lab;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_pinzhong;
    }


    @Override
    protected void initView() {
        // Shown before filter changes and dismissed by both result callbacks, so any reply, even
        // one for another request, hides it.
        mLoadingDialog=new LoadingUpDialog(getActivity());

        ly_color = (LinearLayout) rootView.findViewById(R.id.ly_color);
        ly_color.setOnClickListener(this);

        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.pulltorefreshview);
        // BOTH lets the list be pulled down to reload everything and pulled up to load the next
        // page.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);

        listView = refreshView.getRefreshableView();
        // The header must be added before setAdapter; ListView does not accept header views added
        // after an adapter on older platform versions.
        listView.addHeaderView(initHeadView());
        pinZhongListAdapter=new PinzhongTypeListAdapter(getActivity(),pinZhongList);
        listView.setAdapter(pinZhongListAdapter);

        TextView tv=(TextView)rootView.findViewById(R.id.tv_search);
        tv.setHint("搜索品种");

        ((RelativeLayout) rootView.findViewById(R.id.ly_search)).setOnClickListener(this);

        tv_addressName=(TextView)rootView.findViewById(R.id.tv_addressName);
        iv_lab=(ImageView)rootView.findViewById(R.id.iv_lab);

        ((LinearLayout)rootView.findViewById(R.id.ly_select_address)).setOnClickListener(this);
    }

    /**
     * Caches the inflated header so repeated calls return the same view and the banner fields keep
     * pointing at the widgets actually shown.
     */
    private View initHeadView() {
        if (headView == null) {

            headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_menu_view, null, false);

            convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
            categoryBanner = (ConvenientBanner) headView.findViewById(R.id.category_banner);

        }

        return headView;
    }

    @Override
    protected void initData() {

        // Starts unfiltered by city: empty cityId is sent as city_id, and the province reply puts
        // an entry with an empty id first in the list.
        tv_addressName.setText("全部");
        cityId="";
        getMenuAction();
        requestBanner(typeId);
        requestPinzhongList(typeId, colorId);
        getProviceMessage();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (convenientBanner != null) {
            // Restarts the 3000 ms auto page turn stopped in onPause; processSuccess also starts
            // it once banner pages arrive.
            convenientBanner.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //停止翻页
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    @Override
    public void onClick(View v) {
        // Helper.isFastClick drops rapid repeat taps so a double tap cannot open two dialogs or
        // two search screens.
        if (Helper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ly_color:
                // The color button toggles: a tap while the popup is showing closes it instead of
                // showing it again.
                if (popupWin != null && popupWin.isShowing()) {
                    popupWin.dismiss();
                } else {
                    showPopupWin();
                }
                break;
            case R.id.ly_search:
                Intent i1 = new Intent(getActivity(), PinZhongSearchActivity.class);
                startActivity(i1);
                break;
            case R.id.ly_select_address:
                // The city dialog opens only after a province reply has filled cityList; before
                // that the tap does nothing.
                if (cityList!=null && cityList.size()>0) {
                    iv_lab.setImageResource(R.drawable.lab_up);
                    showAddressDialog(cityList);
                }
                break;
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {

        // Every reply, whichever request it belongs to, ends the pull indicator and the loading
        // dialog, so the first of several parallel replies hides them.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();

        ///第一接口
        if (isMatch(uri, MenuPingRequest.class)) {
            MenuPingRequest request = (MenuPingRequest) data;
            if (200 == request.getStatus()) {

                // pageNo is shared with the list paging, so this depends on the list request's
                // page state at the time the menu reply arrives.
                if (pageNo == 1) {
                    menuList.clear();
                }

                if (request.getData().getList()!= null && request.getData().getList().size() > 0) {

                    // The whole menu list is wrapped in one CategoryBannerBean, so the category
                    // banner gets a single page; looping is turned off because there is nothing to
                    // cycle.
                    List images = new ArrayList();
                    images.add(new CategoryBannerBean(request.getData().getList()));

                    // The creator hands back this same holder instance, which is why the click
                    // listener can be attached to it after setPages.
                    final BannerCategoryHolder holder = new BannerCategoryHolder();
                    categoryBanner.setCanLoop(false);
                    categoryBanner.setPages(new ViewHolderCreator<BannerCategoryHolder>() {
                        @Override
                        public BannerCategoryHolder createHolder() {
                            return holder;
                        }
                    }, images);

                    holder.setOnClick(new BannerCategoryHolder.OnClick() {
                        @Override
                        public void onItemClick(MenuPingData data) {
                            categoryBanner.notifyDataSetChanged();

                            mLoadingDialog.show();
                            // Choosing a category keeps the current colorId and cityId, resets to
                            // page 1 and reloads both the banner and the list for the new typeId.
                            typeId=data.getId();
                            pageNo=1;
                            requestBanner(typeId);
                            requestPinzhongList(typeId, colorId);

                        }
                    });

                    categoryBanner.notifyDataSetChanged();
                }

            }
        }

        ////      第二接口
        if (isMatch(uri, PinzhongBannerRequest.class)) {
            PinzhongBannerRequest request = (PinzhongBannerRequest) data;
            if (200 == request.getStatus()) {

                // Cleared on any successful reply, so an empty banner list removes the old pages
                // from the backing list while setPages is skipped.
                bannerList.clear();

                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    bannerList.addAll(request.getData().getList());

                    convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }
                    }, bannerList);


                    convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_focus});

                    // Only starts turning if not already running, so repeated banner replies do
                    // not restart the timer.
                    if (!convenientBanner.isTurning()) {
                        convenientBanner.startTurning(3000);
                    }

                }
            }
        }

        ///接口第三
        if (isMatch(uri, PinzhongListRequest.class)) {
            PinzhongListRequest request = (PinzhongListRequest) data;
            if (200 == request.getStatus()) {
                PinzhongListResponse response = request.getData();
                // Trusting the server's paging keeps pageNo and lastNo consistent; for example
                // current_page 2 with last_page 3 allows exactly one more pull-up.
                pageNo = response.getCurrent_page();
                lastNo = response.getLast_page();

                // Page 1 replaces the list and later pages append; notifyDataSetChanged runs even
                // when the page is empty so a cleared list is redrawn.
                if (pageNo == 1) {
                    pinZhongList.clear();
                }

                if (response.getList()!= null && response.getList().size() > 0) {
                    pinZhongList.addAll(response.getList());
                }

                pinZhongListAdapter.notifyDataSetChanged();
            }
        }

        if (isMatch(uri, ProvinceRequest.class)) {
            ProvinceRequest request = (ProvinceRequest) data;

            if (200 == request.getStatus()) {
                if (request.getData() != null) {
                    // Each successful province reply replaces cityList; the inserted entry has an
                    // empty id, so picking it sets cityId back to "" and removes the city filter.
                    cityList = request.getData().getList();
                    //加上全部选项
                    CityListBean item = new CityListBean();
                    item.setName("全部");
                    item.setId("");
                    item.setCode(0);
                    cityList.add(0, item);
                }
            } else {
                // Only the province request shows the server's message on a non-200 status; the
                // other requests ignore such replies silently.
                Helper.showToast(request.message);
            }
        }

    }

    @Override
    public void processFail(Uri uri, Exception arg1) {
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();

        // A failed later-page list request steps pageNo back so the next pull-up asks for it again.
        if (isMatch(uri, PinzhongListRequest.class) && pageNo > 1) {
            pageNo--;
        }

        // The network toast is shown only when the menu request fails, so a refresh that fails
        // entirely produces one toast rather than several.
        if (isMatch(uri, MenuPingRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    private void showAddressDialog(final List<CityListBean> cityList) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_home_choose_address, null);
        // A Dialog anchored at the top with full width and wrapped height, closing on outside
        // touch, so it drops down under the screen's top bar.
        final Dialog dialog = new Dialog(getActivity(), R.style.popupWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);

        dialogWindow.setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(true);

        GridView gridview = (GridView) contentView.findViewById(R.id.gv_address);
        ChooseAddressAdapter adapter = new ChooseAddressAdapter(getActivity(), cityList);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The arrow icon is switched back here, on item selection; dismissing by an
                // outside touch leaves it showing the up arrow.
                iv_lab.setImageResource(R.drawable.lab_down);

                tv_addressName.setText(cityList.get(position).getName());
                // Storing the id before refreshing matters because requestPinzhongList reads
                // cityId from this field.
                cityId=cityList.get(position).getId();

                mLoadingDialog.show();
                // Passing null is fine: the parameter shadows the refreshView field and
                // onPullDownToRefresh never reads it, and it resets to page 1 and reloads all four
                // requests with the new city.
                onPullDownToRefresh(null);  //获取全部数据

            }
        });
        dialog.show();
    }


    private void getProviceMessage() {
        // Asks for the cities under parent id "0"; the reply fills cityList for the address
        // dialog.
        sendRequest(PinzhongFragment.this, ProvinceRequest.class,
                new String[]{"pid"},
                new String[]{"0"}, false);
    }

    private void getMenuAction() {
        sendRequest(PinzhongFragment.this, MenuPingRequest.class, new String[]{}, new String[]{ }, false);
    }

    //获取顶部banner图
    private void requestBanner(int sort) {
        // Position is always "3" and the city comes from ConfigData.mAddressBean, not from the
        // cityId chosen here, so the city dialog does not change the banner's city parameter.
        sendRequest(this, PinzhongBannerRequest.class, new String[]{"position", "stone_kind_id", "city_id"},
                new String[]{String.valueOf(3), String.valueOf(sort), ConfigData.mAddressBean.getCid()}, false);
    }


    /**
     * Reloads only the banner for the current category, leaving the list and its paging untouched.
     */
    public void autoRefreshBanner(){
        requestBanner(typeId);
    }

    //获取数据
    private void requestPinzhongList(int typeId, int colorId) {
        // The typeId and colorId parameters shadow the fields, while cityId and pageNo are read
        // directly from fields, so callers must set pageNo before calling.
        sendRequest(this, PinzhongListRequest.class, new String[]{"type_id", "city_id", "color", "page"},
                new String[]{String.valueOf(typeId), cityId, String.valueOf(colorId), String.valueOf(pageNo)}, false);

    }

    private void showPopupWin() {
        // The popup and its color list are built once and reused; later calls only show it again
        // under the color button.
        if (popupWin == null) {
            final List<ColorData> datas = new ArrayList<>();
            // Each entry pairs a label and display color with the id sent as "color"; the ids are
            // not in list order, for example the third row sends 4.
            datas.add(new ColorData("米黄色", "#ffcc33", 1));
            datas.add(new ColorData("黄色", "#ffff00", 2));
            datas.add(new ColorData("灰色", "#cccccc", 4));
            datas.add(new ColorData("黑色", "#000000", 5));
            datas.add(new ColorData("白色", "#ffffff", 0));
            datas.add(new ColorData("红色", "#ff0000", 3));
            datas.add(new ColorData("绿色", "#00ff00", 6));
            datas.add(new ColorData("紫色", "#990099", 8));
            datas.add(new ColorData("蓝色", "#0000ff", 7));
            datas.add(new ColorData("其他", "#9900cc", 10));

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            ListView colorListView = (ListView) layoutInflater.inflate(R.layout.popup_win_layout_listview, null, false);
            colorListView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ColorChooseAdapter adapter = new ColorChooseAdapter(datas);
            colorListView.setAdapter(adapter);

            colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWin.dismiss();

                    mLoadingDialog.show();
                    // A color choice keeps typeId and cityId and restarts paging at page 1, so the
                    // reply clears and replaces the list.
                    colorId = datas.get(position).getId();
                    pageNo = 1;
                    requestPinzhongList(typeId, colorId);
                }
            });
            int width = Helper.convertDipToPx(getActivity(), 88);
            int height = Helper.convertDipToPx(getActivity(), 367);

            // A focusable popup with a background drawable and outside touch enabled closes when
            // the user taps elsewhere.
            popupWin = new PopupWindow(colorListView, width, height, true);
            popupWin.setBackgroundDrawable(new BitmapDrawable());
            popupWin.setOutsideTouchable(true);
        }

        popupWin.getContentView();
        popupWin.showAsDropDown(ly_color);
    }

    /**
     * Used only by pull-up when no pages remain: message 2001 ends the pull indicator after a
     * delay, since no request is sent whose reply would end it.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                refreshView.onRefreshComplete();
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        // TextUtils.isEmpty also covers null, normalizing cityId to "" and resetting the label so
        // the screen shows the unfiltered state.
        if (TextUtils.isEmpty(cityId)) {
            cityId = "";
            tv_addressName.setText("全部");
        }

        // Reloads all four parts like initData, so the menu, the banner and the city list refresh
        // along with page 1 of the list.
        getMenuAction();
        requestBanner(typeId);
        requestPinzhongList(typeId, colorId);
        getProviceMessage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: pageNo 2 and lastNo 3 moves to page 3 and requests it; after that reply pageNo
        // is 3, so the next pull-up shows the no-more-data toast.
        if (lastNo > pageNo) {
            // Incremented before the request; processFail steps it back if that page fails.
            pageNo++;
            requestPinzhongList(typeId, colorId);
        } else {
            Helper.showToast("没有更多数据");
            // The 300 ms delay runs onRefreshComplete after this pull callback has returned,
            // letting the indicator close.
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }
}
