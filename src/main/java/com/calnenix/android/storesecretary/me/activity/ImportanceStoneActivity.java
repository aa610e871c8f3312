/*
 * Lists the company's main stone tags in a pull-to-refresh list and lets rows be deleted. Loading
 * uses GetEnterpriceTagRequest, at start, on pull-down and on a "notice_action_fresh" broadcast.
 * Deleting uses DeleteEnterpriceTagRequest, triggered when the adapter sends mHandler a message
 * whose what is the row index. Two shared fields connect these steps: isFreah decides whether the
 * next successful load replaces or appends to data, and position remembers which row to drop once
 * a delete succeeds.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.adapter.ImportanceStoneAdapter;
import com.calnenix.android.storesecretary.me.request.DeleteEnterpriceTagRequest;
import com.calnenix.android.storesecretary.me.request.GetEnterpriceTagRequest;
import com.calnenix.android.storesecretary.receiver.RefreshReceiver;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 主营石材
 */
public class ImportanceStoneActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback {

    private TextView title_right;

    private ListView listView;

    private ImportanceStoneAdapter mImportanceStoneAdapter;

    private PullToRefreshListView refreshView;

    private Account mAccount = null;

    /**
     * When true, the next non-empty load clears data before adding and resets this to false; when
     * false, results are appended.
     */
    private boolean isFreah = false;

    /**
     * Backing list shared with the adapter, so every change is followed by notifyDataSetChanged.
     */
    private List<String> data = new ArrayList<String>();

    private RefreshReceiver mRefreshReceiver;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_importance_stone_layout;
    }

    @Override
    public void initView() {
        initTitle("主营石材");
        title_right = (TextView) findViewById(R.id.right_txt);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
        title_right.setText("+新增");
        refreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        // mHandler is handed to the adapter so row delete actions come back to this activity as
        // messages.
        mImportanceStoneAdapter = new ImportanceStoneAdapter(this, data, mHandler);
        listView.setAdapter(mImportanceStoneAdapter);
    }

    @Override
    public void initData() {
        mAccount = MyApplication.getInstance().getmAccount();
        if (mAccount != null) {
            getStoneAction();
        }

        // Messages with what 100 come from RefreshReceiver and reload the list with isFreah set,
        // so old rows are replaced.
        Handler mCurHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 100:// 发出消息，刷新数据
                        isFreah = true;
                        getStoneAction();
                        break;
                }
            }
        };

        mRefreshReceiver = new RefreshReceiver(mCurHandler, 100);
        // This registration must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mRefreshReceiver, new IntentFilter("notice_action_fresh"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt:
                // No result is awaited here; this screen reloads on pull-down or on the refresh
                // broadcast.
                Intent intent = new Intent(this, CreateStoneActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isFreah = true;
        getStoneAction();
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // msg.what is used directly as an index into data, so it must lie between 0 and
            // data.size() - 1.
            if (mAccount != null) {
                deletStoneAction(data.get(msg.what));
                isFreah = true;
                // position is stored so processSuccess can remove the same row once the server
                // confirms; for example, what 2 removes the third tag. Setting isFreah also makes
                // the next load replace the list.
                position = msg.what;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mRefreshReceiver);
    }

    private void getStoneAction() {
        if (mAccount == null) {
            // Without an account no request is sent, but the pull-to-refresh indicator still has
            // to be stopped.
            refreshView.onRefreshComplete();
            return;
        }
        sendRequest(this, GetEnterpriceTagRequest.class, new String[]{"user_token", "company_id"}, new String[]{
                mAccount.getData().getToken(), mAccount.getData().getCompany_id()}, true);
    }

    private void deletStoneAction(String buniess) {
        sendRequest(this, DeleteEnterpriceTagRequest.class, new String[]{"user_token", "company_id",
                "business"}, new String[]{mAccount.getData().getToken(), mAccount.getData().getCompany_id(), buniess}, true);
    }

    private int position;

    @Override
    public void processSuccess(Uri arg0, Object arg1) {
        mLoadingDialog.dismiss();
        // The refresh indicator is stopped for every response, including deletes.
        refreshView.onRefreshComplete();
        if (isMatch(arg0, GetEnterpriceTagRequest.class)) {
            GetEnterpriceTagRequest mDetailRequest = (GetEnterpriceTagRequest) arg1;
            if (200 == mDetailRequest.getStatus()) {
                // An empty or missing list leaves data and isFreah unchanged and only shows a
                // toast.
                if (mDetailRequest.getData().getList() != null && mDetailRequest.getData().getList().size() > 0) {
                    if (isFreah) {
                        isFreah = !isFreah;
                        data.clear();
                    }
                    data.addAll(mDetailRequest.getData().getList());
                    mImportanceStoneAdapter.notifyDataSetChanged();
                } else {
                    Helper.showToast("没有数据");
                }

            }
        }

        if (isMatch(arg0, DeleteEnterpriceTagRequest.class)) {
            DeleteEnterpriceTagRequest mDetailRequest = (DeleteEnterpriceTagRequest) arg1;
            if (200 == mDetailRequest.getStatus()) {
                // Removes the row by the index recorded when the delete was started.
                data.remove(position);
                mImportanceStoneAdapter.notifyDataSetChanged();
                Helper.showToast("删除成功");
            } else {
                Helper.showToast("删除失败");
            }
        }
    }

    @Override
    public void processFail(Uri arg0, Exception arg1) {
        refreshView.onRefreshComplete();
        mLoadingDialog.dismiss();

        // Any failure other than a delete is reported as a load failure.
        if (isMatch(arg0, DeleteEnterpriceTagRequest.class)) {
            Helper.showToast("删除失败");
        } else {
            Helper.showToast("加载失败");
        }
    }

}
