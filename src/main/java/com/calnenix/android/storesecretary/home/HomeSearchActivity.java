/*
 * Runs a global search screen. While the box is empty it shows hot companies, hot stones and up to
 * ten recent terms from the SQLite table home; once text is entered it shows server results split
 * into six sections. Each text change calls doSearch, which clears the six result lists and sends
 * a HomeSearchV2Request unless one is still pending. processSuccess or processFail then calls
 * searchReplyStale, which frees the pending slot and resends for the newest term if it changed
 * meanwhile. Hot lists come from HotSearchRequest, with hotType choosing which grid a reply
 * refills.
 */
package com.calnenix.android.storesecretary.home;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.RecordSQLiteOpenHelper;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.adapter.CommonSearchAdapter;
import com.calnenix.android.storesecretary.home.adapter.CommonSearchData;
import com.calnenix.android.storesecretary.home.model.HotCompanyData;
import com.calnenix.android.storesecretary.home.model.HotSearchResponse;
import com.calnenix.android.storesecretary.home.model.HotStoneData;
import com.calnenix.android.storesecretary.home.model.SearchResponse;
import com.calnenix.android.storesecretary.home.request.HomeSearchRequest;
import com.calnenix.android.storesecretary.home.request.HomeSearchV2Request;
import com.calnenix.android.storesecretary.home.request.HotSearchRequest;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.view.MyGridView;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own request callback, click listener for the cancel button and section titles, text
 * watcher, and editor-action handler for searchView.
 */
public class HomeSearchActivity extends BaseActivity implements IProcessCallback, View.OnClickListener, TextWatcher, View.OnFocusChangeListener, ZZLSearchView.onEditorActionInterface {

    private ZZLSearchView searchView;
    private View layout_data;

    private LinearLayout ly_notSearchContent;

    private GridView gv_hot_qiye;
    private GridView gv_hot_stone;
    private HotQiyeAdapter hotQiyeAdapter;
    private HotStoneAdapter hotStoneAdapter;
    /**
     * Backing lists for the two hot grids. The adapters read these objects directly, so they are
     * changed in place and followed by notifyDataSetChanged.
     */
    private List<HotCompanyData> hotQiyeList = new ArrayList<>();
    private List<HotStoneData> hotStoneList = new ArrayList<>();

    private TagFlowLayout tf_history;

