/*
 * Lets the user search varieties in a paged grid and, on a tap, returns the chosen variety's
 * fields to the calling screen. Each search sends the current key and page number through
 * sendRequest with this activity as the callback. Replies come back in processSuccess or
 * processFail, which update pageNo, lastNo and the shared PinZhongList that the grid adapter
 * displays. Typing re-queries from page 1, pulling down reloads page 1, and pulling up loads the
 * next page until lastNo is reached.
 */
package com.calnenix.android.storesecretary.gongqiu;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.RecordSQLiteOpenHelper;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.pinzhong.adapter.PinzhongAdapter;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListResponse;
import com.calnenix.android.storesecretary.pinzhong.request.SearchPinzhongListRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen that lets the user pick a variety and returns its fields to the caller. It loads
 * page 1 with an empty key on entry unless a keyword is passed in, then re-queries on every text change.
 */
public class GongqiuFabuSearchActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, TextWatcher,
		PullToRefreshBase.OnRefreshListener2<GridView>, AdapterView.OnItemClickListener,
		IProcessCallback,View.OnLayoutChangeListener {

	private ZZLSearchView searchView;
	private PullToRefreshGridView refreshGridView;
	private GridView gridview;
	private BaseAdapter adapter;
	private TextView noResultTip;

	private PinzhongAdapter pinzhongAdapter;
	/**
	 * Backing list shared with pinzhongAdapter, so any change here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<PinzhongData> PinZhongList = new ArrayList<PinzhongData>();

	/**
	 * Page to request next; processSuccess overwrites it with the server's current_page.
	 */
	private int pageNo = 1;
	/**
	 * Last page reported by the server; pull-up stops once pageNo reaches it.
	 */
	private int lastNo = 1;
	private int total = 0;

	private String queryContent = "";

	private int screenHeight = 0;//屏幕高度
	private int keyHeight = 0;//软件盘弹起后所占高度阀值
	private boolean first = true;

	private View activityRootView;
	private RecordSQLiteOpenHelper recordSQLiteOpenHelper;
	private SQLiteDatabase db;

	private LinearLayout ly_history;
	private ListView lv_search_history;


	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_gongqiu_add_search_layout;
	}

	@Override
	public void initView() {
		searchView = (ZZLSearchView) findViewById(R.id.searchView);
		searchView.setOnAllClick(this);
		searchView.setMyOnFocusChangeListener(this);
		searchView.addTextChangedListener(this);

		searchView.requestFocus();

		refreshGridView = (PullToRefreshGridView) findViewById(R.id.PullToRefreshGridView);
		refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshGridView.setOnRefreshListener(this);
		gridview = refreshGridView.getRefreshableView();
		gridview.setOnItemClickListener(this);

		noResultTip = (TextView) findViewById(R.id.noResultTip);

		pinzhongAdapter = new PinzhongAdapter(this, PinZhongList);
		gridview.setAdapter(pinzhongAdapter);

		activityRootView = (LinearLayout) findViewById(R.id.root_layout);
		activityRootView.addOnLayoutChangeListener(this);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight / 3;

		// A passed keyword is put in the search box with the soft keyboard kept hidden, so the
		// screen opens on results instead of on input.
		if (getIntent().getStringExtra("keyWord") != null) {
			searchView.setText(getIntent().getStringExtra("keyWord"));

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	@Override
	public void initData() {
		firstEnter();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Non-empty text restarts the search at page 1; cleared text empties the grid locally and
		// sends no request.
		if (s != null && !s.toString().equals("")) {
			queryContent = s.toString();
			pageNo = 1;
			requestData();
		} else {
			queryContent = "";
			PinZhongList.clear();
			pinzhongAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 首次进入查询
	 */
	private void firstEnter() {
		// Skips the opening request when queryContent already holds a search term, for example one
		// set by afterTextChanged. Otherwise it asks for page 1 with an empty key.
		if (!queryContent.equals("")) {
			return;
		}
		queryContent = "";
		pageNo = 1;
		requestData();
	}

	@Override
	public void onClick(View v) {
		if (Helper.isFastClick()) {
			return;
		}

		int id = v.getId();
		if (id == R.id.mCancelButton) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
		}

	}

	@Override
	public void processSuccess(Uri uri, Object data) {
		refreshGridView.onRefreshComplete();

		// Replies are told apart by request class, so replies to any other request are ignored
		// here.
		if (isMatch(uri, SearchPinzhongListRequest.class)) {
			SearchPinzhongListRequest request = (SearchPinzhongListRequest) data;
			if (200 == request.getStatus()) {
				PinzhongListResponse requestData = request.getData();

				// The server's page numbers replace the local ones, which keeps pageNo in step
				// even if a pull-up guessed ahead.
				total = requestData.getTotal();
				pageNo = requestData.getCurrent_page();
				lastNo = requestData.getLast_page();

				// Page 1 replaces the list and later pages append to it. An empty or null page
				// leaves the list as it was.
				if (pageNo == 1)
					PinZhongList.clear();
				if (requestData.getList() != null && requestData.getList().size() > 0)
					PinZhongList.addAll(requestData.getList());

				pinzhongAdapter.notifyDataSetChanged();
			} else {
				Helper.showToast(request.getMessage());
			}
		}
	}

	@Override
	public void processFail(Uri url, Exception error) {
		// Ends the pull spinner before anything else, for both matching and non-matching replies.
		refreshGridView.onRefreshComplete();
		if (isMatch(url, SearchPinzhongListRequest.class)) {
			// Undoes the increment from onPullUpToRefresh so the same page is retried on the next
			// pull. For example, pageNo 2 becomes 3 on pull-up and goes back to 2 if the request
			// fails.
			if (pageNo > 1)
				pageNo--;
			Helper.showToast("请求失败，检查网络");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes PinZhongList directly, since that list is the one the grid adapter
		// shows.
		PinzhongData data = PinZhongList.get(position);
		Intent data1 = new Intent();
		data1.putExtra("imageurl", data.getImage_url());
		data1.putExtra("name", data.getName());
		data1.putExtra("color", data.getColor());
		data1.putExtra("color_value", data.getColor_value());
		data1.putExtra("kind", data.getKinds());
		data1.putExtra("id", data.getId());
		// The caller reads the extras imageurl, name, color (the colour's name), color_value (its
		// id), kind and id.
		setResult(RESULT_OK, data1);

		// The soft keyboard is closed before finishing so it does not stay up over the returning
		// screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		pageNo = 1;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// More pages remain only while lastNo exceeds pageNo. With lastNo 3 and pageNo 3, the user
		// gets a toast instead of a request.
		if (lastNo > pageNo) {
			pageNo++;
			requestData();
		} else {
			Helper.showToast("没有更多数据");
			// The spinner must be stopped by hand here because no request will reach
			// processSuccess or processFail to stop it.
			refreshGridView.onRefreshComplete();
		}
	}

	/**
	 * Sends the key and page as parallel name and value arrays, so both arrays must keep the same
	 * order and length.
	 */
	private void requestData() {
		sendRequest(
				this,
				SearchPinzhongListRequest.class,
				new String[] { "key", "page" },
				new String[] { queryContent,String.valueOf(pageNo)}, false);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
	}


}
