/*
 * Shows the user's own posts in a gongying tab and a qiugou tab below a banner, with both tabs
 * sharing one fragment container. currentPosition records the selected tab (0 or 1). It decides
 * which GongqiuItemFragment is swapped in, how the tab headers are coloured and which "from" value
 * the publish button sends. Each fragment is created once with "isFromMine" true, the incoming
 * "kind_id" and its tab index as "flag", then reused on later switches. The banner is fetched with
 * position "5" and tagged with the class's simple name, and both callbacks match responses by that
 * tag.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.GongqiuFabuActivity;
import com.calnenix.android.storesecretary.gongqiu.fragment.GongqiuItemFragment;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.request.BannerRequest;
import com.calnenix.android.storesecretary.home.model.BannerResponse;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.BannerView;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.List;

/**
 * @Description: 我的供求
 */
public class GongqiuSelfListActivity extends BaseActivity implements View.OnClickListener,
        IProcessCallback {
    /**
     * Top Bar
     */
    private ImageButton title_back;
    private View title_right_layout2;
    private TextView title_name;

    private BannerView banner_view;

    private View view_gongying_info;
    private View view_qiugou_info;
    private ImageView imv_gongying_info;
    private ImageView imv_qiugou_info;
    private TextView txv_gongying_info;
    private TextView txv_qiugou_info;

    /**
     * Starts at 0, so the gongying tab is active on open and its fragment is the one added in
     * initData.
     */
    private int currentPosition = 0;

    private GongqiuItemFragment gongyingFragment;
    private GongqiuItemFragment qiugouFragment;

    /**
     * Category id read from the launching intent in initData and passed to both fragments; it is
     * null when the extra is absent.
     */
    private String kind_id;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_gongqiu_list_act;
    }

    @Override
    public void initView() {
        // Top Bar
        title_back = (ImageButton) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);

        title_right_layout2 = findViewById(R.id.title_right_layout2);
        title_right_layout2.setOnClickListener(this);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我的供求");

        banner_view = (BannerView) findViewById(R.id.banner_view);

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
        requestBanner();

        // kind_id must be read before the fragment arguments below are built, or the first
        // fragment would receive null.
        kind_id = this.getIntent().getStringExtra("kind_id");

        // The null check keeps an existing fragment; on first entry the fragment is created here
        // with flag 0.
        if (gongyingFragment == null) {
            gongyingFragment = new GongqiuItemFragment();

            Bundle args = new Bundle();
            args.putBoolean("isFromMine", true);
            args.putString("kind_id", kind_id);
            args.putInt("flag", currentPosition);
            gongyingFragment.setArguments(args);
        }
        Helper.changeFragment(this, R.id.fragment_gongying_list, gongyingFragment, 0);
    }

    private void requestBanner() {
        sendRequest(GongqiuSelfListActivity.this, BannerRequest.class,
                new String[]{"position"}, new String[]{"5"},
                true, getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.title_right_layout2:
                if (MyApplication.getInstance().isLogin()) {
                    // The activity's own launch intent is reused, so extras it arrived with, such
                    // as "kind_id", travel on to the publish screen along with the new "from"
                    // value.
                    Intent intentFabu2 = this.getIntent();

                    // Tab 0 sends "fabu" and tab 1 sends "qiugou".
                    if (currentPosition == 0) {
                        intentFabu2.putExtra("from", "fabu");
                    } else {
                        intentFabu2.putExtra("from", "qiugou");
                    }
                    intentFabu2.setClass(GongqiuSelfListActivity.this, GongqiuFabuActivity.class);
                    startActivity(intentFabu2);
                } else {
                    // A user who is not logged in is sent to login instead, with "fabu" as the
                    // source tag.
                    toLoginActivity("fabu");
                }
                break;

            case R.id.view_gongying_info:
                // Tapping the tab that is already selected does nothing, so the fragment is not
                // swapped again.
                if (currentPosition != 0) {
                    currentPosition = 0;

                    if (gongyingFragment == null) {
                        gongyingFragment = new GongqiuItemFragment();

                        Bundle args = new Bundle();
                        args.putBoolean("isFromMine", true);
                        args.putString("kind_id", kind_id);
                        // currentPosition is already 0 here, so the stored flag matches the tab
                        // the fragment belongs to.
                        args.putInt("flag", currentPosition);
                        gongyingFragment.setArguments(args);
                    }

                    Helper.changeFragment(GongqiuSelfListActivity.this, R.id.fragment_gongying_list, gongyingFragment, -1);

                    // The header colours swap so the selected tab gets the green background, white
                    // text and the _1 icon, and the other tab gets a white background, grey text
                    // and the _2 icon.
                    view_gongying_info.setBackgroundColor(Color.parseColor("#009900"));
                    view_qiugou_info.setBackgroundColor(Color.parseColor("#ffffff"));

                    imv_gongying_info.setImageResource(R.drawable.ic_gongying_1);
                    imv_qiugou_info.setImageResource(R.drawable.ic_qiugou_2);

                    txv_gongying_info.setTextColor(Color.parseColor("#ffffff"));
                    txv_qiugou_info.setTextColor(Color.parseColor("#666666"));
                }
                break;

            case R.id.view_qiugou_info:
                if (currentPosition != 1) {
                    // currentPosition is updated first, so a new fragment gets flag 1 and the
                    // publish button switches to "qiugou".
                    currentPosition = 1;

                    if (qiugouFragment == null) {
                        qiugouFragment = new GongqiuItemFragment();

                        Bundle args = new Bundle();
                        args.putBoolean("isFromMine", true);
                        args.putString("kind_id", kind_id);
                        args.putInt("flag", currentPosition);
                        qiugouFragment.setArguments(args);
                    }

                    Helper.changeFragment(GongqiuSelfListActivity.this, R.id.fragment_gongying_list, qiugouFragment, 1);

                    view_gongying_info.setBackgroundColor(Color.parseColor("#ffffff"));
                    view_qiugou_info.setBackgroundColor(Color.parseColor("#009900"));

                    imv_gongying_info.setImageResource(R.drawable.ic_gongying_2);
                    imv_qiugou_info.setImageResource(R.drawable.ic_qiugou_1);

                    txv_gongying_info.setTextColor(Color.parseColor("#666666"));
                    txv_qiugou_info.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
        }
    }


    @Override
    public void processFail(Uri arg0, Exception arg1) {
        mLoadingDialog.dismiss();

        // Only a failed banner request shows the network toast; other failures just close the
        // dialog.
        if (isMatch(arg0, BannerRequest.class, getClass().getSimpleName())) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri arg0, Object arg1) {
        mLoadingDialog.dismiss();

        if (isMatch(arg0, BannerRequest.class, getClass().getSimpleName())) {
            BannerRequest request = (BannerRequest) arg1;
            // The banner is left untouched unless the reply is 200 and carries at least one item.
            // For example, a list of one item is shown without rotation, while two or more rotate.
            if (200 == request.getStatus()) {
                BannerResponse response = request.getData();
                if (response != null) {
                    List<BannerData> list = response.getList();
                    if (list != null && list.size() > 0) {
                        // 自动轮播
                        banner_view.init(list, list.size() > 1 ? true : false);
                    }
                }
            }
        }
    }
}
