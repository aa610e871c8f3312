/*
 * Lets the user pick one texture from a list fetched with TextureRequest and hands it back under
 * the key "texture". initData takes any previous pick from the "texture" extra before sending the
 * request, so processSuccess can mark it by id; row taps move the mark and the right-hand title
 * text confirms.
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
import com.calnenix.android.storesecretary.me.adapter.TextureChooseAdapter;
import com.calnenix.android.storesecretary.me.model.TextureData;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.pinzhong.request.TextureRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选择纹理
 */
public class TypeTextureActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private TextView right_txt;
    private TextureChooseAdapter mColorAdapter;
    private PullToRefreshListView listView;
    private List<TextureData> datas = new ArrayList<>();
    /**
     * Null until the caller passes a texture or the user taps a row; confirming while it is null
     * is refused with a toast.
     */
    private TextureData mColor = null;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_color_layout;
    }

    @Override
    public void initView() {
        initTitle("纹理");

        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);
        right_txt.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        mColorAdapter = new TextureChooseAdapter(this_, datas);
        listView.setAdapter(mColorAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted because the pull-to-refresh list puts a header row at position
                // 0.
                mColor = datas.get(position-1);
                setColorDataChoose(datas.get(position-1));

            }
        });
    }


    /**
     * Compares ids with equals, so the tapped item's id must not be null; each matching row is
     * marked and every other row cleared before the list is redrawn.
     */
    private void setColorDataChoose(TextureData item) {
        for (TextureData data : datas) {
            if (item.id.equals(data.id)) {
                data.isChoose = true;
            } else {
                data.isChoose = false;
            }
        }
        mColorAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // The extra and the result use the same "texture" key, so a caller can pass back the value
        // it last received.
        mColor = (TextureData) getIntent().getSerializableExtra("texture");
        getMenuAction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt:
                if (mColor != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("texture", mColor);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Helper.showToast("请选择所属纹理");
                }

                break;
        }
    }

    @Override
    public void processSuccess(Uri requestUrl, Object data) {
        mLoadingDialog.dismiss();
        if (isMatch(requestUrl, TextureRequest.class)) {
            TextureRequest request = (TextureRequest) data;
            if (200 == request.getStatus()) {
                if (request.getData() != null && request.getData().size() > 0) {
                    // Appends the fetched textures; a null or empty response leaves the list as it
                    // was.
                    datas.addAll((Collection) request.getData());
                    if (mColor != null) {
                        for (TextureData item : datas) {
                            // mColor's id must be non-null here; rows whose id equals it are
                            // marked as chosen and the rest cleared.
                            if (mColor.id.equals(item.id)) {
                                item.isChoose = true;
                            } else {
                                item.isChoose = false;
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
     * The texture list takes no parameters, so both arrays are empty.
     */
    private void getMenuAction() {
        String[] keys = {};
        String[] values = {};
        sendRequest(this, TextureRequest.class, keys, values, true);
    }
}
