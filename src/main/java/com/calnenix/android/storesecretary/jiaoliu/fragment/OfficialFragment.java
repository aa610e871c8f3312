/*
 * Shows a paged list of news items for category flag 1 in a pull-to-refresh list, and opens a
 * tapped item's link in WebCommonActivity. initData marks stored messages read and fetches page 1
 * through officeAction. Pulling down fetches page 1 again, and pulling up fetches the next page
 * until the server's last page is reached. processSuccess turns each returned item into an
 * OfficeData, replacing mDatas after a pull-down and appending otherwise, while processFail undoes
 * the page advance. Results end the pull indicator by posting REFRESH_ID to the handler after 300
 * ms, and the handler also has messages that reload pages from ActiveDao.
 */
package com.calnenix.android.storesecretary.jiaoliu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.blankj.utilcode.util.TimeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonActivity;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;
import com.calnenix.android.storesecretary.db.ActiveDao;
import com.calnenix.android.storesecretary.jiaoliu.adapter.Office2Adapter;
import com.calnenix.android.storesecretary.jiaoliu.request.OfficeData;
import com.calnenix.android.storesecretary.jiaoliu.request.OfficeRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class OfficialFragment extends BaseFragment implements
        IProcessCallback, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {

    private PullToRefreshListView refreshView;
    private ListView listView;
    private Office2Adapter mOfficeAdapter;

    public static final int REFRESH_ID = 2001;

    /**
     * One-based page last requested; a successful response overwrites it with the server's
     * current_page, and a failed request rolls it back.
     */
    private int pageIndex = 1;
    private int total = 0;
    /**
     * The server's last_page from the latest successful response; it stays 0 before one arrives,
     * so a pull-up before then only reports that there is no more data.
     */
    private int totalPage = 0;

    /**
     * True from a pull-down until its successful response, telling processSuccess to clear mDatas
     * before adding the new page.
     */
    private boolean isFresh = false;

    private List<OfficeData> mDatas = new ArrayList<>();

    private ActiveDao activeDao;
    /**
     * Set true when a local page from ActiveDao had rows; initData resets it before the network
     * fetch.
     */
    private boolean isLocal = false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_office_layout;
    }

    @Override
    protected void initView() {

        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.pulltorefreshview);

        // BOTH enables pull-down and pull-up, which arrive through onPullDownToRefresh and
        // onPullUpToRefresh.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);

        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();

        listView.setCacheColorHint(Color.parseColor("#f2f2f2"));
        listView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        listView.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));
        listView.setDividerHeight(2);

        // mDatas is handed to the adapter, and the methods below that fill it call
        // notifyDataSetChanged afterwards so the list redraws.
        mOfficeAdapter = new Office2Adapter(getActivity(), mDatas, 1);
        listView.setAdapter(mOfficeAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

        activeDao = ActiveDao.getsInstance(getActivity());
        // Stored messages are marked read first, then page 1 is requested with show set to true,
        // the only call that passes true.
        activeDao.setMessageReaded();

        isLocal = false;
        officeAction(true);
    }

    /**
     * Reloads page 1 from ActiveDao; mDatas is cleared first, and the adapter is notified only
     * when the store returned rows.
     */
    private void refreshLocalData() {
        if (mDatas != null) {

            mDatas.clear();
            pageIndex = 1;

            List<OfficeData> tempData = activeDao.findAll(pageIndex);
            if (tempData != null && tempData.size() > 0) {
                isLocal = true;
                mDatas.addAll(tempData);
                mOfficeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends the local page at the current pageIndex without advancing pageIndex, notifying the
     * adapter only when rows came back.
     */
    private void loadMoreLocalData() {
        if (mDatas != null) {

            List<OfficeData> tempData = activeDao.findAll(pageIndex);
            if (tempData != null && tempData.size() > 0) {
                isLocal = true;
                mDatas.addAll(tempData);
                mOfficeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // the pull-to-refresh header occupies position 0
        OfficeData data = mDatas.get(position - 1) ;

        // The item is recorded as read in ActiveDao before its title and link_url are passed as
        // extras to WebCommonActivity.
        activeDao.setMessageReadById(data.getId());
        Intent intent = new Intent(getActivity(), WebCommonActivity.class);
        intent.putExtra("title", data.getTitle());
        intent.putExtra("url", data.getLink_url());
        startActivity(intent);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // isFresh makes processSuccess replace the list instead of appending to it.
        isFresh = true;
        pageIndex = 1;
        officeAction(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Example: after a response with current_page 2 and last_page 3, pageIndex goes from 2 to
        // 3 and page 3 is fetched; at pageIndex 3 the user gets the no-more-data toast and the
        // indicator is ended.
        if (totalPage > pageIndex) {
            isFresh = false;
            pageIndex++;
            officeAction(false);
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
        }
    }

    @Override
    public void processFail(Uri resultUri, Exception e) {
        mLoadingDialog.dismiss();
        // Only a failed OfficeRequest tagged 1 undoes the advance from onPullUpToRefresh, so the
        // next pull asks for the same page (3 goes back to 2); a failed page-1 request leaves
        // pageIndex at 1.
        if (isMatch(resultUri, OfficeRequest.class, "1")) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            Helper.showToast("请求失败，请检查网络");
        }

        // The indicator is ended for any failed request, matched or not.
        handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processSuccess(Uri resultUri, Object data) {
        mLoadingDialog.dismiss();

        // The OfficeRequest itself carries the response, through its status and its data.
        OfficeRequest officeRequest = (OfficeRequest) data;
        if (200 == officeRequest.getStatus()) {
            // Page state follows the server, and current_page and last_page drive the next check
            // in onPullUpToRefresh.
            pageIndex = officeRequest.getData().getCurrent_page();
            total = officeRequest.getData().getTotal();
            totalPage = officeRequest.getData().getLast_page();

            // A pull-down's response replaces the list, and the flag is cleared so later pages
            // append.
            if (isFresh) {
                isFresh = !isFresh;
                mDatas.clear();
            }

            if (officeRequest.getData().getList() != null) {
                for (ConsultVipData item : officeRequest.getData().getList()) {
                    OfficeData office = new OfficeData();
                    office.setId(item.getId());
                    office.setTitle(item.getTitle());
                    office.setImage_url(item.getImage_url());
                    office.setLink_url(item.getLink_url());
                    office.setSummary(item.getSummary());
                    // create_time is passed to millis2String as milliseconds and stored as
                    // formatted text; views is stored as its decimal string.
                    office.setCreate_time(TimeUtils.millis2String(item.getCreate_time()));
                    office.setViews(String.valueOf(item.getViews()));
                    mDatas.add(office);
                }
            }

            mOfficeAdapter.notifyDataSetChanged();

        } else {
            // On a non-200 status the list and the page state are left as they were.
            Helper.showToast("请求失败");
        }
        handler.sendEmptyMessageDelayed(REFRESH_ID, 300);
    }

    private void officeAction(boolean show) {
        // Keys and values are parallel arrays: category flag 1, page pageIndex and 10 items per
        // page. The trailing "1" is the tag that processFail checks through isMatch.
        sendRequest(this, OfficeRequest.class,
                new String[]{OfficeRequest.CATEGORY_FLAG, OfficeRequest.PAGE, OfficeRequest.LIMIT},
                new String[]{"1", String.valueOf(pageIndex), "10"}, show, "1");
    }

    @Override
    public boolean isMatch(Uri resultUri, Class clazz, String type) {
        return resultUri.toString().equals(Uri.parse(
                "ApiRequest://" + clazz.getName() + "/" + type).toString()
        );
    }
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment; every case here ends the pull indicator.
     */
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case REFRESH_ID:
                    refreshView.onRefreshComplete();
                    break;
                // 2002 reloads page 1 from ActiveDao before ending the indicator.
                case 2002:
                    refreshLocalData();
                    refreshView.onRefreshComplete();
                    break;
                // 2003 appends the local page at pageIndex before ending the indicator.
                case 2003:
                    loadMoreLocalData();
                    refreshView.onRefreshComplete();
                    break;
            }
        }
    };
}
