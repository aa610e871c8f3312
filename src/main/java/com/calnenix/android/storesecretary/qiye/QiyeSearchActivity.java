/*
 * Search screen for one of four listing sources picked by the "from" extra: companies ("qiye"),
 * markets, "mine", or logistics for any other value. Text in the search view becomes queryContent
 * and drives paged requests through sendRequest. Responses arrive in processSuccess or
 * processFail, which merge each page into the list behind the chosen adapter and show or hide the
 * no-result tip. Submitted queries are kept in a per-source SQLite history, and queryData loads
 * the newest five into tags that rerun the search. A grid of hot companies comes from
 * HotSearchRequest and opens a detail screen on tap.
 */
package com.calnenix.android.storesecretary.qiye;

import android.content.Context;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.RecordSQLiteOpenHelper;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.model.HotCompanyData;
import com.calnenix.android.storesecretary.home.model.HotSearchResponse;
import com.calnenix.android.storesecretary.home.request.HotSearchRequest;
import com.calnenix.android.storesecretary.me.adapter.QiyeAdapter;
import com.calnenix.android.storesecretary.qiye.adapter.LogisticsAdapter;
import com.calnenix.android.storesecretary.qiye.adapter.MarketListAdapter;
import com.calnenix.android.storesecretary.qiye.adapter.MineListAdapter;
import com.calnenix.android.storesecretary.qiye.model.LogisticsData;
import com.calnenix.android.storesecretary.qiye.model.LogisticsResponse;
import com.calnenix.android.storesecretary.qiye.model.MarketListData;
import com.calnenix.android.storesecretary.qiye.model.MarketListResponse;
import com.calnenix.android.storesecretary.qiye.model.MineListData;
import com.calnenix.android.storesecretary.qiye.model.MineListResponse;
import com.calnenix.android.storesecretary.qiye.model.QiyeListData;
import com.calnenix.android.storesecretary.qiye.request.LogisticsRequest;
import com.calnenix.android.storesecretary.qiye.request.MarketListRequest;
import com.calnenix.android.storesecretary.qiye.request.MineListRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeSearchRequest;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for text edits, pull-to-refresh, request callbacks, root layout
 * changes, clicks and keyboard submit, so all of these callbacks read and write the shared fields
 * below directly.
 */
