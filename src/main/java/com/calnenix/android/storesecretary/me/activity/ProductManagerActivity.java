/*
 * Shows the company's products in a paged, reorderable list. Swiping deletes an item, dragging
 * reorders it, and an edit mode lets the user mark items as recommended. Every server call goes
 * through sendRequest, and its result comes back through processSuccess or processFail, matched by
 * request class. The paging state in pageNo and lastNo is shared by the refresh, load-more and
 * failure paths. The list field is the single backing list: a page-1 response replaces its
 * contents, and any later page is appended to it.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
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
import com.calnenix.android.storesecretary.me.adapter.ProductDraggableAdapter;
import com.calnenix.android.storesecretary.me.adapter.SelectPhotoAdapter;
import com.calnenix.android.storesecretary.me.request.DeleteProductRequest;
import com.calnenix.android.storesecretary.me.request.MoveProductRequest;
import com.calnenix.android.storesecretary.me.request.ProductData;
import com.calnenix.android.storesecretary.me.request.ProductRequest;
import com.calnenix.android.storesecretary.me.request.ProductResponse;
import com.calnenix.android.storesecretary.me.request.ProductSetRecommendPostRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ProductManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback {
    /**
     * Set from the server's current_page after each list response. It is moved forward before a
     * load-more request and stepped back if that request fails.
     */
    private int pageNo = 1; // 当前页数
    private int total = 0;
    /**
     * The last page number reported by the server. Load-more only requests another page while this
     * is greater than pageNo.
     */
    private int lastNo = 0;

    private TextView right_txt;
    private Dialog dialog;
    private TextView noResultTip; // 无数据的提示view
    private SelectPhotoAdapter selectPhotoAdapter ;
    private RecyclerView rv_list;
    private int index;
    /**
     * Captured when a swipe starts and handed to the delete dialog once the swipe completes.
     */
    private String removeId;

    // 修改排序
    private ProductDraggableAdapter productDraggableAdapter;
    private TextView tv_save;
    /**
     * The same instance is passed to the adapter at construction and again in setNewData, so
     * changes to it are what the adapter shows.
     */
    private List<ProductData> list = new ArrayList<>();
    private SmartRefreshLayout smart_refresh;
    private MessageActivity.IRemoveItemListener removeItemListener = null;
    /**
     * Supplies the token and company_id for the list, delete and move requests. A missing key is
     * sent as an empty string.
     */
    private SharedPreferences spf;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "product_action" or "product_create" broadcast reloads the list from page 1.
            pageNo = 1;
            getProductAction(pageNo + "");
        }
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_product_manager;
    }

    @Override
    public void initView() {
        spf = getSharedPreferences("userData", Context.MODE_PRIVATE);
        initTitle("产品管理");
        smart_refresh = findViewById(R.id.smart_refresh);
        right_txt = findViewById(R.id.right_txt);
        tv_save = findViewById(R.id.tv_save);
        right_txt.setText("新增");
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setOnClickListener(this);
        noResultTip = findViewById(R.id.noResultTip);
        rv_list = findViewById(R.id.rv_list);

        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("product_action");
        intentFilter.addAction("product_create");
        // Registered here and unregistered in onDestroy. The two calls must stay paired, so this
        // is not registered twice per activity.
        registerReceiver(mBroadcastReceiver, intentFilter);

        productDraggableAdapter = new ProductDraggableAdapter(list);
        // White 14sp text, drawn over the red background while a row is being swiped.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(SizeUtils.sp2px(14));
        paint.setColor(Color.WHITE);
        OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                // Reads the product id from list at the swipe-start position. The delete dialog
                // later uses this id together with the position passed to onItemSwiped.
                removeId = list.get(pos).getId();
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // Swiping only opens the confirmation. The item leaves the list only when the user
                // confirms.
                showDialogDelete(pos, removeId);
                int adapterPosition = viewHolder.getAdapterPosition();
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                // Fills the whole row canvas red, then draws the label 17dp from the left edge,
                // with its baseline at half the row's height.
                canvas.drawColor(ContextCompat.getColor(ProductManagerActivity.this, R.color.red));
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                View view = holder.getView(R.id.ly_root);
                canvas.drawText("左滑删除", SizeUtils.dp2px(17), view.getHeight() / 2, paint);
            }
        };
        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                Log.d("", "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
                // A positive difference means the item moved toward the start of the list (type
                // 1), otherwise toward the end (type 2), and the distance is sent as order_num.
                // For example, moving from 5 to 2 gives a=3 and calls moveProduct with the id of
                // the item at 2, 3 and 1. Moving from 2 to 5 sends 3 and 2. This runs on every
                // step of a drag, so one long drag can send several move requests.
                int a = from - to;

                if (a > 0) {
                    moveProduct(list.get(to).getId(), a, 1);
                } else {
                    moveProduct(list.get(to).getId(), to - from, 2);
                }
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
            }
        };
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(productDraggableAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rv_list);
        // 设置滑动方向为向起始侧滑动
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START);
        productDraggableAdapter.enableSwipeItem();
        productDraggableAdapter.setOnItemSwipeListener(onItemSwipeListener);
        productDraggableAdapter.enableDragItem(itemTouchHelper);
        productDraggableAdapter.setOnItemDragListener(onItemDragListener);

        rv_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        rv_list.setAdapter(productDraggableAdapter);


        productDraggableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the product form with the tapped item as an extra. It uses startActivity,
                // not startActivityForResult, so onActivityResult is not reached from here.
                ProductData item = (ProductData) adapter.getData().get(position);
                Intent i = new Intent(ProductManagerActivity.this, CreateProductActivity.class);
                i.putExtra("item", item);
                startActivity(i);
            }
        });

        productDraggableAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProductData item = (ProductData) adapter.getData().get(position);
                // Enters recommend-edit mode once. The "取消" text set on right_txt is what onClick
                // later checks to leave this mode.
                if (view.getId() == R.id.iv_editor) {
                    if (!productDraggableAdapter.getEdit()) {
                        right_txt.setText("取消");
                        tv_save.setEnabled(true);
                        tv_save.setText("保存推荐");
                        tv_save.setBackgroundColor(getResources().getColor(R.color.color_B0E713));
                        productDraggableAdapter.setEdit(true);
                    }
                } else if (view.getId() == R.id.iv_editor_img) {
                    // Passes the tapped item to the adapter's setIsClick.
                    productDraggableAdapter.setIsClick(item);
                } else if (view.getId() == R.id.picassor_view) {
                    ArrayList<String> mPhotos = new ArrayList<>();

                    // Only the first image URL is passed to the picture browser.
                    mPhotos.add(item.getImage_url().get(0));
                    Intent intent = new Intent(view.getContext(), PictureBrowseActivity.class);
                    intent.putExtra("urls", mPhotos);
                    view.getContext().startActivity(intent);
                }
            }
        });

        tv_save.setEnabled(false);
        tv_save.setBackgroundColor(getResources().getColor(R.color.gray));
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the ids of selected items with trailing commas. For example, selected ids
                // 3 and 7 give "3,7,", and the substring below strips the last comma to send
                // "3,7". If nothing is selected the buffer stays empty and a prompt is shown
                // instead.
                StringBuffer ids = new StringBuffer();
                List<ProductData> data = productDraggableAdapter.getData();
                for (ProductData datum : data) {
                    if (datum.isSelect) {
                        ids.append(datum.getId());
                        ids.append(",");
                    }
                }
                if (ObjectUtils.isEmpty(ids.toString())) {
                    Helper.showToast("请选择");
                } else {
                    String[] keys = {"user_token", "id"};
                    // This request takes its token from getToken, while the other requests read
                    // "token" from spf.
                    String token = getToken();
                    String[] values = {token, ids.substring(0, ids.length() - 1)};
                    sendRequest(ProductManagerActivity.this, ProductSetRecommendPostRequest.class, keys, values, true);
                }

            }
        });

        smart_refresh.setEnableRefresh(true);
        // 下拉刷新事件
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getProductAction(pageNo + "");
            }
        });

        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with pageNo 2 and lastNo 3, page 3 is requested. On the last page
                // finishLoadMore is called here, because no request will come back to stop the
                // spinner.
                if (lastNo > pageNo) {
                    ++pageNo;
                    getProductAction(pageNo + "");
                } else {
                    Helper.showToast("没有更多数据");
                    smart_refresh.finishLoadMore();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void initData() {
        getProductAction(pageNo + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.right_txt:
                // The button's label doubles as the mode flag: "取消" means edit mode is on, and any
                // other label opens the create form.
                if (right_txt.getText().toString().equals("取消")) {
                    productDraggableAdapter.setEdit(false);
                    right_txt.setText("新增");
                    tv_save.setText("长按列表拖动更改排序");
                    tv_save.setEnabled(false);
                    tv_save.setBackgroundColor(getResources().getColor(R.color.gray));
                } else {
                    Intent goAdd = new Intent(this, CreateProductActivity.class);
                    // Request code 300 is the one onActivityResult checks before reloading.
                    startActivityForResult(goAdd, 300);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the create form reloads the list. pageNo must be reset
        // first because initData requests whatever pageNo holds.
        if (resultCode == RESULT_OK && requestCode == 300) {
            // Reloads the list from page 1.
            pageNo = 1;
            initData();
        }
    }


    @Override
    public void processFail(Uri uri, Exception e) {
        // Both refresh indicators are stopped on any failure, whichever request failed.
        mLoadingDialog.dismiss();
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
        // Undoes the increment made before a load-more request. For example, if pageNo went from 2
        // to 3 and page 3 failed, it returns to 2 so the next load-more asks for page 3 again. A
        // failed page-1 request leaves pageNo alone.
        if (isMatch(uri, ProductRequest.class) && pageNo > 1) {
            pageNo--;
        }
        if (isMatch(uri, ProductRequest.class) || isMatch(uri, DeleteProductRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        mLoadingDialog.dismiss();
        smart_refresh.finishRefresh();
        if (isMatch(uri, ProductRequest.class)) {
            ProductRequest productRequest = (ProductRequest) o;
            if (200 == productRequest.getStatus()) {
                ProductResponse data = productRequest.getData();
                // The server's current_page replaces the local counter, so paging follows what the
                // server actually returned.
                pageNo = data.getCurrent_page();
                total = data.getTotal();
                lastNo = data.getLast_page();

                // Page 1, whether from a refresh, a broadcast or an activity result, replaces the
                // accumulated items. Later pages are appended.
                if (pageNo == 1) {
                    list.clear();
                }
                if (data.getList() != null && data.getList().size() > 0) {
                    list.addAll(data.getList());
                }
            } else {
                Helper.showToast(productRequest.getMessage());
            }
            // The empty tip depends on the accumulated list, so a failed status on a later page
            // keeps the earlier items visible.
            if (ObjectUtils.isEmpty(list)) {
                noResultTip.setVisibility(View.VISIBLE);
            } else {
                noResultTip.setVisibility(View.GONE);
            }
            smart_refresh.finishLoadMore();
            // Passes the same list instance back to the adapter so it rebinds all rows.
            productDraggableAdapter.setNewData(list);
        }
        if (isMatch(uri, DeleteProductRequest.class)) {
            // The item was already removed locally when deletion was confirmed, before this
            // response arrived.
            DeleteProductRequest productRequest = (DeleteProductRequest) o;
            productRequest.getStatus();
        }
        if (isMatch(uri, ProductSetRecommendPostRequest.class)) {
            ProductSetRecommendPostRequest request = (ProductSetRecommendPostRequest) o;
            if (200 == request.getStatus()) {
                Helper.showToast("设置推荐成功");
            } else {
                Helper.showToast(request.message);
            }
        }
        if (isMatch(uri, MoveProductRequest.class)) {
            MoveProductRequest request = (MoveProductRequest) o;
            if (200 == request.getStatus()) {
                Helper.showToast("设置排序成功");
            } else {
                Helper.showToast(request.message);
            }
        }
    }

    /**
     * 提示是否删除商品
     *
     */
    private void showDialogDelete(int pos, String productIds) {
        // The dialog object is created once and reused. Its content view is inflated anew on each
        // call, so the buttons capture the current pos and productIds.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog_custom);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_goods_down, null, false);
        TextView txv_content = view.findViewById(R.id.txv_content);
        txv_content.setText("确认删除该产品？");
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling rebinds every row, which draws the swiped-away row again in place.
                productDraggableAdapter.notifyDataSetChanged();
            }
        });
        Button btnCommit = view.findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteProduct(productIds);
                // The row is removed from the adapter right after the delete request is sent,
                // without waiting for its result.
                productDraggableAdapter.remove(pos);
            }
        });
        dialog.setContentView(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 获取商品列表
     */
    private void getProductAction(String pageNum) {
        // Pages are fixed at 10 items. The page number is passed as a string because every request
        // value is a string.
        sendRequest(this, ProductRequest.class, new String[]{"user_token", "company_id", "page", "limit"},
                new String[]{spf.getString("token", ""), spf.getString("company_id", ""), pageNum, "10"});
    }

    /**
     * 删除产品
     */
    private void deleteProduct(String productId) {
        sendRequest(this, DeleteProductRequest.class, new String[]{"user_token", "company_id", "product_id"},
                new String[]{spf.getString("token", ""), spf.getString("company_id", ""), productId});
    }

    /**
     * 拖拽
     */
    private void moveProduct(String productId, int num, int type) {
        // order_num is the distance moved and order_type is its direction, as worked out in
        // onItemDragMoving.
        sendRequest(this, MoveProductRequest.class,
                new String[]{"user_token", "product_id", "order_num", "order_type"},
                new String[]{spf.getString("token", ""), productId, num + "", type + ""});
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh callback for a ListView. It mirrors the SmartRefreshLayout refresh
        // handler by restarting from page 1.
        pageNo = 1;
        getProductAction(pageNo + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same paging rule as the load-more handler, but this version does not call finishLoadMore
        // on the last page.
        if (lastNo > pageNo) {
            ++pageNo;
            getProductAction(pageNo + "");
        } else {
            Helper.showToast("没有更多数据");
        }
    }

}
