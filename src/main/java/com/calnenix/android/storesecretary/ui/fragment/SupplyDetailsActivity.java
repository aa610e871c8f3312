/*
 * Shows one supply listing: its photos or video, the poster's name, phone, avatar and address, the
 * favorite state and count, the comment thread, and the avatars of users who favorited it.
 * initView builds the views and listeners once. initData reads the listing id from the launching
 * intent and calls requestDetails, and processSuccess then fills every view from detailData.
 * Favoriting, unfavoriting, publishing and deleting all go through sendRequest, and each success
 * reloads the details, so the screen is redrawn from the server's reply rather than patched
 * locally. The floating ll_comment panel is opened by imv_comment and hidden by most other taps,
 * drags and reloads.
 */
package com.calnenix.android.storesecretary.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.model.CollectListData;
import com.calnenix.android.storesecretary.gongqiu.model.DiscussListData;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.gongqiu.request.DeleteDiscussRequest;
import com.calnenix.android.storesecretary.gongqiu.request.DiscussListRequest;
import com.calnenix.android.storesecretary.gongqiu.request.PublishDiscussRequest;
import com.calnenix.android.storesecretary.gongqiu.request.SupplyDetailRequest;
import com.calnenix.android.storesecretary.home.FullyGridLayoutManager;
import com.calnenix.android.storesecretary.home.SpacesItemDecoration;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.me.adapter.ItemCollectPhotoAdapter;
import com.calnenix.android.storesecretary.me.adapter.ItemCommentV3Adapter;
import com.calnenix.android.storesecretary.me.adapter.ItemPhotoAdapter;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.qiye.request.CallMSGRequest;
import com.calnenix.android.storesecretary.qiye.request.CancelCollectionRequest;
import com.calnenix.android.storesecretary.qiye.request.CollectionRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.JZMediaExo;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplyDetailsActivity extends BaseActivity implements IProcessCallback {
    /**
     * Listing id taken from the intent extra "id" on each initData call; sent as supply_id or id
     * in every request this screen makes.
     */
    private String supplyId;
    /**
     * Reset to 1 by initData and advanced only in the DiscussListRequest branch, where 1 means
     * replace the comment list and any higher value means append.
     */
    private int pageNo = 1;
    private SmartRefreshLayout smart_refresh;

    private View layout_jz_video;
    private JzvdStd jz_video;
    private ImageView image_user;

    private TextView tv_name;
    /**
     * Favorite toggle label, set to "点赞" or "已点赞" from is_collect after each detail load.
     */
    TextView txv_collect;
    private TextView tv_collect;
    /**
     * Heart icon that also toggles the favorite; its image follows is_collect.
     */
    private ImageView tv_collect_num_too;
    private TextView tv_mobile;
    private TextView tv_desc;
    private TextView tv_addr;
    private TextView tv_time;
    private TextView tv_collect_num;
    private TextView tv_comment_num;
    private RecyclerView rv_photo;
    private RecyclerView rv_collect_photo;

    LinearLayout ll_comment;
    LinearLayout ll_comment_content;
    LinearLayout ll_collect_content;
    ImageView imv_comment;

    TextView txv_comment;

    View txv_collect_content_div;
    private ItemPhotoAdapter photoAdapter;
    private ItemCollectPhotoAdapter collectPhotoAdapter;
    private RecyclerView rv_comment;
    private ItemCommentV3Adapter itemCommentAdapter;
    /**
     * Null until the first successful detail response; handlers that read it return early while it
     * is null, and onBackPressed hands it back to the caller.
     */
    private GongqiuNewData detailData;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_supply_details;
    }


    @Override
    public void initView() {
        initTitle("详情展示");
        smart_refresh = findViewById(R.id.smart_refresh);
        // Pull-to-refresh reruns initData, which re-reads the id and reloads the whole detail.
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        smart_refresh.setEnableLoadMore(false);
        // Any touch on the refresh layout hides the comment panel; returning false leaves the
        // gesture to the refresh layout itself.
        smart_refresh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ll_comment.setVisibility(View.GONE);
                return false;
            }
        });
        layout_jz_video = findViewById(R.id.layout_jz_video);
        jz_video = findViewById(R.id.jz_video);
        image_user = findViewById(R.id.image_user);

        tv_name = findViewById(R.id.tv_name);
        tv_collect_num_too = findViewById(R.id.tv_collect_num_too);
        tv_collect = findViewById(R.id.tv_collect);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_desc = findViewById(R.id.tv_desc);
        rv_photo = findViewById(R.id.rv_photo);
        tv_addr = findViewById(R.id.tv_addr);
        tv_time = findViewById(R.id.tv_time);
        tv_collect_num = findViewById(R.id.tv_collect_num);
        tv_comment_num = findViewById(R.id.tv_comment_num);
        rv_collect_photo = findViewById(R.id.rv_collect_photo);
        ll_comment = findViewById(R.id.ll_comment);//留言
        txv_collect = findViewById(R.id.txv_collect);
        txv_comment = findViewById(R.id.txv_comment);
        imv_comment = findViewById(R.id.imv_comment);
        ll_comment_content = findViewById(R.id.ll_comment_content);
        ll_collect_content = findViewById(R.id.ll_collect_content);
        txv_collect_content_div = findViewById(R.id.txv_collect_content_div);
        rv_comment = findViewById(R.id.rv_comment);
        itemCommentAdapter = new ItemCommentV3Adapter();
        rv_comment.setAdapter(itemCommentAdapter);

        photoAdapter = new ItemPhotoAdapter();
        // Photo grid with three columns and the same spacing on every side of each cell.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        int spacingInPixels = Helper.convertDipToPx(this, 4);
        SpacesItemDecoration decoration = new SpacesItemDecoration(spacingInPixels, spacingInPixels, spacingInPixels, spacingInPixels);
        rv_photo.addItemDecoration(decoration);

        // Auto-measure lets the grid size itself to its rows inside the scrolling parent.
        layoutManager.setAutoMeasureEnabled(true);
        rv_photo.setLayoutManager(layoutManager);
        rv_photo.setAdapter(photoAdapter);

        collectPhotoAdapter = new ItemCollectPhotoAdapter();
        // Horizontal strip of collector avatars with its own, narrower spacing values.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        int spacingInPixels2 = Helper.convertDipToPx(this, 2);
        int spacingInPixels3 = Helper.convertDipToPx(this, 6);
        SpacesItemDecoration decoration2 = new SpacesItemDecoration(spacingInPixels2, spacingInPixels2, spacingInPixels3, spacingInPixels3);
        rv_collect_photo.addItemDecoration(decoration2);
        layoutManager2.setAutoMeasureEnabled(true);
        rv_collect_photo.setLayoutManager(layoutManager2);
        rv_collect_photo.setAdapter(collectPhotoAdapter);
        // Passes the number currently displayed, which is the user_phone set by the last detail
        // load.
        tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_comment.setVisibility(View.GONE);
                showPhoneDialog(SupplyDetailsActivity.this, tv_mobile.getText().toString());
            }
        });
        // Opens the picture viewer on the tapped photo; the URLs are copied into a new ArrayList
        // because that type can be put into the intent as a Serializable extra.
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ll_comment.setVisibility(View.GONE);
                Intent intent = new Intent(SupplyDetailsActivity.this, PictureBrowseActivity.class);
                ArrayList<String> data = new ArrayList<>();
                data.addAll(photoAdapter.getData());
                intent.putExtra("urls", data);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });
        // Logged in: asks for camera, storage and coarse location in one request if any of the
        // three is missing, and does nothing further here when all are granted. Logged out: opens
        // login with "from" = "item".
        findViewById(R.id.iv_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spf.getBoolean("loginStatus", false)) {
                    if (ContextCompat.checkSelfPermission(SupplyDetailsActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(SupplyDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(SupplyDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SupplyDetailsActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION},
                                1);
                    }

                } else {
                    Intent intent = new Intent(SupplyDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("from", "item");
                    startActivity(intent);//跳转到登录页面
                }

            }
        });
        findViewById(R.id.tv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler stops here when isLogin() reports false or the detail has not loaded.
                if (!isLogin() || detailData == null) return;
                // The request is chosen from is_collect in detailData, not from the button label,
                // so the toggle follows the last loaded server state.
                if (!detailData.isIs_collect()) {
                    // Keys and values pair by index; type "3" goes with the listing id for both
                    // collecting and cancelling.
                    final String params[] = {"user_token", "type", "id"};
                    final String values[] = {spf.getString("token", ""), "3", supplyId};
                    sendRequest(SupplyDetailsActivity.this, CollectionRequest.class, params, values);
                } else {
                    final String params[] = {"user_token", "type", "id"};
                    final String values[] = {spf.getString("token", ""), "3", supplyId};
                    sendRequest(SupplyDetailsActivity.this, CancelCollectionRequest.class, params, values);

                }
            }
        });

        //点赞
        tv_collect_num_too.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spf.getBoolean("loginStatus", false)) {
                    if (detailData == null) return;
                    if (!detailData.isIs_collect()) {
                        final String params[] = {"user_token", "type", "id"};
                        final String values[] = {spf.getString("token", ""), "3", supplyId};
                        sendRequest(SupplyDetailsActivity.this, CollectionRequest.class, params, values);
                    } else {
                        final String params[] = {"user_token", "type", "id"};
                        final String values[] = {spf.getString("token", ""), "3", supplyId};
                        sendRequest(SupplyDetailsActivity.this, CancelCollectionRequest.class, params, values);

                    }
                } else {
                    toLoginActivity("collection");
                }
            }
        });
        // Opens the centered comment dialog, whose confirm button publishes a top-level comment
        // with the loading dialog shown.
        findViewById(R.id.tv_comment_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) return;
                showInputDialog();
            }
        });

        //显示评论
        imv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the panel: VISIBLE becomes GONE and GONE becomes VISIBLE.
                ll_comment.setVisibility(ll_comment.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        //收藏
        txv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spf.getBoolean("loginStatus", false)) {
                    if (detailData == null) return;
                    if (!detailData.isIs_collect()) {
                        final String params[] = {"user_token", "type", "id"};
                        final String values[] = {spf.getString("token", ""), "3", supplyId};
                        sendRequest(SupplyDetailsActivity.this, CollectionRequest.class, params, values);
                    } else {
                        final String params[] = {"user_token", "type", "id"};
                        final String values[] = {spf.getString("token", ""), "3", supplyId};
                        sendRequest(SupplyDetailsActivity.this, CancelCollectionRequest.class, params, values);
                    }
                } else {
                    toLoginActivity("collection");
                }
            }
        });

        //评论
        txv_comment.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                if (!isLogin()) return;
                ll_comment.setVisibility(View.GONE);
                showInputDialog(supplyId, "", "");
            }
        });


        // A drag on any of the three lists hides the panel. setOnScrollListener replaces any
        // earlier listener rather than adding one.
        rv_comment.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ll_comment.setVisibility(View.GONE);
                }
            }
        });

        rv_photo.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ll_comment.setVisibility(View.GONE);
                }
            }
        });

        rv_collect_photo.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ll_comment.setVisibility(View.GONE);
                }
            }
        });

        // Tapping a comment hides the panel, then sends the user to login if no token is stored.
        // Otherwise it compares the comment author's nickname with the stored "nickName": equal
        // opens the delete dialog, different opens a reply. Example: stored "A", tapping a comment
        // by "B" shows the hint "回复 B:".
        itemCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ll_comment.setVisibility(View.GONE);
                DiscussListData item = (DiscussListData) adapter.getData().get(position);
                if (item != null) {
                    String commentId = item.getId();
                    String name = item.getUser().getNickname();
                    // Logged-out check by empty token; it comes before the nickname comparison so
                    // that an empty stored nickname is never compared.
                    if (TextUtils.isEmpty(spf.getString("token", ""))) {
                        ActivityUtils.startActivity(LoginActivity.class);
                        return;
                    }
                    if (TextUtils.equals(name, spf.getString("nickName", ""))) {
                        showDeleteDialog(supplyId, commentId);
                    } else {
                        showInputDialog(supplyId, commentId, name);
                    }
                }
            }
        });

        // Opens the company page only for a positive company_id, passing it as a string under
        // "qiyeId".
        image_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailData == null || detailData.getCompany_id() <= 0) {
                    return;
                }
                Intent intent = new Intent(SupplyDetailsActivity.this, QiyeDetailNewActivity.class);//从商机跳入到公司
                intent.putExtra("qiyeId", detailData.getCompany_id() + "");
                startActivity(intent);
            }
        });

    }


    /**
     * Logged out: opens login for a result with request code 100 and stops. Logged in: shows a
     * confirm dialog that an outside tap cannot dismiss.
     */
    private void showPhoneDialog(Context context, String num) {
        if(!spf.getBoolean("loginStatus", false) ){
            Intent intent = new Intent(SupplyDetailsActivity.this, LoginActivity.class);//跳到登入页面
            intent.putExtra("from", "main");
            startActivityForResult(intent, 100);//这里startActivityForResult
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_down, null, false);
        Dialog dialog = new Dialog(context, R.style.dialog_custom);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕不消失
        dialog.setContentView(view);
        TextView tv_content = view.findViewById(R.id.txv_content);
        // The dialog text ends with the number exactly as it was passed in.
        String formatStr = "点击确定，拨打电话：" + num;
        tv_content.setText(formatStr);
        Button btn_cance = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_commit);
        btn_cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The number is used as shown in tv_mobile. With the permission granted, confirming
                // both starts the call intent and reports the call to the server through requestMobile.
                Uri uri = Uri.parse("tel:" + num);
                Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
                // Without CALL_PHONE, the permission is requested and the method returns, so no
                // call is placed and nothing is reported until the user confirms again.
                if (ActivityCompat.checkSelfPermission(SupplyDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("13...", "6666666666666");
                    ActivityCompat.requestPermissions(this_,
                            new String[]{Manifest.permission.CALL_PHONE},
                            1);
                    return;
                }
                // The call starts through the context the dialog was built with, which here is
                // this activity.
                context.startActivity(callIntent);


                requestMobile(num);
            }
        });
        dialog.show();
    }

    /**
     * Reports a placed call. Both branches send the same two keys; when logged out the token value
     * is an empty string. processSuccess has no CallMSGRequest branch, so the reply only gets the
     * common dialog and refresh reset.
     */
    private void requestMobile(String num) {
        final String params[] = {"user_token", "mobile"};
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            final String values[] = {spf.getString("token", ""), num};
            sendRequest(SupplyDetailsActivity.this, CallMSGRequest.class, params, values, false);
        } else {
            final String values[] = {"", num};
            sendRequest(SupplyDetailsActivity.this, CallMSGRequest.class, params, values, false);// 取消加载动画
        }

    }

    /**
     * Centered comment dialog. Only tv_confirm publishes. The keyboard send action only warns on
     * empty text and returns false, so the editor's default handling still runs.
     */
    private void showInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_comment, null);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dlg = builder.create();
        EditText editText = view.findViewById(R.id.et_content);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = editText.getText().toString();
                    // This check does not trim, so whitespace-only text gets past it; tv_confirm
                    // trims before its own check.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort("请输入评论内容");
                        return false;
                    }

                }
                return false;
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                dlg.dismiss();
            }
        });
        // A tap on the root view, outside the inner content, hides the keyboard and closes the
        // dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                dlg.dismiss();
            }
        });
        // Swallow clicks on the content so they don't reach the dismissing root view
        view.findViewById(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so "  hi " is sent as "hi" and "   " gets the warning toast.
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请输入评论内容");
                    return;
                }
                // Clears the field, then publishes, closes and hides the keyboard; the dialog is
                // built anew on each call, so nothing carries over.
                editText.setText("");
                requestPublishDiscuss(content);
                dlg.dismiss();
                KeyboardUtils.hideSoftInput(v);
            }
        });
        dlg.show();
        // Window gravity, keyboard mode and width are set on the window after show().
        dlg.getWindow().setGravity(Gravity.CENTER);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        // Width is the display width minus 150 px; on a 1080 px display that gives 930 px.
        p.width = d.getWidth() - 150;
        dlg.getWindow().setAttributes(p);
    }

    /**
     * Bottom reply bar used both for top-level comments (empty commentId) and for replies
     * (commentId and name given).
     */
    private void showInputDialog(final String supplyId, final String commentId, final String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_comment_v2, null);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dlg = builder.create();
        EditText editText = view.findViewById(R.id.et_content);
        if (TextUtils.isEmpty(name)) {
            editText.setHint("评论");
        } else {
            editText.setHint("回复 " + name + ":");
        }

        // A one-element array gives the anonymous listeners a shared flag they can change, since
        // captured locals must be effectively final.
        boolean[] isFromSend = {false};
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard send key does the publishing here. Empty text returns true, which
                // consumes the action and keeps the bar open.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = editText.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        return true;
                    }
                    isFromSend[0] = true;
                    editText.setText("");
                    // An empty commentId publishes a top-level comment; otherwise a reply that
                    // carries comment_id.
                    if (TextUtils.isEmpty(commentId)) {
                        requestPublishDiscuss(supplyId, content);
                    } else {
                        requestPublishDiscuss(supplyId, commentId, content);
                    }

                    dlg.dismiss();
                    KeyboardUtils.hideSoftInput(v);
                }
                return false;
            }
        });
        // Dismissal by back, outside tap or similar toggles the keyboard off. After a send the
        // keyboard was already hidden, so the flag stops a second toggle, and it is then reset for
        // the next dismissal.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isFromSend[0]) {
                    KeyboardUtils.hideSoftInputByToggle(SupplyDetailsActivity.this);
                }
                isFromSend[0] = false;
            }
        });
        dlg.show();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.0f); // Set dim amount to zero to make the background transparent
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        // Full display width, so the bar spans the bottom edge.
        p.width = d.getWidth() - 0;
        dlg.getWindow().setAttributes(p);
    }

    /**
     * Bottom confirm sheet for deleting the user's own comment, identified by commentId.
     */
    private void showDeleteDialog(final String supplyId, final String commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_comment_delete, null);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dlg = builder.create();
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the delete before closing; the list is reloaded only if the server reports
                // success.
                requestDeleteDiscuss(commentId);
                dlg.dismiss();
            }
        });
        dlg.show();
        dlg.getWindow().setGravity(Gravity.BOTTOM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        p.width = d.getWidth() + 0;
        dlg.getWindow().setAttributes(p);
    }

    /**
     * 发布评论
     */
    private void requestPublishDiscuss(String content) {
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(SupplyDetailsActivity.this, PublishDiscussRequest.class,
                    new String[]{"user_token", "supply_id", "content"},
                    new String[]{spf.getString("token", ""), String.valueOf(supplyId), content},
                    true);
        }
    }

    /**
     * Same request for an explicit listing id, without the loading dialog.
     */
    private void requestPublishDiscuss(String supplyId, String content) {
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(SupplyDetailsActivity.this, PublishDiscussRequest.class,
                    new String[]{"user_token", "supply_id", "content"},
                    new String[]{spf.getString("token", ""), String.valueOf(supplyId), content},
                    false);
        }
    }

    /**
     * Reply form: comment_id is added as the fourth key/value pair.
     */
    private void requestPublishDiscuss(String supplyId, String commentId, String content) {
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(SupplyDetailsActivity.this, PublishDiscussRequest.class,
                    new String[]{"user_token", "supply_id", "content", "comment_id"},
                    new String[]{spf.getString("token", ""), String.valueOf(supplyId), content, commentId},
                    false);
        }
    }

    /**
     * 删除我发布的评论
     */
    private void requestDeleteDiscuss(String id) {
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(SupplyDetailsActivity.this, DeleteDiscussRequest.class,
                    new String[]{"user_token", "id"},
                    new String[]{spf.getString("token", ""), id},
                    false);
        }
    }


    @Override
    public void initData() {
        supplyId = getIntent().getStringExtra("id");
        pageNo = 1;
        requestDetails();
    }

    /**
     * Adds user_token when a token is stored; otherwise only supply_id is sent. If the intent had
     * no "id", String.valueOf turns the null into the text "null".
     */
    private void requestDetails() {
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(SupplyDetailsActivity.this, SupplyDetailRequest.class,
                    new String[]{"user_token", "supply_id"},
                    new String[]{spf.getString("token", ""), String.valueOf(supplyId)},
                    true);
        } else {
            sendRequest(SupplyDetailsActivity.this, SupplyDetailRequest.class,
                    new String[]{"supply_id"},
                    new String[]{String.valueOf(supplyId)},
                    true);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        smart_refresh.finishRefresh();
        if (isMatch(uri, SupplyDetailRequest.class)) {
            SupplyDetailRequest request = (SupplyDetailRequest) data;
            // Status 200 means success; any other status shows the server's message and changes no
            // views.
            if (200 == request.getStatus()) {
                detailData = request.getData();
                if (detailData != null) {
                    // Photos win: a non-empty pic_arr fills the grid and skips the video branch.
                    // The video player is shown only when there are no photos and a video is
                    // present.
                    if (ObjectUtils.isNotEmpty(detailData.getPic_arr())) {//图片不为空
                        photoAdapter.setNewData(detailData.getPic_arr());
                    } else if (ObjectUtils.isNotEmpty(detailData.getVideo())) {
                        rv_photo.setVisibility(View.GONE);
                        layout_jz_video.setVisibility(View.VISIBLE);
                        // The thumbnail is filled from vframe_url with a center crop, so the
                        // preview shows before any playback.
                        jz_video.setMediaInterface(JZMediaExo.class);
                        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(this).load(detailData.getVframe_url()).into(jz_video.thumbImageView);
                        // Both the play button and the thumbnail reset the inline player and open
                        // the video fullscreen. They read detailData at tap time, so a refresh in
                        // between plays the newer video.
                        jz_video.startButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ll_comment.setVisibility(View.GONE);
                                jz_video.reset();
                                JzvdStd.startFullscreenDirectly(SupplyDetailsActivity.this, JzvdStd.class, detailData.getVideo(), "视频");
                            }
                        });
                        jz_video.thumbImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ll_comment.setVisibility(View.GONE);
                                jz_video.reset();
                                JzvdStd.startFullscreenDirectly(SupplyDetailsActivity.this, JzvdStd.class, detailData.getVideo(), "视频");
                            }
                        });

                    }
                    tv_name.setText(detailData.getUser_name());
                    String mobile = detailData.getUser_phone();
                    tv_mobile.setText(mobile);
                    tv_desc.setText(detailData.getDescription());
                    tv_addr.setText("定位：" + detailData.getDetailed_address());
                    tv_time.setText(detailData.getUpdated_readable());
                    // Example: favorite_count 3 shows "3" with ic_small_collect; a count of 0 or
                    // below shows ic_zero_collect.
                    tv_collect_num.setText(detailData.getFavorite_count() + "");
                    if (detailData.getFavorite_count() > 0) {
                        tv_collect_num.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_small_collect), null, null, null);
                    } else {
                        tv_collect_num.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_zero_collect), null, null, null);
                    }
                    // tv_collect text and the heart image both follow is_collect.
                    if (!detailData.isIs_collect()) {
                        tv_collect.setText("收藏");
                        tv_collect_num_too.setImageResource(R.drawable.ic_wu);
                    } else {
                        tv_collect.setText("取消收藏");
                        tv_collect_num_too.setImageResource(R.drawable.ic_aixin);
                    }
                    // default_friend shows while the avatar loads.
                    Glide.with(this).load(detailData.getUser_avatars())
                            .apply(new RequestOptions().apply(new RequestOptions().placeholder(R.drawable.default_friend)))
                            .into(image_user);
                    // The section shows if there are comments or collectors, and the divider only
                    // if there are both. Example: two comments and no collectors shows the section
                    // and the comment list, and hides the divider and the avatar row.
                    if (ObjectUtils.isNotEmpty(detailData.getComments()) || ObjectUtils.isNotEmpty(detailData.getCollect_user())) {
                        ll_comment_content.setVisibility(View.VISIBLE);

                    } else {
                        ll_comment_content.setVisibility(View.GONE);
                    }
                    if (ObjectUtils.isNotEmpty(detailData.getComments())
                            && ObjectUtils.isNotEmpty(detailData.getCollect_user())) {
                        txv_collect_content_div.setVisibility(View.VISIBLE);
                    } else {
                        txv_collect_content_div.setVisibility(View.GONE);
                    }

                    if (ObjectUtils.isNotEmpty(detailData.getComments())) {
                        rv_comment.setVisibility(View.VISIBLE);
                        itemCommentAdapter.setNewData(detailData.getComments());
                    } else {
                        rv_comment.setVisibility(View.GONE);
                    }
                    if (ObjectUtils.isNotEmpty(detailData.getCollect_user())) {
                        ll_collect_content.setVisibility(View.VISIBLE);
                        // Each collector is reduced to its avatar URL, in server order, for the
                        // horizontal strip.
                        List<String> avatarList = new ArrayList<>();
                        for (CollectListData collectListData : detailData.getCollect_user()) {
                            avatarList.add(collectListData.getAvatar());
                        }
                        collectPhotoAdapter.setNewData(avatarList);
                    } else {
                        ll_collect_content.setVisibility(View.GONE);
                    }

                    // Every detail load ends with the floating panel hidden.
                    ll_comment.setVisibility(View.GONE);


                    //收藏
                    if (detailData.isIs_collect()) {
                        txv_collect.setText("已点赞");
                    } else {
                        txv_collect.setText("点赞");
                    }

                }
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        // Updates the label at once, then requests the details again so the count, icons and
        // collector avatars match the server.
        if (isMatch(uri, CollectionRequest.class)) {
            CollectionRequest collectionRequest = (CollectionRequest) data;
            if (200 == collectionRequest.getStatus()) {
                tv_collect.setText("取消收藏");
                Helper.showToast("点赞成功");
                requestDetails();
            } else {
                Helper.showToast(collectionRequest.getMessage());
            }
        }
        // Mirror of the collection branch for removing the favorite.
        if (isMatch(uri, CancelCollectionRequest.class)) {
            CancelCollectionRequest cancelCollectionRequest = (CancelCollectionRequest) data;
            if (200 == cancelCollectionRequest.getStatus()) {
                tv_collect.setText("收藏");
                Helper.showToast("取消成功");
                requestDetails();
            } else {
                Helper.showToast(cancelCollectionRequest.getMessage());
            }
        }

        if (isMatch(uri, DiscussListRequest.class)) {
            DiscussListRequest request = (DiscussListRequest) data;
            if (200 == request.getStatus()) {
                // Example: the first page of 10 replaces the list, shows "评论10" and sets pageNo to
                // 2; a second page of 5 is appended and shows "评论15".
                if (pageNo == 1) {
                    itemCommentAdapter.setNewData(request.getData().getList());
                } else {
                    itemCommentAdapter.addData(request.getData().getList());
                }
                pageNo++;
                tv_comment_num.setText("评论" + itemCommentAdapter.getData().size());
            } else {
                Helper.showToast(request.getMessage());
            }
            // The load-more spinner stops whatever the status.
            smart_refresh.finishLoadMore();
        }
        if (isMatch(uri, PublishDiscussRequest.class)) {
            PublishDiscussRequest request = (PublishDiscussRequest) data;
            if (200 == request.getStatus()) {
                Helper.showToast("评论成功");
                // A successful comment reruns initData, so the new comment appears through a full
                // detail reload.
                initData();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
        if (isMatch(uri, DeleteDiscussRequest.class)) {
            DeleteDiscussRequest request = (DeleteDiscussRequest) data;
            if (200 == request.getStatus()) {
                Helper.showToast("删除成功");
                // Same full reload after a successful delete.
                initData();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        // Failures close the loading dialog and stop both spinners. A toast appears only for MenuPingRequest.
        mLoadingDialog.dismiss();
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
        if (isMatch(uri, MenuPingRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    /**
     * Runs synchronously: it opens the remote video with an empty header map and takes the frame
     * chosen by getFrameAtTime(). It returns null when setDataSource throws
     * IllegalArgumentException. The finally block releases the retriever on every path.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Map headers = new HashMap();
            retriever.setDataSource(videoUrl, headers);
            bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // release() declares IOException from Android 10 on.
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPause() {
        // Stops and releases every player when the screen loses the foreground.
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The result holds the latest detailData, or null if nothing loaded, and is set before
        // checking the player. The caller therefore gets it even when this back press only leaves
        // fullscreen video.
        Intent intent = new Intent();
        intent.putExtra("data", detailData);
        setResult(Activity.RESULT_OK, intent);
        // True means the player used the back press, for example to leave fullscreen, so the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
