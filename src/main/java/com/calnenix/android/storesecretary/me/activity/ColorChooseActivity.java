/*
 * A single-choice list screen serving three lists, picked by the "type" extra: 1 for sale status,
 * 2 for role type, any other value for color families. initData takes the previously chosen item
 * from the "color" extra, fills datas with fixed entries and marks the matching one. Each row tap
 * updates mColor and the marks. On save, types other than 2 return mColor to the caller at once as
 * the "color" result. Type 2 first sends it in an EditUserInfoRequest and returns it only after a
 * status-200 response.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.ColorData;
import com.calnenix.android.storesecretary.me.adapter.ColorChooseAdapter;
import com.calnenix.android.storesecretary.me.request.EditUserInfoRequest;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择产品的颜色
 */
public class ColorChooseActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    /**
     * Backing list passed to the adapter; it is filled only in initColorData.
     */
    private List<ColorData> datas = new ArrayList<>();
    private ColorChooseAdapter mColorAdapter;
    private PullToRefreshListView listView;
    /**
     * The current choice. It starts from the caller's extra and may be null, in which case saving
     * only shows a prompt.
     */
    private ColorData mColor = null;
    private TextView right_txt;
    private int type;//0颜色，1销售状态，2角色

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            initTitle("销售状态");
        } else if (type == 2) {
            initTitle("角色类型");
        } else {
            initTitle("所属色系");
        }
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);
        right_txt.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // Pull-to-refresh is disabled, so the view works as a plain list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initData() {

        mColor = (ColorData) getIntent().getSerializableExtra("color");
        mColorAdapter = new ColorChooseAdapter(this_, datas);
        listView.setAdapter(mColorAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracts one from the click position to index datas: the first entry arrives at
                // position 1 and maps to datas.get(0).
                mColor = datas.get(i - 1);
                Log.e("sss", mColor.getName());
                setColorDataChoose(datas.get(i - 1));
            }
        });
        initColorData();
    }

    /**
     * 初始化颜色
     */
    private void initColorData() {

        if (type == 1) {
            // Sale-status entries are matched by name in setChoose; for example, a passed-in item
            // named 已售 marks the second entry.
            datas.add(new ColorData("未售", "#ffffff", 1));
            datas.add(new ColorData("已售", "#ffffff", 2));
            setChoose();
        }else if (type == 2) {
            // Role ids do not follow list order (设计师 has id 2 though it is fourth), and they are
            // the values sent as "type" on save.
            datas.add(new ColorData("采购", "#ffffff", 4));
            datas.add(new ColorData("供应商", "#ffcc33", 5));
            datas.add(new ColorData("矿主", "#ffff00", 6));
            datas.add(new ColorData("设计师", "#ff0000", 2));
            datas.add(new ColorData("装修公司", "#cccccc", 3));
            datas.add(new ColorData("其他", "#000000", 7));
            // Without a passed-in item, no role entry is marked.
            if (mColor != null) {
                setColorDataChoose(mColor);
            }
        }   else {
            datas.add(new ColorData("白色", "#ffffff", 0));
            datas.add(new ColorData("米黄色", "#ffcc33", 1));
            datas.add(new ColorData("黄色", "#ffff00", 2));
            datas.add(new ColorData("红色", "#ff0000", 3));
            datas.add(new ColorData("灰色", "#cccccc", 4));
            datas.add(new ColorData("黑色", "#000000", 5));
            datas.add(new ColorData("绿色", "#00ff00", 6));
            datas.add(new ColorData("蓝色", "#0000ff", 7));
            datas.add(new ColorData("紫色", "#990099", 8));
            // The last color has id 10, so ids are not list indices; setColorDataChoose matches by
            // id.
            datas.add(new ColorData("其他", "#9900cc", 10));
            // Called even when mColor is null, which clears every mark.
            setColorDataChoose(mColor);
        }
    }

    /**
     * 设置选中的颜色
     */
    private void setColorDataChoose(ColorData color) {
        for (ColorData colorData : datas) {
            // A null argument clears all marks; otherwise every entry with an equal id is marked
            // and all others are unmarked.
            if (color != null && color.getId() == colorData.getId()) {
                colorData.setChoose(true);
            } else {
                colorData.setChoose(false);
            }
        }
        mColorAdapter.notifyDataSetChanged();
    }

    /**
     * Marks by name instead of id, and leaves the marks untouched when mColor is null.
     */
    private void setChoose() {
        if (mColor != null) {
            for (ColorData colorData : datas) {
                if (mColor.getName().equals(colorData.getName())) {
                    colorData.setChoose(true);
                } else {
                    colorData.setChoose(false);
                }
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_color_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt: {
                if (mColor != null) {
                    if (type == 2) {
                        // For roles, the chosen id is sent as the "type" value along with the
                        // stored token; the result is returned only after processSuccess sees
                        // status 200.
                        sendRequest(this, EditUserInfoRequest.class, new String[]{"user_token", "type"},
                                new String[]{spf.getString("token", ""), mColor.getId() + ""}, true);
                    } else {
                        // The other types return at once, with the choice under "color" and
                        // RESULT_OK.
                        Intent intent = new Intent(); //创建Intent对象
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("color", mColor);
                        intent.putExtras(bundle);
                        ColorChooseActivity.this.setResult(RESULT_OK, intent);
                        ColorChooseActivity.this.finish();
                    }
                } else {
                    // With nothing chosen, the prompt text depends on type and nothing is
                    // returned.
                    if (type == 1) {
                        Helper.showToast("请选择");
                    } else if (type == 2) {
                        Helper.showToast("请选择角色类型");
                    } else {
                        Helper.showToast("请选择所属色系");
                    }
                }
            }
            break;
        }
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        dissDialog();
        if (isMatch(uri, EditUserInfoRequest.class)) {
            EditUserInfoRequest request = (EditUserInfoRequest) o;
            // Only status 200 returns the choice to the caller; any other status keeps the screen
            // open.
            if (200 == request.getStatus()) {
                mLoadingDialog.dismiss();
                Helper.showToast("修改成功");
                Intent intent = new Intent(); //创建Intent对象
                Bundle bundle = new Bundle();
                bundle.putSerializable("color", mColor);
                intent.putExtras(bundle);
                ColorChooseActivity.this.setResult(RESULT_OK, intent);
                ColorChooseActivity.this.finish();
            } else {
                Helper.showToast("修改失败");
            }
        } else {
            Helper.showToast("修改失败");
        }
    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        dissDialog();
        if (isMatch(uri, MenuPingRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }
}
