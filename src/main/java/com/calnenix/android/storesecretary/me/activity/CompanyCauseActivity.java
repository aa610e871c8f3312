/*
 * Shows the user's company cases in a paged RecyclerView list that can be refreshed, extended page
 * by page, swiped left to delete and dragged to reorder. Each list load, delete and reorder goes
 * out through sendRequest with the token stored in the "userData" preferences. The replies come
 * back to processSuccess or processFail, and both of them stop any refresh or load-more spinner.
 * The fields pageNo and lastNo hold the paging state shared by the refresh handlers, the broadcast
 * receiver and the reply handler. A reply for page 1 replaces the list and later pages append to
 * it. initView has to run before the first request because it sets spf, which getProductAction
 * reads.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.adapter.CompanyCauseDraggableAdapter;
import com.calnenix.android.storesecretary.me.adapter.SelectPhotoAdapter;
import com.calnenix.android.storesecretary.me.request.CompanyCauseData;
import com.calnenix.android.storesecretary.me.request.CompanyCauseRequest;
import com.calnenix.android.storesecretary.me.request.DeleteCompanyCauseRequest;
import com.calnenix.android.storesecretary.me.request.DeleteProductRequest;
import com.calnenix.android.storesecretary.me.request.MoveCompanyCauseRequest;
import com.calnenix.android.storesecretary.me.request.ProductRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CompanyCauseActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback, OnRefreshLoadMoreListener {

    private int index;
    /**
     * Backing list handed to the adapter at construction and again in setNewData; page replies add
     * to it, and the swipe and drag handlers read ids from it by row position.
     */
    private List<CompanyCauseData> list = new ArrayList<>();
    private TextView tv_submit;
    private TextView noResultTip;
    private SelectPhotoAdapter selectPhotoAdapter;
    private CompanyCauseDraggableAdapter productDraggableAdapter;
    private SharedPreferences spf;
    /**
     * Page last requested or confirmed by the server; it starts at 1, load-more advances it, and a
     * failed page load steps it back.
     */
    private int pageNo = 1;
    private int total = 0;
    /**
     * Last page number reported by the server; load-more only asks for pageNo + 1 while pageNo is
     * below this, so before the first reply (0) no further page is requested.
     */
    private int lastNo = 0;
    /**
     * Id of the case whose swipe began, saved in onItemSwipeStart so that onItemSwiped can send
     * its delete.
     */
    private String removeId;
    private MessageActivity.IRemoveItemListener removeItemListener = null; // 删除listiview的某一项
    private int removePosition = -1; // 删除position为position的商品
    private RecyclerView rv_list;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Any "product_action" or "product_create" broadcast reloads the list from page 1.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Going back to page 1 makes the response clear the list before refilling it.
            pageNo = 1;
            getProductAction(""+pageNo);
        }
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_product_manager;
    }

    @Override
    public void initView() {
        // Every request reads "token" from this file, and a missing token is sent as an empty
        // string.
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);
        initTitle("案例管理");
        TextView title = (TextView) findViewById(R.id.right_txt);
        title.setText("新增");
        title.setVisibility(View.VISIBLE);
        title.setOnClickListener(this);

        noResultTip = (TextView) findViewById(R.id.noResultTip);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        findViewById(R.id.tv_save).setVisibility(View.GONE);
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("product_action");
        intentFilter.addAction("product_create");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mBroadcastReceiver, intentFilter);
        productDraggableAdapter = new CompanyCauseDraggableAdapter(list);

        // White 14sp anti-aliased paint for the label drawn over the red background while a row is
        // being swiped.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(SizeUtils.sp2px( 14));
        paint.setColor(Color.WHITE);

        OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                int position = viewHolder.getAdapterPosition();
                // Sends only the delete request for the id saved at swipe start; list is not
                // edited in this method.
                deleteProduct(removeId);
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // pos is the row index at swipe start and is looked up in list, the same list
                // object passed to the adapter.
                removeId = list.get(pos).getId();
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                canvas.drawColor(ContextCompat.getColor(CompanyCauseActivity.this, R.color.red));
                BaseViewHolder baseViewHolder=(BaseViewHolder)viewHolder;
                View view=baseViewHolder.getView(R.id.ly_root);
                // The label is drawn at x = 17dp and y = half the row height, in the row's canvas
                // coordinates.
                canvas.drawText("左滑删除", SizeUtils.dp2px( 17), view.getHeight() / 2, paint);
            }
        };

        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder baseViewHolder=(BaseViewHolder)viewHolder;

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                Log.d("", "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
                // A positive from - to means the item moved toward the top: from 5 to 2 sends
                // order_num 3 with order_type 1, and from 2 to 5 sends to - from = 3 with
                // order_type 2. The id is read from list at index to, and a request goes out on
                // every call of this callback.
                int movePosition=from-to;
                if(movePosition>0){
                    moveProduct(list.get(to).getId(), movePosition, 1);
                }else{
                    moveProduct(list.get(to).getId(), (to-from), 2);
                }

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder baseViewHolder=(BaseViewHolder)viewHolder;
            }
        };

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(productDraggableAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rv_list);

        // Only swipes toward the start edge are allowed.
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START);
        productDraggableAdapter.enableSwipeItem();
        productDraggableAdapter.setOnItemSwipeListener(onItemSwipeListener);

        // Dragging is driven by the same ItemTouchHelper that was attached to rv_list above.
        productDraggableAdapter.enableDragItem(itemTouchHelper);
        productDraggableAdapter.setOnItemDragListener(onItemDragListener);
        rv_list.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));// 分割线
        rv_list.setAdapter(productDraggableAdapter);
        productDraggableAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the cover image opens PictureBrowseActivity with a one-item "urls" list
                // holding this case's cover URL.
                CompanyCauseData productData  = (CompanyCauseData) adapter.getData().get(position);

                switch (view.getId()){
                    case R.id.picassor_view:
                        ArrayList<String> picLists=new ArrayList<>();
                        picLists.add(productData.getCover_url());
                        Intent intent = new Intent(view.getContext(), PictureBrowseActivity.class);
                        intent.putExtra("urls", picLists);
                        view.getContext().startActivity(intent);
                        break;
                }
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyCauseActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void initData() {
        // Loads whatever page pageNo holds, which is 1 on first start.
        getProductAction(""+pageNo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt:// 标题栏中新增按钮
                Intent intent = new Intent(this, AddCompanyCauseActivity.class);
                // Request code 300 is checked in onActivityResult to reload the list after a case
                // is added.
                startActivityForResult(intent, 300);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 300) {
            // pageNo is reset so initData reloads page 1 and the new case shows at the top.
            pageNo = 1;
            initData();
        }
    }

    @Override
    public void processFail(Uri arg0, Exception exception) {
        // Any failure dismisses the dialog and stops both refresh indicators, whichever one was
        // running.
        mLoadingDialog.dismiss();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // Undoes the load-more increment so the next load-more asks for the same page again; page
        // 1 is never decremented.
        if (isMatch(arg0, CompanyCauseRequest.class) && pageNo > 1) {
            pageNo--;
        }
        // Shows a toast only for ProductRequest or DeleteProductRequest failures, so other request
        // types fail without a message.
        if (isMatch(arg0, ProductRequest.class) || isMatch(arg0, DeleteProductRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {

        mLoadingDialog.dismiss();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (isMatch(uri, CompanyCauseRequest.class)) {
            CompanyCauseRequest request = (CompanyCauseRequest) response;
            if (200 == request.getStatus()) {
                // pageNo, total and lastNo are taken from the server reply, so local paging
                // follows the page the server actually returned.
                pageNo = request.getData().getCurrent_page();
                total = request.getData().getTotal();
                lastNo = request.getData().getLast_page();
                // Page 1 replaces the rows and later pages append them; for example, pages 1 and 2
                // with 10 rows each leave 20 rows.
                if (pageNo == 1) {
                    list.clear();
                }
                // An empty page shows noResultTip even when rows from earlier pages are already in
                // the list.
                if(request.getData().getList()!=null&&request.getData().getList().size()>0){
                    list.addAll(request.getData().getList());
                    noResultTip.setVisibility(View.GONE);
                }else{
                    noResultTip.setVisibility(View.VISIBLE);
                }
            } else {
                Helper.showToast(request.getMessage());
            }
            // Runs on a 200 status and on other statuses alike, binding the adapter to list again.
            productDraggableAdapter.setNewData(list);
        }

        if (isMatch(uri, DeleteCompanyCauseRequest.class)) {
            DeleteCompanyCauseRequest request = (DeleteCompanyCauseRequest) response;
            request.getStatus();
        }

        if (isMatch(uri, MoveCompanyCauseRequest.class)) {
            MoveCompanyCauseRequest request = (MoveCompanyCauseRequest) response;
            // Only a 200 status gives feedback.
            if (200 == request.getStatus()) {
                Helper.showToast("设置排序成功");
            }

        }
    }

    private void getProductAction(String page) {
        // Pages are fetched 10 rows at a time, with the page number sent as a decimal string.
        sendRequest(this, CompanyCauseRequest.class, new String[]{"user_token", "page", "limit"}, new String[]{spf.getString("token", ""), page, "10"});
    }

    private void deleteProduct(String id) {
        sendRequest(this, DeleteCompanyCauseRequest.class, new String[]{"user_token", "id"}, new String[]{spf.getString("token", ""), id});

    }

    private void moveProduct(String id, int change, int type) {
        // change is the number of places moved, and type is 1 for a move toward the top or 2 for a
        // move toward the bottom, as computed in onItemDragMoving.
        sendRequest(this, MoveCompanyCauseRequest.class, new String[]{"user_token", "id", "order_num", "order_type"}, new String[]{spf.getString("token", ""), id, change + "", type + ""});
    }

    /**
     * These PullToRefreshBase callbacks follow the same paging rules as the SmartRefreshLayout
     * ones below; initView registers only the SmartRefreshLayout listener.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        getProductAction("" + pageNo);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, with lastNo 3 and pageNo 3 no request is sent and only the toast appears.
        if (lastNo > pageNo) {
            pageNo++;
            getProductAction("" + pageNo);
        } else {
            Helper.showToast("没有更多数据");
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        if (lastNo > pageNo) {
            pageNo++;
            getProductAction("" + pageNo);
        } else {
            // Called directly because no request is sent, so processSuccess will not stop the
            // load-more indicator.
            smartRefreshLayout.finishLoadMore();
            Helper.showToast("没有更多数据");
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Going back to page 1 makes the reply clear the list and refill it.
        pageNo = 1;
        getProductAction("" + pageNo);
    }
}
