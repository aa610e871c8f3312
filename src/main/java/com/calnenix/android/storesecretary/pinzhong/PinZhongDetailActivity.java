/*
 * Shows the detail page of one stone variety: a header picture, product facts, a horizontal strip
 * of related stones, and a paged list of companies that carry the variety. Start-up calls
 * initData, which sends the product request. Its response fills the facts and the strip and chains
 * the VIP company request, whose results are split into tagged companies shown at once and others
 * held aside. Pulling up sends the regular company request, which appends each page and then adds
 * the held-aside companies. Collecting and joining as a supplier are toggles kept in two string
 * flags that both the click handlers and processSuccess update.
 */
package com.calnenix.android.storesecretary.pinzhong;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.model.MoreStoneResponse;
import com.calnenix.android.storesecretary.home.model.StoneData;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.pinzhong.adapter.LikeCompanyAdapter;
import com.calnenix.android.storesecretary.pinzhong.adapter.LikeStoneAdapter;
import com.calnenix.android.storesecretary.pinzhong.bean.LikeCompanyData;
import com.calnenix.android.storesecretary.pinzhong.request.LikeCompanyRequest;
import com.calnenix.android.storesecretary.pinzhong.request.LikeCompanyVIPRequest;
import com.calnenix.android.storesecretary.pinzhong.request.LikeStoneRequest;
import com.calnenix.android.storesecretary.pinzhong.request.StoneAddCompanyRequest;
import com.calnenix.android.storesecretary.pinzhong.request.StoneDeleteCompanyRequest;
import com.calnenix.android.storesecretary.qiye.adapter.GalleryAdapter;
import com.calnenix.android.storesecretary.qiye.request.CancelCollectionRequest;
import com.calnenix.android.storesecretary.qiye.request.CollectionRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.view.WholeListView;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IProcessCallback so that every sendRequest call made here reports back through
 * processSuccess or processFail, where the request class picks the branch.
 */
public class PinZhongDetailActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {
    private String stoneId;

    private TextView tv_collect, add_gys;
    private ImageView tv_collect_num, iv_image;
    private TextView tv_views, tv_name, tv_variety, tv_origin, tv_color, tv_wenli;
    private WholeListView listView;
    private SmartRefreshLayout smart_refresh;
    private RecyclerView mRecyclerView;
    private GridView gv_like_stone;

    private LikeStoneAdapter likeStoneAdapter;
    private LikeCompanyAdapter likeQiyeAdapter;
    private GalleryAdapter mAdapter;
    /**
     * pageNo is the page sent with the product and company requests; it starts at 1 and is
     * overwritten by each regular company response. total and lastNo hold the counts from the last
     * company page.
     */
    private int pageNo = 1, total = 0, lastNo = 1;
    /**
     * stoneList is the GalleryAdapter's backing list, so it is changed in place and then
     * notifyDataSetChanged redraws the strip; showQiyeList plays the same role for
     * LikeCompanyAdapter, while companyList only accumulates every company received.
     */
    private List<StoneData> stoneList = new ArrayList<>();
    private List<LikeCompanyData> companyList = new ArrayList<>();
    private List<LikeCompanyData> showQiyeList = new ArrayList<>();
    private List<LikeCompanyData> noShowQiyeList = new ArrayList<>();
    private String stoneImageUrl;

    /**
     * "1" means not collected, so the next tap collects; "2" means collected. The value is synced
     * from the product info and set again by each collect or cancel response.
     */
    private String collectionId = "1";
    /**
     * Same encoding for supplier membership: "1" sends the join request next, "2" the leave
     * request.
     */
    private String addCompanyId = "1";

