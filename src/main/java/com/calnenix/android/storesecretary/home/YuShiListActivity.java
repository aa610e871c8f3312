/*
 * Shows a paged, pull-to-refresh list of budget products of type "2", with a list header that
 * holds an image banner and a category pager. initData sends three requests: the category menu,
 * the banner and the first product page. Every response comes back through processSuccess, which
 * picks a branch by matching the Uri to the request class. The paging state in pageNo and lastNo
 * is shared by the two pull handlers, the category click and the response branches, and the
 * server's current_page and last_page overwrite it. The bottom tabs each post a TabSelectEven with
 * their index on the default EventBus and then close this screen.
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
import com.calnenix.android.storesecretary.gongqiu.model.BudgetProductListResponse;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.BannerResponse;
import com.calnenix.android.storesecretary.home.model.TabSelectEven;
import com.calnenix.android.storesecretary.me.activity.AddBudgetProductActivity;
import com.calnenix.android.storesecretary.me.adapter.BudgetProduct2Adapter;
import com.calnenix.android.storesecretary.me.model.BudgetProductData;
import com.calnenix.android.storesecretary.me.request.BudgetProductListRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingResponse;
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
 * IProcessCallback receives the results of every sendRequest call made here. OnRefreshListener2
 * supplies separate pull-down and pull-up callbacks.
 */
