/*
 * Shows picked photos in a draggable grid. An item without an id is drawn from a local drawable
 * and has no delete button; any other item loads from its URL and shows a delete button.
 * getItemCount caps the visible count at nine.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.model.SelectPhoto;
import com.calnenix.android.storesecretary.util.GlideUtil;

import java.util.List;

public class IssueBuyPhotoAdapter extends BaseItemDraggableAdapter<SelectPhoto, BaseViewHolder> {

    public IssueBuyPhotoAdapter(List<SelectPhoto> items) {
        super(R.layout.adapter_issue_buy_photo, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectPhoto item) {
        // For an item with no id, url must hold a resource id in digits, because Integer.valueOf
        // throws NumberFormatException otherwise.
        if (TextUtils.isEmpty(item.id)){
            helper.setGone(R.id.tv_delete, false);
            helper.setImageResource(R.id.iv_img, Integer.valueOf(item.url));
        } else {
            helper.setVisible(R.id.tv_delete, true);
            GlideUtil.LoadImg(mContext, item.url, (ImageView) helper.getView(R.id.iv_img));
        }
        helper.addOnClickListener(R.id.iv_img);
        helper.addOnClickListener(R.id.tv_delete);
    }

    @Override
    public int getItemCount() {
        // Example: with twelve items only the first nine are shown, while nine or fewer pass
        // through to the base count.
        if (getData().size()>9){
            return 9;
        }
        return super.getItemCount();
    }
}