    /**
     * Holds the history terms shown as tags, newest first. The TagAdapter below was built on this
     * same list object, so queryData refills it rather than replacing it.
     */
    private List<String> historyList = new ArrayList<>();
    List<String> list_Title = new ArrayList<>();
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    private int currentPosition = 1;
    private RecordSQLiteOpenHelper recordSQLiteOpenHelper;
    /**
     * Opened for each write and closed right after it; reads call getReadableDatabase directly
     * instead.
     */
    private SQLiteDatabase db;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_home_search;

    }

    @Override
    public void initView() {
        initTitle("全局搜索");

        // History stays hidden until queryData finds at least one stored term.
        findViewById(R.id.ly_history).setVisibility(View.GONE);

        layout_data = findViewById(R.id.layout_data);

        searchView = (ZZLSearchView) findViewById(R.id.searchView);
        searchView.setOnAllClick(this);
        searchView.setMyOnFocusChangeListener(this);
        searchView.addTextChangedListener(this);
        searchView.requestFocus();

        ly_notSearchContent = (LinearLayout) findViewById(R.id.ly_notSearchContent);

        gv_hot_qiye = (GridView) findViewById(R.id.gv_hot_qiye);
        gv_hot_stone = (GridView) findViewById(R.id.gv_hot_stone);

        hotQiyeAdapter = new HotQiyeAdapter();
        hotStoneAdapter = new HotStoneAdapter();

        gv_hot_qiye.setAdapter(hotQiyeAdapter);
        gv_hot_stone.setAdapter(hotStoneAdapter);

        tf_history = (TagFlowLayout) findViewById(R.id.tf_history);
        // Each tag inflates a fresh item_history TextView holding the term at that position of
        // historyList.
        tf_history.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(HomeSearchActivity.this).inflate(R.layout.item_history,
                        tf_history, false);
                tv.setText(s);
                return tv;

            }
        });

        tf_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // queryContent is set straight from the tag text rather than read back from the
                // box. A tag click searches but does not write history again.
                searchView.setText(historyList.get(position));
                queryContent = historyList.get(position);
                doSearch();
                KeyboardUtils.hideSoftInput(view);

                return true;
            }
        });

        recordSQLiteOpenHelper = new RecordSQLiteOpenHelper(this);

        searchView.setOnEditorActionInterface(this);

        // Start in the empty-query state: results hidden, hot lists and history area shown.
        layout_data.setVisibility(View.GONE);
        ly_notSearchContent.setVisibility(View.VISIBLE);

        findViewById(R.id.tv_qiye_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hotType 1 makes the next hot reply replace only the company grid; the stone grid
                // keeps its items.
                hotType = 1;
                requestHotSearch();
            }
        });

        findViewById(R.id.tv_shicai_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hotType 2 makes the next hot reply replace only the stone grid.
                hotType = 2;
                requestHotSearch();
            }
        });

        findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData();
            }
        });


        layout_pinzhong = findViewById(R.id.layout_pinzhong);
        layout_qiye = findViewById(R.id.layout_qiye);
        layout_gongqiu = findViewById(R.id.layout_gongqiu);
        layout_anli = findViewById(R.id.layout_anli);
        layout_zixun = findViewById(R.id.layout_zixun);
        layout_shangquan = findViewById(R.id.layout_shangquan);

        // Each section's adapter gets a type from 1 to 6, and onClick passes the same number as
        // the type extra for that section's MoreSearchActivity, so the two numberings must stay in
        // step.
        gv_pinzhong = (MyGridView) findViewById(R.id.gv_pinzhong);
        pinzhongAdapter = new CommonSearchAdapter(this, pinzhongs);
        gv_pinzhong.setAdapter(pinzhongAdapter);
        pinzhongAdapter.setType(1);

        gv_qiye = (MyGridView) findViewById(R.id.gv_qiye);
        qiyeAdapter = new CommonSearchAdapter(this, qiyes);
        gv_qiye.setAdapter(qiyeAdapter);
        qiyeAdapter.setType(2);

        gv_gongqiu = (MyGridView) findViewById(R.id.gv_gongqiu);
        gongqiuAdapter = new CommonSearchAdapter(this, gongqius);
        gv_gongqiu.setAdapter(gongqiuAdapter);
        gongqiuAdapter.setType(3);

        gv_anli = (MyGridView) findViewById(R.id.gv_anli);
        anliAdapter = new CommonSearchAdapter(this, anlis);
        gv_anli.setAdapter(anliAdapter);
        anliAdapter.setType(4);

        gv_zixun = (MyGridView) findViewById(R.id.gv_zixun);
        zixunAdapter = new CommonSearchAdapter(this, zixuns);
        gv_zixun.setAdapter(zixunAdapter);
        zixunAdapter.setType(5);

        gv_shangquan = (MyGridView) findViewById(R.id.gv_shangquan);
        shangquanAdapter = new CommonSearchAdapter(this, shangquans);
        gv_shangquan.setAdapter(shangquanAdapter);
        shangquanAdapter.setType(6);

        // The six section titles share onClick, which switches on the view id.
        findViewById(R.id.tv_pinzhong).setOnClickListener(this);
        findViewById(R.id.tv_qiye).setOnClickListener(this);
        findViewById(R.id.tv_gongqiu).setOnClickListener(this);
        findViewById(R.id.tv_anli).setOnClickListener(this);
        findViewById(R.id.tv_zixun).setOnClickListener(this);
        findViewById(R.id.tv_shangquan).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // hotType is still 0 here, so the first hot reply appends to both grids. queryData("")
        // loads the ten newest history terms.
        requestHotSearch();
        queryData("");
    }

    private void deleteData() {
        // Empties the whole history table, then re-reads it so the tags clear and the history
        // container hides.
        db = recordSQLiteOpenHelper.getWritableDatabase();
        db.execSQL("delete from home");
        db.close();
        queryData("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("text", s + "");
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Every text change, not only the keyboard action, starts a new search; history is stored
        // only by the keyboard action.
        if (editable != null && !(editable.toString().equals(""))) {
            // A text of only spaces passes the check above and is trimmed to an empty term, which
            // doSearch still sends.
            queryContent = editable.toString().trim();
            doSearch();
        } else {
            // Clearing the box returns to the hot and history view. A reply still pending for the
            // old term is later dropped by searchReplyStale without resending, because
            // queryContent is empty.
            queryContent = "";
            ly_notSearchContent.setVisibility(View.VISIBLE);
            layout_data.setVisibility(View.GONE);
        }

    }

    /**
     * 插入数据
     */
    private void insertData(String tempName) {
        // The term is bound as a parameter, so the stored text is exactly what was passed, quotes
        // included.
        db = recordSQLiteOpenHelper.getWritableDatabase();
        db.execSQL("insert into home(name) values(?)", new Object[]{tempName});
        db.close();

    }

    /**
     * 查询数据
     */
    private void queryData(String tempName) {
        // Single quotes are removed because the term is pasted into the LIKE pattern. An empty
        // term gives '%%', which matches every row, so queryData("") lists the ten highest ids,
        // that is, the newest entries.
        String queryName = tempName.replace("'", "");
        Cursor cursor = recordSQLiteOpenHelper.getReadableDatabase().
                rawQuery("select id as _id,name from home where name like '%" + queryName + "%' order by id desc limit 10", null);


        // Cleared and refilled in place so the tag adapter, which holds this list, shows the new
        // rows once onChanged is called.
        historyList.clear();
        while (cursor.moveToNext()) {
            String name = (cursor.getString(cursor.getColumnIndex("name")));
            historyList.add(name);
        }

        tf_history.onChanged();
        // The history container is shown only when there is history to show.
        findViewById(R.id.ly_history).setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 检查数据库中是否已经有该条记录
     */
    private boolean hasData(String tempName) {
        //从home表中查询name字段为tempName的记录
        String query_sql = "select id as _id,name from home where name =?";
        //去掉单引号
        tempName = tempName.replace("\'", "");
        // Exact match on name, unlike queryData's LIKE. Any row found counts as already stored.
        Cursor cursor = recordSQLiteOpenHelper.getReadableDatabase().rawQuery(query_sql, new String[]{tempName});
        //判断是否有下一个
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // The loading dialog is dismissed for every failed request, whatever its type.
        mLoadingDialog.dismiss();

        if (isMatch(uri, HomeSearchV2Request.class)) {
            // A failed search still frees the pending slot. If the term changed meanwhile, the
            // current term is sent again.
            searchReplyStale();
        }

        if(isMatch(uri, HotSearchRequest.class)|| isMatch(uri, HomeSearchRequest.class)){
            // Only hot-search and HomeSearchRequest failures show this toast; a failed
            // HomeSearchV2Request is silent.
            Helper.showToast("网络不给力，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();

        if (isMatch(uri, HotSearchRequest.class)) {
            HotSearchRequest tempRequest = (HotSearchRequest) data;
            if (200 == tempRequest.getStatus()) {

                // hotType picks what the reply refills. 1 replaces companies, 2 replaces stones,
                // and any other value (0 on the first load) appends both lists without clearing
                // them.
                if (hotType == 1) {
                    hotQiyeList.clear();
                    hotQiyeList.addAll(((HotSearchResponse) (tempRequest.getData())).getCompany());
                } else if (hotType == 2) {
                    hotStoneList.clear();
                    hotStoneList.addAll(((HotSearchResponse) (tempRequest.getData())).getStone());

                } else {
                    hotQiyeList.addAll(((HotSearchResponse) (tempRequest.getData())).getCompany());
                    hotStoneList.addAll(((HotSearchResponse) (tempRequest.getData())).getStone());
                }

                // Both adapters are notified whatever hotType was.
                hotQiyeAdapter.notifyDataSetChanged();
                hotStoneAdapter.notifyDataSetChanged();

            }
        }

        if (isMatch(uri, HomeSearchV2Request.class)) {
            HomeSearchV2Request tempRequest = (HomeSearchV2Request) data;
            // A reply for an older term is dropped; the current term has been sent instead.
            if (searchReplyStale()) {
                return;
            }
            // On a non-200 status the six lists stay as doSearch cleared them, so every section
            // below is hidden.
            if (200 == tempRequest.getStatus()) {

                // Each section takes its part of the reply only when that part is non-empty. For
                // example, a reply with three stones and no companies leaves pinzhongs with three
                // items and qiyes empty, so the pinzhong section shows and the qiye section hides.
                if(ObjectUtils.isNotEmpty(((SearchResponse) (tempRequest.getData())).getStone())){
                    pinzhongs.addAll(((SearchResponse) (tempRequest.getData())).getStone());
                }

                if(ObjectUtils.isNotEmpty(((SearchResponse) (tempRequest.getData())).getCompany())){
                    qiyes.addAll(((SearchResponse) (tempRequest.getData())).getCompany());
                }

                if(ObjectUtils.isNotEmpty(((SearchResponse) (tempRequest.getData())).getSupply())){
                    gongqius.addAll(((SearchResponse) (tempRequest.getData())).getSupply());
                }

                if(ObjectUtils.isNotEmpty(((SearchResponse) (tempRequest.getData())).getCompany_product())){
                    anlis.addAll(((SearchResponse) (tempRequest.getData())).getCompany_product());
                }

                if(ObjectUtils.isNotEmpty(((SearchResponse) (tempRequest.getData())).getMessage())){
                    zixuns.addAll(((SearchResponse) (tempRequest.getData())).getMessage());
                }

                if(ObjectUtils.isNotEmpty(((SearchResponse) (tempRequest.getData())).getBusiness_circle())){
                    shangquans.addAll(((SearchResponse) (tempRequest.getData())).getBusiness_circle());
                }

            }

            // A section is visible exactly when its list holds at least one item after this reply.
            if(ObjectUtils.isNotEmpty(pinzhongs)){
                layout_pinzhong.setVisibility(View.VISIBLE);
            }else{
                layout_pinzhong.setVisibility(View.GONE);
            }

            if(ObjectUtils.isNotEmpty(qiyes)){
                layout_qiye.setVisibility(View.VISIBLE);
            }else{
                layout_qiye.setVisibility(View.GONE);
            }

            if(ObjectUtils.isNotEmpty(gongqius)){
                layout_gongqiu.setVisibility(View.VISIBLE);
            }else{
                layout_gongqiu.setVisibility(View.GONE);
            }

            if(ObjectUtils.isNotEmpty(anlis)){
                layout_anli.setVisibility(View.VISIBLE);
            }else{
                layout_anli.setVisibility(View.GONE);
            }

            if(ObjectUtils.isNotEmpty(zixuns)){
                layout_zixun.setVisibility(View.VISIBLE);
            }else{
                layout_zixun.setVisibility(View.GONE);
            }

            if(ObjectUtils.isNotEmpty(shangquans)){
                layout_shangquan.setVisibility(View.VISIBLE);
            }else{
                layout_shangquan.setVisibility(View.GONE);
            }

            // The adapters were given these list objects in initView, so notifying them is enough
            // to redraw the new items.
            pinzhongAdapter.notifyDataSetChanged();

            qiyeAdapter.notifyDataSetChanged();

            gongqiuAdapter.notifyDataSetChanged();

            anliAdapter.notifyDataSetChanged();

            zixunAdapter.notifyDataSetChanged();

            shangquanAdapter.notifyDataSetChanged();
        }
    }


    private void requestHotSearch() {
        // Sends HotSearchRequest with no parameters. The reply is applied in processSuccess
        // according to hotType at the time it arrives.
        sendRequest(this, HotSearchRequest.class, new String[]{}, new String[]{}, true);
    }


    /**
     * Fills gv_hot_stone from hotStoneList with a name and an image per item. Tapping an item
     * opens company detail for that stone's company_id.
     */
    class HotStoneAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotStoneList.size();
        }

        @Override
        public Object getItem(int i) {
            return hotStoneList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {


            ViewHolder holder;
            // A row is inflated once and then reused through the ViewHolder kept in its tag. Only
            // text, image and click listener are rebound for each position.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(HomeSearchActivity.this).inflate(R.layout.item_hot, null, false);
                holder.rootView = (LinearLayout) view.findViewById(R.id.rootView);
                holder.tv_hot = (TextView) view.findViewById(R.id.tv_hot);
                holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_hot.setText(hotStoneList.get(position).getName());

            GlideUtil.LoadImg(view.getContext(), hotStoneList.get(position).getPicture_url(), holder.iv_img);

            // The listener is replaced on every bind, so a reused row opens the item now at this
            // position.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps are ignored while Helper.isFastClick reports true.
                    if (Helper.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent(HomeSearchActivity.this, QiyeDetailNewActivity.class);
                    // Only the company id is passed here, while the company grid also passes
                    // companyName.
                    intent.putExtra("qiyeId", hotStoneList.get(position).getCompany_id());
                    startActivity(intent);
                }
            });

            return view;
        }

        class ViewHolder {
            LinearLayout rootView;
            TextView tv_hot;
            public ImageView iv_img;
        }
    }


    /**
     * Fills gv_hot_qiye from hotQiyeList. Tapping an item opens company detail with that company's
     * id and name.
     */
    class HotQiyeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotQiyeList.size();
        }

        @Override
        public Object getItem(int i) {
            return hotQiyeList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {


            ViewHolder holder;
            // Same view reuse as the stone adapter, but with the item_hot_qiye layout.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(HomeSearchActivity.this).inflate(R.layout.item_hot_qiye, null, false);
                holder.rootView = (LinearLayout) view.findViewById(R.id.rootView);
                holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
                holder.tv_hot = (TextView) view.findViewById(R.id.tv_hot);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_hot.setText(hotQiyeList.get(position).getName());

            GlideUtil.LoadImg(view.getContext(), hotQiyeList.get(position).getPicture_url(), holder.iv_img);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Helper.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent(HomeSearchActivity.this, QiyeDetailNewActivity.class);
                    intent.putExtra("qiyeId", hotQiyeList.get(position).getId());
                    intent.putExtra("companyName", hotQiyeList.get(position).getName());
                    startActivity(intent);
                }
            });

            return view;
        }

        class ViewHolder {
            LinearLayout rootView;
            public ImageView iv_img;
            TextView tv_hot;
        }
    }

    /**
     * Current trimmed search term. doSearch sends it, the section titles pass it as the key extra,
     * and searchReplyStale compares the pending term against it.
     */
    private String queryContent;
    // Term of the search request still waiting for its reply, or null when none is out.
    private String sentContent;
    /**
     * 0 until a change button is tapped, then 1 for companies or 2 for stones; it is not reset
     * after a reply.
     */
    private int hotType;
    private MyGridView gv_pinzhong;
    private MyGridView gv_qiye;
    private MyGridView gv_gongqiu;
    private MyGridView gv_anli;
    private MyGridView gv_zixun;
    private MyGridView gv_shangquan;
    /**
     * Section containers whose visibility processSuccess sets from whether the matching list is
     * empty.
     */
    private View layout_pinzhong;
    private View layout_qiye;
    private View layout_gongqiu;
    private View layout_anli;
    private View layout_zixun;
    private View layout_shangquan;

    private CommonSearchAdapter pinzhongAdapter;
    private CommonSearchAdapter qiyeAdapter;
    private CommonSearchAdapter gongqiuAdapter;
    private CommonSearchAdapter anliAdapter;
    private CommonSearchAdapter zixunAdapter;
    private CommonSearchAdapter shangquanAdapter;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onEditorActionClick() {
        // The keyboard action stores the trimmed term in history if it is not blank and not
        // already in the table, then searches and hides the keyboard.
        if (!hasData(searchView.getText().toString().trim()) && !searchView.getText().toString().trim().equals("")) {
            insertData(searchView.getText().toString().trim());
            // Reloads history so the new term appears first among the ten newest.
            queryData("");
        }

        // The search runs whether or not the term was stored.
        queryContent = searchView.getText().toString().trim();
        doSearch();
        KeyboardUtils.hideSoftInput(this);
    }

    private void doSearch() {

        // Switch to the result view before the reply arrives.
        layout_data.setVisibility(View.VISIBLE);
        ly_notSearchContent.setVisibility(View.GONE);

        // The lists are cleared even when no request is sent, so the reply that finally comes back
        // for the newest term starts from empty.
        pinzhongs.clear();
        qiyes.clear();
        gongqius.clear();
        anlis.clear();
        zixuns.clear();
        shangquans.clear();

        // Only one search is out at a time; a newer term is sent when the pending reply returns.
        if (sentContent != null) {
            return;
        }
        // Recorded before sending so that replies can be checked against the term they answer.
        sentContent = queryContent;

        // Asks for page 1 with a limit of 6 per request.
        sendRequest(this, HomeSearchV2Request.class, new String[]{"key_word", "page", "limit"}, new String[]{queryContent, "1", "6"}, true);
    }

    /**
     * Marks the pending search as answered. Returns true if it was for an older term, in which
     * case the current term is searched instead.
     */
    private boolean searchReplyStale() {
        // For example, typing a then ab sends a while ab waits. When a's reply arrives, sent is a
        // and queryContent is ab, so ab is sent and true makes the caller drop a's data. If the
        // box was cleared instead, queryContent is empty and nothing is resent.
        String sent = sentContent;
        sentContent = null;
        // No pending term, or a reply for the current term, counts as fresh.
        if (sent == null || sent.equals(queryContent)) {
            return false;
        }
        if (!"".equals(queryContent)) {
            doSearch();
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored while Helper.isFastClick reports true; this guard covers the cancel
        // button too.
        if (Helper.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.mCancelButton:
                // Hides the keyboard for the window holding focus, then closes the screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                this.finish();
                break;

            case R.id.tv_pinzhong:
                // Each section title opens MoreSearchActivity with its section number and the
                // current term.
                Intent intent = new Intent(this, MoreSearchActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("key", queryContent);
                startActivity(intent);
                break;

            case R.id.tv_qiye:
                Intent intent1 = new Intent(this, MoreSearchActivity.class);
                intent1.putExtra("type", 2);
                intent1.putExtra("key", queryContent);
                startActivity(intent1);
                break;

            case R.id.tv_gongqiu:
                Intent intent2 = new Intent(this, MoreSearchActivity.class);
                intent2.putExtra("type", 3);
                intent2.putExtra("key", queryContent);
                startActivity(intent2);
                break;

            case R.id.tv_anli:
                Intent intent3 = new Intent(this, MoreSearchActivity.class);
                intent3.putExtra("type", 4);
                intent3.putExtra("key", queryContent);
                startActivity(intent3);
                break;

            case R.id.tv_zixun:
                Intent intent4 = new Intent(this, MoreSearchActivity.class);
                intent4.putExtra("type", 5);
                intent4.putExtra("key", queryContent);
                startActivity(intent4);
                break;

            case R.id.tv_shangquan:
                Intent intent5 = new Intent(this, MoreSearchActivity.class);
                intent5.putExtra("type", 6);
                intent5.putExtra("key", queryContent);
                startActivity(intent5);
                break;

        }
    }


    /**
     * Result lists for the six sections, in adapter type order 1 to 6. The CommonSearchAdapters
     * hold these list objects, so the lists are only cleared and appended, never reassigned.
     */
    List<CommonSearchData> pinzhongs = new ArrayList<>();
    List<CommonSearchData> qiyes = new ArrayList<>();
    List<CommonSearchData> gongqius = new ArrayList<>();
    List<CommonSearchData> anlis = new ArrayList<>();
    List<CommonSearchData> zixuns = new ArrayList<>();
    List<CommonSearchData> shangquans = new ArrayList<>();

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard after finishing as well, so any call to finish, not only the cancel
        // button, closes it.
        KeyboardUtils.hideSoftInput(this);
    }
}
