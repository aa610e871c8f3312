/*
 * Lets the user pick one category from a list loaded from the server and returns it to the caller.
 * initView reads the type extra and wires the list, then initData takes any preselected item from
 * the "menu" extra and starts the fetch: a type above zero fetches with BudgetRequest, otherwise
 * MenuPingRequest. When results arrive the preselected item is marked by id, each tap moves the
 * mark, and the right-hand title text returns the current pick under the key "class" with
 * RESULT_OK.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.adapter.TypeChooseAdapter;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingResponse;
import com.calnenix.android.storesecretary.pinzhong.request.BudgetRequest;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所属分类
 */
public class TypeChooseActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private TextView right_txt;
    private TypeChooseAdapter mColorAdapter;
    private PullToRefreshListView listView;
    private List<MenuPingData> datas = new ArrayList<>();
    /**
     * Current pick; starts as the caller's "menu" extra and is replaced on each row tap. Null
     * means nothing is chosen, which blocks the confirm action.
     */
    private MenuPingData mColor = null;
    /**
     * Read from the "type" extra with a default of 0; any positive value switches the fetch to
     * BudgetRequest.
     */
    private int type;  //1:预算

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_color_layout;
    }

    @Override
    public void initView() {
        initTitle("所属分类");
        type = getIntent().getIntExtra("type", 0);

        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);
        right_txt.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        mColorAdapter = new TypeChooseAdapter(this_, datas);
        listView.setAdapter(mColorAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row as position 0, so one is
                // subtracted to index datas; tapping the first item gives position 1 and
                // datas.get(0).
                mColor = datas.get(position-1);
                setColorDataChoose(datas.get(position-1));

            }
        });
    }


    /**
     * Marks every row whose id equals the tapped item's id and clears all others, then redraws, so
     * only one id is shown as chosen at a time.
     */
    private void setColorDataChoose(MenuPingData item) {
        for (MenuPingData data : datas) {
            if (item.getId() == data.getId()) {
                data.setChoose(true);
            } else {
                data.setChoose(false);
            }
        }
        mColorAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // Read before the fetch starts, so processSuccess can mark the caller's previous choice
        // when the list arrives.
        mColor = (MenuPingData) getIntent().getSerializableExtra("menu");
        getMenuAction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt:
                // Confirming with nothing chosen only shows a toast and keeps the screen open.
                if (mColor != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("class", mColor);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);

                    finish();
                } else {
                    Helper.showToast("请选择所属分类");
                }

                break;
        }
    }

    @Override
    public void processSuccess(Uri requestUrl, Object data) {
        mLoadingDialog.dismiss();
        if (isMatch(requestUrl, MenuPingRequest.class)) {
            MenuPingRequest request = (MenuPingRequest) data;
            if (200 == request.getStatus()) {
                // A missing or empty list leaves datas and the display unchanged; a non-empty one
                // is appended to what is already there.
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    datas.addAll(request.getData().getList());
                    // Preselection matches by id, so any row with the same id as the caller's item
                    // is shown as chosen and all others are cleared.
                    if (mColor != null) {
                        for (MenuPingData item : datas) {
                            if (mColor.getId() == item.getId()) {
                                item.setChoose(true);
                            } else {
                                item.setChoose(false);
                            }
                        }
                    }
                    mColorAdapter.notifyDataSetChanged();
                }
            }
        }
        // Handles the budget-category list the same way; both requests yield MenuPingData items.
        if (isMatch(requestUrl, BudgetRequest.class)) {
            BudgetRequest request = (BudgetRequest) data;
            if (200 == request.getStatus()) {
                if (request.getData().getList() != null && request.getData().getList().size() > 0) {
                    datas.addAll(request.getData().getList());
                    if (mColor != null) {
                        for (MenuPingData item : datas) {
                            if (mColor.getId() == item.getId()) {
                                item.setChoose(true);
                            } else {
                                item.setChoose(false);
                            }
                        }
                    }
                    mColorAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void processFail(Uri requestUrl, Exception error) {
        mLoadingDialog.dismiss();
        if (isMatch(requestUrl, MenuPingRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    /**
     * Both requests are sent with empty key and value arrays, so only type decides which list is
     * fetched.
     */
    private void getMenuAction() {
        String[] keys = {};
        String[] values = {};
        if (type > 0) {
            sendRequest(this, BudgetRequest.class, keys, values, true);
        } else {
            sendRequest(this, MenuPingRequest.class, keys, values, true);
        }

    }
}
