/*
 * Searches supply posts by keyword in a paged list and keeps a local search history in the SQLite
 * table supply. The history shows as tags, at most five and newest first. It is saved when the
 * user presses the editor action, or when the root layout grows by more than a third of the screen
 * height. Tapping a tag or submitting a term sends BusinessCircleRequest for page 1, and replies
 * fill supplyList through processSuccess. The pull directions are reversed compared with the
 * variety search: pulling down loads the next page, and pulling up reloads page 1. No search is
 * sent on entry; initView only fills the history.
 */
package com.calnenix.android.storesecretary.gongqiu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.RecordSQLiteOpenHelper;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.adapter.SupplyItemTwoAdapter;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.me.request.BusinessCircleRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SupplySearchActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher,
		PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback,View.OnLayoutChangeListener, ZZLSearchView.onEditorActionInterface {

	private ZZLSearchView searchView;
	private ListView listView;
	private TextView noResultTip;

	private SupplyItemTwoAdapter supplyItemAdapter;
	private List<GongqiuNewData> supplyList = new ArrayList<>();

	private int total = 0;
	/**
	 * Page to request next; the server's current_page replaces it on success.
	 */
	private int pageNo = 1;
	private int lastNo = 1;

	private String queryContent = "";

	private int screenHeight = 0;
	/**
	 * One third of the screen height, used by onLayoutChange to detect a large change in layout
	 * height.
	 */
	private int keyHeight = 0;

	private View activityRootView;
	private LinearLayout ly_history;
	private PullToRefreshListView refreshView;
	private TagFlowLayout tf_history;
	private List<String> historyList = new ArrayList<>();

	private RecordSQLiteOpenHelper recordSQLiteOpenHelper;
	private SQLiteDatabase db;
	private boolean isRefresh;


	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_supply_search;
	}

	@Override
	public void initView() {
		// Both history containers start hidden. queryData("") at the end of initView fills the
		// tags and shows both containers when any are saved, and an empty search box shows
		// ly_history again.
		findViewById(R.id.layout_history).setVisibility(View.GONE);
		findViewById(R.id.tf_history).setVisibility(View.GONE);
		searchView = (ZZLSearchView) findViewById(R.id.searchView);
		searchView.setOnAllClick(this);
		searchView.addTextChangedListener(this);
		searchView.requestFocus();

		searchView.setOnEditorActionInterface(this);
		ly_history = findViewById(R.id.ly_history);
		noResultTip = (TextView) findViewById(R.id.noResultTip);

		refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ListView>) this);
		listView = refreshView.getRefreshableView();
		supplyItemAdapter = new SupplyItemTwoAdapter(this, supplyList);
		listView.setAdapter(supplyItemAdapter);

		activityRootView = (LinearLayout) findViewById(R.id.root_layout);
		activityRootView.addOnLayoutChangeListener(this);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight / 3;

		recordSQLiteOpenHelper = new RecordSQLiteOpenHelper(this);

		ly_history = findViewById(R.id.ly_history);
		tf_history = findViewById(R.id.tf_history);
		tf_history.setAdapter(new TagAdapter<String>(historyList) {
			@Override
			public View getView(FlowLayout parent, int position, String o) {
				TextView view = (TextView) LayoutInflater.from(SupplySearchActivity.this).inflate(R.layout.item_history, tf_history, false);
				view.setText(o);
				return view;
			}
		});
		tf_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Sets queryContent and requests page 1 directly, so the tapped term is searched
				// whatever the text watcher does.
				searchView.setText(historyList.get(position));
				queryContent = historyList.get(position);
				pageNo = 1;
				requestData();
				KeyboardUtils.hideSoftInput(view);
				return true;
			}
		});

		findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteData();
			}
		});

		if (getIntent().getStringExtra("keyWord") != null) {
			searchView.setText(getIntent().getStringExtra("keyWord"));
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		queryData("");
	}

	@Override
	public void initData() {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The emptiness check uses the untrimmed text, so typing only spaces leaves queryContent
		// empty and requestData shows the prompt toast.
		if (s != null && !s.toString().equals("")) {
			queryContent = s.toString().trim();
			pageNo = 1;
			ly_history.setVisibility(View.GONE);
			requestData();
		} else {
			// Clearing the box only hides the list and the no-result tip; supplyList keeps its
			// rows for the next search to replace.
			queryContent = "";
			ly_history.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			noResultTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.mCancelButton) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
		}

	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// The condition reduces to both bottoms being non-zero and the layout having grown by more
		// than keyHeight. For example, with a 1920-pixel screen, keyHeight is 640, and a bottom
		// edge that moves from 1000 to 1800 grows by 800, which saves the typed text.
		if ((oldBottom == 0 || bottom == 0 || oldBottom - bottom <= keyHeight) && oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
			// Blank text and terms already stored are not saved, and queryData("") then refreshes
			// the tags.
			if (!hasData(searchView.getText().toString().trim()) && !searchView.getText().toString().trim().equals("")){
				insertData(searchView.getText().toString().trim());
				queryData("");
			}
		}
	}

	@Override
	public void processSuccess(Uri uri, Object data) {
		refreshView.onRefreshComplete();

		if (isMatch(uri, BusinessCircleRequest.class)) {
			BusinessCircleRequest request = (BusinessCircleRequest) data;
				if (200 == request.getStatus()) {

					total = request.getData().getTotal();
					pageNo = request.getData().getCurrent_page();
					lastNo = request.getData().getLast_page();
					if (pageNo == 1)
						supplyList.clear();
					// Page 1 replaces the list and later pages append to it. The no-result tip is
					// chosen after merging, so it reflects the whole list rather than the last
					// page alone.
					if (request.getData().getList().size() > 0)
						supplyList.addAll(request.getData().getList());

					if (ObjectUtils.isEmpty(supplyList)){
						noResultTip.setVisibility(View.VISIBLE);
					} else {
						noResultTip.setVisibility(View.GONE);
					}

					supplyItemAdapter.notifyDataSetChanged();
				} else {
					Helper.showToast(request.getMessage());
				}
		}
	}

	@Override
	public void processFail(Uri url, Exception error) {
		refreshView.onRefreshComplete();

		if (isMatch(url, BusinessCircleRequest.class)) {
			// Rolls back the increment from onPullDownToRefresh so the failed page is requested
			// again next time.
			if (pageNo > 1)
				pageNo--;
			Helper.showToast("请求失败，请检查网络");
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down walks forward through pages while lastNo exceeds pageNo. At the last page,
		// the spinner is stopped 300 ms later through handler message 2001.
		if (lastNo > pageNo) {
			pageNo++;
			requestData();
		} else {
			Helper.showToast("没有更多数据");
			handler.sendEmptyMessageDelayed(2001, 300);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		requestData();
	}

	private void requestData() {
		// An empty term sends nothing and only shows a toast. A real term shows the result list
		// and hides the history before the request goes out.
		if (!TextUtils.isEmpty(queryContent)) {
			refreshView.setVisibility(View.VISIBLE);
			ly_history.setVisibility(View.GONE);

			sendRequest(
					this,
					BusinessCircleRequest.class,
					new String[] { BusinessCircleRequest.KEY_WORD, "page", "limit" },
					new String[] { queryContent, String.valueOf(pageNo), "10"}, false);

		} else {
			Helper.showToast("请输入关键字");
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 2001 is handled, and it just ends the pull spinner.
			switch (msg.what) {
				case 2001:
					refreshView.onRefreshComplete();
					break;
			}
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	private void insertData(String search) {
		// The term is bound as a parameter. The database is opened and closed on each call.
		db = recordSQLiteOpenHelper.getWritableDatabase();
		db.execSQL("insert into " + "supply" + "(name) values(?)", new Object[]{search});
		db.close();
	}

	private void queryData(String tempName) {
		// Single quotes are removed because the term is placed inside a quoted SQL literal below.
		// An empty term matches every name.
		tempName = tempName.replace("'","");
		// Returns the five rows with the highest ids, so the newest searches come first.
		Cursor cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery("select id as _id,name from " + "supply" + " where name like '%" + tempName + "%' order by id desc limit 5", null);
		historyList.clear();
		while (cursor.moveToNext()) {
			String string = cursor.getString(cursor.getColumnIndex("name"));
			historyList.add(string);
		}
		tf_history.onChanged();
		// Both history containers are shown only when at least one term is stored.
		int historyVisibility = historyList.isEmpty() ? View.GONE : View.VISIBLE;
		findViewById(R.id.layout_history).setVisibility(historyVisibility);
		tf_history.setVisibility(historyVisibility);
	}

	private void deleteData() {
		db = recordSQLiteOpenHelper.getWritableDatabase();
		db.execSQL("delete from "+ "supply");
		db.close();
		// After the table is cleared, the requery empties historyList and hides both history
		// containers.
		queryData("");
	}

	private boolean hasData(String tempName){
		tempName = tempName.replace("'","");
		Cursor cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery("select id as _id,name from " + "supply" + " where name =?", new String[]{tempName});
		// Any matching row counts as existing, so the exact name is stored at most once per insert
		// path.
		boolean found = cursor.moveToNext();
		cursor.close();
		return found;
	}

	@Override
	public void onEditorActionClick() {
		// Saves the trimmed term when it is new and not blank. The search then runs regardless,
		// and requestData rejects a blank term with a toast.
		if (!hasData(searchView.getText().toString().trim()) && !searchView.getText().toString().trim().equals("")) {
			insertData(searchView.getText().toString().trim());
			queryData("");
		}

		queryContent = searchView.getText().toString().trim();
		pageNo = 1;
		requestData();
		KeyboardUtils.hideSoftInput(this);
	}

	@Override
	public void finish() {
		super.finish();
		// The keyboard is hidden after super.finish, which covers every exit path, including the
		// cancel button.
		KeyboardUtils.hideSoftInput(this);
	}
}
