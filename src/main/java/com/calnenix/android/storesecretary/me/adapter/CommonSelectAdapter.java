/*
 * Shows selectable rows that display the cycle name or, when that is empty, "VIP" followed by the
 * level. A check image marks the selected row, and setSelect keeps a single selection across the
 * adapter's data.
 */
package com.calnenix.android.storesecretary.me.adapter;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.model.CommonSelectData;

public class CommonSelectAdapter extends BaseQuickAdapter<CommonSelectData, BaseViewHolder> {

    public CommonSelectAdapter() {
        super(R.layout.item_choose_color_layout);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommonSelectData item) {
        // Example: an empty cycle_name with level 3 shows "VIP3".
        if (ObjectUtils.isNotEmpty(item.cycle_name)){
            helper.setText(R.id.txv_color_name, item.cycle_name);
        }else{
            helper.setText(R.id.txv_color_name, "VIP"+item.level);
        }

        // setGone shows the view when its flag is true and hides it as GONE otherwise, so only
        // selected rows show the check image.
        if (item.isSelect){
            helper.setGone(R.id.choose_color_img, true);
        }else {
            helper.setGone(R.id.choose_color_img, false);
        }
    }

    public void setSelect(CommonSelectData select){
        for (CommonSelectData data:getData()){
            data.isSelect =false;
        }
        select.isSelect = true;
        notifyDataSetChanged();
    }
}
