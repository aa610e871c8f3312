/*
 * Shows a pull-to-refresh grid of products for the company whose qiye_id and qiye_name come in the
 * intent, and lets the user search within that company by keyword. Product-list and search
 * responses both arrive in processSuccess, matched by URI, and fill the same list behind
 * QiyeProductListAdapter. showingSearch records which of the two last succeeded, so a load-more
 * pages the same source. A refresh restarts at page 1 and replaces the list, a load-more appends,
 * and page numbers are taken back from each response.
 */
package com.calnenix.android.storesecretary.qiye.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.request.SearchMatchProductRequest;
import com.calnenix.android.storesecretary.qiye.adapter.QiyeProductListAdapter;
import com.calnenix.android.storesecretary.qiye.request.ProductData;
import com.calnenix.android.storesecretary.qiye.request.ProductListResponse;
import com.calnenix.android.storesecretary.qiye.request.QiyeProductListRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeProductListSearchRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.SearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class QiyeProductListActivity extends BaseActivity implements
		IProcessCallback, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<GridView>, AdapterView.OnItemClickListener, SearchView.IContentCallback {

	private PullToRefreshGridView refreshGridView;
	private GridView gridview;
	private SearchView search_view;
	private TextView button_search;
	private QiyeProductListAdapter adapter = null;
	private List<ProductData> list;

	/**
	 * Stays -1 when the intent has no qiye_id, and initData then loads nothing.
	 */
	private int qiye_id;
	private String qiye_name;
	
	private int total = 0;
	private int pageIndex = 1;
	private int lastPage = 1;
	/**
	 * Starts true so the first response replaces the empty list.
	 */
	private boolean isRefresh = true;
	/**
	 * Set true by a successful search response and false by a successful unfiltered list response.
	 */
	private boolean showingSearch = false;

	/**
	 * Message 2001 ends the pull indicator after a delay; it is posted by search responses and by
	 * a pull-up with no more pages.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 2001:
				refreshGridView.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_qiye_pinzhong_show;
	}

	@Override
	public void initView() {
		initTitle("");

		refreshGridView = (PullToRefreshGridView) this
				.findViewById(R.id.PullToRefreshGridView);
		refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshGridView.setOnRefreshListener(this);

		gridview = refreshGridView.getRefreshableView();
		gridview.setOnItemClickListener(this);
		
		search_view = (SearchView) findViewById(R.id.search_view);
		search_view.setCallback(this);
		button_search = (TextView) findViewById(R.id.button_search);
		button_search.setOnClickListener(this);
		
	}

	@Override
	public void initData() {

		qiye_id = getIntent().getIntExtra("qiye_id", -1);
		qiye_name = getIntent().getStringExtra("qiye_name");

		title.setText(qiye_name);

		list = new ArrayList<ProductData>();
		adapter = new QiyeProductListAdapter(this, list);
		gridview.setAdapter(adapter);

		// A missing company id leaves the grid empty and sends no request.
		if (qiye_id != -1) {
			isRefresh = true;
			pageIndex = 1;
			requestProductList();
		}
	}

	@Override
	public void refreshDatas() {
		// Reloads the unfiltered list from page 1 in replace mode.
		pageIndex = 1;
		isRefresh = true;
		requestProductList();

	}
	
	private String search_key = "";

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_search:
			// The keyword is trimmed, so whitespace-only input is rejected by
			// requestSearchProductList. pageIndex and isRefresh are reset here, as in
			// sendSearchRequest.
			if(search_view != null && search_view.getEditText() != null){
				search_key = search_view.getEditText().getText().toString().trim();
				isRefresh = true;
				pageIndex = 1;
				requestSearchProductList();
			}
			
			break;
		}
	}

	@Override
	public void processFail(Uri uri, Exception error) {
		mLoadingDialog.dismiss();
		refreshGridView.onRefreshComplete();
		// Only unfiltered list failures give feedback: a refresh shows the no-data view, and a
		// load-more shows a toast. pageIndex needs no change here because onPullUpToRefresh has
		// already restored it.
		if (isMatch(uri, QiyeProductListRequest.class)) {
			if(isRefresh){
				showNoDataView();
			} else {
				Helper.showToast("请求失败，请检查网络");
			}
		}

	}

	@Override
	public void processSuccess(Uri uri, Object obj) {
		mLoadingDialog.dismiss();
		refreshGridView.onRefreshComplete();

		if (isMatch(uri, QiyeProductListRequest.class)) {

			QiyeProductListRequest response = (QiyeProductListRequest) obj;

			if (200 == response.getStatus()) {

				// A successful unfiltered load leaves search mode, so later pull-ups page the full
				// list.
				showingSearch = false;
				if (isRefresh) {
					list.clear();
				}

				ProductListResponse resp = response.getData();
				// Paging is taken from the response, not from the page that was requested.
				lastPage = resp.getLast_page();
				pageIndex = resp.getCurrent_page();
				total = resp.getTotal();
				List<ProductData> l = resp.getList();
				if (l != null && l.size() > 0) {
					list.addAll(l);
					hideNoDataView();
				} else {
					if (isRefresh) {
						showNoDataView();
					} else {
						Helper.showToast("没有更多数据");
					}

				}

				adapter.notifyDataSetChanged();

			} else if (isRefresh) {
				showRequestFailView(response.getMessage());
			}

		}
		if(isMatch(uri, SearchMatchProductRequest.class)){
			SearchMatchProductRequest request = (SearchMatchProductRequest) obj;
			if(200 == request.getStatus()){
				//显示listPopupWindow
				List<String> list = request.getData();
				search_view.showPopupWindow(list);
			} else {
				Helper.showToast(request.getMessage());
			}
		}
		
		if(isMatch(uri, QiyeProductListSearchRequest.class)){
			// Posted for every search response, before its status is checked.
			handler.sendEmptyMessageDelayed(2001,300);
			QiyeProductListSearchRequest response =  (QiyeProductListSearchRequest) obj;
			if(200 == response.getStatus()) {
				ProductListResponse resp = response.getData();
				showingSearch = true;
				pageIndex = resp.getCurrent_page();
				total = resp.getTotal();
				lastPage = resp.getLast_page();
				if (isRefresh) {
					list.clear();
				}
				List<ProductData> l = resp.getList();

				if (l != null && l.size() > 0) {
					list.addAll(l);
					hideNoDataView();
				} else if (isRefresh)
					showNoDataView();
				adapter.notifyDataSetChanged();
			} else {
				// A failed search shows the server message as a toast, on a refresh or a load-more
				// alike.
				Helper.showToast(response.getMessage());
			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

		pageIndex = 1;
		isRefresh = true;
		// Always reloads the unfiltered list, even when search results are shown; its success then
		// clears showingSearch.
		requestProductList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

		// Load-more requests the next page of whichever list the grid is showing.
		if (lastPage > pageIndex) {
			pageIndex++;
			isRefresh = false;
			if (showingSearch) {
				requestSearchProductList();
			} else {
				requestProductList();
			}
			// The request has already captured the raised page, so pageIndex is put back at once,
			// and only a successful response moves it forward. For example, with pageIndex 2 and
			// lastPage 4, page 3 is requested and pageIndex returns to 2. If that fails, the next
			// pull-up asks for page 3 again.
			pageIndex--;
		} else {
			Helper.showToast("没有更多数据");
			// No request is sent here, so this delayed message is all that ends the indicator.
			handler.sendEmptyMessageDelayed(2001,250);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid has no header, so position indexes list directly. The whole item and its id and
		// name are passed along with the company.
		Intent i = new Intent(this, ProductBrowseActivity.class);
		i.putExtra("qiye_name", qiye_name);
		i.putExtra("qiye_id", qiye_id);
		i.putExtra("product_data", list.get(position));
		i.putExtra("product_id", list.get(position).getId());
		i.putExtra("product_name", list.get(position).getName());
		startActivity(i);
	}
	
	private void requestProductList() {
		// Requests the current page of the company's full product list.
		sendRequest(this, QiyeProductListRequest.class, new String[]{"company_id","page"}, new String[]{String.valueOf(qiye_id),String.valueOf(pageIndex)});
	}
	
	private void requestSearchProductList() {
		// An empty key shows a prompt toast and sends nothing.
		if(TextUtils.isEmpty(search_key)){
			Helper.showToast("请输入关键字");
			return;
		} 
		sendRequest(this, QiyeProductListSearchRequest.class, new String[]{"company_id","key","page"}, new String[]{String.valueOf(qiye_id),search_key,String.valueOf(pageIndex)},true);
	}

	@Override
	public void sendMatchRequest(String matchKey) {
		// The key is sent as given, with no empty check.
		sendRequest(this, SearchMatchProductRequest.class, new String[]{"key"}, new String[]{matchKey}, false);
	}

	@Override
	public void sendSearchRequest(String key) {
		// Unlike the button path in onClick, the key is stored untrimmed.
		Helper.forceHideKeyboard(this, search_view);
		search_key = key;
		isRefresh = true;
		pageIndex = 1;
		requestSearchProductList();
		
	}

	@Override
	public void returnBack() {
		// Reloads the unfiltered list from page 1 in replace mode.
		pageIndex = 1;
		isRefresh = true;
		requestProductList();
		
	}

}
