/*
 * Searches budget products by keyword, for a type taken from the launching intent (1 by default),
 * and keeps a local search history in SQLite. Type 1 uses the marketList table and any other value
 * uses logisticsList. queryData loads the five newest matching names into historyList for the tag
 * view. A name is stored when the editor action fires, or when the root layout grows by more than
 * a third of the screen height, read as the keyboard closing; blank and already stored text is
 * skipped. requestData sends queryContent and pageNo, and processSuccess replaces or appends
 * results using the server's paging fields.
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
import android.view.Display;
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
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.me.adapter.BudgetProduct2Adapter;
import com.calnenix.android.storesecretary.me.model.BudgetProductData;
import com.calnenix.android.storesecretary.me.request.BudgetProductListRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 特价搜索Activity
 */
public class TeJiaSearchActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher, PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback,
        View.OnLayoutChangeListener, ZZLSearchView.onEditorActionInterface {

    private ListView listView;
    private PullToRefreshListView refreshView;
    private BudgetProduct2Adapter supplyItemAdapter;
    private ZZLSearchView searchView;
    private boolean isRefresh;
    private List<BudgetProductData> supplyList = new ArrayList<>();
    private TextView noResultTip;
    /**
     * Filled from each successful list response.
     */
    private int total = 0;
    private int pageNo = 1;
    /**
     * Starts at 1, so a pull up before any response finds no later page and only shows the toast.
     */
    private int lastNo = 1;
    /**
     * Trimmed search text from the box or a tapped tag; while it is empty requestData sends
     * nothing.
     */
    private String queryContent = "";
    private LinearLayout ly_history;
    private View activityRootView;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    private RecordSQLiteOpenHelper recordSQLiteOpenHelper;
    private SQLiteDatabase db;
    private TagFlowLayout tf_history;
    /**
     * Backing list of the tag adapter, refilled in place by queryData and then redrawn with
     * tf_history.onChanged.
     */
    private List<String> historyList = new ArrayList<>();
    private int type;

    @Override
    public void initView() {
        // The type picks the history table and is also sent as the type parameter of each search.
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
        supplyItemAdapter = new BudgetProduct2Adapter(this, supplyList);
        listView.setAdapter(supplyItemAdapter);

        // The layout listener on the root view is how keyboard hiding is noticed; see
        // onLayoutChange.
        activityRootView = (LinearLayout) findViewById(R.id.root_layout);
        activityRootView.addOnLayoutChangeListener(this);
//        获取屏幕的高度
        Display display = getWindowManager().getDefaultDisplay();
        // With a screen height of 1920, keyHeight becomes 640.
        screenHeight = display.getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;

        recordSQLiteOpenHelper = new RecordSQLiteOpenHelper(this);
        tf_history = (TagFlowLayout) findViewById(R.id.tf_history);
        tf_history.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated against tf_history for layout parameters, without attaching
                // it; the flow layout adds it.
                TextView tv = (TextView) LayoutInflater.from(TeJiaSearchActivity.this).inflate(R.layout.item_history, tf_history, false);
                tv.setText(s);
                return tv;
            }
        });

        tf_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a history tag fills in the text and searches at once, starting from
                // page 1.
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
                // Removes every stored name for the current type and reloads the now empty tag
                // list.
                deleteData();
            }
        });

        if (getIntent().getStringExtra("keyWord") != null) {
            searchView.setText(getIntent().getStringExtra("keyWord"));
            // A keyword passed in by the caller keeps the soft keyboard hidden when the screen
            // opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // An empty filter makes the LIKE pattern match every name, so the five newest entries are
        // shown.
        queryData("");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_supply_search;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCancelButton:
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the empty string counts as empty here. Text made only of spaces becomes an empty
        // queryContent after trimming, but the history stays hidden.
        if (null != s && !s.toString().equals("")) {
            queryContent = s.toString().trim();
            ly_history.setVisibility(View.GONE);
        } else {
            queryContent = "";
            ly_history.setVisibility(View.VISIBLE);
            // Clearing the box hides the results and shows the history again.
            refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A zero bottom on either side happens on the first layout, when there is nothing to
        // compare.
        if (oldBottom == 0 || bottom == 0)
            return;
        //软键盘收起
        if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            // The text is saved only when it is not already stored and not blank, and then the tag
            // list is reloaded.
            if (!hasData(searchView.getText().toString().trim())) {
                if (!searchView.getText().toString().trim().equals("")) {
                    insertData(searchView.getText().toString().trim());
                    queryData("");
                }
            }
        }
    }

    /**
     * Only message 2001 is handled; it ends the pull-up animation when no further page exists.
     */
    Handler handler = new Handler() {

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
    public void processFail(Uri uri, Exception error) {
        // Only search failures are handled; the pull indicator closes here and a network toast is
        // shown.
        if (isMatch(uri, BudgetProductListRequest.class)) {
            refreshView.onRefreshComplete();
            // A failed next page steps pageNo back, so pulling up again asks for it again.
            if (pageNo > 1) {
                pageNo--;
            }
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        // The indicator is closed here on success; processFail closes it on failure.
        refreshView.onRefreshComplete();
        if (isMatch(uri, BudgetProductListRequest.class)) {
            BudgetProductListRequest request = (BudgetProductListRequest) result;
            if (200 == request.getStatus()) {
                // The server's paging fields replace the local ones before deciding whether to
                // replace or append.
                total = request.getData().getTotal();
                pageNo = request.getData().getCurrent_page();
                lastNo = request.getData().getLast_page();
                // Page 1 clears the old results, so a new query or a pull down does not mix in
                // earlier rows.
                if (pageNo == 1) {
                    supplyList.clear();
                }
                if (request.getData().getList().size() > 0) {
                    supplyList.addAll(request.getData().getList());
                }
                // The no-result tip follows the merged list, not the page just received.
                if (ObjectUtils.isEmpty(supplyList)) {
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

    private void requestData() {
        // Shows the result list and hides the history before sending, asking for 10 rows per page.
        if (!TextUtils.isEmpty(queryContent)) {
            refreshView.setVisibility(View.VISIBLE);
            ly_history.setVisibility(View.GONE);
            sendRequest(this, BudgetProductListRequest.class,
                    new String[]{"key", "page", "limit", "type"},
                    new String[]{queryContent, String.valueOf(pageNo), "10", type + ""},
                    false);
        } else {
            Helper.showToast("请输入关键字");
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down reloads the current query from page 1.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With lastNo 4 and pageNo 4 no request is sent, so message 2001 closes the pull indicator
        // after 300 ms.
        if (lastNo > pageNo) {
            pageNo++;
            requestData();
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    /**
     * 新增数据
     */
    private void insertData(String name) {
        // Opens a writable database for a single parameterized insert and closes it afterwards.
        db = recordSQLiteOpenHelper.getWritableDatabase();
        if (type == 1) {
            db.execSQL("insert into marketList(name) values(?)", new Object[]{name});
        } else {
            db.execSQL("insert into logisticsList(name) values(?)", new Object[]{name});
        }
        db.close();//关闭数据库
    }

    /**
     * 查询数据
     */
    private void queryData(String tempName) {
        Cursor cursor;
        // Single quotes are removed before the text is spliced into the LIKE pattern; "ab'c"
        // becomes "abc". Ordering by id descending with limit 5 gives the five newest matches.
        tempName = tempName.replace("'", "");
        //模糊查询数据
        if (type == 1) {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery("select id as _id,name from marketList where name like '%" + tempName + "%' order by id desc limit 5", null);
        } else {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery("select id as _id,name from logisticsList where name like '%" + tempName + "%' order by id desc limit 5", null);
        }
        // The list is cleared before refilling, so the tags show only this query's rows.
        historyList.clear();
        String name;
        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
            historyList.add(name);
        }
        tf_history.onChanged();
    }

    /**
     * 删除数据
     */
    private void deleteData() {
        // Deletes every row of the current type's table, then reloads so the tags disappear.
        db = recordSQLiteOpenHelper.getWritableDatabase();
        if (type == 1) {
            db.execSQL("delete from marketList");
        } else {
            db.execSQL("delete from logisticsList");
        }
        db.close();
        queryData("");
    }

    /**
     * 查询这个数据库中是否存在这个数据
     */
    private boolean hasData(String tempName) {
        Cursor cursor;
        // Single quotes are removed from the name before the exact-match lookup, as queryData
        // does.
        tempName = tempName.replace("'", "");
        if (type == 1) {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery("select id as _id,name from marketList where name =?", new String[]{tempName});
        } else {
            cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery("select id as _id,name from logisticsList where name =?", new String[]{tempName});
        }
        // True when at least one row has exactly this name.
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    @Override
    public void onEditorActionClick() {
        // Uses the same save rule as the keyboard-closing path, then searches the box text from
        // page 1 and hides the keyboard.
        if (!hasData(searchView.getText().toString().trim())) {
            if (!searchView.getText().toString().trim().equals("")) {
                insertData(searchView.getText().toString().trim());
                queryData("");
            }
        }
        // A new search starts from page 1.
        queryContent = searchView.getText().toString().trim();
        pageNo = 1;
        requestData();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void finish() {
        // The keyboard is hidden on every close, including the cancel button and the tab-style
        // exits.
        super.finish();
        KeyboardUtils.hideSoftInput(this);
    }
}
