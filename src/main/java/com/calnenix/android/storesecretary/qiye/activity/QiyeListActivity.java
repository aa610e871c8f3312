/*
 * Shows a pull-to-refresh list of companies for the kind_id passed in the intent, under a header
 * that holds a banner, a search entry and a search bar. Every request reports back through
 * processSuccess or processFail, which pick the request type by matching the URI and merge the
 * returned page into the shared list behind the adapter. pageIndex, totalPage and isRefresh carry
 * paging state from the pull callbacks to the responses: a refresh restarts at page 1 and replaces
 * the list, while a load-more appends. Entering search mode saves the list and paging into
 * tempDatas, tempPageIndex and tempTotalPage, and the back key restores them.
 */
package com.calnenix.android.storesecretary.qiye.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.request.BannerData;
import com.calnenix.android.storesecretary.home.request.BannerResponse;
import com.calnenix.android.storesecretary.home.request.HomeQiyeListSearchRequest;
import com.calnenix.android.storesecretary.home.request.SearchMatchQiyeRequest;
import com.calnenix.android.storesecretary.qiye.adapter.QiyeListAdapter;
import com.calnenix.android.storesecretary.qiye.request.QiyeListBannerRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeListData;
import com.calnenix.android.storesecretary.qiye.request.QiyeListRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeListResponse;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.BannerView;
import com.calnenix.android.storesecretary.widget.SearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class QiyeListActivity extends BaseActivity implements
		IProcessCallback, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, SearchView.IContentCallback {
	private View btnTitleLeft;
	private TextView txvTitleName, txvTitleRight, txvSearch;
	private ListView listView;
	private PullToRefreshListView refreshView;
	private BannerView bannerView;

	/**
	 * Inflated only once by initHeadView and reused afterwards.
	 */
	private View headView = null;

	private QiyeListAdapter adapter = null;

	/**
	 * Backs the adapter and holds company rows from both the kind list and the keyword search; a
	 * refresh clears it before the new page is added.
	 */
	private List<QiyeListData> list = null;

	private List<BannerData> bannerList = null;

	/**
	 * The values "-1" and "-2" open straight into the search bar, with no banner and no first list
	 * load.
	 */
	private String kind_id = "";

	private int total;// 总数量
	/**
	 * Page last loaded. A pull-up raises it before the request is sent, and the failure paths
	 * lower it back.
	 */
	private int pageIndex = 1;
	/**
	 * Set from last_page in each response; a pull-up stops once pageIndex reaches it.
	 */
	private int totalPage;// 总页数

	/**
	 * True when the pending list or search response should replace the list rather than append to
	 * it.
	 */
	private boolean isRefresh = false;
	private View layout_search;
	private SearchView edtSearch;
	private View view_search_layout2;
	private TextView button_search;

	/**
	 * Message 2001 ends the pull indicator and is posted with a delay by the list response and by
	 * a pull-up that has no more pages.
	 */
	Handler handler = new Handler(){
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
		return R.layout.activity_qiye_type_list;
	}

	@Override
	public void initView() {
		btnTitleLeft = findViewById(R.id.title_back);
		btnTitleLeft.setOnClickListener(this);

		txvTitleRight = (TextView) findViewById(R.id.right_txt);
		txvTitleRight.setVisibility(View.GONE);

		txvTitleName = (TextView) findViewById(R.id.title_name);

		refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(this);

		listView = refreshView.getRefreshableView();
		// "#00ffffff" has zero alpha, so the cache hint and the background are both fully
		// transparent.
		listView.setCacheColorHint(Color.parseColor("#00ffffff"));
		listView.setBackgroundColor(Color.parseColor("#00ffffff"));
	}

	@Override
	public void initData() {
		initTitle("");

		kind_id = getIntent().getStringExtra("kind_id");

		String kind_name = getIntent().getStringExtra("kind_name");

		title.setText(kind_name);

		list = new ArrayList<QiyeListData>();
		// The header must exist before setAdapter, because older ListView versions reject headers
		// added afterwards. initHeadView also creates bannerList and the search widgets that the
		// branch below and processSuccess use.
		listView.addHeaderView(initHeadView());
		adapter = new QiyeListAdapter(this, list, 0);
		listView.setAdapter(adapter);

		// For these two kinds nothing loads until the user submits a keyword.
		if("-1".equals(kind_id) || "-2".equals(kind_id)) {
			bannerView.setVisibility(View.GONE);
			txvSearch.setVisibility(View.GONE);
			layout_search.setVisibility(View.VISIBLE);
			edtSearch.requestFocus();
		} else {
			requestBanner();
			requestQiyeList();
		}
	}

	@Override
	public void refreshDatas() {
		pageIndex = 1;
		isRefresh = true;
		// The dialog is dismissed by whichever of processSuccess or processFail answers the
		// request.
		mLoadingDialog.show();
		requestQiyeList();

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void processFail(Uri uri, Exception error) {
		// Every response, whatever its type, dismisses the dialog and ends the pull indicator.
		mLoadingDialog.dismiss();
		refreshView.onRefreshComplete();
		// A failed load-more of the list or the search steps pageIndex back to the last loaded page.
		if (!isRefresh && (isMatch(uri, QiyeListRequest.class) || isMatch(uri, HomeQiyeListSearchRequest.class)))
			pageIndex--;
		// Only list failures get feedback. Failures of the other requests show no message.
		if (isMatch(uri, QiyeListRequest.class)) {
			if (isRefresh) 
				showRequestFailView();
			else
				Helper.showToast("请求失败");
		}
	}

	@Override
	public void processSuccess(Uri uri, Object obj) {
		mLoadingDialog.dismiss();
		refreshView.onRefreshComplete();
		//banner
		if(isMatch(uri, QiyeListBannerRequest.class)){
			QiyeListBannerRequest response = (QiyeListBannerRequest) obj;
			// A non-200 banner response empties the banner and turns off its clicks.
			if(!(200 == response.getStatus())){
				bannerView.setAllowClicked(false);
				bannerView.init(null,false);
			} else {
				BannerResponse bannerResponse = response.getData();
				List<BannerData> l = bannerResponse.getList();
				boolean showDot = false;
				// A 200 response with a missing or empty list keeps the current bannerList and
				// shows it without dots.
				if(l != null && l.size() > 0){
					if(!bannerList.isEmpty()){
						bannerList.clear();
					}
					bannerList.addAll(l);
					bannerView.setAllowClicked(true);
					// Dots are shown only for more than one slide: 1 slide gives false, 3 give
					// true.
					if(l.size() > 1)
						showDot = true;
					else
						showDot = false;
				} 
				bannerView.init(bannerList,showDot);
			}
		}
		
		
		
		if (isMatch(uri, QiyeListRequest.class)) {

			QiyeListRequest response = (QiyeListRequest) obj;

			if (response.getStatus() == 200) {
				// Only a refresh clears the list, so a load-more page is appended after the rows
				// already shown.
				if (isRefresh)
					list.clear();
				
				QiyeListResponse resp = (QiyeListResponse) response.getData();
				total = resp.getTotal();
				// Paging comes from the server. For example, current_page 2 and last_page 5 allow
				// three more pull-ups, for pages 3, 4 and 5.
				pageIndex = resp.getCurrent_page();
				totalPage = resp.getLast_page();
				List<QiyeListData> l = resp.getList();

				if (l != null && l.size() > 0) {
					list.addAll(l);
					hideNoDataView();
				} else {
					// An empty page shows the no-data view on a refresh, and a "no more data"
					// toast on a load-more.
					if (isRefresh)
						showNoDataView();
					else
						Helper.showToast("没有更多数据");
				}

				adapter.notifyDataSetChanged();
				// onRefreshComplete already ran above; the handler calls it once more 300 ms
				// later.
				handler.sendEmptyMessageDelayed(2001,300);
				
			} else {
				if (isRefresh)
					showRequestFailView(response.getMessage());
				else {
					// Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for
					// the same page again.
					pageIndex--;
					Helper.showToast(response.getMessage());
				}
			}
		}
		if(isMatch(uri, SearchMatchQiyeRequest.class)){
			SearchMatchQiyeRequest request = (SearchMatchQiyeRequest) obj;
			if(200 == request.getStatus()){
				// This local list shadows the field and holds suggestion strings for the popup. An
				// empty result opens no popup.
				List<String> list = request.getData();
				if(list != null && list.size() > 0){
					edtSearch.showPopupWindow(list);
				}
			} else {
				Helper.showToast(request.getMessage());
			}
		}
		if(isMatch(uri, HomeQiyeListSearchRequest.class)){
			HomeQiyeListSearchRequest response = (HomeQiyeListSearchRequest) obj;
			if (200 == response.getStatus()) {

				// Same paging and merge as the kind list above, but no delayed 2001 message is
				// posted.
				pageIndex = response.getData().getCurrent_page();
				total = response.getData().getTotal();
				totalPage = response.getData().getLast_page();
				if (isRefresh) {
					list.clear();
				}

				List<QiyeListData> l = response.getData().getList();
				if (l != null && l.size() > 0) {
					list.addAll(l);
					hideNoDataView();
				} else {
					if (isRefresh)
						showNoDataView();
					else
						Helper.showToast("没有更多数据");
				}

				adapter.notifyDataSetChanged();
			} else {

				if (isRefresh)
					showRequestFailView(response.getMessage());
				else {
					pageIndex--;
					Helper.showToast(response.getMessage());
				}

			}

		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to the first page in replace mode before choosing which request to send.
		pageIndex = 1;
		isRefresh = true;
		// Only "-1" and the header search mode refresh through the keyword search. "-2" refreshes
		// through the kind list request.
		if("-1".equals(kind_id) || isSearching)
			requestQiyeSearchRequest();
		else
			requestQiyeList();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// With pageIndex 2 and totalPage 3, page 3 is requested. With pageIndex 3, nothing is
		// sent, so only the delayed 2001 message ends the indicator.
		if (totalPage > pageIndex) {
			pageIndex++;
			isRefresh = false;
			if("-1".equals(kind_id) || isSearching)
				requestQiyeSearchRequest();
			else
				requestQiyeList();
		} else {
			Helper.showToast("没有更多数据");
			handler.sendEmptyMessageDelayed(2001,300);
		}

	}

	private void requestQiyeList() {
		// The city comes from ConfigData.mAddressBean, key is fixed at "0", and the page is read
		// from pageIndex when the call is made.
		sendRequest(this, QiyeListRequest.class, new String[] { "city_id",
				"key","kind_id","page" }, new String[] { ConfigData.mAddressBean.getCid(),
				"0",kind_id,String.valueOf(pageIndex) }, false);
		
	}
	
	private void requestBanner() {
		// Repeats the check in initData, so the banner is never requested for "-1" or "-2".
		if(!("-1".equals(kind_id) || "-2".equals(kind_id)))
		sendRequest(this, QiyeListBannerRequest.class, new String[] { "company_kind_id"
				}, new String[] { kind_id }, false);
		
	}
	
	/**
	 * Set when the search entry is tapped and cleared by the back key. While it is true, both pull
	 * directions go to the keyword search.
	 */
	private boolean isSearching = false;
	@Override
	public void onBackPressed() {
		// In search mode the back key keeps the activity open and restores the saved rows, paging,
		// title and header views.
		if(isSearching){
			isSearching = false;
			layout_search.setVisibility(View.GONE);
			txvSearch.setVisibility(View.VISIBLE);
			bannerView.setVisibility(View.VISIBLE);
			title.setText(getIntent().getStringExtra("kind_name"));
			
			list.clear();
			// The snapshot is copied back into the list and then emptied.
			list.addAll(tempDatas);
			tempDatas.clear();
			pageIndex = tempPageIndex;
			totalPage = tempTotalPage;
			adapter.notifyDataSetChanged();
			Helper.forceHideKeyboard(this_, edtSearch);
			hideNoDataView();
		} else {
			super.onBackPressed();
		}
	}
	
	private View initHeadView(){
		// All widgets found here are kept in fields that the click handlers, initData and
		// processSuccess rely on.
		if(headView == null) {
			headView = LayoutInflater.from(this).inflate(R.layout.head_view_with_search_banner,null, false);
			layout_search = headView.findViewById(R.id.layout_search);
			edtSearch = (SearchView) headView.findViewById(R.id.edt_search);
			view_search_layout2 = headView.findViewById(R.id.view_search_layout2);
			button_search = (TextView) headView.findViewById(R.id.button_search);
			bannerView = (BannerView) headView.findViewById(R.id.banner_view);
			txvSearch = (TextView) headView.findViewById(R.id.txv_search2);
			bannerView.setAllowClicked(true);
			ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
			layoutParams.width = Helper.getScreenWidth(this);
			// Integer arithmetic gives the banner a 54:25 shape; a 1080-pixel-wide screen gives
			// 1080*25/54 = 500 pixels of height.
			layoutParams.height = (Helper.getScreenWidth(this)*25/54);
			bannerView.setLayoutParams(layoutParams);
			edtSearch.setCallback(this);
			
			layout_search.setVisibility(View.GONE);
			txvSearch.setVisibility(View.VISIBLE);
			txvSearch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					isSearching = true;
					bannerView.setVisibility(View.GONE);
					title.setText("搜索");
					layout_search.setVisibility(View.VISIBLE);
					txvSearch.setVisibility(View.GONE);
					edtSearch.requestFocus();
					
					// The kind list and its paging are saved before the list is cleared, so search
					// results start empty and the back key can bring the old rows back.
					tempDatas.clear();
					tempDatas.addAll(list);
					tempPageIndex = pageIndex;
					tempTotalPage = totalPage;
					list.clear();
					adapter.notifyDataSetChanged();
					// Zero alpha, so this background is fully transparent.
					view_search_layout2.setBackgroundColor(Color.parseColor("#00009900"));
					Helper.forceShowKeyboard(this_, edtSearch);
				}
			});
			button_search.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The text goes through untrimmed, and requestQiyeSearchRequest rejects it
					// only if it is empty. The suggestion popup is closed after the search is
					// sent.
					sendSearchRequest(edtSearch.getEditText().getText().toString());
					
					edtSearch.closePopupView();
				}
			});
			
		}
		
		// Recreated empty on each call; the banner response fills it.
		bannerList = new ArrayList<BannerData>();
		
		if(bannerList != null && bannerList.size() > 0){
			bannerView.init(bannerList,true);
		}
		return headView;
	}

	@Override
	public void sendMatchRequest(String matchKey) {
		// Called by the SearchView for keyword suggestions. An empty key is stopped with a toast
		// in requestSearchMatch.
		requestSearchMatch(matchKey);
	}

	@Override
	public void sendSearchRequest(String key) {
		Helper.forceHideKeyboard(this, edtSearch);
		isRefresh = true;
		pageIndex = 1;
		search_key = key;
		requestQiyeSearchRequest();
	}

	/**
	 * Snapshot of the kind list and its paging, taken when search mode is entered and restored by
	 * onBackPressed.
	 */
	private List<QiyeListData> tempDatas = new ArrayList<QiyeListData>();
	private int tempPageIndex = 1;
	private int tempTotalPage;
	
	@Override
	public void returnBack() {
		
	}
	
	private void requestSearchMatch(String key) {
		// A null or empty key shows a prompt toast and sends nothing.
		if(TextUtils.isEmpty(key)){
			Helper.showToast("请输入关键字");
			return;
		}
		sendRequest(this, SearchMatchQiyeRequest.class, new String[]{"key"}, new String[]{key});

	}
	
	/**
	 * Last submitted keyword, reused by the pull callbacks while searching.
	 */
	private String search_key = "";

	private void requestQiyeSearchRequest() {
		// With no keyword, no request is sent, so neither processSuccess nor processFail follows.
		if(TextUtils.isEmpty(search_key)){
			Helper.showToast("请输入关键字");
			return;
		}
		// Sends the city, the keyword and the current page.
		sendRequest(this, HomeQiyeListSearchRequest.class, new String[]{"city_id","key","page"}, new String[]{ConfigData.mAddressBean.getCid(),search_key,String.valueOf(pageIndex)}, false);

	}
	

}
