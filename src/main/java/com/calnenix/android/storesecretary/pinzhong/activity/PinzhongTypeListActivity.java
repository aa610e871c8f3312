/*
 * Shows a paged, pull-to-refresh list for the kind given by the "type_id" intent extra, with a
 * banner and a search bar in the list header and a color popup that opens another screen. initView
 * binds the views. initData then adds the header, sets the adapter, and either sends the banner
 * and list requests or, for type_id "-1", opens search mode without a request. Every network reply
 * comes back through processSuccess or processFail, which dispatch on the request class, update
 * the shared pageIndex, last_page and list, and post message 2001 to stop the refresh indicator.
 * Opening a search moves the shown rows into tempDatas so that onBackPressed can restore them.
 */
package com.calnenix.android.storesecretary.pinzhong.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.ColorData;
import com.calnenix.android.storesecretary.home.request.BannerData;
import com.calnenix.android.storesecretary.home.request.BannerResponse;
import com.calnenix.android.storesecretary.pinzhong.adapter.ColorChooseAdapter;
import com.calnenix.android.storesecretary.pinzhong.adapter.PinzhongTypeListAdapter;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListBannerRequest;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListRequest;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListResponse;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongMatchRequest;
import com.calnenix.android.storesecretary.pinzhong.request.SearchPinzhongListRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.BannerView;
import com.calnenix.android.storesecretary.widget.SearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 种类分类列表
 * 
 */
