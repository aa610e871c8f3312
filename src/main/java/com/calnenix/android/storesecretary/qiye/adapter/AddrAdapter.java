/*
 * Shows a list of company addresses, binding each CompanyData address into the row text view. When
 * setType has been given a positive value, the row's text view loses its compound drawables; with
 * the default of 0 the layout's drawables are left as they are.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.CompanyData;

public class AddrAdapter extends BaseQuickAdapter<CompanyData, BaseViewHolder> {

    /**
     * Defaults to 0, which keeps the layout's drawables; any positive value set through setType
     * strips them during binding.
     */
    private int type;

    public AddrAdapter() {
        super(R.layout.adapter_qiye_addr);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CompanyData item) {

        viewHolder.setText(R.id.tv_address, item.getAddress());

        TextView textView = (TextView) viewHolder.getView(R.id.tv_address);

        // This check runs on every bind, so setType must be called before rows are bound or
        // refreshed for it to take effect.
        if (type > 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setType(int type) {
        this.type = type;
    }
}
