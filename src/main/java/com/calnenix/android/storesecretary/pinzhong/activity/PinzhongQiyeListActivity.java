/*
 * Shows a paged, pull-to-refresh list of companies for one stone variety, with the variety's
 * banner image as a list header. initData reads the variety id, banner URL and name from the
 * Intent, binds the adapter to the shared list and requests the first page. Pull-down restarts at
 * page 1, and pull-up requests the next page only while the server's last page is ahead.
 * processSuccess and processFail replace or append rows, step the page back after a failed
 * load-more, and post a delayed message that ends the refresh spinner. The isRefresh flag tells
 * both callbacks whether the last request was a reset or an append.
 */
package com.calnenix.android.storesecretary.pinzhong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.pinzhong.adapter.PinzhongQiyeShowAdapter;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongQiyeListRequest2;
import com.calnenix.android.storesecretary.qiye.request.QiyeListData;
import com.calnenix.android.storesecretary.qiye.request.QiyeListResponse;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PinzhongQiyeListActivity extends BaseActivity implements IProcessCallback,OnClickListener,OnRefreshListener2<ListView>{
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private PinzhongQiyeShowAdapter adapter = null;
	private List<QiyeListData> list;
	/**
	 * After each success, pageIndex and totalPage hold the server's current and last page;
	 * totalPage starts at 0, so a pull-up before the first success only shows the no-more-data
	 * toast.
	 */
	private int total,pageIndex = 1, totalPage;
	private boolean isRefresh = false;
	private String from = "";
	private String stone_id = "";

	/**
	 * Message 2001 ends the pull-to-refresh state after the delay given by whoever posts it.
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
		// getHeadView also assigns banner, which initData fills, so initView has to run before
		// initData.
		listView.addHeaderView(getHeadView());
	}

	@Override
	public void initData() {
		// A missing extra replaces the "" default with null, and that value goes straight into the
		// request.
		from = getIntent().getStringExtra("from");
		stone_id = getIntent().getStringExtra("pinzhong_id");
		banner_url = getIntent().getStringExtra("pinzhong_url");
		titleName = getIntent().getStringExtra("pinzhong_name");

		title.setText(titleName);

		list = new ArrayList<QiyeListData>();
		adapter = new PinzhongQiyeShowAdapter(this, list,0);
		listView.setAdapter(adapter);

		// With a URL, Picasso loads it with the Helper.getOssEndText(1080, 550) suffix appended,
		// while the browse screen receives the bare URL; without one, the header shows a
		// placeholder and is not clickable.
		if (!TextUtils.isEmpty(banner_url)) {
			Picasso.with(this_).load(
					banner_url+ Helper.getOssEndText(1080, 550))
					.into(banner);
			banner.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(v.getContext(),
							PictureBrowseActivity.class).putExtra(
							"title", titleName).putExtra(
							"url", banner_url));
				}
			});
		}else{
			banner.setImageResource(R.drawable.default_image);
		}

		// isRefresh is still false here, so the first load is handled as a load-more: a failure
		// toasts, and an empty result shows the no-more-data toast instead of the no-data view.
		requestQiyeList();
	}

	@Override
	public void refreshDatas() {
		pageIndex = 1;
		isRefresh = true;
		// Only this path shows the loading dialog; both callbacks dismiss it.
		mLoadingDialog.show();
		requestQiyeList();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void processFail(Uri uri, Exception t) {
		mLoadingDialog.dismiss();
		if (isMatch(uri,PinzhongQiyeListRequest2.class)) {
			if (isRefresh) {
				showRequestFailView();
			} else {
				// Undoes the increment from onPullUpToRefresh so the next pull-up retries that
				// page; Math.max keeps it at least 1, e.g. a failed first load stays on page 1.
				pageIndex = Math.max(1, pageIndex - 1);
				Helper.showToast("请求失败");
			}
		}
		// Posted whether or not the URI matched, so the spinner always closes 500 ms later.
		handler.sendEmptyMessageDelayed(2001,500);
	}

	@Override
	public void processSuccess(Uri uri, Object obj) {
		mLoadingDialog.dismiss();
		if (isMatch(uri,PinzhongQiyeListRequest2.class)) {
			PinzhongQiyeListRequest2 request = (PinzhongQiyeListRequest2)obj;
			if (request.getStatus() == 200) {
				if (isRefresh) {
					// The list is cleared only on a 200 status, so a failed refresh leaves the old
					// rows visible.
					list.clear();
				}
				QiyeListResponse response = request.getData();
				total = response.getTotal();
				// For example, after loading page 2 of 5, pageIndex is 2 and totalPage is 5, so
				// the next pull-up asks for page 3.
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
			}else{
				if (isRefresh) {
					showRequestFailView(request.getMessage());
				}else{
					pageIndex = Math.max(1, pageIndex - 1);
					Helper.showToast(request.getMessage());
				}
			}
		}
		handler.sendEmptyMessageDelayed(2001,300);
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
		// With totalPage 3 and pageIndex 3 no request is sent, so no callback will close the
		// spinner; the delayed message does it instead.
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
		// Keys and values are paired by position: the variety id goes under "ston_id" and the
		// current page under "page".
		String keys[] = {"ston_id","page"};
		String values[] = {stone_id,String.valueOf(pageIndex)};
		sendRequest(this, PinzhongQiyeListRequest2.class, keys, values, false);
	}

	private PicassorView banner = null;
	private String banner_url;
	private String titleName;
	
	/**
	 * The header is inflated without a parent; addHeaderView attaches it to the ListView.
	 */
	private View getHeadView() {
		View view = LayoutInflater.from(this_).inflate(R.layout.view_image_banner, null, false);
		banner = (PicassorView) view.findViewById(R.id.imv_banner);
		return view;
	}
}
