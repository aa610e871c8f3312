/*
 * Lets the user pick one row from a list and returns it to the caller with RESULT_OK under the
 * extra "item". The intent extra "type" picks the mode. With 0, levels come from
 * LevelPriceRequest; with any other value, packages come from PackageRequest, filtered by the
 * "level" extra. initData reads the type that initView sets, so initView has to run first. Tapping
 * a row stores it and marks it in the adapter, and the "完成" button sends it back.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.adapter.CommonSelectAdapter;
import com.calnenix.android.storesecretary.me.model.CommonSelectData;
import com.calnenix.android.storesecretary.me.model.LevelData;
import com.calnenix.android.storesecretary.me.request.LevelPriceRequest;
import com.calnenix.android.storesecretary.me.request.PackageRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectActivity extends BaseActivity implements IProcessCallback {

    private RecyclerView rv_list;
    private CommonSelectAdapter commonSelectAdapter;
    private TextView right_txt;

    /**
     * Row last tapped. It is null until the first tap, and while it is null the done button only
     * shows a toast and does not finish.
     */
    private CommonSelectData selectData;
    //区分是支持的等级还是购买套餐,0-等级，1-套餐
    private int type;
    /**
     * Read only when type is not 0. When it is null or empty, every package is listed.
     */
    private String level;

    @Override
    public void initView() {
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectData == null) {
                    Helper.showToast("您还未选择");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("item", selectData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        right_txt.setText("完成");
        right_txt.setVisibility(View.VISIBLE);
        // If the extra is missing it defaults to 0, which is level mode.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            initTitle(" 请选择购买等级");
        } else {
            level = getIntent().getStringExtra("level");
            initTitle("请选择购买时长");
        }
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        commonSelectAdapter = new CommonSelectAdapter();

        rv_list.setAdapter(commonSelectAdapter);
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        commonSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the object straight from the adapter's own data list, so the returned item
                // is the row instance itself.
                selectData = (CommonSelectData) adapter.getData().get(position);
                commonSelectAdapter.setSelect(selectData);
            }
        });
    }

    @Override
    public void initData() {
        if (type == 0) {
            sendRequest(this, LevelPriceRequest.class, new String[]{}, new String[]{}, true);
        } else {
            sendRequest(this, PackageRequest.class, new String[]{}, new String[]{}, true);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_rv_list;
    }

    @Override
    public void processSuccess(Uri requestUri, Object result) {
        // Dismissed before the request check, so the loading dialog closes for either request
        // type.
        mLoadingDialog.dismiss();
        if (isMatch(requestUri, PackageRequest.class)) { // 获取购买套餐
            PackageRequest request = (PackageRequest) result;
            if (200 == request.getStatus()) {
                if (request.getData() != null && request.getData().size() > 0) {
                    for (CommonSelectData item : request.getData()) {
                        // Example: with level "2", a package whose level is "3" is skipped and one
                        // whose level is "2" is appended. addData adds rows one at a time.
                        if (ObjectUtils.isNotEmpty(level)) {
                            if (item.level.equals(level)) {
                                commonSelectAdapter.addData(item);
                            }
                        } else {
                            commonSelectAdapter.addData(item);
                        }
                    }
                }
            }
        }
        if (isMatch(requestUri, LevelPriceRequest.class)) { // 获取购买等级
            LevelPriceRequest request = (LevelPriceRequest) result;
            if (200 == request.getStatus()) {
                if (request.getData() != null && request.getData().size() > 0) {
                    // Each LevelData becomes a CommonSelectData that carries only its level.
                    // setNewData then replaces the whole list. A non-200 status or an empty list
                    // leaves the list unchanged.
                    List<CommonSelectData> list = new ArrayList<>();
                    for (LevelData item : request.getData()) {
                        CommonSelectData model = new CommonSelectData();
                        model.level = item.level;
                        list.add(model);
                    }
                    commonSelectAdapter.setNewData(list);
                }
            }
        }
    }

    @Override
    public void processFail(Uri requestUri, Exception exception) {
        // Every failure shows the same network toast, whichever request failed.
        mLoadingDialog.dismiss();
        Helper.showToast("请求失败，请检查网络");
    }
}
