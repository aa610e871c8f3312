/*
 * Binds each ContactsData row into adapter_person_info, showing nickname and phone and reporting
 * taps on the phone view as a child click to adapter listeners. setType controls one switch: a
 * value above zero makes later binds remove the compound drawables from the name and phone views.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.ContactsData;

public class PersonInfoAdapter extends BaseQuickAdapter<ContactsData, BaseViewHolder> {
    private SharedPreferences spf;
    private int type;

    public PersonInfoAdapter(Context mContext) {
        super(R.layout.adapter_person_info);
        spf = mContext.getSharedPreferences("userData", Context.MODE_PRIVATE);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsData item) {
        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_mobile, item.phone);
        helper.addOnClickListener(R.id.tv_mobile);

        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvMobile = helper.getView(R.id.tv_mobile);
        // The drawables are only removed here and are never restored. The check reads type at bind
        // time, so setType should come before rows are bound or before the adapter is refreshed.
        if (type > 0) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvMobile.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

}
