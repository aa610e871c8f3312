/*
 * Reuses TypeChooseAdapter unchanged, so every MenuPingData item marked chosen shows its check
 * image, and several can show it at once.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;

import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;

import java.util.List;

/**
 * 企业分类多选列表：每个选中的分类都显示勾选图（行与 TypeChooseAdapter 相同）
 */
public class ChooseCompanyTypeAdapter extends TypeChooseAdapter {

    public ChooseCompanyTypeAdapter(Context context, List<MenuPingData> datas) {
        super(context, datas);
    }
}