public class YuShiListActivity extends BaseActivity implements IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView refreshView;
    private ListView listView;
    private BudgetProduct2Adapter budgetProduct2Adapter;
    private List<BudgetProductData> mList = new ArrayList<>();
    /**
     * One-based number of the page last asked for. It is raised before a pull-up request goes out,
     * and it is replaced by the server's current_page when the response succeeds.
     */
    private int pageNo = 1;
    /**
     * Stays 0 until a category is tapped, so the first list request sends kind_id "0".
     */
    private int kind_id;
    /**
     * Last page reported by the server. It is 0 until the first list response arrives, so a
     * pull-up made before then always takes the "no more data" branch.
     */
    private int lastNo;
    private List<MenuPingData> menuList = new ArrayList<MenuPingData>();
    private ConvenientBanner convenientBanner;
    private View headView;
    private TextView txvRight;
    private ConvenientBanner categoryBanner;
    /**
     * Message 2001 is posted only from onPullUpToRefresh when no page is left. It stops the
     * pull-up indicator 300 ms later instead of inside the listener callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                refreshView.onRefreshComplete();
            }
        }
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_tejia_list;
    }

    @Override
    public void initView() {
        initTitle("玉石工艺");
        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        // The header goes in before setAdapter, which ListView required before API 19. With the
        // header in place, list positions are shifted by one.
        listView.addHeaderView(initHeadView());
        // The adapter keeps a reference to mList. processSuccess changes that same list in place
        // and then notifies the adapter, so mList must never be reassigned.
        budgetProduct2Adapter = new BudgetProduct2Adapter(this, mList);
        listView.setAdapter(budgetProduct2Adapter);

        // The publish button appears only when the stored "auth_status" string is "2" and the
        // stored "tag" int is at least 1. Missing keys fall back to "" and 0, so the button stays
        // hidden.
        if (spf.getString("auth_status", "").equals("2") && spf.getInt("tag", 0) >= 1) {
            txvRight = (TextView) findViewById(R.id.right_txt);
            txvRight.setText("发布");
            txvRight.setVisibility(View.VISIBLE);
            txvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YuShiListActivity.this, AddBudgetProductActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 300);
                }
            });
        }

        ((TextView) findViewById(R.id.tv_search)).setHint("搜索:玉石工艺");
        ((RelativeLayout) findViewById(R.id.ly_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets type 2, the same type value this screen sends with its
                // list request.
                Intent intent = new Intent(YuShiListActivity.this, TeJiaSearchActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });


        // The five tabs post indexes 0 to 4 and finish this activity. Whatever screen subscribes
        // to TabSelectEven takes over the tab switch.
        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabSelectEven even = new TabSelectEven(0);
                EventBus.getDefault().post(even);
                finish();
            }
        });
        findViewById(R.id.tab_pinzhong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabSelectEven even = new TabSelectEven(1);
                EventBus.getDefault().post(even);
                finish();
            }
        });
        findViewById(R.id.tab_supply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabSelectEven even = new TabSelectEven(2);
                EventBus.getDefault().post(even);
                finish();
            }
        });
        findViewById(R.id.tab_qiye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabSelectEven even = new TabSelectEven(3);
                EventBus.getDefault().post(even);
                finish();
            }
        });
        findViewById(R.id.tab_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabSelectEven even = new TabSelectEven(4);
                EventBus.getDefault().post(even);
                finish();
            }
        });
    }

    /**
     * Reused across banner responses. It is cleared only when a new response carries items, so an
     * empty response keeps the current pages.
     */
    private List<BannerData> bannerList = new ArrayList<>();

    /**
     * The city id is read straight from ConfigData.mAddressBean, so that bean must already be set
     * when initData runs.
     */
    private void requestBanner() {
        this.sendRequest(this, CommonBannerRequest.class,
                new String[]{"position", "city_id"},
                new String[]{"11", ConfigData.mAddressBean.getCid()},
                false);
    }

    /**
     * Inflates the header only once and caches it. The two banner fields are bound here, before
     * any response can reach them in processSuccess.
     */
    private View initHeadView() {
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.head_tejia_menu_view, null, false);
            convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
            categoryBanner = (ConvenientBanner) headView.findViewById(R.id.category_banner);
        }
        return headView;
    }

    @Override
    public void initData() {
        getMenuAction();
        requestBanner();
        requestTeJiaList(kind_id);
    }

    private void getMenuAction() {
        sendRequest(this, BudgetRequest.class, new String[]{}, new String[]{}, false);
    }


    /**
     * The user token is added only when it is non-empty. Page size 10 and type 2 are fixed. For
     * example, with no token, kind 0 and page 1, the request sends kind_id=0, page=1, limit=10,
     * type=2.
     */
    private void requestTeJiaList(int kind_id) {
        if (ObjectUtils.isNotEmpty(getToken())) {
            sendRequest(this, BudgetProductListRequest.class,
                    new String[]{"user_token", "kind_id", "page", "limit", "type"},
                    new String[]{getToken(), String.valueOf(kind_id), String.valueOf(pageNo), "10", "2"}, false);
        } else {
            sendRequest(this, BudgetProductListRequest.class,
                    new String[]{"kind_id", "page", "limit", "type"},
                    new String[]{String.valueOf(kind_id), String.valueOf(pageNo), "10", "2"}, false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> tPullToRefreshBase) {
        // Resetting to page 1 makes the list branch of processSuccess clear mList, so the reload
        // replaces the rows instead of adding to them.
        pageNo = 1;
        requestTeJiaList(kind_id);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> tPullToRefreshBase) {
        // Example: with lastNo 3 and pageNo 2, the code sets pageNo to 3 and requests page 3. On
        // the next pull-up, pageNo is 3, so it shows the toast and stops the indicator after a
        // delay.
        if (lastNo > pageNo) {
            pageNo = pageNo + 1;
            requestTeJiaList(kind_id);
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        // Every response, of any request type, ends the pull indicator and hides the loading
        // dialog before the branches run.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri, BudgetRequest.class)) {
            BudgetRequest budgetRequest = (BudgetRequest) response;
            if (200 == budgetRequest.getStatus()) {
                // menuList is cleared only while the product list is on page 1.
                if (pageNo == 1) {
                    menuList.clear();
                }
                if (budgetRequest.getData().getList() != null && budgetRequest.getData().getList().size() > 0) {
                    List<CategoryBannerBean> categoryBannerBeans = new ArrayList<>();
                    // Categories are split into two pager pages: the first four, then all the rest
                    // together. For example, 10 categories give pages of 4 and 6, while 3
                    // categories give a single page of 3.
                    if (budgetRequest.getData().getList().size() > 4) {
                        categoryBannerBeans.add(new CategoryBannerBean(budgetRequest.getData().getList().subList(0, 4)));
                        categoryBannerBeans.add(new CategoryBannerBean(budgetRequest.getData().getList().subList(4, budgetRequest.getData().getList().size())));
                    }else {
                        categoryBannerBeans.add(new CategoryBannerBean(budgetRequest.getData().getList()));
                    }
                    // createHolder returns this one holder object for every page, with type 1.
                    BannerCategoryHolder holder = new BannerCategoryHolder();
                    holder.setType(1);
                    categoryBanner.setPages(new ViewHolderCreator<BannerCategoryHolder>() {
                        @Override
                        public BannerCategoryHolder createHolder() {
                            return holder;
                        }
                    }, categoryBannerBeans);
                    categoryBanner.setPageIndicator(new int[]{R.drawable.point_off, R.drawable.point_on});
                    // The click handler is attached after setPages. That still works because every
                    // page uses this same holder object. A tap shows the loading dialog, switches
                    // kind_id and reloads from page 1.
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

        if (isMatch(uri, BudgetProductListRequest.class)) {
            BudgetProductListRequest request = (BudgetProductListRequest) response;
            if (200 == request.getStatus()) {
                // The server's page numbers overwrite the local ones. A response for page 1 clears
                // the old rows first, so a pull-down or a category switch replaces the list
                // instead of adding to it.
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                if (pageNo == 1) {
                    mList.clear();
                }
                // An empty page leaves the rows as they are, but the adapter is still notified.
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    mList.addAll(request.getData().getList());
                }
                budgetProduct2Adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        if (isMatch(uri, CommonBannerRequest.class)) {
            CommonBannerRequest bannerRequest = (CommonBannerRequest) response;
            if (200 == bannerRequest.getStatus()) {
                BannerResponse bannerResponse = bannerRequest.getData();
                // An empty banner list leaves the current banner pages and their rotation
                // untouched.
                if (bannerResponse.getList() != null && bannerResponse.getList().size() > 0) {
                    if (!bannerList.isEmpty()) {
                        bannerList.clear();
                    }
                    bannerList.addAll(bannerResponse.getList());
                    convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }
                    }, bannerList);
                    convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_focus});
                    // Rotation every 3000 ms starts only if the banner is not already turning, so
                    // a repeated banner response does not restart it.
                    if (!convenientBanner.isTurning()) {
                        convenientBanner.startTurning(3000);
                    }
                }
            } else {
                Helper.showToast(bannerRequest.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // A failure also ends the pull indicator and hides the dialog, whichever request failed.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        // The failure toast shows only for MenuPingRequest, which this activity never sends; a
        // failed list page also steps pageNo back so the next pull-up asks for it again.
        if (isMatch(uri, BudgetProductListRequest.class) && pageNo > 1) {
            pageNo = pageNo - 1;
        }
        if (isMatch(uri, MenuPingRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }
}
