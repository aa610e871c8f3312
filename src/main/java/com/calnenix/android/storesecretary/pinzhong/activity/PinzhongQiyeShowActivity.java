/*
 * Shows a paged, pull-to-refresh list of companies, searched either by product name or by kind id
 * depending on the "from" extra. initData chooses which extras to read. requestQiyeList builds the
 * matching parameters from the signed-in account's token and the current city in ConfigData.
 * Pull-down restarts at page 1, and pull-up advances while the server's last page is ahead. The
 * two request callbacks replace or append rows in the shared list and end the refresh state. The
 * isRefresh flag decides whether a result replaces the list and whether errors go to the fail view
 * or to a toast.
 */
package com.calnenix.android.storesecretary.pinzhong.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.pinzhong.adapter.PinzhongQiyeShowAdapter;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongQiyeListRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeListData;
import com.calnenix.android.storesecretary.qiye.request.QiyeListResponse;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class PinzhongQiyeShowActivity extends BaseActivity implements IProcessCallback,OnClickListener,OnRefreshListener2<ListView>{
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private PinzhongQiyeShowAdapter adapter = null;
	private List<QiyeListData> list;
	private int total,pageIndex = 1, totalPage;
	private boolean isRefresh = false;
	private String from = "";
	private String kind_id = "";
	private String product_id = "";
	private String product_name = "";
	/**
	 * Message 2001 closes the refresh spinner; it is posted after a successful load and when
	 * pull-up finds no further page.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2001:
				refreshListView.onRefreshComplete();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_pinzhong_qiye_show;
	}

	@Override
	public void initView() {
		initTitle("");
		refreshListView = (PullToRefreshListView) findViewById(R.id.PullToRefreshGridView);
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		listView = refreshListView.getRefreshableView();
	}

	@Override
	public void initData() {
		from = getIntent().getStringExtra("from");
		// When from is "home", the product extras are read and kind_id keeps its "" default;
		// otherwise only kind_id is read.
		if ("home".equals(from)) {
			product_id = getIntent().getStringExtra("product_id");
			product_name = getIntent().getStringExtra("product_name");
		}else{
			kind_id = getIntent().getStringExtra("kind_id");
		}

		// The title is fixed text and does not depend on the search mode.
		title.setText("企业");

		list = new ArrayList<QiyeListData>();
		adapter = new PinzhongQiyeShowAdapter(this, list,0);
		listView.setAdapter(adapter);

		requestQiyeList();
	}

	@Override
	public void refreshDatas() {
		pageIndex = 1;
		isRefresh = true;
		mLoadingDialog.show();
		requestQiyeList();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void processFail(Uri uri, Exception t) {
		mLoadingDialog.dismiss();
		// The spinner is closed at once here; on a 200 status it is closed again 300 ms later
		// through the handler.
		refreshListView.onRefreshComplete();
		if (isMatch(uri,PinzhongQiyeListRequest.class)) {
			if (isRefresh) {
				showRequestFailView();
			} else {
				// Reverts the pull-up increment so the same page can be retried, and never goes
				// below page 1.
				if (pageIndex > 1) {
					pageIndex -= 1;
				}
				Helper.showToast("请求失败");
			}
		}
	}

	@Override
	public void processSuccess(Uri uri, Object obj) {
		mLoadingDialog.dismiss();
		refreshListView.onRefreshComplete();
		if (isMatch(uri,PinzhongQiyeListRequest.class)) {
			PinzhongQiyeListRequest request = (PinzhongQiyeListRequest)obj;
			if (request.getStatus() == 200) {
				if (isRefresh) {
					list.clear();
				}
				QiyeListResponse response = request.getData();
				total = response.getTotal();
				// The server's page numbers replace the local ones, and the next pull-up compares
				// them.
				pageIndex = response.getCurrent_page();
				totalPage = response.getLast_page();
				List<QiyeListData> lst = response.getList();
				if (lst != null && lst.size() > 0) {
					list.addAll(lst);
					hideNoDataView();
				}else{
					if (isRefresh) {
						showNoDataView();
					}else{
						Helper.showToast("没有更多数据");
					}
				}
				adapter.notifyDataSetChanged();
				handler.sendEmptyMessageDelayed(2001,300);
			}else{
				if (isRefresh) {
					// A failed refresh shows the generic fail view; the server message is shown
					// only as a toast during load-more.
					showRequestFailView();
				}else{
					if (pageIndex > 1) {
						pageIndex -= 1;
					}
					Helper.showToast(request.getMessage());
				}
			}
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		isRefresh = true;
		requestQiyeList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, with totalPage 2 and pageIndex 2, nothing is requested; the toast shows and
		// the delayed message closes the spinner.
		if (totalPage > pageIndex) {
			pageIndex += 1;
			isRefresh = false;
			requestQiyeList();
		}else{
			Helper.showToast("没有更多数据");
			handler.sendEmptyMessageDelayed(2001,300);
		}
	}

	
	private void requestQiyeList() {
		// The token is fetched through the account chain on every request, so a signed-in account
		// with data must exist.
		String token = MyApplication.getInstance().getmAccount().getData().getToken();
		String keys[] = {"user_token","city_id","key","kind_id","page"};
		String values[];
		// Values match the fixed keys by position. From home, the product name goes in "key" and
		// "0" goes in "kind_id"; otherwise "key" is "0" and "kind_id" carries the kind id.
		if ("home".equals(from)) {
			values = new String[]{token,ConfigData.mAddressBean.getCid(),product_name,"0",String.valueOf(pageIndex)};
		}else{
			values = new String[]{token,ConfigData.mAddressBean.getCid(),"0",kind_id,String.valueOf(pageIndex)};
		}
		sendRequest(this, PinzhongQiyeListRequest.class, keys, values, false);
	}

}
