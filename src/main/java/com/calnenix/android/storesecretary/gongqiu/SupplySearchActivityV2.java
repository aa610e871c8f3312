/*
 * Search screen for supply listings that hosts a SupplyFragment for results and keeps a search
 * history in a SQLite table named supply. Each text change in the ZZLSearchView goes through
 * afterTextChanged to requestData, which passes the trimmed query to the fragment. A term is saved
 * to history when the editor action fires or when a layout change shows the keyboard closing.
 * After a save, queryData reloads up to five newest entries into the tag layout. Tapping a tag
 * reruns that search, the delete icon empties the table, and results with request code 301 are
 * forwarded down the fragment tree.
 */
package com.calnenix.android.storesecretary.gongqiu;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.RecordSQLiteOpenHelper;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.ui.fragment.SupplyFragment;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class SupplySearchActivityV2 extends BaseActivity implements View.OnClickListener,TextWatcher,
        IProcessCallback ,View.OnLayoutChangeListener,ZZLSearchView.onEditorActionInterface{
    private ZZLSearchView searchView ;
    private int total = 0 ;
    private int pageNo = 1;
    private int lastNo = 1 ;
    /**
     * The current trimmed query that requestData reads; afterTextChanged, tag clicks and the
     * editor action set it before calling requestData.
     */
    private String queryContent = "";
    private SupplyFragment supplyFragment;
    //键盘偏移量
    private int screenHeight = 0;
    /**
     * A third of the display height, set in initView; onLayoutChange treats a change in the root's
     * bottom edge larger than this as the keyboard hiding.
     */
    private int keyHeight = 0;
    /**
     * Hidden while the search box has text and shown again when it is emptied.
     */
    private LinearLayout ly_history ;
    private View activityRootView ;
    private RecordSQLiteOpenHelper recordSQLiteOpenHelper ;
    private SQLiteDatabase db ;
    /**
     * The tag adapter keeps this list object, so queryData clears and refills it in place rather
     * than replacing it.
     */
    private List<String> historyList = new ArrayList<>() ;
    private TagFlowLayout tf_history ;
    private boolean isRefresh ;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_supply_search_v2;
    }


    @Override
    public void initView() {
        // Both history views start hidden; the queryData call at the end of this method shows them
        // only if stored rows exist.
        findViewById(R.id.layout_history).setVisibility(View.GONE);
        findViewById(R.id.tf_history).setVisibility(View.GONE);

        // Created before the keyWord extra is applied below, because that text change runs
        // requestData, which calls supplyFragment.requestSearch.
        supplyFragment = new SupplyFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, supplyFragment).commit();
        getSupportFragmentManager().beginTransaction().show(supplyFragment);

        searchView= (ZZLSearchView) findViewById(R.id.searchView);
        searchView.setOnAllClick(this);
        searchView.addTextChangedListener(this);
        searchView.requestFocus();
        searchView.setOnEditorActionInterface(this);

        ly_history = (LinearLayout) findViewById(R.id.ly_history);
        activityRootView = (LinearLayout) findViewById(R.id.root_layout);
        activityRootView.addOnLayoutChangeListener(this);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // For example, a 1920-pixel display gives keyHeight 640.
        keyHeight = screenHeight/3;

        recordSQLiteOpenHelper = new RecordSQLiteOpenHelper(this);
        ly_history = (LinearLayout) findViewById(R.id.ly_history);
        tf_history= (TagFlowLayout) findViewById(R.id.tf_history);
        // Each history string is inflated from item_history as its own tag view, in historyList
        // order.
        tf_history.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SupplySearchActivityV2.this).inflate(R.layout
                        .item_history, tf_history, false);
                tv.setText(s);
                return tv;
            }
        });

        tf_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                searchView.setText(historyList.get(position));
                // Stored entries were trimmed when inserted, so the tag text can be used as the
                // query directly.
                queryContent = historyList.get(position) ;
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

        // Setting the text fires afterTextChanged, which runs the search.
        // The keyboard stays hidden because results are already loading.
        if (getIntent().getStringExtra("keyWord")!=null){
            searchView.setText(getIntent().getStringExtra("keyWord"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // An empty filter makes the LIKE pattern match every row, so this loads the five newest
        // entries.
        queryData("");

    }

    @Override
    public void initData() {

    }

    @Override
    public void processSuccess(Uri uri, Object result) {

    }

    @Override
    public void processFail(Uri uri, Exception e) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check uses the untrimmed text, so input of only spaces passes and trims to "", which
        // makes requestData show its toast instead of searching.
        if (s != null && !s.toString().equals("")){
            queryContent = s.toString().trim();
            ly_history.setVisibility(View.GONE);
            requestData();
        }else {
            queryContent ="";
            // An emptied box clears the query and brings the history panel back without searching.
            ly_history.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        // The keyboard is hidden through the current focus's window token before the screen
        // closes.
        if (view.getId() == R.id.mCancelButton) {
            (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
            );
            finish();
        }
    }

    /**
     * 监听键盘隐藏事件
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if(  (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight)){
        }else if(oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight){
            // The bottom edge grew by more than keyHeight, so the keyboard closed: with keyHeight
            // 640, bottom going from 1100 to 1800 is a 700 jump. A non-empty term not yet stored
            // is then saved, and the history list is reloaded.
            if (!hasData(searchView.getText().toString().trim()) && !searchView.getText().toString().trim().equals("")) {
                insertData(searchView.getText().toString().trim());
                queryData("");
            }
        }
    }

    private void requestData() {
        // An empty query never reaches the fragment; only the toast is shown.
        if (!TextUtils.isEmpty(queryContent)){
            ly_history.setVisibility(View.GONE);
            supplyFragment.requestSearch(queryContent);
        }else Helper.showToast("请输入关键字");
    }

    /**
     * Adds one row; both callers first check hasData and non-emptiness, so each trimmed term is
     * stored once.
     */
    private void insertData(String name) {
        db = recordSQLiteOpenHelper.getWritableDatabase();
        db.execSQL("insert into supply(name) values(?)", new Object[]{name});
        db.close();
    }

    /**
     * Quotes are stripped because tempName is concatenated into the SQL literal. '%' and '_' still
     * act as LIKE wildcards. Rows come newest first, limited to five, and the tag layout is told
     * to redraw; the history views are shown only when there are rows.
     */
    private void queryData(String tempName) {
        tempName = tempName.replace("'","");
        SQLiteDatabase db = recordSQLiteOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id as _id,name from supply where name like '%" + tempName + "%' order by id desc limit 5", null);

        historyList.clear();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            historyList.add(name) ;
        }
        tf_history.onChanged();
        // The header and tags share one visibility, so both disappear together when no rows match,
        // for example after deleteData.
        int historyVisibility = historyList.isEmpty() ? View.GONE : View.VISIBLE;
        findViewById(R.id.layout_history).setVisibility(historyVisibility);
        tf_history.setVisibility(historyVisibility);
    }

    /**
     * Removes every row; the following queryData finds none and hides the history views.
     */
    private void deleteData() {
        db = recordSQLiteOpenHelper.getWritableDatabase();
        db.execSQL("delete from supply");
        db.close();
        queryData("");
    }

    /**
     * 检查数据库中是否已经有该条记录
     */
    private boolean hasData(String tempName) {
        //从supply表里查找name=tempName的记录
        tempName = tempName.replace("'","");
        SQLiteDatabase db = recordSQLiteOpenHelper.getReadableDatabase();
        // The name is bound as an argument and compared exactly, unlike the LIKE search in
        // queryData.
        Cursor cursor = db.rawQuery("select id as _id,name from supply where name =?", new String[]{tempName});
        //判断是否有下一个
        boolean found = cursor.moveToNext();
        // Only whether a first row exists matters; the cursor is closed before returning.
        cursor.close();
        return found;
    }

    @Override
    public void onEditorActionClick() {
        // Saving happens before the search, so a layout change caused by hiding the keyboard
        // afterwards finds the term already stored and does not insert it again.
        if (!hasData(searchView.getText().toString().trim()) && !searchView.getText().toString().trim().equals("")) {
            insertData(searchView.getText().toString().trim());
            queryData("");
        }
        queryContent = searchView.getText().toString().trim();
        requestData();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the soft keyboard is also hidden when the activity is
        // finished by other means.
        KeyboardUtils.hideSoftInput(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 301 is forwarded to the fragment tree; other codes stop at super.
        if (requestCode == 301) {
            handleResult(supplyFragment, requestCode, resultCode, data);
        }
    }

    /**
     * Walks depth first: the given fragment gets the result, then each non-null child fragment,
     * then their children, and so on recursively.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        Log.e("home", "MyBaseFragmentActivity");
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fr : fragments) {
                if (fr != null) {
                    handleResult(fr, requestCode, resultCode, data);
                }
            }
        }
        if (fragments == null)
            Log.e("home", "MyBaseFragmentActivity1111");
    }

}
