/*
 * Shows the profile of a designer or a decoration company, chosen by the "type" extra, for the
 * "id" extra. initData sends the detail request. processSuccess then fills the header from it,
 * keeps the response in data, takes company_id from any nested company and sends the first request
 * for works. Each successful works response fills the three-column grid and advances pageNo, and
 * load-more asks for the next page. Tapping the phone number leads to login or to a confirm dialog
 * that dials and reports the call. Tapping chat needs login plus three permissions, which
 * onRequestPermissionsResult completes.
 */
package com.calnenix.android.storesecretary.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.BNMainActivity;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.home.adapter.ProductionShowAdapter;
import com.calnenix.android.storesecretary.home.model.AnLiData;
import com.calnenix.android.storesecretary.home.model.VIPData;
import com.calnenix.android.storesecretary.home.request.UserDetailRequest;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.jiaoliu.activity.JiaoliuActivity;
import com.calnenix.android.storesecretary.me.request.SearchAnLiRequest;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.qiye.request.CallMSGRequest;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

/**
 * 设计师、装修公司详情
 */
public class VIPDesignDetailsActivity extends BaseActivity implements IProcessCallback {

    private ImageView image_user;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_addr;
    private TextView tv_desc;
    private RecyclerView rv_list;
    private ProductionShowAdapter productionShowAdapter;

    /**
     * Profile id read from the "id" extra; it is the only key of the detail request.
     */
    private String id;
    private SmartRefreshLayout smart_refresh;
    /**
     * Next page of works to ask for; starts at 1 and rises by one after each successful works
     * response.
     */
    private int pageNo = 1;
    /**
     * Stays null until a detail response with a company arrives; every works request sends it as
     * the owner.
     */
    private String company_id;
    /**
     * Last successful detail response; while it is null, the chat click and the permission result
     * do nothing.
     */
    private VIPData data;
    /**
     * 0 means designer, any other value company; it picks titles, header fields, phone masking and
     * which address is sent to the map screen.
     */
    private int type;

    private TextView tv_status1;
    private TextView tv_status2;

    @Override
    public void initView() {

        // Request code 1 is also used for the chat permissions below. onRequestPermissionsResult
        // opens the chat screen only for a fully granted chat request.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this_,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
        }

        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // Pull-to-refresh is off; only load-more is used, to fetch further pages of works.
        smart_refresh.setEnableRefresh(false);
        image_user = (ImageView) findViewById(R.id.image_user);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_status1 = (TextView) findViewById(R.id.tv_status1);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_status2 = (TextView) findViewById(R.id.tv_status2);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        productionShowAdapter = new ProductionShowAdapter();

        // Three-column vertical grid with 4 dp of spacing on every side of each item, converted to
        // pixels for the screen density.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        int spacingInPixels = Helper.convertDipToPx(this, 4);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(spacingInPixels, spacingInPixels, spacingInPixels, spacingInPixels);
        rv_list.addItemDecoration(itemDecoration);
        layoutManager.setAutoMeasureEnabled(true);
        rv_list.setLayoutManager(layoutManager);

