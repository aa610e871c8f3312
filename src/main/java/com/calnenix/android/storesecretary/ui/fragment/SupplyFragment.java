/*
 * Shows a paged feed of posts, with a banner and category header above it, and handles the
 * comment, like and call actions on each row. It runs in two modes: a normal feed, and a
 * header-less search mode when hosted by SupplySearchActivityV2. initView builds the views,
 * initData asks for the banner and page 1, and every server reply comes back to processSuccess or
 * processFail, which tell the request types apart with isMatch. The paging fields are shared by
 * the pull handlers, the request builders and both callbacks. Row actions store the clicked
 * position and reply data in fields before the request goes out, and processSuccess reads them
 * back to patch that row.
 */
package com.calnenix.android.storesecretary.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.gongqiu.GongqiuFabuActivity;
import com.calnenix.android.storesecretary.gongqiu.SupplySearchActivityV2;
import com.calnenix.android.storesecretary.gongqiu.adapter.SupplyItemTwoAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.gongqiu.request.DeleteCommentsRequest;
import com.calnenix.android.storesecretary.gongqiu.request.DeleteDiscussRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.gongqiu.request.PublishDiscussRequest;
import com.calnenix.android.storesecretary.home.VIPInformationActivity;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.BannerResponse;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.me.activity.IssueBusinessCircleActivity;
import com.calnenix.android.storesecretary.me.request.BusinessCircleRequest;
import com.calnenix.android.storesecretary.qiye.request.CallMSGRequest;
import com.calnenix.android.storesecretary.qiye.request.CancelCollectionRequest;
import com.calnenix.android.storesecretary.qiye.request.CollectionRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives request results as the IProcessCallback and row actions as the adapter listener, so one
 * instance is both the sender and the receiver of every request it makes.
 */
public class SupplyFragment extends BaseFragment implements IProcessCallback,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, SupplyItemTwoAdapter.SupplyItemTwoAdapterClickListener {

    /**
     * True when the host is SupplySearchActivityV2; in that mode there is no header or banner, and
     * the list loads only through requestSearch with queryContent.
     */
    private boolean isSearchAc;
    private PullToRefreshListView refreshView;
    private SharedPreferences spf;
    private ListView listView;
    private View headView;
    private ConvenientBanner convenientBanner;
    private SupplyItemTwoAdapter adapter;
    private List<BannerData> bannerList = new ArrayList<>();
    private List<GongqiuNewData> newSupplyList = new ArrayList<>();
    private PopupWindow popupWin;
    private TextView right_txt;

    private LoadingUpDialog mLoadingDialog;

    /**
     * Paging state: pageNo is the page to ask for, and after each list response it is overwritten
     * with the server's current page; lastNo holds the server's last page.
     */
    private int total = 0;
    private int pageNo = 1;
    private int lastNo = 1;
    private int type = 0;
    /**
     * Index into categoryViews of the selected category, sent as the flag parameter; 0 matches
     * txv_sq, which prepareCategory selects at the start.
     */
    private int flag;
    /**
     * Adapter position of the row last acted on; processSuccess uses it to update that row once
     * the response arrives, so it must be set before the request is sent.
     */
    private int clickPosition;

    private String queryContent;
    /**
     * replyId, replyName and commentStr hold the comment being replied to or deleted, and the text
     * just sent, for the same later adapter update.
     */
    private String replyId;
    private String replyName;
    private String commentStr;

