/*
 * Shows saved addresses, each with its address, its located address, and the name and phone on one
 * line separated by three spaces. Only an item whose is_default equals 1 gets the green label
 * colour and the filled radio icon; any other value gets grey and the empty radio. Taps on the
 * layout view are reported as child clicks to the adapter's item-child click listener.
 */
package com.calnenix.android.storesecretary.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.model.AddrData;

public class AddrAdapter extends BaseQuickAdapter<AddrData,BaseViewHolder> {
    public AddrAdapter() {
        super(R.layout.adapter_addr);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddrData item) {
        helper.setText(R.id.tv_address,item.address);
        helper.setText(R.id.tv_positioning_address,item.positioning_address);
        helper.setText(R.id.tv_info,item.name + "   " + item.mobile);
        // Both branches set the colour and the icon, so a recycled row that showed the default
        // state is reset rather than keeping it.
        if (item.is_default == 1) {
            helper.setTextColor(R.id.tv_default,mContext.getResources().getColor(R.color.color_00814d));
            helper.setImageResource(R.id.iv_default,R.drawable.icon_list_radio_fill);
        }else {
            helper.setTextColor(R.id.tv_default,mContext.getResources().getColor(R.color.color_666666));
            helper.setImageResource(R.id.iv_default,R.drawable.icon_list_radio);
        }
        helper.addOnClickListener(R.id.layout);
    }
}
