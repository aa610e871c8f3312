package com.calnenix.android.storesecretary;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calnenix.android.storesecretary.adapter.BannerCategoryAdapter;
import com.calnenix.android.storesecretary.bean.CategoryBannerBean;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.widget.banner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 分类轮播的一页：the categories of one CategoryBannerBean as a grid of icon tiles (picture and
 * name); a tap on a tile is passed to the OnClick set with setOnClick. Type 1 (a page of at most
 * four categories) lays the tiles out four to a row, any other type five to a row.
 */
public class BannerCategoryHolder implements Holder<CategoryBannerBean> {

    public interface OnClick {
        void onItemClick(MenuPingData data);
    }

    private int type;
    private OnClick onClick;
    private RecyclerView recyclerView;

    public void setType(int type) {
        this.type = type;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public View createView(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The column count is fixed when the view is made, so setType must come before createView.
        // A later setType leaves views already made as they are.
        recyclerView.setLayoutManager(new GridLayoutManager(context, type == 1 ? 4 : 5));
        return recyclerView;
    }

    /** Fills the view made by the createView call just before (the banner calls them in pairs). */
    @Override
    public void updateUI(Context context, int position, CategoryBannerBean data, List<CategoryBannerBean> list) {
        // Each page gets its own adapter. The click reads from that adapter's data, so the index
        // always matches the tile tapped on this page.
        BannerCategoryAdapter adapter = new BannerCategoryAdapter();
        adapter.setNewData(data.list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int index) {
                // Taps made before setOnClick, or after it is set to null, are dropped.
                if (onClick != null) {
                    // The cast needs every item in data.list to be a MenuPingData. Any other type
                    // throws ClassCastException here.
                    onClick.onItemClick((MenuPingData) a.getData().get(index));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
