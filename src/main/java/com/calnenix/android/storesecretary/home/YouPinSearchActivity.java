/*
 * Search screen for YouPinData items, combining a text field, a tag cloud of recent searches
 * stored in SQLite, and a paged pull-to-refresh result list. The type intent extra chooses the
 * history table: youPinList for 1, logisticsList otherwise. A search starts from the editor action
 * or a history tag: either one sets queryContent, resets pageNo to 1 and calls requestData, whose
 * replies reach processSuccess or processFail. The search text is saved to history when the editor
 * action fires, or when the root layout grows by more than a third of the screen height, taken as
 * the keyboard closing. Clearing the text shows the history again and hides the result list.
 */
package com.calnenix.android.storesecretary.home;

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
import com.calnenix.android.storesecretary.gongqiu.model.YouPinListResponse;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.me.adapter.YouPinAdapter;
import com.calnenix.android.storesecretary.me.model.YouPinData;
import com.calnenix.android.storesecretary.me.request.YouPinListRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 优品搜索
 */
public class YouPinSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback, View.OnLayoutChangeListener, ZZLSearchView.onEditorActionInterface {

    private List<YouPinData> supplyList = new ArrayList<>();

    private ZZLSearchView searchView;
    private PullToRefreshListView refreshView;
    private ListView listView;
    private YouPinAdapter supplyItemAdapter;
    private TextView noResultTip;

    private int total = 0;
    private int pageNo = 1;
    private boolean isRefresh;

    /**
     * Trimmed search text; requestData refuses to send when it is empty.
     */
    private String queryContent = "";

    /**
     * Starts at 1, so a pull-up before any reply gets the no-more-data path (1 > 1 is false).
     */
    private int lastNo = 1;
    private LinearLayout ly_history;
    private View activityRootView;
    private int screenHeight = 0;
    private int keyHeight = 0;
    // 定义一个Helper
    private RecordSQLiteOpenHelper recordSQLiteOpenHelper;
    private SQLiteDatabase db;
    private List<String> historyList = new ArrayList<>();
    private TagFlowLayout tf_history;
    /**
     * 1 selects the youPinList table in every database method below; any other value selects
     * logisticsList.
     */
    private int type;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_supply_search;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Read before any database call, since insertData, queryData, deleteData and hasData all
        // branch on it.
        type = getIntent().getIntExtra("type", 1);
        searchView = (ZZLSearchView) findViewById(R.id.searchView);
        searchView.setOnAllClick(this);
        searchView.addTextChangedListener(this);
        searchView.requestFocus();
        searchView.setOnEditorActionInterface(this);

        ly_history = (LinearLayout) findViewById(R.id.ly_history);

        noResultTip = (TextView) findViewById(R.id.noResultTip);

        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        supplyItemAdapter = new YouPinAdapter(this, supplyList);
        listView.setAdapter(supplyItemAdapter);

        // Changes to this view's bottom edge are what onLayoutChange uses to tell that the
        // keyboard opened or closed.
        activityRootView = (LinearLayout) findViewById(R.id.root_layout);
        activityRootView.addOnLayoutChangeListener(this);

        //获取屏幕的高度
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;

        // 创建Helper对象
        recordSQLiteOpenHelper = new RecordSQLiteOpenHelper(this);

        ly_history = (LinearLayout) findViewById(R.id.ly_history);
        tf_history = (TagFlowLayout) findViewById(R.id.tf_history);

