/*
 * First step of adding a company. As the user types a name, the screen searches companies by that
 * text, together with the app's current longitude and latitude, and lists the hits in a
 * pull-to-refresh list. The "下一步" title action hands the typed name to EditQiyeActivity in "add"
 * mode. The typing handler, the refresh listener and the response callbacks share queryContent,
 * pageNo and lastNo. Each new text restarts at page 1, and later pages are appended to qiYeList,
 * which backs the adapter.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.adapter.SearchQiyeAdapter;
import com.calnenix.android.storesecretary.me.request.UserFavoritesListRequest;
import com.calnenix.android.storesecretary.qiye.model.QiyeListData;
import com.calnenix.android.storesecretary.qiye.request.QiyeSearchRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class EditQiyeStep1Activity extends BaseActivity implements TextWatcher, IProcessCallback {
    private EditText et_name;
    private List<QiyeListData> qiYeList = new ArrayList<>();
    private PullToRefreshListView refreshView;
    private int pageNo = 1;
    private int total;
    private int lastNo;
    private SearchQiyeAdapter qiyeAdapter;
    private String queryContent;
    private TextView right_txt;

    @Override
    public void initView() {
        initTitle("企业管理");
        right_txt = findViewById(R.id.right_txt);
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setText("下一步");

        // The next step needs a non-blank name; it opens EditQiyeActivity with from="add" and
        // closes this screen, so going back from the form does not return here.
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = et_name.getText().toString().trim();
                if (ObjectUtils.isEmpty(s)) {
                    Helper.showToast("请输入企业名称");
                } else {
                    Intent intent = new Intent(EditQiyeStep1Activity.this, EditQiyeActivity.class);
                    intent.putExtra("from", "add");
                    intent.putExtra("name", s);
                    startActivity(intent);
                    finish();
                }
            }
        });

        et_name = findViewById(R.id.et_name);
        et_name.addTextChangedListener(this);
        refreshView = findViewById(R.id.pulltorefreshview);
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        qiyeAdapter = new SearchQiyeAdapter(this, qiYeList);
        refreshView.setAdapter(qiyeAdapter);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-down starts again at page 1 with the last query text.
                pageNo = 1;
                requestData(queryContent);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // lastNo is the server's last page: on page 2 of 3 a pull loads page 3, and on
                // page 3 of 3 it shows the "no more data" toast and ends the refresh.
                if (lastNo > pageNo) {
                    pageNo++;
                    requestData(queryContent);
                } else {
                    Helper.showToast("没有更多数据");
                    listViewPullToRefreshBase.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit that leaves text starts a page-1 search; text of only spaces still searches,
        // with an empty key. Clearing the field hides the list.
        if (s != null && !(s.toString().equals(""))) {
            refreshView.setVisibility(View.VISIBLE);
            queryContent = s.toString().trim();
            pageNo = 1;
            requestData(queryContent);

        } else {
            refreshView.setVisibility(View.GONE);
        }

    }

    private void requestData(String queryContent) {
        // The query text is also passed as the last argument, and the callbacks give the same
        // value to isMatch to pick out the matching response. Coordinates are turned into strings
        // from MyApplication's values.
        sendRequest(this, QiyeSearchRequest.class, new String[]{"key", "page", "longitude", "latitude"},
                new String[]{queryContent, pageNo + "",  MyApplication.getInstance().getLongitude()+"", MyApplication.getInstance().getLatitude()+""}, false, queryContent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_edit_qiye_step1;
    }

    @Override
    public void initData() {

    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        // The refresh state and dialog are cleared for every response before it is matched.
        refreshView.onRefreshComplete();
        dissDialog();

        if (isMatch(uri, QiyeSearchRequest.class, queryContent)) {
            QiyeSearchRequest qiyeSearchRequest = (QiyeSearchRequest) o;
            if (qiyeSearchRequest.getStatus() == 200) {
                //显示结果
                total = qiyeSearchRequest.getData().getTotal();
                // The page number from the server replaces the local one; only the response to
                // the text typed last gets here, an older query's is passed over.
                pageNo = qiyeSearchRequest.getData().getCurrent_page();
                lastNo = qiyeSearchRequest.getData().getLast_page();
                // Page 1 replaces the list, and later pages append to it.
                if (pageNo == 1) {
                    qiYeList.clear();
                }
                if (qiyeSearchRequest.getData().getList() != null && qiyeSearchRequest.getData().getList().size() > 0) {
                    qiYeList.addAll(qiyeSearchRequest.getData().getList());
                }
                qiyeAdapter.notifyDataSetChanged();
                // An empty result hides the list and shows tv_tip instead.
                if (qiYeList.size() == 0) {
                    refreshView.setVisibility(View.GONE);
                    findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                } else {
                    refreshView.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_tip).setVisibility(View.GONE);
                }
            } else {
                Helper.showToast(qiyeSearchRequest.getMessage());
            }
        }

    }

    @Override
    public void processFail(Uri uri, Exception e) {
        refreshView.onRefreshComplete();
        dissDialog();
        // A failed search of page 2 or later steps pageNo back, so the next pull-up asks for the
        // same page again.
        if (isMatch(uri, QiyeSearchRequest.class, queryContent) && pageNo > 1) {
            pageNo--;
        }
        if (isMatch(uri, UserFavoritesListRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }

}
