/*
 * Lets the user pick products from a three-column grid, then submits a company authentication made
 * of those picks plus the details passed in through intent extras. initData loads the choices with
 * ZhuYingProductRequest. Taps update the selection inside the adapter, and the right-hand title
 * button gathers the selected ids and sends CompanyAuthRequest. On success it stores auth_status
 * "1", returns RESULT_OK and finishes.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.CompanyAuthRequest;
import com.calnenix.android.storesecretary.qiye.adapter.ZhuYingAdapter;
import com.calnenix.android.storesecretary.qiye.model.ZhuYingData;
import com.calnenix.android.storesecretary.qiye.request.ZhuYingProductRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.List;

public class ZhuYingActivity extends BaseActivity implements IProcessCallback {


    /**
     * This adapter holds both the product list and each item's isSelect flag, which the submit
     * handler reads back.
     */
    private ZhuYingAdapter zhuYingAdapter;
    private TextView txvTitleRight;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_zhu_ying;
    }

    @Override
    public void initView() {

        initTitle("企业认证");
        zhuYingAdapter = new ZhuYingAdapter();
        RecyclerView rv = findViewById(R.id.rv_list);
        rv.setLayoutManager(new GridLayoutManager(this,3));
        rv.setAdapter(zhuYingAdapter);
        zhuYingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ZhuYingData zhuYingData = (ZhuYingData) adapter.getData().get(position);
                // The selection state lives in the adapter's items, not in this activity.
                zhuYingAdapter.setSelect(zhuYingData);
            }
        });

        txvTitleRight = findViewById(R.id.right_txt);
        txvTitleRight.setVisibility(View.VISIBLE);
        txvTitleRight.setText("完成");

        txvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a comma-separated id list with a trailing comma. For example, ids 4 and 9
                // give "4,9,", which the substring below trims to "4,9".
                StringBuffer zhuying = new StringBuffer();
                for (ZhuYingData zhuYingData : zhuYingAdapter.getData()) {
                    if (zhuYingData.isSelect) {
                        zhuying.append(zhuYingData.id).append(",");
                    }
                }
                // An empty buffer means nothing was selected. Stopping here also avoids calling
                // substring(0, -1), which would throw.
                if (ObjectUtils.isEmpty(zhuying)) {
                    Helper.showToast("请选择产品");
                    return;
                }
                // Keys and values are paired by position. Every value except the token and the ids
                // comes from intent extras the caller must supply, and an absent extra gives null.
                String[] keys = {"user_token", "company_name", "company_brief_name", "phone", "address_id", "kind_ids",
                        "optional_product_ids", "company_decription"};
                String[] values = {spf.getString("token",""),
                        getIntent().getStringExtra("company_name"),
                        getIntent().getStringExtra("company_brief_name"),
                        getIntent().getStringExtra("phone"),
                        getIntent().getStringExtra("address_id"),
                        getIntent().getStringExtra("kind_ids"),
                        zhuying.substring(0, zhuying.length() - 1),
                        getIntent().getStringExtra("company_decription")};
                sendRequest(ZhuYingActivity.this, CompanyAuthRequest.class, keys, values, true);
            }
        });
    }

    @Override
    public void initData() {

        sendRequest(this,ZhuYingProductRequest.class,new String[]{},new String[]{});
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        dissDialog();
        // The two response types are checked independently.
        if (isMatch(uri, ZhuYingProductRequest.class)) {
            ZhuYingProductRequest request = (ZhuYingProductRequest) o;
            if (200 == request.getStatus()) {
                zhuYingAdapter.setNewData((List) request.getData());
            } else
                Helper.showToast(request.getMessage());
        }
        if (isMatch(uri, CompanyAuthRequest.class)) {
            CompanyAuthRequest request = (CompanyAuthRequest) o;
            if (200 == request.getStatus()) {
                Helper.showToast("提交成功");
                // The stored status becomes "1". VipPrivilegeActivity's gates accept only "2", so
                // they keep refusing until a later profile fetch stores another status.
                spf.edit()
                        .putString("auth_status", "1")
                        .apply();
                setResult(RESULT_OK);
                finish();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        dissDialog();
        // Every failure, whether from the list load or the submission, shows the same toast
        // without matching the URI.
        Helper.showToast("请求失败，请检查网络");
    }
}