        // The adapter wraps historyList itself; queryData refills that list and then calls
        // tf_history.onChanged() to redraw the tags.
        tf_history.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(YouPinSearchActivity.this).inflate(R.layout.item_history,
                        tf_history, false);
                tv.setText(s);
                return tv;
            }
        });
        tf_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Setting the text triggers afterTextChanged, which also sets queryContent; the
                // explicit assignment and the page reset then start a fresh search for the tapped
                // entry.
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
            public void onClick(View view) {
                deleteData();
            }
        });
        // A keyWord extra only fills in the box and keeps the keyboard hidden; it does not start a
        // search.
        if (getIntent().getStringExtra("keyWord") != null) {
            searchView.setText(getIntent().getStringExtra("keyWord"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // An empty filter matches every row, so this loads the five newest history entries.
        queryData("");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text returns to the history view. Non-empty text only hides the history; the
        // result list becomes visible when requestData runs.
        if (s == null || s.toString().equals("")) {
            queryContent = "";
            ly_history.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            queryContent = s.toString().trim();
            ly_history.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCancelButton:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 2);
                finish();
                break;
        }
    }

    /**
     * 监听键盘事件
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: a screen height of 1920 gives a threshold of 640, so a bottom edge moving from
        // 1100 to 1800 (up 700) counts as the keyboard closing. A drop of more than 640 counts as
        // it opening, and nothing is done.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            //插入数据
            if (hasData(searchView.getText().toString().trim())) {
                // Text already in history, or blank text, is not stored, so each name appears at
                // most once through this path.
                return;
            }
            if (searchView.getText().toString().trim().equals(""))
                return;
            // After saving, the tags are reloaded so the new entry shows first.
            insertData(searchView.getText().toString().trim());
            queryData("");
        }


    }

    @Override
    public void processFail(Uri uri, Exception error) {
        refreshView.onRefreshComplete();
        // Only failures of the list request are handled; other failures only end the refresh
        // indicator.
        if (isMatch(uri, YouPinListRequest.class)) {
            // A failed next page steps pageNo back, so pulling up again asks for it again.
            if (pageNo > 1) {
                pageNo--;
            }
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        refreshView.onRefreshComplete();
        if (isMatch(uri, YouPinListRequest.class)) {
            YouPinListRequest request = (YouPinListRequest) result;
            if (200 == request.getStatus()) {
                total = request.getData().getTotal();
                // As in the list screen, the server's current_page and last_page replace the local
                // paging values.
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                if (pageNo == 1) {
                    supplyList.clear();
                }
                if (request.getData().getList().size() > 0)
                    supplyList.addAll(request.getData().getList());
                // The tip reflects the merged list, so it shows when page 1 returns no items and
                // hides once anything is listed.
                if (ObjectUtils.isEmpty(supplyList))
                    noResultTip.setVisibility(View.VISIBLE);
                else
                    noResultTip.setVisibility(View.GONE);
                supplyItemAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    private void requestData() {
        // Blank queryContent sends nothing and only toasts, for example when the editor action
        // fires on an empty box.
        if (!TextUtils.isEmpty(queryContent)) {
            refreshView.setVisibility(View.VISIBLE);
            ly_history.setVisibility(View.GONE);
            if (ObjectUtils.isNotEmpty(getToken()))
                sendRequest(this, YouPinListRequest.class, new String[]{"user_token", "key", "page", "limit"},
                        new String[]{getToken(), queryContent, pageNo + "", "10"}, false);
            else
                sendRequest(this, YouPinListRequest.class, new String[]{"key", "page", "limit"},
                        new String[]{queryContent, pageNo + "", "10"}, false);

        } else {
            Helper.showToast("请输入关键字");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 makes processSuccess replace supplyList instead of appending to it.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The same paging rule as the list screen: a next page is requested only while lastNo is
        // ahead of pageNo.
        if (lastNo > pageNo) {
            pageNo++;
            requestData();
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden after the finish request so it does not stay over the screen
        // behind.
        KeyboardUtils.hideSoftInput(YouPinSearchActivity.this);
    }

    /**
     * 插入数据
     */
    private void insertData(String tempName) {
        // 得到一个可写的数据库
        db = recordSQLiteOpenHelper.getWritableDatabase();
        // The name is bound through ? rather than built into the SQL text.
        if (type == 1)
            db.execSQL("insert into youPinList(name) values(?)", new Object[]{tempName});
        else
            db.execSQL("insert into logisticsList(name) values(?)", new Object[]{tempName});
        // 关闭数据库
        db.close();
    }

    /**
     * 查询数据
     */
    private void queryData(String s) {
        // Single quotes are stripped because s is placed directly inside the LIKE pattern, so
        // "a'b" searches as "ab". Rows come newest first (id desc), at most 5.
        s = s.replace("'", "");
        // 得到一个只读的数据库
        SQLiteDatabase db = recordSQLiteOpenHelper.getReadableDatabase();
        Cursor cursor;
        if (type == 1)
            cursor = db.rawQuery("select id as _id,name from youPinList where name like '%" + s + "%' order by id desc limit 5", null);
        else
            cursor = db.rawQuery("select id as _id,name from logisticsList where name like '%" + s + "%' order by id desc limit 5", null);
        // 游标移动到下一行，如果有下一行数据返回true
        historyList.clear();
        while (cursor.moveToNext()) {
            // 从游标当中根据索引取出数据
            String tempName = cursor.getString(cursor.getColumnIndex("name"));
            historyList.add(tempName);
        }
        tf_history.onChanged();
    }

    /**
     * 删除数据
     */
    private void deleteData() {
        // Removes every row from the selected table, then reloads the now empty tag list.
        db = recordSQLiteOpenHelper.getWritableDatabase();
        if (type == 1)
            db.execSQL("delete from youPinList");
        else
            db.execSQL("delete from logisticsList");
        // 关闭数据库
        db.close();
        queryData("");
    }

    /**
     * 是否有数据
     */
    private boolean hasData(String s) {
        // Single quotes are stripped here too before the exact-name comparison, so "it's" is
        // looked up as "its".
        s = s.replace("'", "");
        // 得到一个只读的数据库
        SQLiteDatabase db = recordSQLiteOpenHelper.getReadableDatabase();
        Cursor cursor;
        if (type == 1)
            cursor = db.rawQuery("select id as _id,name from youPinList where name =?", new String[]{s});
        else
            cursor = db.rawQuery("select id as _id,name from logisticsList where name =?", new String[]{s});

        // True when at least one row has that name; the cursor is closed before returning.
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    @Override
    public void onEditorActionClick() {
        // A non-empty name not yet in history is saved and the tags reloaded. The search then runs
        // from page 1 in every case, and blank text ends in requestData's prompt.
        if (hasData(searchView.getText().toString().trim())) {

        } else if (!searchView.getText().toString().trim().equals("")) {
            insertData(searchView.getText().toString().trim());
            queryData("");
        }
        queryContent = searchView.getText().toString().trim();
        pageNo = 1;
        requestData();
        KeyboardUtils.hideSoftInput(YouPinSearchActivity.this);
    }

    /**
     * Handles only what == 2001, which onPullUpToRefresh posts to end the pull-up indicator when
     * no request is made.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                refreshView.onRefreshComplete();
            }
        }
    };


}
