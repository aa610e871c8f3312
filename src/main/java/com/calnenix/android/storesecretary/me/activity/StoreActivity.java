/*
 * Collection screen that lists the user's saved companies page by page, 10 per page, with
 * pull-down to reload and pull-up to load the next page. Each pull, and the first load in
 * initData, sends a MyCollectionRequest with the stored token, the page number and the limit.
 * processSuccess takes the current and last page from the reply, empties the list when the reply
 * is page 1 and appends the rest. The adapter holds the same list object, so notifyDataSetChanged
 * redraws whatever was added or removed. Tapping a row opens QiyeDetailActivity for that company.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.MyCollectionData;
import com.calnenix.android.storesecretary.me.request.MyCollectionRequest;
import com.calnenix.android.storesecretary.qiye.QiyeDetailActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**收藏界面*/
public class StoreActivity extends BaseActivity implements IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Message code that makes handler end the refresh animation.
     */
    public  static final int REFRESH_ID = 2001;
    private PullToRefreshListView refreshView;
    private ListView listView;
    private MyAdapter adapter;
    /**
     * Handed to MyAdapter as the same object, so it must be changed in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<MyCollectionData> list = new ArrayList<>();
    private LoadingUpDialog mLoadingDialog;
    /**
     * 1-based page last asked for or confirmed by the server.
     */
    private int pageIndex = 1;
    private int total = 0;
    /**
     * Last page number from the server; it starts at 1, so pull-up loads nothing until a reply
     * arrives.
     */
    private int totalPage = 1;
    private SharedPreferences spf;
    private TextView noResultTip;


    /**
     * Ends the pull-to-refresh animation when REFRESH_ID arrives; pull-up posts it 300 ms later
     * when there are no more pages.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == REFRESH_ID){
                refreshView.onRefreshComplete();
            }
        }
    };
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initView() {
        spf = getSharedPreferences("userData", MODE_PRIVATE);
        initTitle("收藏");
        noResultTip = (TextView)findViewById(R.id.noResultTip);
        refreshView = (PullToRefreshListView)findViewById(R.id.pulltorefreshview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);

        listView = refreshView.getRefreshableView();
        adapter = new MyAdapter(this,list);
        listView.setAdapter(adapter);
        mLoadingDialog = new LoadingUpDialog(this);
    }

    @Override
    public void initData() {
        mLoadingDialog.show();
        // A missing token is sent as an empty string.
        colectionAction(spf.getString("token",""),pageIndex+"","10");
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only the page number is reset here; the old items stay until a reply reporting page 1
        // clears them.
        pageIndex = 1;
        colectionAction(spf.getString("token",""),pageIndex+"","10");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // totalPage starts at 1, so before the first response arrives, pull-up never requests a
        // page. pageIndex is raised before the reply arrives, and a failed request lowers it
        // again, so the next pull asks for that page once more.
        if(totalPage > pageIndex){
            pageIndex ++;
            colectionAction(spf.getString("token",""),pageIndex+"","10");
        }else {
            Helper.showToast("没有更多数据");
            // No request is made, so nothing else would end the pull-up animation; the delayed
            // message ends it.
            handler.sendEmptyMessageDelayed(REFRESH_ID,300);

        }
    }

    @Override
    public void processFail(Uri requestUrl, Exception e) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        // Failures of other requests only end the loading and refresh indicators.
        if(isMatch(requestUrl, MyCollectionRequest.class)){
            if(pageIndex > 1){
                pageIndex--;
            }
            // A failed reload of page 1 keeps the items already shown.
            Helper.showToast("请求失败，请检查网络");

        }
    }

    @Override
    public void processSuccess(Uri requestUrl, Object result) {
        mLoadingDialog.dismiss();
        refreshView.onRefreshComplete();
        if(isMatch(requestUrl,MyCollectionRequest.class)){
            MyCollectionRequest response = (MyCollectionRequest) result;
            // Any status other than 200 leaves the list and paging state unchanged and shows no
            // message.
            if (200 == response.getStatus()) {
                // The server's page numbers replace local state; a reply for page 3 with last_page
                // 5 allows two more pull-ups.
                pageIndex = response.getData().getCurrent_page();
                total = response.getData().getTotal();
                totalPage = response.getData().getLast_page();
                // Clearing only on page 1 makes a pull-down replace the list, while later pages
                // append.
                if(pageIndex == 1){
                    list.clear();
                }
                if(response.getData().getList()!= null && response.getData().getList().size() > 0){
                    list.addAll(response.getData().getList());
                    noResultTip.setVisibility(View.GONE);
                }else {
                    // An empty later page also shows the tip, even though items from earlier pages
                    // remain listed.
                    noResultTip.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

            }
            refreshView.onRefreshComplete();
        }
    }



    private void  colectionAction(String token,String pageIndex,String pageCount){
        // Keys and values are matched by position: user_token, page and limit.
        sendRequest(this,MyCollectionRequest.class,new String[]{"user_token","page","limit"},new String[]{token,pageIndex,pageCount},false);
    }

    /**
     * Inner (non-static) class, so the row listener can use StoreActivity.this to build the
     * intent.
     */
    class MyAdapter extends BaseAdapter {

        private List<MyCollectionData> list;
        private Context context;

        public MyAdapter(Context context ,List<MyCollectionData> list){
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused; the ViewHolder in the tag saves looking up the
            // child views again.
            if(convertView == null){
                convertView= LayoutInflater.from(context).inflate(R.layout.item_whole_search_stone,parent,false);
                holder = new ViewHolder();

                holder.rootView = (LinearLayout)convertView.findViewById(R.id.rootView);
                holder.picassorView = (ImageView)convertView.findViewById(R.id.picassorView);
                holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            if(TextUtils.isEmpty(list.get(position).getLogo_url())){
                // Clearing the recycled ImageView cancels any Glide load still pending for the row
                // it showed before, so that image cannot replace the default later.
                Glide.with(context).clear(holder.picassorView);
                holder.picassorView.setImageResource(R.drawable.default_image);
            }else{
                Glide.with(context).load(list.get(position).getLogo_url())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_image))
                        .into(holder.picassorView);
            }
            holder.tv_name.setText(list.get(position).getName());
            // The listener is set again on every bind, so it always uses this row's current
            // position.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When Helper.isFastClick() returns true, the tap is ignored and no detail
                    // screen opens.
                    if(Helper.isFastClick()){
                       return;
                    }
                    Intent intent = new Intent(StoreActivity.this, QiyeDetailActivity.class);
                    intent.putExtra("companyName",list.get(position).getName());
                    // The company id is passed as a String extra.
                    intent.putExtra("qiyeId",String.valueOf(list.get(position).getId()));
                    context.startActivity(intent);

                }
            });
            return convertView;
        }

        private class ViewHolder{
            LinearLayout rootView;
            ImageView picassorView;
            TextView tv_name;
        }
    }
}