    /**
     * Created on the first confirmation prompt and reused after that.
     */
    private Dialog dialog;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pingzhong_detail;
    }

    @Override
    public void initView() {
        // The loading dialog must exist before initData, because requestProductLike shows it and
        // processSuccess or processFail dismiss it.
        mLoadingDialog = new LoadingUpDialog(this);
        // stoneId goes into every request. Whether stoneImageUrl is present decides where the
        // header picture comes from: the caller's URL, or the company response.
        stoneId = getIntent().getStringExtra("stoneId");
        stoneImageUrl = getIntent().getStringExtra("stoneImageUrl");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("stoneName"))) {
            initTitle(getIntent().getStringExtra("stoneName"));
        } else {
            initTitle("品种详情");
        }
        smart_refresh = findViewById(R.id.smart_refresh);
        // Pull-to-refresh is off; only load-more is enabled, and each pull requests another
        // company page using the current pageNo.
        smart_refresh.setEnableRefresh(false);
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestLikeCompany();
            }
        });
        iv_image = findViewById(R.id.iv_image);
        iv_image.setOnClickListener(this);
        tv_collect = findViewById(R.id.tv_collect);
        add_gys = findViewById(R.id.add_gys);
        tv_collect_num = findViewById(R.id.tv_collect_num);
        tv_views = findViewById(R.id.tv_views);
        tv_name = findViewById(R.id.tv_name);
        tv_variety = findViewById(R.id.tv_variety);
        tv_origin = findViewById(R.id.tv_origin);
        tv_color = findViewById(R.id.tv_color);
        tv_wenli = findViewById(R.id.tv_wenli);
        listView = findViewById(R.id.listView);
        // The list shows showQiyeList, not companyList, so only companies moved into that list
        // become visible.
        likeQiyeAdapter = new LikeCompanyAdapter(this, showQiyeList);
        listView.setAdapter(likeQiyeAdapter);

        // With a caller-supplied URL, Glide loads it here. Otherwise the default image stays until
        // a company response loads the picture through Picasso.
        if (!TextUtils.isEmpty(stoneImageUrl)) {
            Glide.with(this)
                    .load(stoneImageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.default_image))
                    .into(iv_image);
        } else {
            iv_image.setImageResource(R.drawable.default_image);
        }

        mRecyclerView = findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new GalleryAdapter(this, stoneList);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a related stone opens a new instance of this same screen with type 1, so that
        // instance's company requests also send is_recommended=1.
        mAdapter.setmOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(PinZhongDetailActivity.this, PinZhongDetailActivity.class);
                intent.putExtra("stoneId", stoneList.get(position).getId());
                intent.putExtra("stoneName", stoneList.get(position).getName());
                intent.putExtra("stoneImageUrl", stoneList.get(position).getPicture_url());
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        add_gys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from the shared preferences; a logged-out user is sent to
                // LoginActivity and never sees the prompt.
                if (spf.getBoolean("loginStatus", false)) {
                    showAddCompanyDialog();
                } else {
                    Intent intent = new Intent(PinZhongDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The text and the heart icon below both call the same toggle, so either one collects or
        // uncollects.
        findViewById(R.id.tv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQiyeCollection();
            }
        });

        tv_collect_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQiyeCollection();
            }
        });

    }

    //请求收藏  取消收藏
    private void requestQiyeCollection() {
        // collectionId is flipped as the request is sent, so a second tap before the response
        // arrives sends the opposite request. Type "1" is passed with the stone id for both
        // requests. Logged-out users go to login with the "collection" tag.
        if (spf.getBoolean("loginStatus", false)) {
            if ("1".equals(collectionId)) {
                collectionId = "2";
                sendRequest(this, CollectionRequest.class, new String[]{"user_token", "type", "id"}, new String[]{spf.getString("token", ""), "1", stoneId});
            } else {
                collectionId = "1";
                sendRequest(this, CancelCollectionRequest.class, new String[]{"user_token", "type", "id"}, new String[]{spf.getString("token", ""), "1", stoneId});
            }
        } else {
            toLoginActivity("collection");
        }
    }

    @Override
    public void onClick(View v) {
        // Helper.isFastClick is true for a rapid repeat tap, which is ignored.
        if (Helper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_image:
                Intent intent = new Intent(PinZhongDetailActivity.this, PictureBrowseActivity.class);
                // Without a caller URL, the picture comes from the last regular company response.
                // The query after the first '?' is cut off and a fixed watermark query is
                // appended, so "a.jpg?x=1" becomes "a.jpg" plus that suffix. Before any company
                // response arrives, no "url" extra is added.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("stoneImageUrl"))) {
                    intent.putExtra("url", stoneImageUrl);
                } else {
                    if (request != null && ObjectUtils.isNotEmpty(request.getData().getPicture_url())) {
                        String pictureUrl = request.getData().getPicture_url();
                        int queryIndex = pictureUrl.indexOf("?");
                        intent.putExtra("url", (queryIndex >= 0 ? pictureUrl.substring(0, queryIndex) : pictureUrl)
                                + "?watermark/1/image/aHR0cHM6Ly9hcHAuc2hpY2FpbWlzaHUuY29tL3NjbXMtbG9nby5wbmc=");
                    }
                }
                intent.putExtra("title", getIntent().getStringExtra("stoneName"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initData() {
        // Only the product request starts here; the VIP company request and the strip all follow
        // from its response.
        requestProductLike();
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        mLoadingDialog.dismiss();
        // Only product and regular company failures show the network toast; every failure
        // dismisses the loading dialog.
        if (isMatch(uri, LikeStoneRequest.class) || isMatch(uri, LikeCompanyRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    /**
     * Holds the latest regular company response, which onClick reads to build the picture URL. The
     * product branch declares a local of the same name that shadows it.
     */
    private LikeCompanyRequest request;

    @Override
    public void processSuccess(Uri uri, Object response) {
        // Any exception in the three list branches is caught and dropped, ending that branch. The
        // collection and supplier branches sit after the try and are not covered by it.
        try {
            dissDialog();
            if (isMatch(uri, LikeStoneRequest.class)) {
                // The VIP company request goes out before this response's status is checked, so
                // the company list loads even when the product request returns a non-200 status.
                requestLikeVIPCompany();
                LikeStoneRequest request = (LikeStoneRequest) response;
                if (200 == request.getStatus()) {
                    // The strip is rebuilt only on page 1; with a larger pageNo, such as after
                    // paging and then collecting, the new items are appended to those already
                    // there.
                    if (pageNo == 1) {
                        stoneList.clear();
                    }

                    // The name comes from the launching intent, not from the response.
                    tv_name.setText(getIntent().getStringExtra("stoneName"));
                    if (request.getData().getProduct_info() != null) {
                        tv_views.setText("浏览量：" + request.getData().getProduct_info().getViews());
                        tv_variety.setText("种类：" + request.getData().getProduct_info().getKind());
                        // An empty origin shows the unknown label. With no texture, the texture
                        // line keeps whatever text it had.
                        if (ObjectUtils.isEmpty(request.getData().getProduct_info().getOrigin())) {
                            tv_origin.setText("产地：未知");
                        } else {
                            tv_origin.setText("产地：" + request.getData().getProduct_info().getOrigin());
                        }
                        tv_color.setText("颜色：" + request.getData().getProduct_info().getColor());
                        if (ObjectUtils.isNotEmpty(request.getData().getProduct_info().getTexture())) {
                            tv_wenli.setText("纹理：" + request.getData().getProduct_info().getTexture().name);
                        }
                    }
                    // Both toggle flags follow server state here, so the next tap sends the
                    // matching request.
                    if (request.getData().getProduct_info().isIs_collect()) {
                        tv_collect.setText("取消收藏");
                        collectionId = "2";
                        tv_collect_num.setImageResource(R.drawable.ic_aixin);
                    } else {
                        tv_collect.setText("收藏");
                        collectionId = "1";
                        tv_collect_num.setImageResource(R.drawable.ic_wu);
                    }
                    if (request.getData().getProduct_info().isIs_add_company()) {
                        add_gys.setText("退出供应商");
                        addCompanyId = "2";
                    } else {
                        add_gys.setText("加入供应商");
                        addCompanyId = "1";
                    }
                    if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                        stoneList.addAll(request.getData().getList());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    Helper.showToast(request.getMessage());
                }
            }
            if (isMatch(uri, LikeCompanyRequest.class)) {
                request = (LikeCompanyRequest) response;
                // The load-more spinner is stopped whatever the status is.
                smart_refresh.finishLoadMore();
                if (200 == request.getStatus()) {
                    total = request.getData().getTotal();
                    // pageNo takes the server's current page and is increased below only when rows
                    // came back. For example, current_page 2 with 10 rows makes pageNo 3, so the
                    // next pull asks for page 3; an empty page leaves it at 2, and page 2 is asked
                    // for again.
                    pageNo = request.getData().getCurrent_page();
                    lastNo = request.getData().getLast_page();
                    // With no caller URL, the header loads the response picture with the watermark
                    // suffix added straight onto the URL, without stripping any query first.
                    if (TextUtils.isEmpty(getIntent().getStringExtra("stoneImageUrl"))) {
                        Picasso.with(PinZhongDetailActivity.this)
                                .load(request.getData().getPicture_url() + "?watermark/1/image/aHR0cHM6Ly9hcHAuc2hpY2FpbWlzaHUuY29tL3NjbXMtbG9nby5wbmc=")
                                .placeholder(R.drawable.default_image)
                                .into(iv_image);
                    }
                    if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                        pageNo++;
                        companyList.addAll(request.getData().getList());
                        // Regular companies are appended to the shown list in server order, with
                        // no tag split.
                        for (int i = 0; i < request.getData().getList().size(); i++) {
                            showQiyeList.add(request.getData().getList().get(i));
                        }
                        if (showQiyeList.size() == 0) {
                            showQiyeList.addAll(noShowQiyeList);
                        }
                        // Once past the first page, the held-aside VIP companies are appended
                        // unless all of them are already present; containsAll relies on
                        // LikeCompanyData's equals.
                        if (pageNo > 1 && !showQiyeList.containsAll(noShowQiyeList)) {
                            showQiyeList.addAll(noShowQiyeList);
                        }

                    }
                    likeQiyeAdapter.notifyDataSetChanged();
                } else {
                    Helper.showToast(request.getMessage());
                }
            }

            if (isMatch(uri, LikeCompanyVIPRequest.class)) {
                LikeCompanyVIPRequest vipRequest = (LikeCompanyVIPRequest) response;
                // The VIP response also ends any load-more animation, since it is the first list
                // to reach the footer.
                smart_refresh.finishLoadMore();
                if (200 == vipRequest.getStatus()) {
                    // The company, shown and aside lists are cleared only on the first page, so
                    // they keep growing across later pages.
                    if (pageNo == 1) {
                        companyList.clear();
                        showQiyeList.clear();
                        noShowQiyeList.clear();
                    }
                    if (TextUtils.isEmpty(getIntent().getStringExtra("stoneImageUrl"))) {
                    }
                    if (vipRequest.getData() != null && vipRequest.getData().size() > 0) {
                        companyList.addAll(vipRequest.getData());
                        // tagged companies are shown first, the rest are kept aside
                        for (int i = 0; i < vipRequest.getData().size(); i++) {
                            if (vipRequest.getData().get(i).getTag() >= 1) {
                                showQiyeList.add(vipRequest.getData().get(i));
                            } else {
                                noShowQiyeList.add(vipRequest.getData().get(i));
                            }
                        }
                        // With no tagged company, the untagged ones are shown instead. For
                        // example, [A tag 0, B tag 0] yields an empty shown list, which then
                        // becomes [A, B]; [A tag 2, B tag 0] shows only A until a later page
                        // appends B.
                        if (showQiyeList.size() == 0) {
                            showQiyeList.addAll(noShowQiyeList);
                        }
                        // pageNo is above 1 here only when the product request was sent again
                        // after paging, for example after a collect response.
                        if (pageNo > 1) {
                            showQiyeList.addAll(noShowQiyeList);
                        }

                    }
                    likeQiyeAdapter.notifyDataSetChanged();
                    // An empty list shows the footer; tapping it hides the footer and asks for a
                    // regular company page with the current pageNo.
                    if (likeQiyeAdapter.getCount() == 0) {
                        findViewById(R.id.layout_foot).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_foot).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                findViewById(R.id.layout_foot).setVisibility(View.GONE);
                                requestLikeCompany();
                            }
                        });
                    } else {
                        findViewById(R.id.layout_foot).setVisibility(View.GONE);
                    }
                } else {
                    Helper.showToast(vipRequest.getMessage());
                }
            }
        } catch (Exception e) {

        }

        //收藏
        if (isMatch(uri, CollectionRequest.class)) {
            CollectionRequest request = (CollectionRequest) response;
            if (200 == request.getStatus()) {
                tv_collect.setText("取消收藏");
                Helper.showToast("收藏成功");
                collectionId = "2";
                requestProductLike();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        //取消收藏
        if (isMatch(uri, CancelCollectionRequest.class)) {
            CancelCollectionRequest request = (CancelCollectionRequest) response;
            if (200 == request.getStatus()) {
                tv_collect.setText("收藏");
                Helper.showToast("取消成功");
                collectionId = "1";
                requestProductLike();
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        // Joining or leaving as a supplier updates only the button text and flag; nothing is
        // reloaded.
        if (isMatch(uri, StoneAddCompanyRequest.class)) {
            StoneAddCompanyRequest request = (StoneAddCompanyRequest) response;
            if (200 == request.getStatus()) {
                add_gys.setText("退出供应商");
                Helper.showToast("加入成功");
                addCompanyId = "2";
            } else {
                Helper.showToast(request.getMessage());
            }
        }

        if (isMatch(uri, StoneDeleteCompanyRequest.class)) {
            StoneDeleteCompanyRequest request = (StoneDeleteCompanyRequest) response;
            if (200 == request.getStatus()) {
                add_gys.setText("加入供应商");
                Helper.showToast("退出成功");
                addCompanyId = "1";
            } else {
                Helper.showToast(request.getMessage());
            }
        }

    }

    private void requestProductLike() {
        // The show call is posted to the UI thread because requestProductLike is also called from
        // processSuccess.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.show();
            }
        });
        sendRequest(PinZhongDetailActivity.this, LikeStoneRequest.class,
                new String[]{"user_token", "stone_id", "page"},
                new String[]{getToken(), stoneId, String.valueOf(pageNo)}, false);
    }

    //请求企业列表
    private void requestLikeCompany() {
        // A positive "type" extra, which gallery taps set to 1, adds is_recommended=1. Both forms
        // send the stone id under "ston_id", plus the current page and the location held by
        // MyApplication.
        if (getIntent().getIntExtra("type", 0) > 0) {
            sendRequest(PinZhongDetailActivity.this, LikeCompanyRequest.class,
                    new String[]{"ston_id", "page", "is_recommended", "longitude", "latitude"},
                    new String[]{stoneId, String.valueOf(pageNo), "1", String.valueOf(MyApplication.getInstance().getLongitude()),
                            String.valueOf(MyApplication.getInstance().getLatitude())}, false);
        } else {
            sendRequest(PinZhongDetailActivity.this, LikeCompanyRequest.class,
                    new String[]{"ston_id", "page", "longitude", "latitude"},
                    new String[]{stoneId, String.valueOf(pageNo), String.valueOf(MyApplication.getInstance().getLongitude()),
                            String.valueOf(MyApplication.getInstance().getLatitude())}, false);
        }

    }

    private void requestLikeVIPCompany() {
        // Same parameters as the regular company request; only the request class and the final
        // true argument to sendRequest differ.
        if (getIntent().getIntExtra("type", 0) > 0) {
            sendRequest(PinZhongDetailActivity.this, LikeCompanyVIPRequest.class,
                    new String[]{"ston_id", "page", "is_recommended", "longitude", "latitude"},
                    new String[]{stoneId, String.valueOf(pageNo), "1", String.valueOf(MyApplication.getInstance().getLongitude()),
                            String.valueOf(MyApplication.getInstance().getLatitude())}, true);
        } else {
            sendRequest(PinZhongDetailActivity.this, LikeCompanyVIPRequest.class,
                    new String[]{"ston_id", "page", "longitude", "latitude"},
                    new String[]{stoneId, String.valueOf(pageNo), String.valueOf(MyApplication.getInstance().getLongitude()),
                            String.valueOf(MyApplication.getInstance().getLatitude())}, true);
        }

    }

    // 加入和退出供应商
    private void requestStoneAddCompany() {
        // Same flip-before-send pattern as the collection toggle; logged-out users go to login
        // with the "addCompany" tag.
        if (spf.getBoolean("loginStatus", false)) {
            if ("1".equals(addCompanyId)) {
                addCompanyId = "2";
                sendRequest(this, StoneAddCompanyRequest.class, new String[]{"user_token", "stone_id"},
                        new String[]{getToken(), stoneId}, false);
            } else {
                addCompanyId = "1";
                sendRequest(this, StoneDeleteCompanyRequest.class, new String[]{"user_token", "stone_id"},
                        new String[]{spf.getString("token", ""), stoneId});
            }
        } else {
            toLoginActivity("addCompany");
        }
    }

    private void showAddCompanyDialog() {
        // One dialog instance is kept and cannot be dismissed by touching outside it; the content
        // view is inflated again on each call so the prompt matches the current addCompanyId.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog_custom);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_goods_down, null, false);
        TextView txv_content = (TextView) v.findViewById(R.id.txv_content);
        if ("1".equals(addCompanyId)) {
            txv_content.setText("确定加入供应商？");
        } else {
            txv_content.setText("确定退出供应商？");
        }
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnCommit = (Button) v.findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the prompt first and then sends the join or leave request that
                // addCompanyId selects.
                dialog.dismiss();
                requestStoneAddCompany();
            }
        });
        dialog.setContentView(v);
    }
}
