/*
 * Binds each CompanyCauseData to a row with a cover image, an editable title and a delete button,
 * and writes every edit in the title field straight back into the bound item. Each bound EditText
 * keeps its current TextWatcher in a view tag, so a rebind can detach it before setText; otherwise
 * the new text would be routed into the previously bound item. Taps on tv_delete are registered as
 * child clicks and reach whatever item-child click listener the owner sets on the adapter.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.request.CompanyCauseData;
import com.calnenix.android.storesecretary.util.GlideUtil;

public class AddCompanyCauseAdapter extends BaseQuickAdapter<CompanyCauseData,BaseViewHolder> {
    public AddCompanyCauseAdapter() {
        super(R.layout.adapter_add_company_cause);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyCauseData item) {
        GlideUtil.LoadImg(mContext,item.getCover_url(), (ImageView) helper.getView(R.id.iv_img));
        EditText editText = helper.getView(R.id.et_name);
        // a recycled view still carries the watcher of the item it was bound to before
        Object oldWatcher = editText.getTag(R.id.et_name);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The text is set after the old watcher is removed and before the new one is added, so
        // loading the title fires no watcher and writes into no item.
        editText.setText(item.getTitle());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setTitle(s.toString());
            }
        };
        editText.addTextChangedListener(watcher);
        // Stored under R.id.et_name as the tag key, which the next convert on this view reads back
        // to detach this watcher.
        editText.setTag(R.id.et_name, watcher);
        helper.addOnClickListener(R.id.tv_delete);
    }
}