public class QiyeSearchActivity extends BaseActivity implements TextWatcher,
        PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback, View.OnLayoutChangeListener, View.OnClickListener, ZZLSearchView.onEditorActionInterface {

    private ZZLSearchView searchView;

    /**
     * One backing list per source. Only the list whose adapter initView puts on listView is shown,
     * but processSuccess fills whichever list matches the returned request.
     */
    private List<QiyeListData> qiyeDataList = new ArrayList<>();
    private List<MarketListData> marketList = new ArrayList<>();
    private List<MineListData> mineList = new ArrayList<>();
    private List<LogisticsData> logisticList = new ArrayList<>();

    /**
     * The trimmed search text sent as the keyword; requestData sends nothing while it is empty.
     */
    private String queryContent = "";
    /**
     * pageNo is the page the server last confirmed (current_page) and lastNo is its last_page.
     * onPullUpToRefresh compares the two to decide whether another page exists, and both start at
     * 1, so a pull before any result finds no more data.
     */
    private int pageNo = 1;
    private int lastNo = 1;
    private int total = 0;

    private QiyeAdapter qiyeSearchAdapter;
    private MarketListAdapter marketListAapter;
    private MineListAdapter mineListAdapter;
    private LogisticsAdapter logisticsAdapter;
    private BaseAdapter adapter;

    private TextView noResultTip;
    private PullToRefreshListView refreshView;
    private ListView listView;
    private String from;
    private String cityId;

    private View activityRootView;
    /**
     * keyHeight, a third of the screen height, is the threshold onLayoutChange uses to tell a
     * keyboard opening or closing apart from smaller layout shifts.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    private TagFlowLayout tf_history;
    /**
     * Reassigned and closed inside each insertData and deleteData call; reads go through
     * getReadableDatabase directly.
     */
    private SQLiteDatabase db;
    /**
     * The same list instance is handed to the TagAdapter, so queryData must refill it in place
     * rather than replace it.
     */
    private List<String> historyList = new ArrayList<>();
    private RecordSQLiteOpenHelper recordSQLiteOpenHelper;
    private LinearLayout ly_history;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_qiye_search;
    }

    @Override
    public void initView() {
        cityId = MyApplication.getInstance().getCityId();
        from = getIntent().getStringExtra("from");
        searchView = (ZZLSearchView) findViewById(R.id.searchView);
        searchView.setOnAllClick(this);
        searchView.addTextChangedListener(this);
        searchView.requestFocus();
        searchView.setOnEditorActionInterface(this);
        ly_history = (LinearLayout) findViewById(R.id.ly_history);
        // The history layout and the tag view start hidden. queryData shows them when history is
        // saved, and afterTextChanged switches the ly_history container on when the box is empty.
        findViewById(R.id.layout_history).setVisibility(View.GONE);//历史记录
        findViewById(R.id.tf_history).setVisibility(View.GONE);
        noResultTip = (TextView) findViewById(R.id.noResultTip);
        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // PULL_FROM_END lets the user pull past the end of the list, which calls onPullUpToRefresh
        // to fetch the next page.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        // All four adapters are built over their lists, but only the one matching from is attached
        // below; "qiye", "market" and "mine" must match exactly, and every other value falls to
        // logistics, as it does in each history method.
        qiyeSearchAdapter = new QiyeAdapter(this, qiyeDataList);
        marketListAapter = new MarketListAdapter(this, marketList);
        mineListAdapter = new MineListAdapter(this, mineList);
        logisticsAdapter = new LogisticsAdapter(this, logisticList);
        if (from.equals("qiye")) {
            listView.setAdapter(qiyeSearchAdapter);
        } else if (from.equals("market")) {
            listView.setAdapter(marketListAapter);
        } else if (from.equals("mine")) {
            listView.setAdapter(mineListAdapter);
        } else {
            listView.setAdapter(logisticsAdapter);
        }

        // Height changes of this root layout are how onLayoutChange notices the keyboard closing.
        activityRootView = (LinearLayout) findViewById(R.id.root_layout);
        activityRootView.addOnLayoutChangeListener(this);

        WindowManager wm = this.getWindowManager();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Example: on a display 1920 pixels tall keyHeight is 640, so only a change of more than
        // 640 pixels in the root's bottom counts as the keyboard appearing or leaving.
        keyHeight = screenHeight / 3;
        recordSQLiteOpenHelper = new RecordSQLiteOpenHelper(this);
        ly_history = (LinearLayout) findViewById(R.id.ly_history);
        tf_history = (TagFlowLayout) findViewById(R.id.tf_history);
        tf_history.setAdapter(new TagAdapter<String>(historyList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each history string gets its own TextView from item_history, inflated without
                // attaching because the flow layout adds the returned view itself.
                TextView tv = (TextView) LayoutInflater.from(QiyeSearchActivity.this).inflate(R.layout.item_history,
                        tf_history, false);
                tv.setText(s);
                return tv;
            }
        });
        tf_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Setting the text also fires afterTextChanged with the same string; the
                // assignment and requestData then send the search for the tapped entry before the
                // keyboard is hidden.
                searchView.setText(historyList.get(position));
                queryContent = historyList.get(position);
                requestData();
                KeyboardUtils.hideSoftInput(view);
                return true;
            }
        });
        findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history for the current source and reloads the tag panel.
                deleteData();
            }
        });
        findViewById(R.id.tv_qiye_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the hot list again; each successful response replaces what the grid
                // shows.
                requestHotSearch();
            }
        });
        gv_hot_qiye = (GridView) findViewById(R.id.gv_hot_qiye);
        hotQiyeAdapter = new HotQiyeAdapter();
        gv_hot_qiye.setAdapter(hotQiyeAdapter);
        // setText runs after the text watcher was attached, so afterTextChanged starts the search
        // at once, and the keyboard stays hidden because the box is already filled.
        if (getIntent().getStringExtra("keyWord") != null) {
            searchView.setText(getIntent().getStringExtra("keyWord"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    private GridView gv_hot_qiye;
    private HotQiyeAdapter hotQiyeAdapter;

    private void requestHotSearch() {
        // Sends HotSearchRequest with no keys or values; the reply lands in processSuccess, which
        // refills hotQiyeList.
        sendRequest(this, HotSearchRequest.class, new String[]{}, new String[]{}, true);
    }

    @Override
    public void initData() {
        // An empty filter makes queryData load the newest five history names of the current source
        // before the hot list is requested.
        queryData("");
        requestHotSearch();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * An empty box shows the history panel and hides the results and the no-result tip. Any other
     * text is trimmed into queryContent and starts a search from page 1 right away.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || s.toString().equals("")) {
            queryContent = "";
            ly_history.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            noResultTip.setVisibility(View.GONE);
        } else {
            queryContent = s.toString().trim();
            ly_history.setVisibility(View.GONE);
            // Every edit restarts at page 1, so the page-1 branch in processSuccess clears the old
            // results before adding the new ones.
            pageNo = 1;
            requestData();
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // A failure always closes the refresh indicator. A toast appears only for the four list
        // requests, so a failed hot search shows nothing.
        refreshView.onRefreshComplete();
        if (isMatch(uri, QiyeSearchRequest.class)) {
            Helper.showToast("网络不给力,请检查网络");
        }
        if (isMatch(uri, MarketListRequest.class) || isMatch(uri, MineListRequest.class)
                || isMatch(uri, LogisticsRequest.class)) {
            Helper.showToast("网络不给力,请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object obj) {
        refreshView.onRefreshComplete();
        if (isMatch(uri, QiyeSearchRequest.class)) {
            QiyeSearchRequest request = (QiyeSearchRequest) obj;
            if (request.getStatus() == 200) {
                total = request.getData().getTotal();
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                // Example: a response with current_page 1 empties qiyeDataList first, while
                // current_page 3 appends to the pages 1 and 2 already held.
                if (pageNo == 1) {
                    qiyeDataList.clear();
                }
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    qiyeDataList.addAll(request.getData().getList());
                }
                // The qiye and market branches decide the tip from the whole accumulated list, so
                // an empty later page keeps earlier results and the tip stays hidden.
                if (ObjectUtils.isEmpty(qiyeDataList)) {
                    noResultTip.setVisibility(View.VISIBLE);
                } else {
                    noResultTip.setVisibility(View.GONE);
                }
                qiyeSearchAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, MarketListRequest.class)) {
            int status = 0;
            MarketListRequest request = (MarketListRequest) obj;
            status = request.getStatus();
            if (200 == status) {
                MarketListResponse data = request.getData();
                total = data.getTotal();
                pageNo = data.getCurrent_page();
                lastNo = data.getLast_page();
                if (pageNo == 1) {
                    marketList.clear();
                }
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    marketList.addAll(request.getData().getList());
                }
                if (ObjectUtils.isEmpty(marketList)) {
                    noResultTip.setVisibility(View.VISIBLE);
                } else {
                    noResultTip.setVisibility(View.GONE);
                }

                marketListAapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, MineListRequest.class)) {
            MineListRequest request = (MineListRequest) obj;
            if (200 == request.getStatus()) {
                MineListResponse data = request.getData();
                total = data.getTotal();
                pageNo = data.getCurrent_page();
                lastNo = data.getLast_page();
                if (pageNo == 1) {
                    mineList.clear();
                }
                // The mine and logistics branches decide the tip from this page alone, so an empty
                // response shows the tip even while earlier pages remain in the list.
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    mineList.addAll(request.getData().getList());
                    noResultTip.setVisibility(View.GONE);
                } else {
                    noResultTip.setVisibility(View.VISIBLE);
                }
                mineListAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, LogisticsRequest.class)) {
            LogisticsRequest request = (LogisticsRequest) obj;
            if (200 == request.getStatus()) {
                total = request.getData().getTotal();
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                if (pageNo == 1) {
                    logisticList.clear();
                }
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    logisticList.addAll(request.getData().getList());
                    noResultTip.setVisibility(View.GONE);
                } else {
                    noResultTip.setVisibility(View.VISIBLE);
                }
                logisticsAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        // The loading dialog is dismissed after any successful response, the hot search included,
        // before that branch runs.
        mLoadingDialog.dismiss();
        if (isMatch(uri, HotSearchRequest.class)) {
            HotSearchRequest request = (HotSearchRequest) obj;
            if (200 == request.getStatus()) {
                // The hot company entries replace hotQiyeList as a whole and the grid redraws; a
                // non-200 status leaves the old grid in place.
                hotQiyeList.clear();
                hotQiyeList.addAll(request.getData().getCompany());//公司
                hotQiyeAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Set at declaration, so the grid adapter created in initView can report a size of zero before
     * any response arrives.
     */
    private List<HotCompanyData> hotQiyeList = new ArrayList<>();

    /**
     * Each source sends its own request here; "mine" and logistics use their helper methods.
     * An empty queryContent only shows a toast asking for a
     * keyword.
     */
    private void requestData() {

        if (!TextUtils.isEmpty(queryContent)) {
            if (from.equals("qiye")) {
                // Only the company branch changes visibility here, showing the result list and
                // hiding the history panel.
                refreshView.setVisibility(View.VISIBLE);
                ly_history.setVisibility(View.GONE);
                // Values line up with the keys by index: the query, the current pageNo as text,
                // then the device longitude and latitude from MyApplication.
                sendRequest(this, QiyeSearchRequest.class,
                        new String[]{"key", "page", "longitude", "latitude"}, new String[]{queryContent, String.valueOf(pageNo),
                                String.valueOf(MyApplication.getInstance().getLongitude()), String.valueOf(MyApplication.getInstance().getLatitude())}, false);
            } else if (from.equals("market")) {
                // The market search sends the pid of ConfigData.mAddressBean as city_id, followed
                // by the keyword, page and coordinates.
                sendRequest(this, MarketListRequest.class,
                        new String[]{"city_id", "key_word", "page", "longitude", "latitude"}, new String[]{ConfigData.mAddressBean.getPid(), queryContent,
                                String.valueOf(pageNo), String.valueOf(MyApplication.getInstance().getLongitude()),
                                String.valueOf(MyApplication.getInstance().getLatitude())}, false);
            } else if (from.equals("mine")) {
                // Both helpers read pageNo when they are called, so the temporary page bump in
                // onPullUpToRefresh reaches them too.
                requestMineList();
            } else {
                requestLogistics();
            }
        } else {
            Helper.showToast("请输入关键字");
        }

    }

    private void requestMarketList() {
        sendRequest(this, MarketListRequest.class, new String[]{"city_id", "key_word", "page",},
                new String[]{"", queryContent, String.valueOf(pageNo)},
                false);
    }

    private void requestMineList() {
        // Sends an empty city_id and no coordinates, unlike the market branch in requestData.
        sendRequest(this, MineListRequest.class, new String[]{"city_id", "key_word", "page",},
                new String[]{"", queryContent, String.valueOf(pageNo)},
                false);
    }

    private void requestLogistics() {
        // Adds a fixed kind_id ahead of the same empty city_id, keyword and page.
        sendRequest(this, LogisticsRequest.class, new String[]{"kind_id", "city_id", "key_word", "page"},
                new String[]{"13", "", queryContent, String.valueOf(pageNo)},
                false);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarting at page 1 makes the response clear the backing list before filling it.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with pageNo 2 and lastNo 5, the request goes out for page 3 and pageNo drops
        // back to 2. Only a successful response sets it to 3 through current_page, so a failed
        // load keeps pageNo at the last page actually received.
        if (lastNo > pageNo) {
            pageNo += 1;
            requestData();
            pageNo -= 1;
        } else {
            Helper.showToast("没有更多数据");
            // No request is sent here, so nothing else would call onRefreshComplete; message 2001
            // makes the handler close the pull-up indicator 300 ms later.
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }


    /**
     * Built without a Looper argument while the activity is constructed, so it runs on that
     * thread's looper; 2001 is the only message it acts on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    refreshView.onRefreshComplete();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Hides the keyboard using the window token of the focused view, then closes the
            // screen.
            case R.id.mCancelButton:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                QiyeSearchActivity.this.finish();
                break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // The first branch, where the bottom shrinks by more than keyHeight, is the keyboard
        // opening and does nothing. Example: with keyHeight 640, a bottom moving from 1100 to 1800
        // grows by 700 and takes the second branch, which saves the trimmed text to history if it
        // is non-empty and not yet stored, then reloads the tags. A zero bottom matches neither
        // branch.
        if (!(oldBottom == 0 || bottom == 0 || oldBottom - bottom <= keyHeight)) {
            //显示
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            //隐藏
            if (!hasData(searchView.getText().toString().trim()) && !searchView.getText().toString().trim().equals("")) {
                insertData(searchView.getText().toString().trim());
                queryData("");
            }
        }
    }


    /**
     * Writes the name into the current source's history table with a bound argument, opening and
     * closing a writable database on each call; callers check hasData first, so a stored name is
     * not added twice.
     */
    private void insertData(String tempName) {
        db = recordSQLiteOpenHelper.getWritableDatabase();
        if (from.equals("qiye")) {
            db.execSQL("insert into qiye(name) values(?)", new Object[]{tempName});
        } else if (from.equals("market")) {
            db.execSQL("insert into marketList(name) values(?)", new Object[]{tempName});
        } else if (from.equals("mine")) {
            db.execSQL("insert into mineList(name) values(?)", new Object[]{tempName});
        } else {
            db.execSQL("insert into logisticsList(name) values(?)", new Object[]{tempName});
        }
        db.close();
    }


    private void queryData(String tempName) {
        // Single quotes are removed because the filter is spliced into a quoted LIKE literal. With
        // the empty string every caller passes, the pattern becomes '%%' and matches every name,
        // and only the five rows with the highest id are kept, newest first.
        tempName = tempName.replace("\'", "");
        Cursor cursor = null;
        if (from.equals("qiye")) {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery(
                    "select id as _id,name from qiye where name like '%" + tempName + "%' order by id desc limit 5", null);
        } else if (from.equals("market")) {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery(
                    "select id as _id,name from marketList where name like '%" + tempName + "%' order by id desc limit 5", null);
        } else if (from.equals("mine")) {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery(
                    "select id as _id,name from mineList where name like '%" + tempName + "%' order by id desc limit 5", null);
        } else {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery(
                    "select id as _id,name from logisticsList where name like '%" + tempName + "%' order by id desc limit 5", null);
        }
        // The shared list is refilled in place and the tag layout redrawn; the history header and
        // the tags are hidden together when no rows come back.
        historyList.clear();
        while (cursor.moveToNext()) {
            // 存在数据处理
            String name = cursor.getString(cursor.getColumnIndex("name"));
            historyList.add(name);
        }
        tf_history.onChanged();
        int historyVisibility = historyList.isEmpty() ? View.GONE : View.VISIBLE;
        findViewById(R.id.layout_history).setVisibility(historyVisibility);
        tf_history.setVisibility(historyVisibility);
    }

    /**
     * Runs a delete-all on the qiye or marketList table; for the mine and logistics sources no
     * delete runs, and in every case the tag panel is then reloaded from the table.
     */
    private void deleteData() {
        db = recordSQLiteOpenHelper.getWritableDatabase();
        if (from.equals("qiye")) {
            db.execSQL("delete from qiye");
        } else if (from.equals("market")) {
            db.execSQL("delete from marketList");
        }
        db.close();
        queryData("");
    }


    /**
     * Looks for an exact name match with a bound argument after single quotes are removed, and
     * reports whether the cursor holds at least one row, closing it before returning.
     */
    private boolean hasData(String tempName) {
        //在对应的历史表里查找name=tempName的记录
        tempName = tempName.replace("\'", "");
        Cursor cursor = null;
        if (from.equals("qiye")) {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery(
                    "select id as _id,name from qiye where name =?", new String[]{tempName});
        } else if (from.equals("market")) {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery(
                    "select id as _id,name from marketList where name =?", new String[]{tempName});
        } else if (from.equals("mine")) {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery(
                    "select id as _id,name from mineList where name =?", new String[]{tempName});
        } else {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery(
                    "select id as _id,name from logisticsList where name =?", new String[]{tempName});
        }

        //判断是否有下一个
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    @Override
    public void onEditorActionClick() {
        // Submitting from the keyboard saves the query to history when it is new and non-empty,
        // then searches from page 1 and hides the keyboard.
        if (!hasData(searchView.getText().toString().trim()) && !searchView.getText().toString().trim().equals("")) {
            insertData(searchView.getText().toString().trim());
            queryData("");
        }
        // queryContent is set from the box here as well as in afterTextChanged, so submitting
        // unchanged text still sends a fresh page-1 search.
        queryContent = searchView.getText().toString().trim();
        pageNo = 1;
        requestData();
        KeyboardUtils.hideSoftInput(QiyeSearchActivity.this);
    }

    @Override
    public void finish() {
        super.finish();
        // Hiding the keyboard in finish covers every exit that goes through finish, not only the
        // cancel button.
        KeyboardUtils.hideSoftInput(QiyeSearchActivity.this);
    }

    /**
     * Reads hotQiyeList directly without a copy, so processSuccess has to call
     * notifyDataSetChanged after refilling that list.
     */
    private class HotQiyeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotQiyeList.size();
        }

        @Override
        public Object getItem(int position) {
            return hotQiyeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A cell is inflated only when no recycled view is offered; its children are cached in
            // a ViewHolder stored as the tag, and reused cells just rebind the name and picture.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(QiyeSearchActivity.this).inflate(R.layout.item_hot_qiye, null, false);
                vh.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
                vh.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                vh.tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_hot.setText(hotQiyeList.get(position).getName());
            GlideUtil.LoadImg(convertView.getContext(), hotQiyeList.get(position).getPicture_url(), vh.iv_img);
            // A new listener is set on every bind so it captures the current position. isFastClick
            // drops rapid repeat taps, and the detail screen receives the company's id and name.
            vh.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Helper.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(QiyeSearchActivity.this, QiyeDetailNewActivity.class);
                    intent.putExtra("qiyeId", hotQiyeList.get(position).getId());
                    intent.putExtra("companyName", hotQiyeList.get(position).getName());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout rootView;
            TextView tv_hot;
            public ImageView iv_img;
        }
    }
}
