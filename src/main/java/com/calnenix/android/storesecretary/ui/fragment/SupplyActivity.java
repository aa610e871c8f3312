/*
 * Shows a paged list of supply-and-demand posts under a header with a search entry, an
 * auto-turning banner and three filter tabs. initView builds the list and header, initData fires
 * the banner and list requests, and both responses arrive in processSuccess or processFail, which
 * update the shared lists and adapter. The fields type and pageNo hold the current tab and page;
 * they are set before every requestSupplyList call and corrected from the server's reply. The
 * publish button opens a popup whose three choices go through a login check before opening the
 * publish screen.
 */
package com.calnenix.android.storesecretary.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.GongqiuFabuActivity;
import com.calnenix.android.storesecretary.gongqiu.SupplySearchActivity;
import com.calnenix.android.storesecretary.gongqiu.adapter.SupplyItemTwoAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.BannerResponse;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

// 供求
public class SupplyActivity extends BaseActivity implements IProcessCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

  private TextView back;
  private TextView right_txt;
  private View headView;
  private LinearLayout ly_suspension;
  private ConvenientBanner convenientBanner;
  private TextView leftTitle, middleTitle, rightTitle;
  private View leftLine, middleLine, rightLine;

  /**
   * Backing list for the banner pages; it is replaced as a whole when a non-empty banner reply
   * arrives.
   */
  private List<BannerData> bannerList = new ArrayList<>();
  /**
   * Shared with the adapter, so changes here appear after notifyDataSetChanged.
   */
  private List<GongqiuNewData> newSupplyList = new ArrayList<>();
  private SupplyItemTwoAdapter adapter;
  private PopupWindow popupWin;
  /**
   * Item count taken from the server's last successful list reply.
   */
  private int total = 0;
  /**
   * Page to request next; reset to 1 for reloads, raised by one for load-more, and then
   * overwritten by the server's current_page.
   */
  private int pageNo = 1;
  /**
   * Last page number reported by the server; starting at 1 means load-more does nothing until a
   * reply has raised it.
   */
  private int lastNo = 1;
  /**
   * Selected tab as sent in the request: 0 left, 1 middle, 2 right.
   */
  private int type = 0;

  private PullToRefreshListView refreshView;
  private ListView listView;
  private SharedPreferences spf;

  /**
   * Ends the refresh animation when it receives message code 2001, which onPullUpToRefresh posts
   * with a delay.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 2001) {
        refreshView.onRefreshComplete();
      }
    }
  };

  private LoadingUpDialog mLoadingDialog;

  @Override public void initView() {
    spf = getSharedPreferences("userData", Context.MODE_PRIVATE);

    mLoadingDialog = new LoadingUpDialog(this_);
    ((TextView) findViewById(R.id.title_back)).setVisibility(View.VISIBLE);
    TextView titleName = (TextView) findViewById(R.id.title_name);
    titleName.setText("供求");
    titleName.setOnClickListener(this);
    right_txt = (TextView) findViewById(R.id.right_txt);
    right_txt.setVisibility(View.VISIBLE);
    right_txt.setText("发布");
    right_txt.setOnClickListener(this);

    refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
    refreshView.setMode(PullToRefreshBase.Mode.BOTH);
    refreshView.setOnRefreshListener(this);
    listView = refreshView.getRefreshableView();
    // On older platform versions ListView accepts header views only before setAdapter, so this
    // call must stay ahead of it.
    listView.addHeaderView(initHeadView());
    adapter = new SupplyItemTwoAdapter(this_, newSupplyList);
    listView.setAdapter(adapter);

    back = (TextView) findViewById(R.id.title_back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        SupplyActivity.this.finish();
      }
    });
  }

  @Override public void initData() {
    requestBanner();
    requestSupplyList();

  }

  @Override public int getLayoutResourceId() {
    return R.layout.fragment_supply;
  }

  /**
   * Builds the header only once and caches it in headView, so repeated calls return the same view
   * with its listeners attached.
   */
  private View initHeadView() {
    if (headView == null) {
      headView = LayoutInflater.from(this_).inflate(R.layout.head_supply, null, false);
      ly_suspension = (LinearLayout) headView.findViewById(R.id.ly_suspension);
      TextView etSearch = (TextView) headView.findViewById(R.id.tv_search);
      etSearch.setHint("搜索供求");
      RelativeLayout lySearch = (RelativeLayout) headView.findViewById(R.id.ly_search);
      lySearch.setOnClickListener(this);

      convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
      leftTitle = (TextView) headView.findViewById(R.id.leftTitle);
      leftTitle.setOnClickListener(this);
      middleTitle = (TextView) headView.findViewById(R.id.middleTitle);
      middleTitle.setOnClickListener(this);
      rightTitle = (TextView) headView.findViewById(R.id.rightTitle);
      rightTitle.setOnClickListener(this);
      leftLine = headView.findViewById(R.id.leftLine);
      middleLine = headView.findViewById(R.id.middleLine);
      rightLine = headView.findViewById(R.id.rightLine);
    }

    return headView;
  }

  /**
   * Shows the refresh indicator and reloads the list with the current type and pageNo.
   */
  @Override public void refreshDatas() {
    refreshView.setRefreshing(true);
    requestSupplyList();
  }

  @Override public void onResume() {
    super.onResume();
    if (convenientBanner != null) {
      // Turns the banner every 3000 ms while visible, and onPause stops it, so it does not run in
      // the background.
      convenientBanner.startTurning(3000);
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (convenientBanner != null) {
      convenientBanner.stopTurning();
    }
  }

  @Override public void onClick(View v) {
    // Drops the click when Helper.isFastClick() reports true, so rapid taps do not send duplicate
    // requests or open screens twice.
    if (Helper.isFastClick()) {
      return;
    }

    switch (v.getId()) {
      case R.id.right_txt://发布
        showFabuDialog();

        break;

      case R.id.ly_search://搜索
        startActivity(new Intent(SupplyActivity.this, SupplySearchActivity.class));
        break;

      case R.id.leftTitle: {
        recoverColor();
        type = 0;
        // Resetting to page 1 makes processSuccess clear the list, so the new tab's items replace
        // the old ones instead of being appended; the same pattern is used for the other two tabs.
        pageNo = 1;
        leftTitle.setTextColor(Color.parseColor("#00cc00"));
        leftLine.setBackgroundColor(Color.parseColor("#00cc00"));
        // The dialog is closed in processSuccess or processFail, whichever the request ends in.
        mLoadingDialog.show();
        requestSupplyList();
        break;
      }
      case R.id.middleTitle: {
        recoverColor();
        type = 1;
        pageNo = 1;
        middleTitle.setTextColor(Color.parseColor("#00cc00"));
        middleLine.setBackgroundColor(Color.parseColor("#00cc00"));
        mLoadingDialog.show();
        requestSupplyList();
        break;
      }
      case R.id.rightTitle: {
        recoverColor();
        type = 2;
        pageNo = 1;
        rightTitle.setTextColor(Color.parseColor("#00cc00"));
        rightLine.setBackgroundColor(Color.parseColor("#00cc00"));
        mLoadingDialog.show();
        requestSupplyList();
        break;
      }

      // Tapping the title scrolls to the top. pageNo is reset here and page 1 is requested, so the
      // list is reloaded from the first page.
      case R.id.title_name:{
        pageNo = 1;
        listView.setSelection(0);
        requestSupplyList();
        break;
      }

      default:
        break;
    }
  }

  /**
   * Resets all three tab labels and underlines to the neutral color before the chosen tab is
   * highlighted.
   */
  private void recoverColor() {
    leftTitle.setTextColor(Color.parseColor("#B6B6B6"));
    middleTitle.setTextColor(Color.parseColor("#B6B6B6"));
    rightTitle.setTextColor(Color.parseColor("#B6B6B6"));
    leftLine.setBackgroundColor(Color.parseColor("#B6B6B6"));
    middleLine.setBackgroundColor(Color.parseColor("#B6B6B6"));
    rightLine.setBackgroundColor(Color.parseColor("#B6B6B6"));
  }

  /**
   * Takes one of three paths from the "userData" preferences: logged in with a non-empty token
   * opens the publish screen with the chosen kind; logged in with an empty token only shows a
   * toast; logged out opens the login screen for a result.
   */
  private void jumpNext(String from) {
    Intent intent = new Intent();
    if (spf.getBoolean("loginStatus", false)) {
      if (!TextUtils.isEmpty(spf.getString("token", ""))) {
        intent.setClass(this, GongqiuFabuActivity.class);
        intent.putExtra("from", from);
        startActivity(intent);
      } else {
        Helper.showToast("登录超时，请重新登录");
      }
    } else {
      intent.setClass(SupplyActivity.this, LoginActivity.class);
      intent.putExtra("from", "home");
      startActivityForResult(intent, 300);
    }
  }

  @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
    // Pull-down reloads both banner and first page; the reply with current_page 1 clears the old
    // items.
    pageNo = 1;
    requestBanner();
    requestSupplyList();
  }

  @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
    // Example: with lastNo 3 and pageNo 2, pageNo becomes 3 and page 3 is requested; at pageNo 3
    // nothing is requested.
    if (lastNo > pageNo) {
      pageNo = pageNo + 1;
      requestSupplyList();
    } else {
      Helper.showToast("没有更多数据");
      // No request runs in this branch, so nothing would call onRefreshComplete; the delayed
      // message to the handler ends the pull-up instead.
      handler.sendEmptyMessageDelayed(2001, 300);
    }
  }

  @Override public void processSuccess(Uri uri, Object response) {
    // Any reply, banner or list, ends the refresh and closes the dialog, even while the other
    // request is still pending.
    refreshView.onRefreshComplete();
    mLoadingDialog.dismiss();
    if (isMatch(uri, CommonBannerRequest.class)) {
      CommonBannerRequest bannerRequest = (CommonBannerRequest) response;
      if (200 == bannerRequest.getStatus()) {
        BannerResponse bannerResponse = bannerRequest.getData();
        // An empty or missing banner list leaves the current banners in place rather than clearing
        // them.
        if (bannerResponse.getList() != null && bannerResponse.getList().size() > 0) {
          if (!bannerList.isEmpty()) {
            bannerList.clear();
          }
          bannerList.addAll(bannerResponse.getList());
          convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                @Override public BannerImageHolder createHolder() {
                  return new BannerImageHolder();
                }

              }, bannerList);

          convenientBanner.setPageIndicator(new int[] {
              R.drawable.banner_dot_normal, R.drawable.banner_dot_focus
          });
          // Restarts turning only if it is not already running, so a refresh does not stack
          // timers.
          if (!convenientBanner.isTurning()) {
            convenientBanner.startTurning(3000);
          }
        }
      } else {
        Helper.showToast(bannerRequest.getMessage());
      }
    }

    if (isMatch(uri, GongqiuNewRequest.class)) {
      GongqiuNewRequest gongqiuNewRequest = (GongqiuNewRequest) response;
      if (200 == gongqiuNewRequest.getStatus()) {
        total = gongqiuNewRequest.getData().getTotal();
        // The server's page numbers replace the local ones, keeping load-more in step with what
        // was actually returned.
        pageNo = gongqiuNewRequest.getData().getCurrent_page();
        lastNo = gongqiuNewRequest.getData().getLast_page();
        // Page 1 means a fresh load, so old items are dropped before the new ones are added.
        if (pageNo == 1) {
          newSupplyList.clear();
        }

        if (gongqiuNewRequest.getData().getList() != null && gongqiuNewRequest.getData().getList().size() > 0) {

          newSupplyList.addAll(gongqiuNewRequest.getData().getList());
        }

        adapter.notifyDataSetChanged();
      } else {
        Helper.showToast(gongqiuNewRequest.getMessage());
      }
    }
  }

  @Override public void processFail(Uri uri, Exception error) {
    refreshView.onRefreshComplete();
    mLoadingDialog.dismiss();
    // The toast is shown when the URI matches either request class.
    if (isMatch(uri, CommonBannerRequest.class) || isMatch(uri, GongqiuNewRequest.class)) {
      Helper.showToast("网络不给力，请检查网络");
    }
    // Load-more raised pageNo before sending, so a failed list request above page 1 steps it back;
    // after a failed request for page 3, pageNo returns to 2 and the next pull-up asks for page 3
    // again.
    if (isMatch(uri, GongqiuNewRequest.class) && pageNo > 1) {
      pageNo--;
    }
  }

  /**
   * Reads ConfigData.mAddressBean.getCid(), so the address bean must be set before any banner
   * request.
   */
  private void requestBanner() {
    sendRequest(SupplyActivity.this, CommonBannerRequest.class, new String[] {
        "position", "city_id"
    }, new String[] {
        "5", ConfigData.mAddressBean.getCid()
    }, false);
  }

  /**
   * Public entry that lets outside code reload the banner without touching the list.
   */
  public void backgroundBanner() {
    requestBanner();
  }

  /**
   * Uses type and pageNo as they stand at call time, so callers set them first; each page asks for
   * 10 items.
   */
  private void requestSupplyList() {
    String[] keys = {
        "type", "page", "limit"
    };
    String[] values = {
        String.valueOf(type), String.valueOf(pageNo), "10"
    };
    sendRequest(SupplyActivity.this, GongqiuNewRequest.class, keys, values, false);
  }

  /**
   * Builds the popup once and reuses it on later taps; each choice passes its kind to jumpNext and
   * then closes the popup.
   */
  private void showFabuDialog() {
    if (popupWin == null) {
      View viewPopupWindow =
          LayoutInflater.from(this_).inflate(R.layout.popup_view_fabu, null);
      int width = Helper.convertDipToPx(this_, 150.0F);
      int height = Helper.convertDipToPx(this_, 150.0F);
      // The last argument makes the popup focusable, so it takes touch and back-key input while
      // shown.
      popupWin = new PopupWindow(viewPopupWindow, width, height, true);
      TextView supply = (TextView) viewPopupWindow.findViewById(R.id.tv_give);
      TextView buy = (TextView) viewPopupWindow.findViewById(R.id.tv_buy);
      TextView special = (TextView) viewPopupWindow.findViewById(R.id.tv_special);
      supply.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          jumpNext("supply");
          popupWin.dismiss();
        }
      });
      buy.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          jumpNext("buy");
          popupWin.dismiss();
        }
      });
      special.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          jumpNext("special");
          popupWin.dismiss();
        }
      });
      // A background drawable together with outside-touchable lets a tap outside the popup close
      // it.
      popupWin.setBackgroundDrawable(new BitmapDrawable());
      popupWin.setOutsideTouchable(true);
    }

    // Anchors the popup below the publish button in the title bar.
    popupWin.showAsDropDown(right_txt);
  }
}
