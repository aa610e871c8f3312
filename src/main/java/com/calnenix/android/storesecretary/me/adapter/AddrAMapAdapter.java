/*
 * Lists Baidu map PoiInfo results by name and address and marks one of them as the chosen place.
 * The selection is kept in each item's isPano field, used here as a flag. setSelect clears the
 * flag on every item, sets it on the given one and redraws. convert then passes true to setGone
 * for iv_select only on the item whose flag is set.
 */
package com.calnenix.android.storesecretary.me.adapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;

public class AddrAMapAdapter extends BaseQuickAdapter<PoiInfo,BaseViewHolder> {
    private boolean mIsCurrent;
    public AddrAMapAdapter() {
        super(R.layout.adapter_addr_amap);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiInfo item) {
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.tv_current,false);
        }else {
            helper.setGone(R.id.tv_current,false);
        }
        helper.setText(R.id.tv_title,item.getName());
        helper.setText(R.id.tv_sub,item.getAddress());
        if (item.isPano) {
            helper.setGone(R.id.iv_select,true);
        }else {
            helper.setGone(R.id.iv_select,false);
        }
    }

    /**
     * info is expected to be one of the adapter's items; if it is not, every listed item ends up
     * unselected.
     */
    public void setSelect(PoiInfo info) {
        for (PoiInfo model : getData()) {
            model.isPano = false;
        }
        info.isPano = true;
        notifyDataSetChanged();
    }
}
