/*
 * Shows a supply list and a purchase list in one fragment container with two tab buttons, plus a
 * banner loaded on start. The kind_name extra decides the first tab and whether the user may
 * switch: the two fixed "latest" names lock the page to one tab, and any other name or none starts
 * on supply with switching allowed. Each tab's fragment is built on first use, with kind_id and
 * its tab index as arguments, and later swaps reuse it. The banner request is tagged with the
 * class's simple name, and the result handlers use the same tag to pick out its responses.
 */
package com.calnenix.android.storesecretary.gongqiu;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.fragment.GongqiuItemFragment;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.request.BannerRequest;
import com.calnenix.android.storesecretary.home.model.BannerResponse;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.BannerView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.List;

/**
 * @Description 供求列表页
 */
public class GongqiuListActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    //标题
    private ImageButton title_back;
    private TextView title_name;
    private View title_right_layout2;
    //banner广告
    private BannerView banner_view;
    //供应
    private GongqiuItemFragment gongyingFragment;
    //求购
    private GongqiuItemFragment qiugouFragment;
    //默认左侧0，右侧1
    private int currentPosition = 0;
    //是否允许切换
    private boolean isAllowChange = true;
    //供应按钮
    private View view_gongying_info;
    private TextView txv_gongying_info;
    private ImageView imv_gongying_info;
    //求购按钮
    private View view_qiugou_info;
    private TextView txv_qiugou_info;
    private ImageView imv_qiugou_info;
    //供求种类
    private String kind_id;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_gongqiu_list_act;
    }

    @Override
    public void initView() {
        title_back = (ImageButton) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_right_layout2 = findViewById(R.id.title_right_layout2);
        title_right_layout2.setOnClickListener(this);
        title_name = (TextView) findViewById(R.id.title_name);
        banner_view = (BannerView) findViewById(R.id.banner_view);
        banner_view.setAllowClicked(true);
        view_gongying_info = findViewById(R.id.view_gongying_info);
        view_gongying_info.setOnClickListener(this);
        view_qiugou_info = findViewById(R.id.view_qiugou_info);
        view_qiugou_info.setOnClickListener(this);
        imv_gongying_info = (ImageView) findViewById(R.id.imv_gongying_info);
        imv_qiugou_info = (ImageView) findViewById(R.id.imv_qiugou_info);
        txv_gongying_info = (TextView) findViewById(R.id.txv_gongying_info);
        txv_qiugou_info = (TextView) findViewById(R.id.txv_qiugou_info);
    }

    @Override
    public void initData() {
        // The banner is requested before the extras are read because it does not depend on them.
        requestBanner();
        // kind_id must be read before either changeFragment call below, since the first call
        // builds the fragment's arguments from it.
        kind_id = getIntent().getStringExtra("kind_id");
        String kind_name = getIntent().getStringExtra("kind_name");
        if (TextUtils.isEmpty(kind_name)) {
            title_name.setText("供求列表");
            changeFragmentLeft();
        } else {
            title_name.setText(kind_name);
            // This title locks the page to the purchase tab, and the next one locks it to the
            // supply tab.
            if ("最新求购".equals(kind_name)) {
                isAllowChange = false;
                changeFragmentRight();
            } else if ("最新供应".equals(kind_name)) {
                isAllowChange = false;
                changeFragmentLeft();
            } else {
                isAllowChange = true;
                changeFragmentLeft();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_layout2:
                // Publishing needs a login; otherwise the login page is opened with "fabu" passed
                // to toLoginActivity.
                if (MyApplication.getInstance().isLogin()) {
                    // The incoming intent, with its kind_id and kind_name extras, is reused to
                    // open the publish page, and "from" is set to "buy" (a purchase request).
                    intent = getIntent();
                    intent.setClass(this, GongqiuFabuActivity.class);
                    intent.putExtra("from", "buy");
                    startActivity(intent);
                } else {
                    toLoginActivity("fabu");
                }
                break;
            case R.id.view_gongying_info:
                // A tab tap does nothing when the page is locked to one tab or when the tapped tab
                // is already shown.
                if (isAllowChange) {
                    if (currentPosition != 0) {
                        changeFragmentLeft();
                    }
                }
                break;
            case R.id.view_qiugou_info:
                if (isAllowChange) {
                    if (currentPosition != 1) {
                        changeFragmentRight();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 改变供求列表
     */
    private void changeFragmentLeft() {
        currentPosition = 0;
        // Built only once; later calls reuse this instance and its arguments, where flag is 0
        // because currentPosition was set just above.
        if (gongyingFragment == null) {
            gongyingFragment = new GongqiuItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("kind_id", kind_id);
            bundle.putInt("flag", currentPosition);
            gongyingFragment.setArguments(bundle);
        }
        Helper.changeFragment(this, R.id.fragment_gongying_list, gongyingFragment, -1);

        // The selected tab gets the green background, white text and the _1 icon; the other gets
        // white, grey text and the _2 icon.
        view_gongying_info.setBackgroundColor(Color.parseColor("#009900"));
        view_qiugou_info.setBackgroundColor(Color.parseColor("#ffffff"));
        imv_gongying_info.setImageResource(R.drawable.ic_gongying_1);
        imv_qiugou_info.setImageResource(R.drawable.ic_qiugou_2);
        txv_gongying_info.setTextColor(Color.parseColor("#ffffff"));
        txv_qiugou_info.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * 改变求购列表
     */
    private void changeFragmentRight() {
        // Setting currentPosition first makes flag 1 in the purchase fragment's arguments.
        currentPosition = 1;
        if (qiugouFragment == null) {
            qiugouFragment = new GongqiuItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("kind_id", kind_id);
            bundle.putInt("flag", currentPosition);
            qiugouFragment.setArguments(bundle);
        }
        Helper.changeFragment(this, R.id.fragment_gongying_list, qiugouFragment, 1);

        view_gongying_info.setBackgroundColor(Color.parseColor("#ffffff"));
        view_qiugou_info.setBackgroundColor(Color.parseColor("#009900"));
        imv_gongying_info.setImageResource(R.drawable.ic_gongying_2);
        imv_qiugou_info.setImageResource(R.drawable.ic_qiugou_1);
        txv_gongying_info.setTextColor(Color.parseColor("#666666"));
        txv_qiugou_info.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // Only failures of the banner request sent by this activity show the network toast.
        if (isMatch(uri, BannerRequest.class, getClass().getSimpleName())) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, BannerRequest.class, getClass().getSimpleName())) {
            BannerRequest request = (BannerRequest) result;
            if (200 == request.getStatus()) {
                BannerResponse response = request.getData();
                // A 200 status with no data leaves the banner unchanged.
                if (response != null) {
                    List<BannerData> list = response.getList();
                    // Dots are shown only for more than one banner: one item gives false and three
                    // give true, and an empty or null list is passed on with false.
                    boolean isShowDot = false;
                    if (list != null && list.size() > 0) {
                        if (list.size() > 1) {
                            isShowDot = true;
                        }
                    }
                    banner_view.init(list, isShowDot);
                }
            } else {
                // A non-200 status clears the banner with a null list.
                banner_view.init(null, false);
            }
        }
    }

    /**
     * 请求banner广告
     */
    private void requestBanner() {
        Class c = BannerRequest.class;
        // Banner slot "5"; the simple-name tag passed here is the one checked in processSuccess
        // and processFail.
        String posotion = "5";
        String[] params = new String[]{"position"};
        String[] values = new String[]{posotion};
        sendRequest(this, c, params, values, true, getClass().getSimpleName());
    }

}
