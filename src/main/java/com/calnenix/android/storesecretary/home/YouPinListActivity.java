/*
 * Shows a paged list of YouPinData items in a pull-to-refresh list, with a publish button that
 * requires login and a search box that opens YouPinSearchActivity. initData sends three requests
 * through sendRequest, and each reply comes back to processSuccess or processFail, which sort them
 * by uri. Paging depends on pageNo and lastNo: pull-down asks for page 1, pull-up asks for the
 * next page only while lastNo is ahead, and each successful list reply overwrites both values with
 * the server's numbers. mList is shared with YouPinAdapter, so replies change it in place and then
 * notify the adapter.
 */
package com.calnenix.android.storesecretary.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.CategoryBannerBean;
import com.calnenix.android.storesecretary.gongqiu.model.YouPinListResponse;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.me.activity.AddYouPinActivity;
import com.calnenix.android.storesecretary.me.adapter.YouPinAdapter;
import com.calnenix.android.storesecretary.me.model.YouPinData;
import com.calnenix.android.storesecretary.me.request.YouPinListRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingResponse;
import com.calnenix.android.storesecretary.pinzhong.request.BudgetRequest;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 优品
 */
public class YouPinListActivity extends BaseActivity implements IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Handed to YouPinAdapter by reference; processSuccess clears and extends this same instance,
     * so reassigning it would leave the adapter showing a stale list.
     */
    private List<YouPinData> mList = new ArrayList<>();

    /**
     * Page to request next: reset to 1 by pull-down, raised by pull-up, lowered by a failed next
     * page, and replaced by current_page after each successful list reply.
     */
    private int pageNo = 1;

    private PullToRefreshListView refreshView;
    private ListView listView;
    private YouPinAdapter youPinAdapter;
    private TextView txvRight;

    private List<MenuPingData> menuList = new ArrayList<>();
    private View headView;

    /**
     * last_page from the latest successful list reply; it stays 0 until one arrives, so an early
     * pull-up gets the no-more-data path (0 > 1 is false).
     */
    private int lastNo;

    @Override
    public void initView() {
        initTitle("优品");

        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // BOTH enables pull-down and pull-up, which map to onPullDownToRefresh (first page) and
        // onPullUpToRefresh (next page).
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();

        youPinAdapter = new YouPinAdapter(this, mList);
        listView.setAdapter(youPinAdapter);

        txvRight = (TextView) findViewById(R.id.right_txt);
        txvRight.setText("发布");
        txvRight.setVisibility(View.VISIBLE);
        txvRight.setTextColor(Color.parseColor("#FF6B6969"));
        txvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        txvRight.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.ic_home_add), null, null);
        txvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The saved loginStatus flag, false when absent, decides whether publishing opens
                // AddYouPinActivity with type 1 or sends the user to LoginActivity first.
                if (spf.getBoolean("loginStatus", false)) {
                    Intent intent = new Intent(YouPinListActivity.this, AddYouPinActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 300);
                } else {
                    Intent intent = new Intent(YouPinListActivity.this, LoginActivity.class);
                    intent.putExtra("from", "main");
                    startActivityForResult(intent, 100);
                }
            }
        });

        ((TextView) findViewById(R.id.tv_search)).setHint("搜索:优品品种");
        ((RelativeLayout) findViewById(R.id.ly_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YouPinListActivity.this, YouPinSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Inflates the header once and caches it in headView, so later calls return the same view
     * instead of inflating again.
     */
    private View initHeadView() {
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.head_tejia_menu_view, null, false);

        }
        return headView;
    }

    @Override
    public void initData() {
        // The three requests go out one after another; processSuccess tells their replies apart by
        // matching the uri against each request class.
        getMenuAction();
        requestTeJiaList();
        requestBanner();
    }

    /**
     * 获取预算品种
     */
    private void getMenuAction() {
        sendRequest(YouPinListActivity.this, BudgetRequest.class, new String[]{}, new String[]{}, false);
    }

    /**
     * 请求优品列表
     */
    private void requestTeJiaList() {
        // When a token exists it is sent as user_token, otherwise only page and limit are sent;
        // the page size is fixed at 10, passed as a string.
        if (ObjectUtils.isNotEmpty(getToken()))
            sendRequest(YouPinListActivity.this, YouPinListRequest.class,
                    new String[]{"user_token", "page", "limit"}, new String[]{getToken(), pageNo + "", "10"}, false);
        else
            sendRequest(YouPinListActivity.this, YouPinListRequest.class,
                    new String[]{"page", "limit"}, new String[]{pageNo + "", "10"}, false);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_youpin_list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes processSuccess clear mList before adding the reply, so the
        // list is replaced rather than extended.
        pageNo = 1;
        requestTeJiaList();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after a reply with current_page 2 and last_page 3, pull-up requests page 3;
        // once pageNo reaches lastNo it toasts instead of requesting.
        if (lastNo > pageNo) {
            pageNo++;
            requestTeJiaList();
        } else {
            Helper.showToast("没有更多数据");
            // No request is sent on this path, so the delayed 2001 message is what ends the
            // pull-up indicator, through onRefreshComplete in handler, 300 ms later.
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    private void requestBanner() {
        // city_id comes from ConfigData.mAddressBean.getCid(), alongside the fixed position value
        // "8".
        sendRequest(YouPinListActivity.this, CommonBannerRequest.class, new String[]{"position", "city_id"}, new String[]{"8", ConfigData.mAddressBean.getCid()}, false);
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        // Every reply, whatever its uri, first ends the refresh indicator and dismisses the
        // loading dialog.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri, BudgetRequest.class)) {
            BudgetRequest request = (BudgetRequest) result;
            if (200 == request.getStatus()) {
                if (pageNo == 1)
                    menuList.clear();
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    List<CategoryBannerBean> bannerList = new ArrayList<>();
                    // Lists longer than four are split into the first four items and the rest, so
                    // seven items give groups of 4 and 3; shorter lists form one group.
                    if (request.getData().getList().size() > 4) {
                        bannerList.add(new CategoryBannerBean(request.getData().getList().subList(0, 4)));
                        bannerList.add(new CategoryBannerBean(request.getData().getList().subList(4, request.getData().getList().size())));
                    } else
                        bannerList.add(new CategoryBannerBean(request.getData().getList()));
                }
            }
        }

        if (isMatch(uri, YouPinListRequest.class)) {
            YouPinListRequest request = (YouPinListRequest) result;
            if (200 == request.getStatus()) {
                // The server's page numbers replace the local ones, so a page that pull-up raised
                // ends up matching what was actually returned.
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                // Page 1 replaces the shown items; later pages append to them.
                if (pageNo == 1) {
                    mList.clear();
                }
                if (request.getData().getList() != null
                        && request.getData().getList().size() > 0)
                    mList.addAll(request.getData().getList());
                youPinAdapter.notifyDataSetChanged();
            } else {
                // Any status other than 200 shows the server's message and leaves the list
                // unchanged.
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        // A failed next-page load returns to the last page shown, so pulling up again retries it.
        if (isMatch(uri, YouPinListRequest.class) && pageNo > 1) {
            pageNo--;
        }

        if (isMatch(uri, MenuPingRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    /**
     * Built with the looper of the thread that creates the activity; it handles only what == 2001,
     * which onPullUpToRefresh posts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                refreshView.onRefreshComplete();
            }
        }
    };
}
