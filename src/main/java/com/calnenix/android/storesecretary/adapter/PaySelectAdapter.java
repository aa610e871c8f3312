/*
 * Shows the payment options, marks the chosen one, and shows the remaining points on the second
 * row.
 */
package com.calnenix.android.storesecretary.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.model.PayData;

public class PaySelectAdapter extends BaseQuickAdapter<PayData, BaseViewHolder> {


    public PaySelectAdapter() {
        super(R.layout.adapter_pay_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayData item) {

        // Only adapter position 1 shows the points text. Every other row gets an empty string, so
        // a recycled view does not keep old text.
        if (helper.getAdapterPosition() == 1) {
            //积分
            helper.setText(R.id.tv_jifen, "剩余积分:" + item.jifen);
        } else {
            helper.setText(R.id.tv_jifen, "");
        }

        if (item.isSelect) {
            // In this adapter library setGone(id, true) makes the view visible, so the tick shows
            // only on the selected item.
            helper.setGone(R.id.iv_select, true);
        } else {
            helper.setGone(R.id.iv_select, false);
        }
        helper.setImageResource(R.id.iv_icon, item.img);
        helper.setText(R.id.tv_name, item.name);


    }

    /**
     * Clears the flag on every item, then sets it on the given one, so at most one item is
     * selected. The item should come from getData(), or no row will show as selected.
     */
    public void setSelect(PayData item) {
        for (PayData payData : getData()) {
            payData.isSelect = false;
        }
        item.isSelect = true;
        notifyDataSetChanged();
    }
}
