/*
 * Shows stone varieties of one type and colour in a paged, pull-to-refresh grid, and opens the
 * company list for a variety when its cell is tapped. initData reads the type id, colour name and
 * colour id from the Intent, binds the grid adapter to the shared list and loads page 1. Pull-down
 * restarts at page 1, and pull-up requests the next page while last_page is ahead. processSuccess
 * and processFail replace or append rows, step pageIndex back after a failed load-more, and post a
 * delayed message that ends the refresh state. A tapped cell's id, image URL and name become the
 * extras PinzhongQiyeListActivity reads.
 */
package com.calnenix.android.storesecretary.pinzhong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.pinzhong.adapter.PinzhongShowGridAdapter;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListRequest;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListResponse;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/***
 * 石材品种展示
 *
 */

public class PinzhongShowActivity extends BaseActivity implements IProcessCallback,OnClickListener,OnRefreshListener2<GridView>,OnItemClickListener{
	private PullToRefreshGridView refreshGridView;
	private GridView gridview;
	private PinzhongShowGridAdapter adapter = null;
	private List<PinzhongData> list;
	/**
	 * last_page starts at 1, so a pull-up before any successful load finds no next page.
	 */
	private int pageIndex = 1, total = 0,last_page = 1;
	private boolean isRefresh = false;
	private String type_id = "";
	/**
	 * Stays -1 when "color_id" is absent and is then sent as the string "-1".
	 */
	private int colors = -1;
	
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
		};
	};

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_pinzhong_show;
	}

	@Override
	public void initView() {
		initTitle("");
		refreshGridView = (PullToRefreshGridView) findViewById(R.id.PullToRefreshGridView);
		refreshGridView.setMode(Mode.BOTH);
		refreshGridView.setOnRefreshListener(this);
		gridview = refreshGridView.getRefreshableView();
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		type_id = getIntent().getStringExtra("type_id");
		String color_name = getIntent().getStringExtra("color_name");
		colors = getIntent().getIntExtra("color_id", -1);
		title.setText(color_name);
		
		list = new ArrayList<PinzhongData>();
		adapter = new PinzhongShowGridAdapter(this, list);
		gridview.setAdapter(adapter);
		
		// isRefresh is still false, so this first load is handled as a load-more: an empty result
		// shows no no-data view, and a failure toasts and steps pageIndex from 1 to 0 until a
		// pull-down resets it.
		requestPinzhongList();
	}

	@Override
	public void refreshDatas() {
		// No loading dialog is shown on this path, although both callbacks dismiss it.
		pageIndex = 1;
		isRefresh = true;
		requestPinzhongList();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void processFail(Uri uri, Exception t) {
		mLoadingDialog.dismiss();
		if (isMatch(uri,PinzhongListRequest.class)) {
			if (isRefresh) {
				showRequestFailView();
			} else {
				// Undoes the increment from onPullUpToRefresh so a later pull-up asks for the same
				// page again.
				pageIndex -= 1;
				Helper.showToast("请求失败，请检查网络");
			}
		}
		handler.sendEmptyMessageDelayed(2001,300);
	}

	@Override
	public void processSuccess(Uri uri, Object obj) {
		mLoadingDialog.dismiss();
		//品种列表
		if (isMatch(uri,PinzhongListRequest.class)) {
			PinzhongListRequest request = (PinzhongListRequest)obj;
			if (200 == request.getStatus()) {
				PinzhongListResponse response = request.getData();
				// Paging values are taken from the response before the list is cleared, and they
				// replace the local counters.
				total = response.getTotal();
				pageIndex = response.getCurrent_page();
				last_page = response.getLast_page();
				if (isRefresh) {
					list.clear();
				}
				List<PinzhongData> lst = response.getList();
				if (lst != null && lst.size() > 0) {
					list.addAll(lst);
					hideNoDataView();
				}else{
					// An empty load-more page adds nothing and shows no message.
					if (isRefresh) {
						showNoDataView();
					}
				}
				adapter.notifyDataSetChanged();
			}else{
				if (isRefresh) {
					showRequestFailView();
				}else{
					pageIndex -= 1;
					Helper.showToast(request.getMessage());
				}
			}
		}
		// Posted for any URI, so the grid's refresh state always ends 300 ms after a result.
		handler.sendEmptyMessageDelayed(2001,300);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<GridView> refreshView) {
		pageIndex = 1;
		isRefresh = true;
		requestPinzhongList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// With last_page 4 and pageIndex 4, no request goes out and only the toast and the delayed
		// completion run.
		if (last_page > pageIndex) {
			pageIndex += 1;
			isRefresh = false;
			requestPinzhongList();
		}else{
			Helper.showToast("没有更多数据");
			handler.sendEmptyMessageDelayed(2001,300);
		}
	}
	
	/**请求品种列表***/
	private void requestPinzhongList(){
		String key[] = {"type_id","color","page"};
		String value[] = {type_id,String.valueOf(colors),String.valueOf(pageIndex)};
		sendRequest(this, PinzhongListRequest.class, key, value, true);
	}

	/**
	 * The grid has no header, so position indexes list directly and picks the tapped variety's id,
	 * image URL and name.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//品种的企业列表
		startActivity(new Intent(this, PinzhongQiyeListActivity.class)
		.putExtra("pinzhong_id", list.get(position).getId())
		.putExtra("pinzhong_url", list.get(position).getImage_url())
		.putExtra("pinzhong_name", list.get(position).getName()));
	}

}
