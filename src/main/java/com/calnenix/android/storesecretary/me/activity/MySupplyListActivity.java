/*
 * Shows the signed-in user's own supply posts as a paged list of swipeable rows, each of which can
 * be refreshed, deleted or opened. initData fetches page 1 through requestData, and tapping the
 * footer asks for the next page while lastNo is above pageNo. processSuccess and processFail
 * receive the results of all three request kinds and tell them apart by request class. Each
 * request reads the token stored under "token" in the "userData" preferences. onSlide remembers
 * the last row slid open and shrinks it when a different row slides.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.GongqiuDetailActivity;
import com.calnenix.android.storesecretary.me.model.MySupplyData;
import com.calnenix.android.storesecretary.me.model.MySupplyResponse;
import com.calnenix.android.storesecretary.me.request.DeteleSupplyRequest;
import com.calnenix.android.storesecretary.me.request.MySupplyRequest;
import com.calnenix.android.storesecretary.me.request.SupplyRefreshRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.view.DeleteListView;
import com.calnenix.android.storesecretary.view.SlideView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own network callback, item click listener and slide listener, so every row
 * reports to the same onSlide.
 */
public class MySupplyListActivity extends BaseActivity implements IProcessCallback, AdapterView.OnItemClickListener, SlideView.OnSlideListener {
    private TextView noResultTip;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_supply_list;
    }

    private DeleteListView listView;
    /**
     * Wraps the activity's own list instance, passed in from initView. Rows appended in
     * processSuccess and rows removed by the delete buttons both appear after
     * notifyDataSetChanged.
     */
    class MySupplyRecordAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<MySupplyData> list ;

        public MySupplyRecordAdapter(Context context,List<MySupplyData> list) {
            this.context = context;
            this.inflater=LayoutInflater.from(context);
            this.list=list;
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
            // Rows are built below as SlideViews, so a recycled convertView can be cast back. A
            // null convertView means a new row must be inflated and wrapped.
            SlideView slideView = (SlideView) convertView;
            ViewHolder holder;
            if (slideView == null) {
               View contentView=  inflater.inflate(R.layout.item_my_supply_record,null);
                slideView=new SlideView(MySupplyListActivity.this);
                slideView.setContentView(contentView);
                holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(MySupplyListActivity.this);

                // The holder rides on the SlideView tag, so a recycled row skips the findViewById
                // lookups.
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }

            final MySupplyData itemData = list.get(position);

            // The item keeps the row that currently shows it, and onItemClick reaches that row by
            // position through this field. reset runs on every bind, for new and recycled rows
            // alike.
            itemData.slideView = slideView;
            itemData.slideView.reset();

            //itemData.flag   0供   ； 1求 ；2 特供
           if(itemData.getFlag().equals("0"))
            {
                holder.iv_flag.setImageResource(R.drawable.lab_giv);
            }else if(itemData.getFlag().equals("1"))
           {
               holder.iv_flag.setImageResource(R.drawable.lab_buy);
           }else if(itemData.getFlag().equals("2"))
           {
               holder.iv_flag.setImageResource(R.drawable.lab_special);
           }
           // Titles longer than 13 characters keep their first 13 and gain four dots. A
           // 20-character title shows as 13 characters plus "....", 17 in all.
           if(itemData.getTitle().length()>13)
           {
               holder.tv_title.setText(itemData.getTitle().substring(0,13)+"....");
           }else
           {
               holder.tv_title.setText(itemData.getTitle());
           }

            holder.tv_cityName.setText(itemData.getCity_name());
            Log.e("city--name",itemData.getCity_name());
            if (holder.tv_views != null) {
                holder.tv_views.setText("浏览："+itemData.getViews());
                holder.tv_views.setVisibility(View.GONE);
            }
            holder.tv_creatTime.setText(itemData.getUpdated_at());
            // A new listener is attached on each bind so that it captures this position's item.
            // Helper.isFastClick drops repeated taps.
            holder.iv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Helper.isFastClick()) {
                        return;
                    }
                    requestRefresh(itemData.getId());
                }
            });

            // Both swipe-revealed buttons remove the item locally before the server confirms the
            // delete, and redraw the list at once. A failed delete leaves the removal in place.
            holder.leftHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is removed by identity, since the captured position may be stale.
                    list.remove(itemData);
                    notifyDataSetChanged();
                    requestDelete(itemData.getId());
                }
            });
            holder.rightHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(itemData);
                    notifyDataSetChanged();
                    requestDelete(itemData.getId());
                }
            });
            return slideView;
        }
    }

    private SharedPreferences spf;
    private List<MySupplyData> list=new ArrayList<>();
    private MySupplyRecordAdapter adapter;


    @Override
    public void initView() {
        spf=getSharedPreferences("userData",MODE_PRIVATE);
        initTitle("供应记录");
        noResultTip = (TextView)findViewById(R.id.noResultTip);
        listView = (DeleteListView)findViewById(R.id.list);
        View view = LayoutInflater.from(this).inflate(R.layout.footer, null);
        tv_loadMore = (TextView) view.findViewById(R.id.tv_loadMore);
        listView.addFooterView(view);
        // The adapter holds the same list object as the field, so processSuccess changes it in
        // place rather than replacing it.
        adapter=new MySupplyRecordAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Pages are 1-based. With pageNo 2 and lastNo 3, a tap raises pageNo to 3 and requests
        // that page. At pageNo 3 the tap only changes the footer text. processFail undoes the
        // increment if the load fails.
        tv_loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastNo > pageNo) {
                    pageNo++;
                    requestData();
                } else {
                    tv_loadMore.setText("已加载全部");
                }
            }
        });
    }


    /**
     * pageNo is the page last requested or received, and lastNo is the server's last page. Both
     * start at 1, so the footer cannot load anything before the first response arrives. total
     * keeps the server's count.
     */
    private int total = 0;
    private int pageNo = 1;
    private int lastNo = 1;
    private TextView tv_loadMore;

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position also counts the footer, so taps past the end of the list are ignored.
        if (position >= list.size())
            return;
        // When ismIsMoveClick reports true, the tap is ignored.
        SlideView slideView = list.get(position).slideView;
        if (slideView.ismIsMoveClick())
            return;

        // Details open only if close() returns true and both this row and
        // mLastSlideViewWithStatusOn rest at scrollX 0.
        if (slideView.close() && slideView.getScrollX() == 0 && (mLastSlideViewWithStatusOn == null || mLastSlideViewWithStatusOn.getScrollX() == 0)) {
            Intent intent = new Intent(this, GongqiuDetailActivity.class);
            // The flag string is parsed into the int extra "type". A flag that is not numeric
            // would throw NumberFormatException here.
            intent.putExtra("type",Integer.parseInt(list.get(position).getFlag()));
            intent.putExtra("supplyId",list.get(position).getId());
            startActivity(intent);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();

        if(isMatch(uri, MySupplyRequest.class)){
            MySupplyRequest request = (MySupplyRequest) response;
            if(200==request.getStatus()){
                MySupplyResponse mySupplyResponse = request.getData();
                // The paging fields take the server's values, so the server's current_page decides
                // below whether the list is cleared.
                total = mySupplyResponse.getTotal();
                pageNo = mySupplyResponse.getCurrent_page();
                lastNo = mySupplyResponse.getLast_page();
                // Page 1 replaces the list, and later pages append to it.
                if (pageNo == 1) {
                    list.clear();
                }
                // An empty or missing page shows the no-result tip even while rows from earlier
                // pages remain listed.
                if (mySupplyResponse.getList() != null && mySupplyResponse.getList().size() > 0) {
                    list.addAll(mySupplyResponse.getList());
                    noResultTip.setVisibility(View.GONE);
                }else{
                    noResultTip.setVisibility(View.VISIBLE);
                }

                // The footer is shown once more than 10 rows are held, for example at 11. This
                // branch only ever shows it.
                if(list.size()>10){
                    tv_loadMore.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }else{
                Helper.showToast(request.getMessage());
            }
        }
        // These checks are separate ifs, and each response matches at most one request class.
        if (isMatch(uri, SupplyRefreshRequest.class))
        {
            SupplyRefreshRequest request=(SupplyRefreshRequest)response;
            if(200==request.getStatus())
            {
                Helper.showToast("发布成功");
               // Reloads from page 1, where the refreshed post stands first with its new update time.
               pageNo = 1;
               requestData();
                sendBroadcast(new Intent("type_gongqiu"));
            }else
            {
                Helper.showToast(request.getMessage());
            }
        }
        if(isMatch(uri,DeteleSupplyRequest.class))
        {
            DeteleSupplyRequest request=(DeteleSupplyRequest)response;
            // The row was already removed when its button was tapped, so success only updates the
            // empty tip and redraws.
            if(200==request.getStatus())
            {
                Helper.showToast("删除成功");
                sendBroadcast(new Intent("type_gongqiu"));
                if(list.size()>0)
                {
                    noResultTip.setVisibility(View.GONE);
                }else{
                    noResultTip.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }else
            {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // Only list and refresh failures show the network toast. Delete failures stay silent.
        if (isMatch(uri, MySupplyRequest.class) || isMatch(uri, SupplyRefreshRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
        // A failed page load undoes the footer's pageNo++, so the next tap asks for the same page
        // again. For example, a failed page 3 request leaves pageNo at 2.
        if (isMatch(uri, MySupplyRequest.class) && pageNo > 1) {
            pageNo--;
        }
    }

    private void requestData(){
        // Parameter names and values go in as parallel arrays, paired by index. pageNo is sent as
        // the page string.
        sendRequest(this,MySupplyRequest.class,new String[]{"user_token","page"},new String[]{spf.getString("token",""),String.valueOf(pageNo)},true);

    }

    private void requestRefresh(String supplyId){
        sendRequest(this,SupplyRefreshRequest.class,new String[]{"user_token","supply_id"},new String[]{spf.getString("token",""),supplyId},false);

    }
    public void requestDelete(String id)
    {

        // The supply id comes before the token here, and each name array lines up with its value
        // array.
        sendRequest(this,DeteleSupplyRequest.class,new String[]{"supply_id","user_token"},new String[]{id,spf.getString("token","")},true);

    }
    /**
     * Finds the row's views once per new row. Every lookup is made on the SlideView passed in from
     * getView.
     */
    private static class ViewHolder {
        public ViewGroup leftHolder;
        public ViewGroup rightHolder;

        public ImageView iv_flag;
        public ImageView iv_refresh;
        public TextView tv_title;
        public TextView tv_cityName;
        public TextView tv_views;
        public TextView tv_creatTime;

        ViewHolder(View view) {

            iv_flag=(ImageView)view.findViewById(R.id.iv_flag);
            iv_refresh=(ImageView)view.findViewById(R.id.iv_refresh);
            tv_title=(TextView)view.findViewById(R.id.tv_title);
            tv_cityName=(TextView)view.findViewById(R.id.tv_cityName);
            tv_creatTime=(TextView)view.findViewById(R.id.tv_creatTime);

            leftHolder = (ViewGroup) view.findViewById(R.id.left_holder);
            rightHolder = (ViewGroup) view.findViewById(R.id.right_holder);
        }
    }
    /**
     * Holds the last row that onSlide reported with status 2. onItemClick checks its scroll before
     * opening details.
     */
    private SlideView mLastSlideViewWithStatusOn;

    @Override
    public void onSlide(View view, int status) {
        // When a different row slides, the previously remembered row is shrunk, whatever the new
        // status is.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: slide status "on"
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }
}
