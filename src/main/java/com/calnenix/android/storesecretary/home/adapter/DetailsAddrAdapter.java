/*
 * Binds each ContactsData's nickname and phone into an adapter_details_addr row. The item list is
 * held and managed by the BaseQuickAdapter base class, and convert runs once for each row it
 * binds.
 */
package com.calnenix.android.storesecretary.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.ContactsData;

public class DetailsAddrAdapter extends BaseQuickAdapter<ContactsData, BaseViewHolder> {

    public DetailsAddrAdapter() {
        super(R.layout.adapter_details_addr);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsData item) {
        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_mobile, item.phone);

    }
}