public class PinzhongTypeListActivity extends BaseActivity implements
		IProcessCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		SearchView.IContentCallback {

	private PullToRefreshListView refreshView;
	private ListView listView;
	private View headView = null;
	private PinzhongTypeListAdapter adapter = null;
	/**
	 * Backing list shared with the adapter. It is only changed in place with clear and addAll,
	 * never replaced, so the adapter keeps the same object and needs just notifyDataSetChanged.
	 */
	private List<PinzhongData> list = null;
	// 广告
	private BannerView bannerView;
	private List<BannerData> bannerList = null;

	/**
	 * pageIndex is the page last asked for. Each successful reply overwrites it with the server's
	 * current_page, and last_page caps pull-up paging.
	 */
	private int pageIndex = 1, total = 0, last_page = 1;
	private ImageButton btnTitleLeft;
	private TextView txvTitleName, txvTitleRight, txvSearch, button_search;
	private ImageView imv_yanse_icon;
	/**
	 * True when the pending list request should replace the rows with page 1, false when it
	 * appends a later page. It also decides how a failure is shown.
	 */
	private boolean isRefresh = false;
	/**
	 * Kind id from the intent. "-1" selects search-only mode, where no banner or kind list is
	 * requested.
	 */
	private String type_id = "";
	/**
	 * Sent as the "color" parameter of each kind list request.
	 */
	private int colors = -1;
	/** 内容搜索框 */
	private SearchView edtSearch;
	private View layout_search,view_search_layout2;

	/**
	 * Last non-empty keyword passed to sendSearchRequest. Paging and pull-down reuse it while in
	 * search mode.
	 */
	private String search_key = "";
	PopupWindow popupWin = null;
	/**
	 * Set only by tapping the search prompt in the header and cleared by onBackPressed, so it
	 * stays false in the type_id "-1" mode.
	 */
	private boolean isSearching = false;// 是否是搜索状态
	/**
	 * Holds the kind list while a search is open so onBackPressed can put it back.
	 */
	private List<PinzhongData> tempDatas = new ArrayList<PinzhongData>();// 临时数据

	// 延时结束下拉/上拉刷新
	Handler handler = new Handler() {
		// Message 2001 stops the pull-to-refresh indicator. It is posted 300 ms after every reply
		// and after a refused pull-up, so the indicator also closes when no request went out.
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

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_pingzhong_type_list;
	}

	@Override
	public void initView() {
		btnTitleLeft = (ImageButton) findViewById(R.id.title_back);
		btnTitleLeft.setOnClickListener(this);
		txvTitleRight = (TextView) findViewById(R.id.right_txt);
		txvTitleRight.setOnClickListener(this);
		txvTitleRight.setVisibility(View.VISIBLE);
		txvTitleName = (TextView) findViewById(R.id.title_name);
		imv_yanse_icon = (ImageView) findViewById(R.id.imv_yanse_icon);

		refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
		// both call back into this activity.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(this);
		listView = refreshView.getRefreshableView();
	}

	@Override
	public void initData() {
		txvTitleRight.setText("颜色搜索");
		// 接收数据及展示
		String type_name = getIntent().getStringExtra("type_name");
		// With no "type_name" extra the title falls back to a fixed label.
		if (TextUtils.isEmpty(type_name)) {
			txvTitleName.setText("新品种");
		} else {
			txvTitleName.setText(type_name);
		}
		list = new ArrayList<PinzhongData>();
		// Adds the header before setAdapter. initHeadView also creates edtSearch, bannerView,
		// layout_search and txvSearch, which the lines below use.
		listView.addHeaderView(initHeadView());

		adapter = new PinzhongTypeListAdapter(this, list);
		listView.setAdapter(adapter);
		type_id = getIntent().getStringExtra("type_id");
		// With a null or empty type_id nothing is requested and the list stays empty.
		if (!TextUtils.isEmpty(type_id)) {
			if ("-1".equals(type_id)) {
				// 搜索模式的参数
				bannerView.setVisibility(View.GONE);
				txvTitleRight.setVisibility(View.GONE);
				imv_yanse_icon.setVisibility(View.GONE);
				layout_search.setVisibility(View.VISIBLE);
				txvSearch.setVisibility(View.GONE);
				edtSearch.requestFocus();
				// Before any keyword an empty list is expected here, so the no-data view is
				// hidden.
				hideNoDataView();
			} else {
				requestBanner();
				requestPinzhongList();
			}
		}
	}

	@Override
	public void refreshDatas() {
		// Same reset as pull-down: page 1 in replace mode.
		pageIndex = 1;
		isRefresh = true;
		requestPinzhongList();
	}

	@Override
	public void returnBack() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.right_txt:
			if (popupWin != null && popupWin.isShowing()) {
				popupWin.dismiss();
			} else {
				showPopupWin();
			}
			break;
		}
	}

	@Override
	public void processFail(Uri uri, Exception error) {
		mLoadingDialog.dismiss();
		// A banner failure only shows a toast and leaves the list state alone.
		if (isMatch(uri, PinzhongListBannerRequest.class)) {
			Helper.showToast("请求失败，请检查网络");
		}
		if (isMatch(uri, PinzhongListRequest.class)|| isMatch(uri, SearchPinzhongListRequest.class)) {
			// A failed first page shows the failure view. A failed later page steps pageIndex
			// back: pulling up from 2 to 3 and failing leaves it at 2, so the next pull asks for 3
			// again.
			if (isRefresh) {
				showRequestFailView();
			} else {
				pageIndex--;
				Helper.showToast("请求失败，请检查网络");
			}
		}
		if (isMatch(uri, PinzhongMatchRequest.class)){
			Helper.showToast("请求失败，请检查网络");
		}
		handler.sendEmptyMessageDelayed(
				2001, 300);
	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		mLoadingDialog.dismiss();
		// Success stops the indicator at once; the delayed 2001 message is still posted below.
		refreshView.onRefreshComplete();
		if (isMatch(uri, PinzhongListBannerRequest.class)) {
			final PinzhongListBannerRequest bannerRequest = (PinzhongListBannerRequest) result;
			if (200 == bannerRequest.getStatus()) {
				BannerResponse response = bannerRequest.getData();
				bannerList = response.getList();
				boolean isShowDotLayout = false;
				// Dots appear only with two or more banners; a single banner is shown without the
				// dot layout.
				if (bannerList != null && bannerList.size() > 0
						&& bannerList.size() > 1) {
					isShowDotLayout = true;
				}
				bannerView.init(bannerList, isShowDotLayout);
			} else {
				Helper.showToast(bannerRequest.getMessage());
				// On a non-200 status the banner is initialised with no data.
				bannerView.init(null, false);
			}
		}

		if (isMatch(uri, PinzhongListRequest.class)) {
			PinzhongListRequest pRequest = (PinzhongListRequest) result;
			if (200 == pRequest.getStatus()) {
				PinzhongListResponse pResponse = pRequest.getData();
				total = pResponse.getTotal();
				// Paging state is taken from the server rather than counted here, so a reply for
				// page 3 sets pageIndex to 3.
				pageIndex = pResponse.getCurrent_page();
				last_page = pResponse.getLast_page();
				// Rows are cleared only after a 200 status, so a failed refresh keeps the old rows
				// on screen.
				if (isRefresh) {
					list.clear();
				}
				List<PinzhongData> pList = pResponse.getList();
				if (pList != null && pList.size() > 0) {
					list.addAll(pList);
					hideNoDataView();
				} else {
					// An empty first page shows the no-data view. An empty later page only shows a
					// toast and keeps the loaded rows.
					if (isRefresh) {
						showNoDataView();
					}else{
						Helper.showToast("没有更多数据");
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				if (isRefresh) {
					showRequestFailView(pRequest.getMessage());
				}else{
					pageIndex--;
					Helper.showToast(pRequest.getMessage());
				}
			}
		}
		
		// Match replies feed the keyword suggestion popup under the search box; an empty
		// suggestion list shows nothing.
		if (isMatch(uri, PinzhongMatchRequest.class)) {
			PinzhongMatchRequest matchRequest = (PinzhongMatchRequest) result;
			if (200 == matchRequest.getStatus()) {
				List<String> pList = matchRequest.getData();
				if (pList != null && pList.size() > 0) {
					edtSearch.showPopupWindow(pList);
				}
			} else {
				Helper.showToast(matchRequest.getMessage());
			}
		}
		
		// Search results page like the kind list. An empty later page passes without a toast, and
		// a non-200 status always shows a toast, stepping pageIndex back only when appending.
		if (isMatch(uri, SearchPinzhongListRequest.class)) {
			SearchPinzhongListRequest pRequest = (SearchPinzhongListRequest) result;
			if (200 == pRequest.getStatus()) {
				PinzhongListResponse pResponse = pRequest.getData();
				total = pResponse.getTotal();
				pageIndex = pResponse.getCurrent_page();
				last_page = pResponse.getLast_page();
				if (isRefresh) {
					list.clear();
				}
				List<PinzhongData> pList = pResponse.getList();
				if (pList != null && pList.size() > 0) {
					list.addAll(pList);
					hideNoDataView();
				} else {
					if (isRefresh) {
						showNoDataView();
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				if (!isRefresh) {
					pageIndex--;
				}
				Helper.showToast(pRequest.getMessage());
			}
		}
		
		handler.sendEmptyMessageDelayed(
				2001, 300);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 1 in replace mode; requestPinzhongList picks kind or search
		// by the current mode.
		pageIndex = 1;
		isRefresh = true;
		requestPinzhongList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Paging stops when the server's last_page is not above the current page; pageIndex is
		// overwritten from current_page on each success, and a failed page request steps it back
		// so the same page is asked for again.
		if (last_page > pageIndex) {
			pageIndex++;
			isRefresh = false;
			requestPinzhongList();
		} else {
			// No page is left, so no reply will arrive; the delayed 2001 message closes the
			// indicator instead.
			Helper.showToast("没有更多数据");
			handler.sendEmptyMessageDelayed(
					2001, 300);
		}
	}

	private void showPopupWin() {
		// The popup and its color list are built on the first tap and reused on later taps.
		if (popupWin == null) {
			// 颜色选项
			final List<ColorData> datas = new ArrayList<ColorData>();
			datas.add(new ColorData("白色", "#ffffff", 0));
			datas.add(new ColorData("米黄色", "#ffcc33", 1));
			datas.add(new ColorData("黄色", "#ffff00", 2));
			datas.add(new ColorData("红色", "#ff0000", 3));
			datas.add(new ColorData("灰色", "#cccccc", 4));
			datas.add(new ColorData("黑色", "#000000", 5));
			datas.add(new ColorData("绿色", "#00ff00", 6));
			datas.add(new ColorData("蓝色", "#0000ff", 7));
			datas.add(new ColorData("紫色", "#990099", 8));
			datas.add(new ColorData("其他", "#9900cc", 10));
			// 窗口布局
			ListView listView = (ListView) LayoutInflater.from(this).inflate(
					R.layout.popup_win_layout_listview, null, false);
			listView.setAdapter(new ColorChooseAdapter(datas));
			// 窗口点击事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a color does not filter this list. It opens PinzhongShowActivity
					// with the current type_id and the chosen color's name and id.
					popupWin.dismiss();
					Intent it = new Intent(view.getContext(),
							PinzhongShowActivity.class);
					it.putExtra("type_id", type_id);
					it.putExtra("color_name", datas.get(position).getName());
					it.putExtra("color_id", datas.get(position).getId());
					startActivity(it);
				}
			});
			// The popup size is fixed in dp and converted to pixels for the screen density.
			int width = Helper.convertDipToPx(this, 88.0F);
			int high = Helper.convertDipToPx(this, 302.0F);
			popupWin = new PopupWindow(listView, width, high, true);
			// A background drawable is set together with outside-touchable so that touching
			// outside the popup can dismiss it.
			popupWin.setBackgroundDrawable(new BitmapDrawable());
			popupWin.setOutsideTouchable(true);
		}
		// Anchored below the title's right-hand text, which also toggles the popup.
		popupWin.showAsDropDown(txvTitleRight);

	}
	
	
	@Override
	public void onBackPressed() {
		// Leaving search restores the header, the right-hand entry, the title and the kind rows
		// saved in tempDatas. tempDatas is then emptied so the next search takes a fresh snapshot.
		if (isSearching) {
			isSearching = false;
			edtSearch.setText("");
			layout_search.setVisibility(View.GONE);
			txvSearch.setVisibility(View.VISIBLE);
			bannerView.setVisibility(View.VISIBLE);
			txvTitleRight.setVisibility(View.VISIBLE);
			imv_yanse_icon.setVisibility(View.VISIBLE);
			txvTitleName.setText(getIntent().getStringExtra("type_name"));
			list.clear();
			list.addAll(tempDatas);
			tempDatas.clear();
			adapter.notifyDataSetChanged();
			Helper.forceHideKeyboard(this_, edtSearch);
			hideNoDataView();
		} else {
			super.onBackPressed();
		}
	}
	
	
	/**
	 * 初始化轮播的head
	 * 
	 * @return
	 */
	private View initHeadView() {
		// The header is inflated once; its views are looked up and wired only on the first call.
		if (headView == null) {
			headView = LayoutInflater.from(this).inflate(
					R.layout.head_view_with_search_banner, null, false);
			layout_search = headView.findViewById(R.id.layout_search);
			view_search_layout2 = headView.findViewById(R.id.view_search_layout2);
			edtSearch = (SearchView) headView.findViewById(R.id.edt_search);
			button_search = (TextView) headView
					.findViewById(R.id.button_search);
			txvSearch = (TextView) headView.findViewById(R.id.txv_search2);
			bannerView = (BannerView) headView.findViewById(R.id.banner_view);
			// 轮播可点击
			bannerView.setAllowClicked(true);
			ViewGroup.LayoutParams params = bannerView
					.getLayoutParams();
			// The banner fills the screen width, with height width*25/54; for example, 1080 px
			// wide gives 1080*25/54 = 500 px high.
			params.width = Helper.getScreenWidth(PinzhongTypeListActivity.this);
			params.height = Helper
					.getScreenWidth(PinzhongTypeListActivity.this) * 25 / 54;
			bannerView.setLayoutParams(params);
			edtSearch.setCallback(this);
			// 默认搜索框隐藏
			layout_search.setVisibility(View.GONE);
			txvSearch.setVisibility(View.VISIBLE);
			txvSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Entering search hides the banner and color entry. The current rows move into
					// tempDatas and the list is emptied, so results start from a blank list.
					isSearching = true;
					bannerView.setVisibility(View.GONE);
					txvTitleName.setText("搜索");
					layout_search.setVisibility(View.VISIBLE);
					txvSearch.setVisibility(View.GONE);
					txvTitleRight.setVisibility(View.GONE);
					imv_yanse_icon.setVisibility(View.GONE);
					edtSearch.requestFocus();
					tempDatas.clear();
					tempDatas.addAll(list);
					list.clear();
					adapter.notifyDataSetChanged();
					Helper.forceShowKeyboard(this_, edtSearch);
					view_search_layout2.setBackgroundColor(Color.parseColor("#00009900"));
					
				}
			});
			button_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the typed text as a new search and closes the suggestion popup.
					sendSearchRequest(edtSearch.getEditText().getText()
							.toString());
					edtSearch.closePopupView();
				}
			});
		}
		// 轮播数据由请求返回，此处没有轮播图片
		bannerList = new ArrayList<BannerData>();
		if (bannerList != null && bannerList.size() > 0) {
			bannerView.init(bannerList, true);
		}
		return headView;
	}

	/**
	 * 请求广告列表
	 */
	private void requestBanner() {
		// The banner request sends a fixed position value with the current kind id.
		String[] paramName = { "position", "stone_kind_id" };
		String[] paramValue = { "3",
				type_id };
		sendRequest(this, PinzhongListBannerRequest.class, paramName,
				paramValue, false);
	}

	/**
	 * 请求品种列表
	 */
	private void requestPinzhongList() {
		// When type_id is "-1" or a search is open the screen is in search mode, so paging and pull-to-refresh reuse
		// search_key against SearchPinzhongListRequest; with no key yet, pulling only empties the
		// list instead of sending a request.
		if ("-1".equals(type_id) || isSearching) {
			if (TextUtils.isEmpty(search_key)) {
				list.clear();
				adapter.notifyDataSetChanged();
			} else {
				String[] paramName = { "key", "page" };
				String[] paramValue = { search_key,String.valueOf(pageIndex) };
				sendRequest(this, SearchPinzhongListRequest.class, paramName,
						paramValue, true);
			}
		} else {
			// The kind list request sends the kind id, the color value and the page to load.
			String[] paramName = { "type_id", "color", "page" };
			String[] paramValue = { type_id, String.valueOf(colors),
					String.valueOf(pageIndex) };
			sendRequest(this, PinzhongListRequest.class, paramName, paramValue,
					true);
		}
	}

	@Override
	public void sendMatchRequest(String keyWord) {
		// An empty keyword shows a prompt toast instead of requesting suggestions.
		if (!TextUtils.isEmpty(keyWord)) {
			String[] paramName = { "key" };
			String[] paramValue = { keyWord };
			sendRequest(this, PinzhongMatchRequest.class, paramName,
					paramValue, false);
		} else {
			Helper.showToast("请输入关键字");
		}
	}
	
	@Override
	public void sendSearchRequest(String keyWord) {
		if (!TextUtils.isEmpty(keyWord)) {
			// Stores the keyword and resets to page 1 in replace mode, so a later pull-up
			// continues this same search.
			search_key = keyWord;
			pageIndex = 1;
			isRefresh = true;
			String[] paramName = { "key", "page" };
			String[] paramValue = { search_key,String.valueOf(pageIndex)};
			sendRequest(this, SearchPinzhongListRequest.class, paramName,
					paramValue, true);
		} else {
			Helper.showToast("请输入关键字");
		}
	}
}