        rv_list.setAdapter(productionShowAdapter);
        productionShowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the cover url of every loaded work, in adapter order, with the tapped
                // position as the start index; the title comes from this screen's "stoneName"
                // extra.
                Intent intent = new Intent(VIPDesignDetailsActivity.this, PictureBrowseActivity.class);
                ArrayList<String> urls = new ArrayList<>();
                for (AnLiData data : productionShowAdapter.getData()) {
                    urls.add(data.cover.url);
                }
                intent.putExtra("urls", urls);
                intent.putExtra("index", position);
                intent.putExtra("title", getIntent().getStringExtra("stoneName"));
                startActivity(intent);
            }
        });
        tv_phone.setOnClickListener(v -> {
            // The tap is ignored only when the stored tag is 0 and this is a designer, the same
            // case in which processSuccess masks the number; otherwise the shown text goes to
            // showPhoneDialog.
            if (spf.getInt("tag", 0) == 0) {
                if (type == 0) {
                    return;
                }
            }
            showPhoneDialog(this, tv_phone.getText().toString());
        });
        findViewById(R.id.iv_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without login the user goes to login with from=item. With login but any of
                // camera, storage or coarse location missing, all three are requested under code
                // 1, and onRequestPermissionsResult opens the chat afterwards.
                if (spf.getBoolean("loginStatus", false)) {
                    if (ContextCompat.checkSelfPermission(VIPDesignDetailsActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(VIPDesignDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(VIPDesignDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Before the details arrive nothing happens; details with an empty chat id
                        // only show a toast.
                        if (data != null) {
                            if (!TextUtils.isEmpty(data.user_hx_id)) {
                                Intent intent = new Intent(VIPDesignDetailsActivity.this, JiaoliuActivity.class);
                                intent.putExtra("userId", data.user_hx_id);
                                intent.putExtra("userName", data.nickname);
                                if (data.avatars != null) {
                                    intent.putExtra("toAvatar", data.avatars.url);
                                }
                                startActivity(intent);
                            } else {
                                Helper.showToast("未绑定用户");
                            }
                        }

                    } else {
                        ActivityCompat.requestPermissions(VIPDesignDetailsActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    }
                } else {
                    Intent intent = new Intent(VIPDesignDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("from", "item");
                    startActivity(intent);
                }
            }
        });
        // 设计师
        if (type == 0) {
            initTitle("设计师详情");
            tv_status1.setText("工作经历：");
            tv_status2.setText("作品赏析：");
        } else {//装修公司
            initTitle("装修公司详情");
            tv_status1.setText("公司简介·公司资质");
            tv_status2.setText("公司作品赏析：");
        }

        // Each load-more asks for the page in pageNo; both processSuccess and processFail end the
        // load-more for the works request.
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestCompany();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The chat opens only for the chat request (CAMERA first) with all three results granted,
        // a logged-in user and a bound chat id.
        if (requestCode == 1 && grantResults != null && grantResults.length > 0) {
            // A granted CALL_PHONE result under the same code 1 does not place the call here; the
            // user has to tap the number and confirm again.
            if (grantResults.length == 3 && Manifest.permission.CAMERA.equals(permissions[0])
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && spf.getBoolean("loginStatus", false)) {
                //聊天窗口
                if (data != null && !TextUtils.isEmpty(data.user_hx_id)) {
                    Intent intent = new Intent(VIPDesignDetailsActivity.this, JiaoliuActivity.class);
                    intent.putExtra("userId", data.user_hx_id);
                    intent.putExtra("userName", data.nickname);
                    if (data.avatars != null) {
                        intent.putExtra("toAvatar", data.avatars.url);
                    }
                    startActivity(intent);
                }
            }

        } else {
            // Other request codes, and an empty result array such as Android gives for a cancelled
            // prompt, go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 拨电话
     *
     * @param context
     * @param mobile
     */
    private void showPhoneDialog(final Context context, final String mobile) {

        // Without login no dialog is shown; LoginActivity opens for a result with request code
        // 100.
        if (!spf.getBoolean("loginStatus", false)) {
            Intent intent = new Intent(VIPDesignDetailsActivity.this, LoginActivity.class);
            intent.putExtra("from", "main");
            startActivityForResult(intent, 100);
            return;
        }

        LayoutInflater inflate = LayoutInflater.from(context);
        View dialogView = inflate.inflate(R.layout.dialog_goods_down, null, false);
        // Touching outside does not close the dialog; only cancel or confirm do.
        Dialog alertDialog = new Dialog(context, R.style.dialog_custom);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(dialogView);
        TextView txv_content = (TextView) dialogView.findViewById(R.id.txv_content);
        txv_content.setText("点击确定，拨打电话：" + mobile);
        ((Button) dialogView.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        ((Button) dialogView.findViewById(R.id.btn_commit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. ACTION_CALL dials directly and needs CALL_PHONE at this
                // point; if it is missing, the permission is asked for again and this call is
                // dropped.
                alertDialog.dismiss();
                Uri uri = Uri.parse("tel:" + mobile);
                Intent dialIntent = new Intent(Intent.ACTION_CALL, uri);
                if (ActivityCompat.checkSelfPermission(VIPDesignDetailsActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("13...", "6666666666666");
                    ActivityCompat.requestPermissions(VIPDesignDetailsActivity.this.this_,
                            new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                context.startActivity(dialIntent);
                // The call is reported to the server only after the dialer has been started.
                requestMobile(mobile);
            }
        });
        alertDialog.show();
    }

    /**
     * 拨电话后发送请求
     *
     * @param mobile 拨打的号码
     */
    private void requestMobile(String mobile) {
        String[] keys = new String[]{"user_token", "mobile"};
        // The stored token is read with "" as default, so both branches send an empty token when
        // none is saved.
        if (!TextUtils.isEmpty(spf.getString("token", ""))) {
            sendRequest(this, CallMSGRequest.class, keys, new String[]{spf.getString("token", ""), mobile}, false);
        } else {
            sendRequest(this, CallMSGRequest.class, keys, new String[]{"", mobile}, false);
        }
    }

    @Override
    public void initData() {

        requestDetail();

    }

    private void requestDetail() {
        // Sent once from initData; its success handler fills the header and then starts the first
        // works request.
        sendRequest(this, UserDetailRequest.class, new String[]{"id"},
                new String[]{id, ""}, true);
    }

    private void requestCompany() {
        // Page size is fixed at 10; the page comes from pageNo and the owner from company_id.
        sendRequest(this, SearchAnLiRequest.class, new String[]{"page", "limit", "company_id"},
                new String[]{String.valueOf(pageNo), "10", company_id}, false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_vip_design_details;
    }

    @Override
    public void processSuccess(Uri uri, Object obj) {
        // The loading dialog is dismissed for every response, whichever request it answers.
        dissDialog();

        if (isMatch(uri, UserDetailRequest.class)) {
            UserDetailRequest request = (UserDetailRequest) obj;
            // A status other than 200 shows the server message and leaves data, the header and the
            // works list as they were.
            if (200 == request.getStatus()) {
                data = request.getData();
                if (type == 0) {
                    if (ObjectUtils.isNotEmpty(data.avatars)) {
                        GlideUtil.LoadImg(this, data.avatars.url, image_user);
                    }
                    tv_name.setText(data.nickname);
                    String phone = data.phone;
                    tv_phone.setText(phone);
                    if (ObjectUtils.isNotEmpty(data.default_shipping_address)) {
                        tv_addr.setText(data.default_shipping_address.getAddress());
                    }
                    // With tag 0 a designer's number is masked to its first three and last four
                    // characters: 12345678901 becomes 123*****8901, since substring(7, 11) is
                    // 8901. The bottom bar is hidden in both branches.
                    if (spf.getInt("tag", 0) == 0) {
                        if (type == 0) {
                            tv_phone.setText(data.phone.substring(0, 3) + "*****" + data.phone.substring(data.phone.length() - 4, data.phone.length()));
                        }
                        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                    }
                } else {
                    // For a company, the picture, name and address come from the nested company
                    // when present; the phone stays unmasked.
                    if (ObjectUtils.isNotEmpty(data.company)) {
                        GlideUtil.LoadImg(this, data.company.getPicture_url(), image_user);
                        tv_name.setText(data.company.getName());
                        tv_addr.setText(data.company.getAddress());
                    }
                    String phone = data.phone;
                    tv_phone.setText(phone);
                }

                tv_desc.setText(data.introduction);


                // company_id is taken from the company for either type, and only then is the first
                // works request sent, so the works query follows the details.
                if (ObjectUtils.isNotEmpty(data.company)) {
                    company_id = data.company.getId();
                }
                requestCompany();

                // The map screen gets the address text and coordinates parsed with Double.valueOf;
                // with no address or company, BNMainActivity starts without these extras.
                tv_addr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VIPDesignDetailsActivity.this, BNMainActivity.class);
                        if (type == 0) {
                            if (ObjectUtils.isNotEmpty(data.default_shipping_address)) {
                                intent.putExtra("address", data.default_shipping_address.getAddress());
                                intent.putExtra("longitude", Double.valueOf(data.default_shipping_address.getLongitude()).doubleValue());
                                intent.putExtra("latitude", Double.valueOf(data.default_shipping_address.getLatitude()).doubleValue());
                            }
                        } else {
                            if (ObjectUtils.isNotEmpty(data.company)) {
                                intent.putExtra("address", data.company.getAddress());
                                intent.putExtra("longitude", Double.valueOf(data.company.getLongitude()).doubleValue());
                                intent.putExtra("latitude", Double.valueOf(data.company.getLatitude()).doubleValue());
                            }

                        }
                        startActivity(intent);
                    }
                });

            } else {
                Helper.showToast(request.getMessage());
            }
        }

        if (isMatch(uri, SearchAnLiRequest.class)) {
            SearchAnLiRequest request = (SearchAnLiRequest) obj;
            if (200 == request.getStatus()) {
                // Page 1 replaces the grid's data and later pages append. pageNo moves on only
                // after a success, so a failed page is asked for again on the next load-more.
                if (pageNo == 1) {
                    productionShowAdapter.setNewData(((CommonListResponse) request.getData()).getList());
                } else {
                    productionShowAdapter.addData(((CommonListResponse) request.getData()).getList());
                }
                pageNo++;
            } else {
                Helper.showToast(request.getMessage());
            }
            smart_refresh.finishLoadMore();
        }

    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // Every failure stops the load-more indicator and dismisses the loading dialog. Failed
        // detail or works requests show a message.
        dissDialog();
        smart_refresh.finishLoadMore();
        if (isMatch(uri, UserDetailRequest.class) || isMatch(uri, SearchAnLiRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }
}
