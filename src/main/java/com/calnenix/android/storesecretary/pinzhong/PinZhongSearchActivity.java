/*
 * Searches stone varieties on the server as the user types and shows the paged results in a
 * pull-to-refresh list. It also keeps recent search terms in the SQLite table pinzhong, shown as
 * tags, and shows a grid of hot stones loaded by a separate request. Text changes, tag taps, the
 * keyboard action and pull gestures all set queryContent and pageNo and then call requestData. The
 * reply comes back through processSuccess or processFail, which update the paging fields and the
 * shared list. A positive "type" extra turns the screen into a picker that returns the chosen
 * PinzhongData as "item" in its result.
 */
package com.calnenix.android.storesecretary.pinzhong;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.RecordSQLiteOpenHelper;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.model.HotStoneData;
import com.calnenix.android.storesecretary.home.request.HotSearchRequest;
import com.calnenix.android.storesecretary.pinzhong.adapter.PinzhongTypeListAdapter;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.pinzhong.request.PinzhongListResponse;
import com.calnenix.android.storesecretary.pinzhong.request.SearchPinzhongListRequest;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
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
 * Registers itself as the listener for the search box, list, pull-to-refresh and root layout, and
 * receives every network reply through the IProcessCallback methods.
 */
public class PinZhongSearchActivity extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener,
        TextWatcher,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener,
        IProcessCallback, View.OnLayoutChangeListener, ZZLSearchView.onEditorActionInterface {
    private ZZLSearchView searchView;
    private PinzhongTypeListAdapter pinzhongAdapter;
    private PullToRefreshListView refreshGridView;
    private ListView gridview;
    private TextView noResultTip;


    /**
     * The adapter is built around this same list object, so processSuccess changes it in place and
     * then notifies. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<PinzhongData> PinZhongList = new ArrayList<PinzhongData>();
    /**
     * The page to request next. processSuccess overwrites it with the server's current page, and
     * processFail steps it back after a failed pull-up.
     */
    private int pageNo = 1;
    /**
     * The last page the server reported. It starts at 1, so a pull-up before any reply arrives
     * shows the no-more-data toast instead of requesting page 2.
     */
    private int lastNo = 1;
    private int total = 0;
    /**
     * The trimmed keyword sent as "key". When it is empty, requestData shows a toast and sends
     * nothing.
     */
    private String queryContent = "";

    private int type;//大于0时点击条目返回选中的品种
    // 数据库类
    private RecordSQLiteOpenHelper recordSQLiteOpenHelper;

    // 声明数据库
    private SQLiteDatabase db;

    // 历史记录布局
    private LinearLayout ly_history;

    // 输入框下面的流布局
    private TagFlowLayout tf_history;

    /**
     * Its layout changes are the only signal this screen uses to tell that the soft keyboard has
     * opened or closed.
     */
    private View activityRootView;

    // 屏幕高度
    private int screenHeight = 0;
    // 软件盘弹起后所占高度的阀值
    private int keyHeight = 0;

    // 历史记录的列表数据
    private List<String> historyList = new ArrayList<String>();

    private HotStoneAdapter hotStoneAdapter;

    // 热门石材的列表
    private List<HotStoneData> hotStoneList = new ArrayList<HotStoneData>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pinzhong_search;
    }

    @Override
    public void initView() {
        // A missing extra gives 0. That means browsing mode, where onItemClick opens the detail
        // screen.
        type = getIntent().getIntExtra("type", 0);
        // Both history views start hidden. queryData shows them only when at least one stored term
        // exists.
        findViewById(R.id.layout_history).setVisibility(View.GONE);
        findViewById(R.id.tf_history).setVisibility(View.GONE);
        searchView = findViewById(R.id.searchView);
        searchView.setOnAllClick(this);
        searchView.setMyOnFocusChangeListener(this);
        searchView.addTextChangedListener(this);
        searchView.requestFocus();
        searchView.setOnEditorActionInterface(this);
        refreshGridView = findViewById(R.id.pulltorefreshview);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
        // page.
        refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshGridView.setOnRefreshListener(this);

        gridview = refreshGridView.getRefreshableView();
        gridview.setOnItemClickListener(this);
        gridview.setDividerHeight(0);
        noResultTip = findViewById(R.id.noResultTip);

        pinzhongAdapter = new PinzhongTypeListAdapter(this, PinZhongList);
        gridview.setAdapter(pinzhongAdapter);

        // Only in picker mode does tapping a row close the screen and return that row's data to
        // the caller.
        if (type > 0) {
            pinzhongAdapter.setOnclick(new PinzhongTypeListAdapter.Click() {
                @Override
                public void onClick(PinzhongData data) {
                    Intent intent = new Intent();
                    intent.putExtra("item", data);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        activityRootView = findViewById(R.id.root_layout);
        activityRootView.addOnLayoutChangeListener(this);

        // 获取屏幕的高度
        screenHeight = this.getWindowManager().getDefaultDisplay()
                .getHeight();

        // A layout must shift by more than a third of the screen height to count as the keyboard
        // moving. For example, a 1920 px screen gives 640, so a 300 px shift is ignored.
        keyHeight = screenHeight / 3;

        // 创建数据库帮助类
        recordSQLiteOpenHelper = new RecordSQLiteOpenHelper(this);

        ly_history = findViewById(R.id.ly_history);
        tf_history = findViewById(R.id.tf_history);

        // The tag adapter holds historyList itself. queryData refills that list and then calls
        // onChanged so the tags are redrawn.
        tf_history.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(PinZhongSearchActivity.this).inflate(R.layout.item_history, tf_history, false);
                tv.setText(o);
                return tv;
            }
        });

        tf_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                searchView.setText(historyList.get(position));
                // The tag's text is written straight into queryContent so requestData searches for
                // exactly that term.
                queryContent = historyList.get(position);

                requestData();

                KeyboardUtils.hideSoftInput(view);

                return true;
            }
        });

        // A "keyWord" extra fills the box at launch, and the keyboard is kept hidden because the
        // text is already there.
        if (getIntent().getStringExtra("keyWord") != null) {
            searchView.setText(getIntent().getStringExtra("keyWord"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // The delete icon clears the whole history table, not just one entry.
        findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData();
            }
        });

        GridView gv_hot_stone = findViewById(R.id.gv_hot_stone);

        hotStoneAdapter = new HotStoneAdapter();
        gv_hot_stone.setAdapter(hotStoneAdapter);

        // The change button asks for a fresh hot-stone list, which processSuccess then puts in
        // place of the current grid.
        findViewById(R.id.tv_shicai_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHotSearch();
            }
        });
    }

    /**
     * Shows hotStoneList in a grid. Tapping an item opens the company detail screen for that
     * stone's company_id.
     */
    public class HotStoneAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hotStoneList.size();
        }

        @Override
        public Object getItem(int position) {
            return hotStoneList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard view-holder reuse: a new view is inflated only when the grid offers no
            // recycled one.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PinZhongSearchActivity.this).inflate(R.layout.item_hot, null, false);
                holder.rootView = convertView.findViewById(R.id.rootView);
                holder.tv_hot = convertView.findViewById(R.id.tv_hot);
                holder.iv_img = convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_hot.setText(hotStoneList.get(position).getName());
            GlideUtil.LoadImg(convertView.getContext(), hotStoneList.get(position).getPicture_url(), holder.iv_img);

            // The click listener is set again on every call, so a recycled view always opens the
            // company at its current position.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A repeated tap caught by Helper.isFastClick is dropped, so one burst of taps
                    // opens one screen.
                    if (Helper.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent(PinZhongSearchActivity.this, QiyeDetailNewActivity.class);
                    intent.putExtra("qiyeId", hotStoneList.get(position).getCompany_id());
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

    private void requestHotSearch() {
        // Sends no parameters. The reply is handled only in processSuccess, because processFail
        // reacts to search requests alone.
        this.sendRequest(this, HotSearchRequest.class, new String[]{}, new String[]{}, true);
    }

    @Override
    public void initData() {
        // An empty pattern matches every stored term, so the history shows the five newest at
        // startup.
        requestHotSearch();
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
        // An empty box shows the history and hides both the result list and the no-result tip. Any
        // other text runs a search at once from page 1.
        if (s != null && !s.toString().equals("")) {
            // Text made only of spaces is non-empty but trims to "". requestData then shows the
            // keyword toast and leaves the history hidden.
            queryContent = s.toString().trim();
            ly_history.setVisibility(View.GONE);
            pageNo = 1;
            requestData();
        } else {
            queryContent = "";
            ly_history.setVisibility(View.VISIBLE);
            refreshGridView.setVisibility(View.GONE);
            noResultTip.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the old and new bottom edges of the root layout. For example, with keyHeight 640, a
     * bottom edge moving from 1200 to 1920 rises by 720 and counts as the keyboard closing, which
     * saves the current text. Zero values from the first layout pass are skipped.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // 现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0
                && (oldBottom - bottom > keyHeight)) {
            // 软键盘弹起时不处理

        } else if (oldBottom != 0 && bottom != 0
                && (bottom - oldBottom > keyHeight)) {
            // 软键盘收起时保存搜索记录
            if (!hasData(searchView.getText().toString().trim()) && !searchView.getText().toString().trim().equals("")) {
                // 插入数据
                insertData(searchView.getText().toString().trim());
                // Reloads the history so the new term appears at the front of the tags.
                queryData("");
            }
        }
    }

    /**
     * 插入数据
     */
    private void insertData(String tempName) {
        // Single quotes are removed because the name is placed inside a quoted SQL literal. "a'b"
        // is stored as "ab".
        tempName = tempName.replace("'", "");
        db = recordSQLiteOpenHelper.getWritableDatabase();
        db.execSQL("insert into pinzhong(name) values('" + tempName
                + "')");
        // The database is closed after each write. Later reads open it again through the helper.
        db.close();
    }

    /**
     * 查询数据
     */
    private void queryData(String tempName) {
        // Quotes are removed the same way as on insert. Results are newest first by id, at most
        // five, and an empty name matches every row.
        tempName = tempName.replace("'", "");
        // 模糊搜索
        Cursor cursor = recordSQLiteOpenHelper
                .getReadableDatabase()
                .rawQuery(
                        "select id as _id,name from pinzhong where name like '%"
                                + tempName + "%' order by id " + "desc limit 5",
                        null);
        historyList.clear();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            historyList.add(name);
        }
        // The tags must be redrawn here because historyList was changed in place.
        tf_history.onChanged();
        // The header and the tags are hidden together when nothing is stored, so an empty history
        // shows no empty header.
        int historyVisibility = historyList.isEmpty() ? View.GONE : View.VISIBLE;
        findViewById(R.id.layout_history).setVisibility(historyVisibility);
        tf_history.setVisibility(historyVisibility);
    }

    /**
     * 删除数据库中的用户搜索记录
     */
    private void deleteData() {
        // Deletes every row and then rereads the table, which empties the list and hides the
        // history views.
        db = recordSQLiteOpenHelper.getWritableDatabase();
        db.execSQL("delete from pinzhong");
        db.close();
        queryData("");
    }

    /**
     * 检查数据库中是否已经有该搜索记录
     */
    private boolean hasData(String tempName) {
        // Quotes are removed the same way insertData removes them, so a term is compared in its
        // stored form. "a'b" is checked as "ab" and is found after it was saved.
        tempName = tempName.replace("'", "");
        Cursor cursor = recordSQLiteOpenHelper
                .getReadableDatabase()
                .rawQuery(
                        "select id as _id,name from pinzhong where name =?",
                        new String[]{tempName});

        //判断是否有下一个
        boolean found = cursor.moveToNext();
        // The cursor is closed before returning, because only whether a row exists is needed.
        cursor.close();
        return found;
    }

    @Override
    public void onClick(View view) {
        if (Helper.isFastClick()) {
            return;
        }
        // The cancel button is the only view handled here. Any other id just falls through.
        int i = view.getId();
        if (i == R.id.mCancelButton) {
            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // In picker mode the result is always RESULT_OK. The "item" extra is added only when
            // the box holds text, so a caller gets no item for an empty box.
            if (type > 0) {
                Intent intent = new Intent();
                if (ObjectUtils.isNotEmpty(searchView.getText().trim())) {
                    PinzhongData data = new PinzhongData();
                    data.setName(searchView.getText().trim());
                    intent.putExtra("item", data);
                }
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position is used directly as an index into PinZhongList, the same list the adapter
        // shows.
        PinzhongData item = PinZhongList.get(position);
        if (item == null) {
            return;
        }

        Intent intent = new Intent(this, PinZhongDetailActivity.class);
        // The detail screen receives the stone's id, image URL and name as three separate extras.
        intent.putExtra("stoneId", PinZhongList.get(position).getId());
        intent.putExtra("stoneImageUrl", PinZhongList.get(position).getImage_url());
        intent.putExtra("stoneName", PinZhongList.get(position).getName());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starting again at page 1 makes processSuccess clear the list before adding the reply.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, with lastNo 3 and pageNo 2 this asks for page 3. When pageNo reaches 3, it
        // shows the toast and ends the pull animation itself, since no reply will come to do it.
        if (lastNo > pageNo) {
            pageNo++;
            requestData();
        } else {
            Helper.showToast("没有更多数据");
            refreshGridView.onRefreshComplete();
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        // Closes the loading dialog and stops any pull animation for whichever request has
        // answered.
        mLoadingDialog.dismiss();
        refreshGridView.onRefreshComplete();
        if (isMatch(uri, SearchPinzhongListRequest.class)) {
            SearchPinzhongListRequest request = (SearchPinzhongListRequest) result;
            if (200 == request.getStatus()) {
                PinzhongListResponse response = request.getData();
                total = response.getTotal();
                // The server's paging values replace the local ones, so pageNo and lastNo follow
                // what was actually returned.
                pageNo = response.getCurrent_page();
                lastNo = response.getLast_page();
                // Page 1 replaces the results and later pages are appended. A page 1 with an empty
                // list therefore shows the no-result tip.
                if (pageNo == 1) {
                    PinZhongList.clear();
                }
                if (response.getList() != null && response.getList().size() > 0) {
                    PinZhongList.addAll(response.getList());
                }
                if (ObjectUtils.isEmpty(PinZhongList)) {
                    noResultTip.setVisibility(View.VISIBLE);
                    // In picker mode the cancel button reads the same label whether or not
                    // anything was found.
                    if (type > 0) {
                        searchView.mCancelButton.setText("完成");
                    }
                } else {
                    if (type > 0) {
                        searchView.mCancelButton.setText("完成");
                    }
                    noResultTip.setVisibility(View.GONE);
                }
                pinzhongAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        // The whole hot-stone list is replaced on success. A status other than 200 leaves the grid
        // as it was.
        if (isMatch(uri, HotSearchRequest.class)) {
            HotSearchRequest request = (HotSearchRequest) result;
            if (200 == request.getStatus()) {
                hotStoneList.clear();
                hotStoneList.addAll(request.getData().getStone());
                hotStoneAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        // The pull animation is ended for any failure, but only a failed search changes paging or
        // shows a toast.
        refreshGridView.onRefreshComplete();
        if (isMatch(uri, SearchPinzhongListRequest.class)) {
            // Undoes the step made by pull-up so the next pull asks for the same page again. For
            // example, a failed page 3 puts pageNo back to 2, and the next pull-up asks for 3
            // again.
            if (pageNo > 1) {
                pageNo--;
            }
            Helper.showToast("请求失败，检查网络");
        }
    }

    private void requestData() {
        // The list is shown and the history hidden before the reply arrives. The request carries
        // queryContent as "key" and pageNo as "page".
        if (!TextUtils.isEmpty(queryContent)) {
            refreshGridView.setVisibility(View.VISIBLE);
            ly_history.setVisibility(View.GONE);
            this.sendRequest(this, SearchPinzhongListRequest.class, new String[]{"key", "page"}, new String[]{queryContent, String.valueOf(pageNo)}, false);
        } else {
            Helper.showToast("请输入关键字");
        }
    }

    /**
     * Runs when the keyboard's action key is pressed in the search box.
     */
    @Override
    public void onEditorActionClick() {
        // Pressing the keyboard action saves the text to history first, then searches from page 1.
        if (!hasData(searchView.getText().toString().trim()) && !searchView.getText().toString().trim().equals("")) {
            // 插入数据
            insertData(searchView.getText().toString().trim());
            // Reloads the history so the term just saved appears at once.
            queryData("");
        }

        // Reads the box again here so the search uses its current trimmed text and restarts at
        // page 1.
        queryContent = searchView.getText().toString().trim();
        pageNo = 1;
        requestData();

        // Hides the keyboard after the search has been sent.
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Also hides the keyboard whenever the screen closes, including every path above that calls
     * finish.
     */
    @Override
    public void finish() {
        super.finish();
        KeyboardUtils.hideSoftInput(this);
    }
}