    /**
     * Category view ids in display order; a view's index in this list becomes flag.
     */
    private List<Integer> categoryViews = new ArrayList<>();


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_supply;
    }

    @Override
    protected void initView() {
        // Search mode hides the title bar and search box, because the host activity has its own.
        if (getActivity() instanceof SupplySearchActivityV2) {
            isSearchAc = true;
            rootView.findViewById(R.id.title_bar_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.ly_search).setVisibility(View.GONE);
        }
        // The userData preferences hold loginStatus, token and nickName, which later gate
        // publishing, commenting and deleting.
        spf = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        mLoadingDialog = new LoadingUpDialog(getActivity());
        ((TextView) rootView.findViewById(R.id.title_back)).setVisibility(View.GONE);

        rootView.findViewById(R.id.title_name).setOnClickListener(this);
        right_txt = (TextView) rootView.findViewById(R.id.right_txt);
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setText("发布");
        right_txt.setTextColor(getResources().getColor(R.color.black));
        right_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_home_add);
        right_txt.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        right_txt.setOnClickListener(this);
        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.pulltorefreshview);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Refreshes the rows as soon as the user starts a touch scroll.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The header is added only in normal mode, and before setAdapter, which older platform
        // versions require for header views.
        if (!isSearchAc) {
            listView.addHeaderView(initHeadView());
        }
        // The adapter wraps newSupplyList itself, so processSuccess changes that list in place and
        // then calls notifyDataSetChanged.
        adapter = new SupplyItemTwoAdapter(getActivity(), newSupplyList);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        ((TextView) rootView.findViewById(R.id.tv_search)).setHint("搜索供求");
        ((RelativeLayout) rootView.findViewById(R.id.ly_search)).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Resets to page 1 so the list response clears the old rows instead of appending to them.
        pageNo = 1;
        requestBanner();
        requestSupplyList();
    }


    private View initHeadView() {
        // The header is inflated once and reused; calling prepareCategory a second time would add
        // the ids to categoryViews again and register the listeners twice.
        if (headView == null) {
            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.head_market_enterprise2, null, false);
            convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
            prepareCategory();
        }
        return headView;
    }


    private void prepareCategory() {
        // Starts with the first category selected, to match flag's default of 0.
        headView.findViewById(R.id.txv_sq).setSelected(true);
        categoryViews.add(R.id.txv_sq);
        categoryViews.add(R.id.txv_qg);

        // The video and jx entries never become flag, because a click on them opens
        // VIPInformationActivity and returns before the selection loop.
        categoryViews.add(R.id.txv_video);
        categoryViews.add(R.id.txv_jx);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 is sent for video and 2 for jx, so the opened activity can pick its tab.
                if (R.id.txv_video == view.getId() || R.id.txv_jx == view.getId()) {
                    Intent intent = new Intent(getActivity(), VIPInformationActivity.class);
                    if (R.id.txv_video == view.getId()) {
                        intent.putExtra("index", 1);
                    }
                    if (R.id.txv_jx == view.getId()) {
                        intent.putExtra("index", 2);
                    }
                    startActivity(intent);
                    return;
                }
                // Selects the clicked view and sets flag to its index, and deselects every other
                // category. For example, tapping txv_qg sets flag to 1 and greys txv_sq.
                for (int i = 0; i < categoryViews.size(); i++) {
                    if (categoryViews.get(i) == view.getId()) {
                        flag = i;
                        view.setSelected(true);
                        ((TextView) view).setTextColor(Color.parseColor("#FF1E88F1"));
                    } else {
                        headView.findViewById(categoryViews.get(i)).setSelected(false);
                        ((TextView) headView.findViewById(categoryViews.get(i))).setTextColor(Color.parseColor("#FF666666"));
                    }
                }
                // A category change starts over from page 1, so processSuccess clears the list
                // before adding the new rows.
                pageNo = 1;
                requestSupplyList();
            }
        };

        for (int i = 0; i < categoryViews.size(); i++) {
            headView.findViewById(categoryViews.get(i)).setOnClickListener(clickListener);
        }
    }

    /**
     * Shows the refresh indicator and reloads with the current pageNo, which is not reset here.
     */
    @Override
    public void refreshDatas() {
        if (refreshView != null) {
            refreshView.setRefreshing(true);
        }
        requestSupplyList();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Auto-advances the banner every 3000 ms while visible; onPause stops it, so it does not
        // run in the background.
        if (convenientBanner != null) {
            convenientBanner.startTurning(3000);
        }
        // The video player orientation values are set here while the feed is visible, and set
        // differently again in onPause.
        Jzvd.FULLSCREEN_ORIENTATION = 1;
        Jzvd.NORMAL_ORIENTATION = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
        // Stops any playing video in the rows when the fragment leaves the screen.
        Jzvd.releaseAllVideos();
        Jzvd.FULLSCREEN_ORIENTATION = 6;
        Jzvd.NORMAL_ORIENTATION = 1;
    }

    @Override
    public void onClick(View v) {
        // Ignores repeated taps that come too fast, so a double tap cannot send two requests.
        if (Helper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.middleTitle:
                recoverColor();
                type = 1;
                pageNo = 1;
                mLoadingDialog.show();
                requestSupplyList();
                break;
            case R.id.leftTitle:
                recoverColor();
                type = 0;
                pageNo = 1;
                mLoadingDialog.show();
                requestSupplyList();
                break;
            case R.id.rightTitle:
                recoverColor();
                type = 2;
                pageNo = 1;
                mLoadingDialog.show();
                requestSupplyList();
                break;
            case R.id.right_txt:
                // Publishing needs loginStatus. The publish screen uses request code 300, which
                // onActivityResult answers by reloading; the login screen uses 100.
                if (spf.getBoolean("loginStatus", false)) {
                    Intent intent = new Intent(getActivity(), IssueBusinessCircleActivity.class);
                    startActivityForResult(intent, 300);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("from", "main");
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.ly_search: {
                startActivity(new Intent(getActivity(), SupplySearchActivityV2.class));
                break;
            }
            case R.id.title_name:
                // Resetting pageNo makes the response replace the list rather than append to it.
                pageNo = 1;
                // Tapping the title scrolls to the top and reloads the list from page 1.
                listView.setSelection(0);
                requestSupplyList();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful publish (code 300) reloads the banner and page 1 so the new post appears.
        if (resultCode == Activity.RESULT_OK && requestCode == 300) {
            initData();
        }
        // Code 301 carries an edited item in the data extra, and the adapter replaces its row. The
        // result code is not checked here, only that data is present.
        if (requestCode == 301 && data != null) {
            GongqiuNewData gongqiuData = (GongqiuNewData) data.getSerializableExtra("data");
            adapter.changeChild(gongqiuData);
        }
    }

    private void jumpNext(String type) {
        Intent intent = new Intent();
        if (spf.getBoolean("loginStatus", false)) {
            if (!TextUtils.isEmpty(spf.getString("token", ""))) {
                intent.setClass(getActivity(), GongqiuFabuActivity.class);
                intent.putExtra("from", type);
                startActivity(intent);
            } else {
                Helper.showToast("登录超时，请重新登录");
            }
        } else {
            intent.setClass(getActivity(), LoginActivity.class);
            intent.putExtra("from", "home");
            activity.startActivityForResult(intent, 300);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1 and also refreshes the banner.
        pageNo = 1;
        requestBanner();
        requestSupplyList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the next page only while the server reports more. For example, with pageNo 2 and
        // lastNo 3 it asks for page 3; after that reply sets pageNo to 3, the next pull-up shows
        // the no-more toast.
        if (lastNo > pageNo) {
            pageNo++;
            requestSupplyList();
        } else {
            Helper.showToast("没有更多数据");
            // With nothing to load, the refresh indicator is closed 300 ms later through handler's
            // 2001 message rather than here.
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        // Every response, of any type, ends the pull indicator and the loading dialog before it is
        // dispatched.
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        mLoadingDialog.dismiss();
        // Each block below checks the response type on its own; a response matches at most one of
        // them.
        if (isMatch(uri, CommonBannerRequest.class)) {
            CommonBannerRequest last = (CommonBannerRequest) result;
            if (200 == last.getStatus()) {
                BannerResponse response = last.getData();
                // An empty or missing banner list leaves the current pages as they are.
                if (response.getList() != null && response.getList().size() > 0) {
                    if (!bannerList.isEmpty()) {
                        bannerList.clear();
                    }
                    bannerList.addAll(response.getList());
                    convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }
                    }, bannerList);
                    convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal,
                            R.drawable.banner_dot_focus});
                    // startTurning is called only when the banner is idle, so a reload does not
                    // start it twice.
                    if (!convenientBanner.isTurning()) {
                        convenientBanner.startTurning(3000);
                    }
                }
            } else {
                Helper.showToast(last.getMessage());
            }

        }

        if (isMatch(uri, BusinessCircleRequest.class)) {
            BusinessCircleRequest request = (BusinessCircleRequest) result;
            if (200 == request.getStatus()) {
                // The server's paging replaces the local values. Only page 1 clears the list, so
                // page 2 onward is appended to the rows already shown.
                total = request.getData().getTotal();
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                if (pageNo == 1) {
                    newSupplyList.clear();
                }
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    newSupplyList.addAll(request.getData().getList());
                }
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        if (isMatch(uri, PublishDiscussRequest.class)) {
            PublishDiscussRequest request = (PublishDiscussRequest) result;
            if (200 == request.getStatus()) {
                Helper.showToast("评论成功");
                // Hides the keyboard after a comment is posted.
                InputMethodManager methodmanager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                methodmanager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//关闭软件盘方法
                // Adds the new comment to the clicked row, using the server's comment_id together
                // with the replyName and commentStr stored earlier.
                adapter.changeComments(clickPosition, false, request.getData().getComment_id(), replyName, commentStr);
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        if (isMatch(uri, DeleteDiscussRequest.class)) {
            DeleteDiscussRequest request = (DeleteDiscussRequest) result;
            if (200 == request.getStatus()) {
                Helper.showToast("删除成功");
                // Removes the comment stored in replyId from the clicked row. The two delete
                // responses update the adapter the same way.
                adapter.changeComments(clickPosition, true, replyId, replyName, commentStr);
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        if (isMatch(uri, DeleteCommentsRequest.class)) {
            DeleteCommentsRequest request = (DeleteCommentsRequest) result;
            if (200 == request.getStatus()) {
                Helper.showToast("删除成功");
                adapter.changeComments(clickPosition, true, replyId, replyName, commentStr);
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        if (isMatch(uri, CollectionRequest.class)) {
            CollectionRequest request = (CollectionRequest) result;
            if (200 == request.getStatus()) {
                Helper.showToast("点赞成功");
                // Marks the clicked row as liked; the cancel branch below clears the mark with
                // false.
                adapter.changeCollect(clickPosition, true);
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        if (isMatch(uri, CancelCollectionRequest.class)) {
            CancelCollectionRequest request = (CancelCollectionRequest) result;
            if (200 == request.getStatus()) {
                Helper.showToast("取消成功");
                adapter.changeCollect(clickPosition, false);
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        // Failures also end the indicator and the loading dialog, so the list is never left
        // spinning.
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri, CommonBannerRequest.class) || isMatch(uri, GongqiuNewRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
        // Rolls back a failed load-more so the next pull-up asks for the same page again. For
        // example, if page 3 fails, pageNo goes back to 2 and the next pull-up retries 3.
        if (isMatch(uri, BusinessCircleRequest.class) && pageNo > 1) {
            pageNo--;
        }
    }

    /**
     * Public entry point for reloading only the banner.
     */
    public void backgroundBanner() {
        requestBanner();
    }

    /**
     * No banner is requested in search mode because that screen has no header and no
     * convenientBanner.
     */
    private void requestBanner() {
        // No banner is requested in search mode because that screen has no header and no
        // convenientBanner.
        if (isSearchAc) return;
        // The city id comes from the shared ConfigData address, so the banner follows the current
        // city.
        sendRequest(this, CommonBannerRequest.class, new
                String[]{"position", "city_id"}, new
                String[]{"5", ConfigData.mAddressBean.getCid()}, false);
    }

    private void requestSupplyList() {
        // In search mode the list reloads only when there is a stored query; without one it just
        // closes the refresh indicator, so pull gestures do not hang.
        if (isSearchAc) {
            if (!TextUtils.isEmpty(queryContent)) {
                requestSearch(queryContent);
            } else {
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }
            return;
        }
        // Asks for 10 items per page for the selected category. When the user is not logged in,
        // the token is sent as an empty string.
        sendRequest(this, BusinessCircleRequest.class, new
                String[]{"user_token", "flag", "page", "limit",}, new String[]{spf.getString("token", ""), String.valueOf(flag), String.valueOf(pageNo), "10"}, false);
    }


    public void requestSearch(String content) {
        // Stores the query so that refreshes and pull-up paging repeat the same search; it uses
        // the current pageNo as it stands.
        this.queryContent = content;
        sendRequest(this, BusinessCircleRequest.class, new String[]{BusinessCircleRequest.KEY_WORD, "page", "limit"}, new String[]{content, String.valueOf(pageNo), "10"}, false);
    }

    /**
     * Handles the delayed 2001 message from onPullUpToRefresh by closing the refresh indicator, if
     * the view still exists.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    if (refreshView != null) {
                        refreshView.onRefreshComplete();
                    }
                    break;
            }
        }
    };


    private void recoverColor() {
    }

    private void showFabuDialog() {
        if (popupWin == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_view_fabu, null);
            int width = Helper.convertDipToPx(getActivity(), 150);
            int height = Helper.convertDipToPx(getActivity(), 150);
            popupWin = new PopupWindow(view, width, height, true);
            TextView tv_give = (TextView) view.findViewById(R.id.tv_give);
            TextView tv_buy = (TextView) view.findViewById(R.id.tv_buy);
            TextView tv_special = (TextView) view.findViewById(R.id.tv_special);

            tv_give.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpNext("supply");
                    popupWin.dismiss();
                }
            });
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpNext("buy");
                    popupWin.dismiss();
                }
            });
            tv_special.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpNext("special");
                    popupWin.dismiss();
                }
            });
            popupWin.setBackgroundDrawable(new BitmapDrawable());
            popupWin.setOutsideTouchable(true);
        }

        popupWin.showAsDropDown(right_txt);
    }

    private void showPhoneDialog(Context context, final String mobile) {
        // A call needs a login; otherwise the login screen opens and no dialog is shown.
        if (!spf.getBoolean("loginStatus", false)) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.putExtra("from", "main");
            startActivityForResult(intent, 100);
            return;
        }

        View phoneDialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_goods_down, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog_custom);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(phoneDialogView);
        ((TextView) phoneDialogView.findViewById(R.id.txv_content)).setText("点击确定，拨打电话：" + mobile);
        Button btnCancel = (Button) phoneDialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnCommit = (Button) phoneDialogView.findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_CALL dials directly, so it needs the CALL_PHONE runtime permission.
                Uri uri = Uri.parse("tel:" + mobile);
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                // Without the permission it asks for it and returns without calling, so the user
                // has to tap again once it is granted.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("13...", "6666666666666");
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                context.startActivity(it);
                // The call is reported to the server only after the dialer has been started.
                requestMobile(mobile);
            }
        });
        dialog.show();

    }

    private void requestMobile(String mobile) {
        String[] names = new String[]{"user_token", "mobile"};
        // The call is reported even when there is no token, with an empty user_token.
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(this, CallMSGRequest.class, names, new String[]{spf.getString("token", ""), mobile}, false);
        } else {
            sendRequest(this, CallMSGRequest.class, names, new String[]{"", mobile}, false);
        }
    }

    private void showInputDialog(final String supplyId, final String commentId, final String replyName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_comment_v2, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        final EditText editText = (EditText) view.findViewById(R.id.et_content);

        // With no replyName the input is a new comment; otherwise the hint names the person being
        // replied to.
        if (TextUtils.isEmpty(replyName)) {
            editText.setHint("评论");
        } else {
            editText.setHint("回复 " + replyName + ":");
        }
        // A one-element array, so the anonymous listeners can set and read the same flag.
        final boolean[] isFromSend = {false};
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The text is also stored in the field, because processSuccess passes it to
                    // the adapter when the post succeeds.
                    String commentStr = editText.getText().toString();
                    SupplyFragment.this.commentStr = commentStr;
                    // An empty send is consumed and keeps the dialog open.
                    if (TextUtils.isEmpty(commentStr)) {
                        return true;
                    }
                    isFromSend[0] = true;
                    editText.setText("");
                    // With no commentId a top-level comment is posted; otherwise a reply is posted
                    // that carries comment_id.
                    if (TextUtils.isEmpty(commentId)) {
                        requestPublishDiscuss(supplyId, commentStr);
                    } else {
                        requestPublishDiscuss(supplyId, commentId, commentStr);
                    }
                    dialog.dismiss();
                    KeyboardUtils.hideSoftInput(v);
                }
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Sending already hid the keyboard through hideSoftInput, so the toggle runs only
                // when the dialog is dismissed some other way. Otherwise the toggle could show the
                // keyboard again.
                if (!isFromSend[0]) {
                    KeyboardUtils.hideSoftInputByToggle(getActivity());
                }
                // Resets the flag for the next time the dialog is dismissed.
                isFromSend[0] = false;
            }
        });

        dialog.show();
        Window window = dialog.getWindow();
        // The window is adjusted after show, when it exists: it sits at the bottom with no
        // dimming, and the keyboard opens with it.
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0f);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //获取当前Activity所在的窗体
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        //调用Window的getAttiributes获得系统当前布局参数
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Stretches the dialog to the full display width.
        params.width = display.getWidth() - 0;
        //III.设置Window新的布局参数
        dialog.getWindow().setAttributes(params);
    }


    private void showDeleteDialog(final String s, String commentId, boolean delBtn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_comment_delete, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delBtn true sends DeleteCommentsRequest, and false sends DeleteDiscussRequest;
                // both use the same commentId.
                if (delBtn) {
                    requestDeleteComments(commentId);
                } else {
                    requestDeleteDiscuss(commentId);     //自己点评论的话
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        //获取当前Activity所在的窗体
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        //调用Window的getAttiributes获得系统当前布局参数
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = display.getWidth() + 0;

        //IV.设置Window新的布局参数
        dialog.getWindow().setAttributes(params);
    }


    private void requestPublishDiscuss(String supplyId, String content) {
        // Without a token nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(this, PublishDiscussRequest.class, new
                    String[]{"user_token", "supply_id", "content"}, new
                    String[]{spf.getString("token", ""), String.valueOf(supplyId), content}, false);
        }
    }

    /**
     * Reply form: the same request as a new comment, plus comment_id naming the comment being
     * answered.
     */
    private void requestPublishDiscuss(String supplyId, String commentId, String content) {
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(this, PublishDiscussRequest.class, new
                    String[]{"user_token", "supply_id", "content", "comment_id"}, new
                    String[]{spf.getString("token", ""), String.valueOf(supplyId), content, commentId}, false);
        }
    }

    /**
     * Both delete requests send only the token and id; they differ in endpoint, and each has its
     * own success branch.
     */
    private void requestDeleteDiscuss(String commentId) {
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(this, DeleteDiscussRequest.class,
                    new String[]{"user_token", "id"}, new
                    String[]{spf.getString("token", ""), commentId}, false);
        }
    }


    private void requestDeleteComments(String id) {
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(this, DeleteCommentsRequest.class,
                    new String[]{"user_token", "id"}, new
                    String[]{spf.getString("token", ""), id}, false);
        }
    }


    @Override
    public void OnPhoneClickListener(String mobile) {
        showPhoneDialog(getContext(), mobile);
    }

    @Override
    public void OnCommentClickListener(String id, int positionAdapter, String commentId, String replyName, boolean isClickMine) {
        // The row and reply data are stored before the login check, so they are already set by the
        // time any request sends a response back.
        clickPosition = positionAdapter;
        replyId = commentId;
        this.replyName = replyName;
        // Without a token the login screen opens and the action stops.
        if (TextUtils.isEmpty(spf.getString("token", ""))) {
            ActivityUtils.startActivity(LoginActivity.class);
            return;
        }
        // isClickMine routes to the delete dialog with delBtn true, which means
        // DeleteCommentsRequest.
        if (isClickMine) {
            showDeleteDialog(id, commentId, isClickMine);
        } else {  //评论
            // A comment whose author matches the stored nickName is offered for deletion with
            // DeleteDiscussRequest; any other author opens the reply box. For example, tapping
            // your own comment deletes it, while tapping someone else's lets you reply.
            if (TextUtils.equals(replyName, spf.getString("nickName", ""))) {
                showDeleteDialog(id, commentId, isClickMine);
            } else {
                showInputDialog(id, commentId, replyName);
            }
        }
    }

    @Override
    public void OnCollectClickListener(String supply_id, int positionAdapter, boolean collected) {
        clickPosition = positionAdapter;
        // The current collected state decides the action: false sends CollectionRequest and true
        // sends CancelCollectionRequest, with the same type and id. There is no login check, so an
        // empty token may be sent.
        if (!collected) {
            sendRequest(this, CollectionRequest.class, new
                    String[]{"user_token", "type", "id"}, new
                    String[]{spf.getString("token", ""), "3", supply_id}, false);
        } else {
            sendRequest(this, CancelCollectionRequest.class, new
                    String[]{"user_token", "type", "id"}, new
                    String[]{spf.getString("token", ""), "3", supply_id}, false);
        }
    }
}
