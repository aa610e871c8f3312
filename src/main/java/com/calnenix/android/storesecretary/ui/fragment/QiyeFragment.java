/*
 * Shows a pull-to-refresh list of companies beneath a header that holds two banners: a non-looping
 * category banner built from the menu response, and an auto-turning image banner. initData
 * requests the category menu and the province list, and sets the current city from
 * ConfigData.mAddressBean. Each time the fragment becomes visible it requests the banner and a
 * list page. Every response comes back through processSuccess or processFail, which tell requests
 * apart by matching the Uri against each request class. cityId, kindId, bannerKindId and pageNo
 * are shared by all request builders, so a category tap, a city pick or a pull gesture first
 * changes them and then sends new requests.
 */
package com.calnenix.android.storesecretary.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.bean.AddressBean;
import com.calnenix.android.storesecretary.bean.CategoryBannerBean;
import com.calnenix.android.storesecretary.bean.CityListBean;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.request.ProvinceRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.qiye.MarketListActivity;
import com.calnenix.android.storesecretary.qiye.QiyeSearchActivity;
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

public class QiyeFragment extends BaseFragment implements IProcessCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private ConvenientBanner categoryBanner;
    private ConvenientBanner convenientBanner;
    private PullToRefreshListView refreshView;
    private ListView listView;
    private View headView;
    private ImageView iv_lab;
    private TextView tv_addressName;
    private QiyeListTwoAdapter qiyeListAdapter;
    /**
     * Only the "token" entry of the "userData" preferences is read; it goes out as user_token with
     * every list request, or as "" when absent.
     */
    private SharedPreferences spf;
    /**
     * Stays null until a province response succeeds with data; the address selector does nothing
     * while it is null or empty.
     */
    private List<CityListBean> cityList;
    private List<MenuPingData> menuList = new ArrayList<>();
    private List<BannerData> bannerList = new ArrayList<>();
    private List<QiyeListData> qiyeDataList = new ArrayList<>();
    /**
     * Sent as city_id by both the banner and the list requests; it is replaced in initData and by
     * the city dialog, and restored to this default on pull-down if it is empty.
     */
    private String cityId = "350000";
    /**
     * Sent as kind_id unchanged; it starts empty and changes only when a category other than 539
     * is tapped, and pull-down does not reset it.
     */
    private String kindId = "";
    /**
     * Starts as "8", is reset to "8" on pull-down, and follows kindId on a category tap; when it
     * is empty, requestBanner sends 214 instead.
     */
    private String bannerKindId="8";
    /**
     * pageNo is the list page last asked for or reported by the server; lastNo is the server's
     * last page. Pull-up asks for more only while lastNo > pageNo.
     */
    private int pageNo = 1;
    private int lastNo = 1;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_qiye;
    }

    @Override
    protected void initView() {
        spf = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        rootView.findViewById(R.id.tv_title).setOnClickListener(this);
        LinearLayout ly_select_address = (LinearLayout) rootView.findViewById(R.id.ly_select_address);
        ly_select_address.setOnClickListener(this);
        tv_addressName = (TextView) rootView.findViewById(R.id.tv_addressName);
        iv_lab = (ImageView) rootView.findViewById(R.id.iv_lab);

        TextView tv_search = (TextView) rootView.findViewById(R.id.tv_search);
        tv_search.setHint("搜索企业");

        RelativeLayout ly_search = (RelativeLayout) rootView.findViewById(R.id.ly_search);
        ly_search.setOnClickListener(this);

        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.pulltorefreshview);
        // Mode.BOTH enables both callbacks: pulling down reloads from page 1, and pulling up asks
        // for the next page.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        // The adapter is given qiyeDataList itself; the list is only cleared or appended to, never
        // replaced, so notifyDataSetChanged shows every change.
        qiyeListAdapter = new QiyeListTwoAdapter(this.getActivity(), qiyeDataList);
        listView.setAdapter(qiyeListAdapter);
        // The header holding both banners is added as a list header, so it scrolls with the rows.
        listView.addHeaderView(initHeadView());
    }


    /**
     * Inflates the header once and caches it, so both banner fields are looked up only on the
     * first call and later calls return the same view.
     */
    private View initHeadView() {
        if (headView == null) {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_menu_view2, null, false);
            categoryBanner = (ConvenientBanner) headView.findViewById(R.id.category_banner);
            convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
        }
        return headView;
    }

    /**
     * Reacts only to what 2001, which pull-up sends 300 ms after finding no more pages, to end the
     * refresh animation.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                refreshView.onRefreshComplete();
            }
        }
    };

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        getMenuAction();
        getProviceMessage();

        // When a city name is stored, the province name and id win if a province name is present.
        // For example, a province name with a city name shows the province and uses its id. With
        // no city name, the default label and "350000" are used.
        AddressBean mAddressBean = ConfigData.mAddressBean;
        if (!TextUtils.isEmpty(mAddressBean.getCname())) {
            if (!TextUtils.isEmpty(mAddressBean.getPname())) {
                tv_addressName.setText(mAddressBean.getPname());
                cityId = mAddressBean.getPid();
            } else {
                tv_addressName.setText(mAddressBean.getCname());
                cityId = mAddressBean.getCid();
            }
        } else {
            tv_addressName.setText("福建");
            cityId = "350000";
        }
    }


    /**
     * Every time the fragment turns visible, the banner and the list are requested again with the
     * current cityId, kindId and pageNo.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AddressBean mAddressBean = ConfigData.mAddressBean;
        if (isVisibleToUser) {
            requestBanner();
            requestQiyeList();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The image banner turns every 3000 ms only between onResume and onPause.
        if (convenientBanner != null) {
            convenientBanner.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri, MenuQiyeRequest.class) || isMatch(uri, QiyeListRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
        // Undoes the increment made by pull-up, so the next pull-up asks for the same page again.
        // For example, pageNo goes 2→3, the request fails, and pageNo returns to 2.
        if (isMatch(uri, QiyeListRequest.class) && pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void processSuccess(Uri uri, Object request) {
        refreshView.onRefreshComplete();
        if (isMatch(uri, MenuQiyeRequest.class)) {
            MenuQiyeRequest activityRequest = (MenuQiyeRequest) request;
            if (200 == activityRequest.getStatus()) {
                if (pageNo == 1) {
                    menuList.clear();
                }
                List bannerLocalDatas = new ArrayList<>();
                // The whole menu list is wrapped in one CategoryBannerBean, so the category banner
                // has a single page, which is why looping is turned off.
                final CategoryBannerBean categoryBannerBean = new CategoryBannerBean(activityRequest.getData().getList());
                bannerLocalDatas.add(categoryBannerBean);

                // The same holder instance is returned for every createHolder call, so the click
                // listener set on it below reaches the page it builds.
                final BannerCategoryHolder holder = new BannerCategoryHolder();
                categoryBanner.setCanLoop(false);
                categoryBanner.setPages(new ViewHolderCreator<BannerCategoryHolder>() {
                    @Override
                    public BannerCategoryHolder createHolder() {
                        return holder;
                    }

                }, bannerLocalDatas);
                holder.setOnClick(new BannerCategoryHolder.OnClick() {
                    @Override
                    public void onItemClick(MenuPingData bannerAdvision) {
                        // Category 539 opens MarketListActivity with its name. Any other id
                        // becomes both the list and banner filter and restarts both requests from
                        // page 1.
                        if (bannerAdvision.getId()==539) {
                            Intent intent = new Intent(getActivity(), MarketListActivity.class);
                            intent.putExtra("name",bannerAdvision.getName());
                            startActivity(intent);
                        }else {
                            categoryBanner.notifyDataSetChanged();
                            convenientBanner.notifyDataSetChanged();
                            kindId = "" + bannerAdvision.getId();
                            bannerKindId =  "" + bannerAdvision.getId();
                            pageNo = 1;
                            requestQiyeList();
                            requestBanner();
                        }
                    }
                });
                categoryBanner.notifyDataSetChanged();
            } else {
                Helper.showToast(activityRequest.message);
            }

        }
        if (isMatch(uri, ProvinceRequest.class)) {
            ProvinceRequest provinceRequest = (ProvinceRequest) request;
            if (200 == provinceRequest.getStatus()) {
                // cityList is assigned only when the response carries data; otherwise any earlier
                // list is kept.
                if (provinceRequest.getData()!=null) {
                cityList = provinceRequest.getData().getList();

                }
            } else {
                Helper.showToast(provinceRequest.message);
            }
        }
        if (isMatch(uri, QiyeBannerRequest.class)) {
            QiyeBannerRequest bannerRequest = (QiyeBannerRequest) request;
            if (200 == bannerRequest.getStatus()) {
                // The banner shares pageNo with the list: banner items are cleared only while it
                // is 1, and otherwise new items are appended to the existing ones.
                if (pageNo == 1) {
                    bannerList.clear();
                }
                // Pages and the indicator are rebuilt only when the response has items; an empty
                // list leaves the current pages in place.
                if (bannerRequest.getData().getList() != null && bannerRequest.getData().getList().size() > 0) {
                    bannerList.addAll(bannerRequest.getData().getList());
                    convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }

                    }, bannerList);
                    convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal,
                            R.drawable.banner_dot_focus});
                    // Guarded so that a new response does not restart turning that is already
                    // running.
                    if (!convenientBanner.isTurning()) {
                        convenientBanner.startTurning(3000);
                    }
                }
                convenientBanner.notifyDataSetChanged();
            } else {
                Helper.showToast(bannerRequest.getMessage());
            }
        }


        if (isMatch(uri, QiyeListRequest.class)) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();

            }
            QiyeListRequest qiyeListRequest = (QiyeListRequest) request;
            if (qiyeListRequest.getStatus() == 200) {
                // The server's current_page and last_page overwrite the local counters, so paging
                // follows what the server reports rather than what was sent.
                pageNo = qiyeListRequest.getData().getCurrent_page();
                lastNo = qiyeListRequest.getData().getLast_page();
                if (pageNo == 1) {
                    qiyeDataList.clear();
                }
                if (qiyeListRequest.getData().getList() != null && qiyeListRequest.getData().getList().size() > 0) {
                    qiyeDataList.addAll(qiyeListRequest.getData().getList());
                }
                qiyeListAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(qiyeListRequest.getMessage());
            }
        }
        // Handled like the list response: it updates the page counters, clears on page 1 and
        // appends, but shows no toast on a non-200 status.
        if (isMatch(uri, QiyeHomeListRequest.class)) {
            QiyeHomeListRequest qiyeListRequest = (QiyeHomeListRequest) request;
            if (200 == qiyeListRequest.getStatus()) {
                pageNo = qiyeListRequest.getData().getCurrent_page();
                lastNo = qiyeListRequest.getData().getLast_page();
                if (pageNo == 1) {
                    qiyeDataList.clear();
                }
                if (qiyeListRequest.getData().getList() != null && qiyeListRequest.getData().getList().size() > 0) {
                    qiyeDataList.addAll(qiyeListRequest.getData().getList());
                }
                qiyeListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Helper.isFastClick drops a tap that follows too soon after the last one.
        if (Helper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ly_search:
                Intent intent = new Intent(getActivity(), QiyeSearchActivity.class);
                intent.putExtra("from", "qiye");
                startActivity(intent);
                break;
            case R.id.tv_title:
                // Tapping the title scrolls to the top and reloads the list from page 1.
                pageNo = 1;
                listView.setSelection(0);
                requestQiyeList();
                break;
            case R.id.ly_select_address:
                if (cityList != null && cityList.size() > 0) {
                    // The arrow switches to its up image while the dialog is open, and a city pick
                    // sets it back to down.
                    iv_lab.setImageResource(R.drawable.lab_up);
                    showAddressDialog(cityList);
                }
                break;
        }
    }

    /**
     * 展示选择城市
     */
    private void showAddressDialog(final List<CityListBean> cityList) {
        // Builds a dialog each time it is called: full width, content height, pinned to the top,
        // and closed by an outside tap.
        View common_View = LayoutInflater.from(getActivity()).inflate(R.layout.popup_home_choose_address, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.popupWindowStyle);
        dialog.setContentView(common_View, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(true);

        GridView gv_address = (GridView) common_View.findViewById(R.id.gv_address);
        ChooseAddressAdapter adapter = new ChooseAddressAdapter(getActivity(), cityList);
        gv_address.setAdapter(adapter);
        gv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                iv_lab.setImageResource(R.drawable.lab_down);
                // The city name from the picked row replaces the header label; the old one is not
                // kept.
                tv_addressName.setText(cityList.get(position).getName());

                // The list is cleared at once so that rows from the previous city disappear before
                // the new response arrives. pageNo is reset, so the request starts from page 1.
                cityId = cityList.get(position).getId();
                pageNo = 1;
                qiyeDataList.clear();
                requestBanner();
                requestQiyeList();

            }
        });

        dialog.show();
    }


    private void getProviceMessage() {
        // Asks for the province list with pid "0"; the result fills cityList for the address
        // dialog.
        sendRequest(this, ProvinceRequest.class, new String[]{"pid"}, new String[]{"0"}, false);
    }


    /**
     * 请求企业分类菜单
     */
    private void getMenuAction() {
        sendRequest(this, MenuQiyeRequest.class, new String[]{}, new String[]{}, false);
    }

    /**
     * 返回广告栏
     */
    private void requestBanner() {
        // Sends position "4", the category from bannerKindId (or 214 when empty), and the current
        // cityId.
        if (TextUtils.isEmpty(bannerKindId)){
        sendRequest(this, QiyeBannerRequest.class, new String[]{"position", "company_kind_id", "city_id"}, new String[]{"4",String.valueOf(214), cityId}, false);
        }else {
        sendRequest(this, QiyeBannerRequest.class, new String[]{"position", "company_kind_id", "city_id"}, new String[]{"4",bannerKindId, cityId}, false);
        }
    }

    /**
     * Public entry that sends the same banner request with the current state.
     */
    public void autoRefreshBanner() {
        requestBanner();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //每次切换fragment时刷新banner
        if (categoryBanner != null) {
            // categoryBanner is set only after the header is inflated, which sets convenientBanner
            // too, so the null check covers both.
            categoryBanner.notifyDataSetChanged();
            convenientBanner.notifyDataSetChanged();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 返回企业列表
     */
    private void requestQiyeList() {
        // The loading dialog shown here is dismissed by processSuccess for the list request or by
        // processFail. The request carries the token, city, MyApplication location, kindId and the
        // current pageNo.
        mLoadingDialog.show();
        sendRequest(this, QiyeListRequest.class, new String[]{"user_token", "city_id", "longitude", "latitude", "kind_id", "page"},
                new String[]{spf.getString("token", ""), cityId, String.valueOf(MyApplication.getInstance().getLongitude()),
                        String.valueOf(MyApplication.getInstance().getLatitude()), kindId, String.valueOf(pageNo)}, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets the page and the banner category but keeps kindId, so the list stays
        // filtered while the banner goes back to its default kind.
        pageNo = 1;
        bannerKindId="8";
        if (TextUtils.isEmpty(cityId)) {
            cityId = "350000";
            tv_addressName.setText("福建");
        }
        // Also refetches the category menu; since pageNo is now 1, menuList is cleared when that
        // response arrives.
        getMenuAction();
        requestBanner();
        requestQiyeList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, with pageNo 2 and lastNo 5, page 3 is requested; with pageNo 5 and lastNo
        // 5, a toast appears and the delayed message ends the refresh.
        if (lastNo > pageNo) {
            pageNo++;
            requestQiyeList();
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    public void onDestroy() {
        // Only calls the base class; this fragment releases nothing of its own here.
        super.onDestroy();
    }


}
