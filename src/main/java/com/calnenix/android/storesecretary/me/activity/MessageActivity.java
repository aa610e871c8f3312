package com.calnenix.android.storesecretary.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSlideCutListView;
import com.handmark.pulltorefresh.library.SlideCutListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.db.MessageDao;
import com.calnenix.android.storesecretary.me.adapter.MessageAdapter;
import com.calnenix.android.storesecretary.me.request.MessageData;
import com.calnenix.android.storesecretary.me.request.MessageDeleteRequest;
import com.calnenix.android.storesecretary.me.request.MessageRequest;
import com.calnenix.android.storesecretary.me.request.MessageResponse;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2 <SlideCutListView>, AdapterView.OnItemClickListener,
        IProcessCallback, SlideCutListView.RemoveListener{

    private PullToRefreshSlideCutListView refreshView;
    private IRemoveItemListener removeItemListener = null;
    private SlideCutListView listView;
    private MessageAdapter messageAdapter;
    private View nodataView;
    private int removePosition = -1;
    private List<MessageData> datas = null;
    private TextView  change_btn;
    private int pageIndex = 1;
    private int lastPage = 1;
    private SharedPreferences spf;
    private boolean isRefresh = true;

    private int total;
    private TextView txvTitleRight;

    private String from = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_message_layout;
    }

    @Override
    public void initView() {
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);
        txvTitleRight = (TextView)findViewById(R.id.right_txt);
        txvTitleRight.setOnClickListener(this);
        txvTitleRight.setVisibility(View.VISIBLE);
        initTitle("消息");

        txvTitleRight.setText("删除");
        txvTitleRight.setVisibility(View.GONE);

        change_btn = (TextView) findViewById(R.id.change_btn);
        change_btn.setOnClickListener(this);
        change_btn.setVisibility(View.GONE);
        change_btn.setVisibility(View.GONE);

        nodataView = findViewById(R.id.view_no_data);
        refreshView = (PullToRefreshSlideCutListView) findViewById(R.id.pulltorefreshview);
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setRemoveListener(this);
    }

    @Override
    public void initData() {
        from = getIntent().getStringExtra("from");
        MessageDao.getsInstance(this_).setMessageReaded();
        sendBroadcast(new Intent("type_message"));

        removeItemListener = new IRemoveItemListener() {
            @Override
            public void removeItem(int position) {
                removePosition = position;
                requestMessageDelete(datas.get(position).getId());
            }

            @Override
            public void editItem(int position) {
            }
        };


        datas = new ArrayList<MessageData>();
        messageAdapter = new MessageAdapter (this_, datas, removeItemListener);
        listView.setAdapter(messageAdapter);

        requestData();
    }

    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 2001){
                refreshView.onRefreshComplete();
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SlideCutListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SlideCutListView> refreshView) {
        if(pageIndex<lastPage) {
            pageIndex++;
            isRefresh = false;
            requestData();
        }else{
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.right_txt:
                if(datas == null || datas.size() <= 0) {
                    return;
                }
                if(change_btn.getVisibility() == View.VISIBLE) {
                    change_btn.setVisibility(View.GONE);
                }else{
                    change_btn.setVisibility(View.VISIBLE);
                }

                break;

        }
    }

    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
        // list positions are offset by the pull-to-refresh header
        removePosition = position - 1;
        requestMessageDelete(datas.get(position - 1).getId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MessageData message = datas.get(position - 1);
            Intent intent = new Intent(this_, MessageDetailActivity2.class);
            intent.putExtra("title", message.getTitle());
            intent.putExtra("content", message.getSummary());
            intent.putExtra("id", message.getId());
            startActivity(intent);
    }

    public interface IRemoveItemListener {
        /**
         * 删除
         *
         * @param position 位置
         */
        public void removeItem(int position);

        /**
         * 编辑
         *
         * @param position 位置
         */
        public void editItem(int position);
    }


    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        if(this.isMatch(uri, MessageRequest.class)) {
            if(!isRefresh && pageIndex > 1) {
                pageIndex--;
            }
            Helper.showToast("请求失败，请检查网络");
        }

        handler.sendEmptyMessageDelayed(2001, 300);

        if(this.isMatch(uri, MessageDeleteRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        if(this.isMatch(uri, MessageRequest.class)) {

            MessageRequest messageRequest = (MessageRequest)data;
            if(200 == messageRequest.getStatus()) {
                if(isRefresh) {
                    datas.clear();
                }
                MessageResponse messageResponse = messageRequest.getData();
                pageIndex = messageResponse.getCurrent_page();
                lastPage = messageResponse.getLast_page();
                List<MessageData> list = messageResponse.getList();
                if(list != null) {
                    datas.addAll(list);
                }
                messageAdapter.notifyDataSetChanged();
            }else{
                if(!isRefresh && pageIndex > 1) {
                    pageIndex--;
                }
                Helper.showToast(messageRequest.getMessage());

            }

            handler.sendEmptyMessageDelayed(2001, 300);
        }


        if(this.isMatch(uri, MessageDeleteRequest.class)) {

            MessageDeleteRequest messageDeleteRequest = (MessageDeleteRequest)data;
            if(200 == messageDeleteRequest.getStatus()) {
                if(removePosition != -1) {
                    datas.remove(removePosition);
                    messageAdapter.notifyDataSetChanged();
                    listView.resetItemView();
                }
                Helper.showToast("删除成功");
            }else{
                Helper.showToast(messageDeleteRequest.getMessage());
            }
        }
    }

    private void requestData() {
        sendRequest(this, MessageRequest.class, new String[]{"user_token", "page"}, new String[]{spf.getString("token", ""), String.valueOf(pageIndex)});

    }

    private void requestMessageDelete(String message_id) {
        sendRequest(this, MessageDeleteRequest.class, new String[]{"user_token", "message_id"}, new String[]{spf.getString("token", ""), message_id});

    }
}
