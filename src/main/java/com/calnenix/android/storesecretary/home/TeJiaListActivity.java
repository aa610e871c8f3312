/*
 * Shows a paged list of budget products of type 1, with a header holding an image banner and a
 * category banner that narrows the list to one kind_id. initData sends three requests through
 * sendRequest with this activity as callback, and processSuccess tells the responses apart with
 * isMatch on the request class. Paging state lives in pageNo and lastNo, which each list response
 * overwrites from the server's current and last page. The pull handlers and category taps then
 * move pageNo and ask for the list again. The title-bar action opens publishing or login, and each
 * bottom tab posts a TabSelectEven with its index and closes this screen.
 */
package com.calnenix.android.storesecretary.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.BannerCategoryHolder;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.CategoryBannerBean;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.BannerResponse;
import com.calnenix.android.storesecretary.home.model.TabSelectEven;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.me.activity.AddBudgetProductActivity;
import com.calnenix.android.storesecretary.me.adapter.BudgetProduct2Adapter;
import com.calnenix.android.storesecretary.me.model.BudgetProductData;
import com.calnenix.android.storesecretary.me.request.BudgetProductListRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.request.BudgetRequest;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 特价列表
 */

public class TeJiaListActivity extends BaseActivity implements IProcessCallback,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView refreshView;
    private ListView listView;
    private TextView txvRight;
    /**
     * Backing list shared with budgetProduct2Adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<BudgetProductData> mList = new ArrayList<>();
    private BudgetProduct2Adapter budgetProduct2Adapter;
    /**
     * One-based page of the list last asked for or received; page 1 means the next response
     * replaces mList instead of appending.
     */
    private int pageNo = 1;
    private List<MenuPingData> menuList = new ArrayList<>();
    private View headView;
    private ConvenientBanner convenientBanner;
    private ConvenientBanner categoryBanner;
    /**
     * Stays 0 until a category is tapped, and is sent as is with every list request.
     */
    private int kind_id;
    /**
     * Last page reported by the server; it is 0 until the first list response, so a pull up before
     * that only shows the no-more-data toast.
     */
    private int lastNo;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_tejia_list;
    }

    @Override
    public void initView() {
        initTitle("特价");
        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // BOTH turns on pull down and pull up, which call onPullDownToRefresh and
        // onPullUpToRefresh below.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        // The header is added before setAdapter, which older platform versions require for
        // ListView header views.
        listView.addHeaderView(initHeadView());
        budgetProduct2Adapter = new BudgetProduct2Adapter(this, mList);
        listView.setAdapter(budgetProduct2Adapter);

        txvRight = (TextView) findViewById(R.id.right_txt);
        txvRight.setText("发布");
        txvRight.setVisibility(View.VISIBLE);
        txvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The login flag comes from the inherited preferences; a missing key counts as
                // logged out and leads to the login screen.
                boolean isLogIn = spf.getBoolean("loginStatus", false);
                if (isLogIn) {
                    intent = new Intent(TeJiaListActivity.this, AddBudgetProductActivity.class);
                    // Type 1 matches the type sent with this screen's list requests.
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 300);
                } else {
                    intent = new Intent(TeJiaListActivity.this, LoginActivity.class);
                    intent.putExtra("from", "main");
                    startActivityForResult(intent, 100);
                }
            }
        });

        TextView textView = (TextView) findViewById(R.id.tv_search);
        textView.setHint("搜索:特价品种");

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ly_search);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeJiaListActivity.this, TeJiaSearchActivity.class);
                startActivity(intent);
            }
        });

        //tab导航
        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab button posts its own index, 0 to 4 across the five tabs, and then
                // closes this screen.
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
     * Inflates the header only once and caches it with both banner views, so later calls return
     * the same view and the fields stay valid.
     */
    private View initHeadView() {
        if (headView == null) {
            // A null root means the inflated view is not attached here; addHeaderView attaches it.
            headView = LayoutInflater.from(this).inflate(R.layout.head_tejia_menu_view, null, false);
            convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
            categoryBanner = (ConvenientBanner) headView.findViewById(R.id.category_banner);
        }
        return headView;
    }

    @Override
    public void initData() {
        // The three requests are independent, so their responses may arrive in any order and each
        // is handled by its own branch in processSuccess.
        getMenuAction();
        requestTeJiaList(kind_id);
        requestBanner();
    }

    /**
     * 获取特价列表菜单
     */
    private void getMenuAction() {
        sendRequest(this, BudgetRequest.class, new String[]{}, new String[]{}, false);
    }

    /**
     * Adds user_token only when a token is present, and always asks for 10 rows of type 1. For
     * example, kind_id 0, page 1 and no token sends kind_id=0, page=1, limit=10, type=1.
     */
    private void requestTeJiaList(int kind_id) {
        if (ObjectUtils.isNotEmpty(getToken())) {
            sendRequest(this, BudgetProductListRequest.class,
                    new String[]{"user_token", "kind_id", "page", "limit", "type"},
                    new String[]{getToken(), String.valueOf(kind_id), String.valueOf(pageNo), "10", "1"}, false);
        } else {
            sendRequest(this, BudgetProductListRequest.class,
                    new String[]{"kind_id", "page", "limit", "type"},
                    new String[]{String.valueOf(kind_id), String.valueOf(pageNo), "10", "1"}, false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Going back to page 1 makes the next list response clear mList before filling it.
        pageNo = 1;
        requestTeJiaList(kind_id);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With lastNo 3 and pageNo 2, page 3 is requested. At pageNo 3 no request is sent, so
        // message 2001 closes the pull indicator after 300 ms; otherwise nothing would close it.
        if (lastNo > pageNo) {
            pageNo++;
            requestTeJiaList(kind_id);
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    /**
     * Only message 2001 does anything; it ends the pull-up animation when there is no page left to
     * load.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    refreshView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Backing list given to convenientBanner, refilled in place on each banner response.
     */
    private List<BannerData> bannerList = new ArrayList<>();

    /**
     * 获取flash图
     */
    private void requestBanner() {
        // Asks for banner position 8 for the city id held in ConfigData.mAddressBean.
        sendRequest(this, CommonBannerRequest.class,
                new String[]{"position", "city_id"},
                new String[]{"8", ConfigData.mAddressBean.getCid()}, false);
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        // Every response, whatever its request, first closes the pull indicator and the loading
        // dialog.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri, BudgetRequest.class)) {
            BudgetRequest request = (BudgetRequest) result;
            if (200 == request.getStatus()) {
                if (pageNo == 1) {
                    menuList.clear();
                }
                if ((request.getData().getList()) != null) {
                    if (request.getData().getList().size() > 0) {
                        List<CategoryBannerBean> categoryBanners = new ArrayList<>();
                        // More than four categories are split into two banner pages: the first
                        // four, then the rest. Seven items give pages of 4 and 3, and three items
                        // give a single page.
                        if (request.getData().getList().size() > 4) {
                            categoryBanners.add(new CategoryBannerBean(request.getData().getList().subList(0, 4)));
                            categoryBanners.add(new CategoryBannerBean(request.getData().getList().subList(4, request.getData().getList().size())));
                        } else {
                            categoryBanners.add(new CategoryBannerBean(request.getData().getList()));
                        }

                        // The creator returns this one holder for every page, and its click
                        // listener is set after setPages.
                        final BannerCategoryHolder holder = new BannerCategoryHolder();
                        holder.setType(1);
                        categoryBanner.setPages(new ViewHolderCreator<BannerCategoryHolder>() {
                            @Override
                            public BannerCategoryHolder createHolder() {
                                return holder;
                            }
                        }, categoryBanners);
                        categoryBanner.setPageIndicator(new int[]{R.drawable.point_off, R.drawable.point_on});
                        holder.setOnClick(new BannerCategoryHolder.OnClick() {
                            @Override
                            public void onItemClick(MenuPingData data) {
                                mLoadingDialog.show();
                                kind_id = data.getId();
                                pageNo = 1;
                                requestTeJiaList(kind_id);
                            }
                        });
                    }
                }
            }
        }

        if (isMatch(uri, BudgetProductListRequest.class)) {
            BudgetProductListRequest request = (BudgetProductListRequest) result;
            if (200 == request.getStatus()) {
                // The server's page numbers replace the local ones, so the next pull up continues
                // from the page the server says it sent.
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                // Page 1 replaces the list; later pages are appended to it.
                if (pageNo == 1) {
                    mList.clear();
                }
                if ((request.getData().getList()) != null) {
                    if (request.getData().getList().size() > 0) {
                        mList.addAll(request.getData().getList());
                    }
                }
                // The adapter is refreshed even when nothing was added, so a cleared list is
                // redrawn empty.
                budgetProduct2Adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        if (isMatch(uri, CommonBannerRequest.class)) {
            CommonBannerRequest request = (CommonBannerRequest) result;
            if (200 == request.getStatus()) {
                BannerResponse response = request.getData();
                if (null != response.getList()) {
                    if (response.getList().size() > 0) {
                        if (!bannerList.isEmpty())
                            bannerList.clear();
                        bannerList.addAll(response.getList());
                        convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                            @Override
                            public BannerImageHolder createHolder() {
                                return new BannerImageHolder();
                            }
                        }, bannerList);
                        convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal,
                                R.drawable.banner_dot_focus});
                        // Auto paging is started only if it is not already running, so a repeated
                        // banner response does not start it twice.
                        if (!convenientBanner.isTurning()) {
                            convenientBanner.startTurning(3000);
                        }
                    }
                }
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        // Failures of any request close the indicator and the dialog, the same as successes do.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        // A failed next-page load returns to the last page shown, so pulling up again retries it.
        if (isMatch(uri, BudgetProductListRequest.class) && pageNo > 1) {
            pageNo--;
        }
        if (isMatch(uri, MenuPingRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }
}
