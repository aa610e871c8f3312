/*
 * Backs a drag-sortable RecyclerView of products, showing each product's name, its creation date
 * as month-day, and its first image. It also registers child clicks for the selection icon, the
 * move handle and the picture. The isEdit flag, switched by setEdit, decides whether the
 * radio-style selection icon is shown. Selection itself lives in each ProductData's isSelect flag,
 * which setIsClick toggles. Both setters rebind every visible row.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.request.ProductData;
import com.calnenix.android.storesecretary.util.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProductDraggableAdapter extends BaseItemDraggableAdapter<ProductData, BaseViewHolder> {

  private boolean isEdit;

  public ProductDraggableAdapter(List<ProductData> list) {
    super(R.layout.item_product_manager, list);
  }

  @Override
  protected void convert(BaseViewHolder helper, final ProductData item) {
    // A new formatter is built on each bind, and created_at is read as epoch milliseconds. Only
    // month and day are kept, so 5 March shows as "03-05" whatever the year.
    SimpleDateFormat fmt = new SimpleDateFormat("MM-dd");
    Date d = TimeUtils.millis2Date(item.getCreated_at());
    helper.setText(R.id.tv_company_name, item.getName());
    helper.setText(R.id.tv_date, fmt.format(d));
    // ObjectUtils.isNotEmpty rejects both a null list and an empty one, so get(0) is reached only
    // when an entry exists.
    if(ObjectUtils.isNotEmpty(item.getImage_url()))GlideUtil.LoadImg(mContext,item.getImage_url().get(0),(ImageView) helper.getView(R.id.picassor_view));
    // These child ids are reported through the base adapter's item-child-click callback rather
    // than through separate listeners.
    helper.addOnClickListener(R.id.iv_editor_img);
    helper.addOnClickListener(R.id.iv_editor);
    helper.addOnClickListener(R.id.picassor_view);

    if (isEdit) {
      // In edit mode, an item with recommend == 1 gets isSelect set to true on every bind. This
      // rewrites the model's flag, not just the icon.
      if(item.recommend==1){
        item.isSelect=true;
      }
      helper.setGone(R.id.iv_editor_img, true);
      helper.setImageResource(R.id.iv_editor, R.drawable.ic_move);

      if (item.isSelect) {
        helper.setImageResource(R.id.iv_editor_img, R.drawable.icon_list_radio_fill);
      } else {
        helper.setImageResource(R.id.iv_editor_img, R.drawable.icon_list_radio);
      }
    } else {
      helper.setGone(R.id.iv_editor_img, false);
      helper.setImageResource(R.id.iv_editor, R.drawable.ic_move);
    }
  }

  public void setEdit(boolean edit) {
    isEdit = edit;
    notifyDataSetChanged();
  }

  public void setIsClick(ProductData item) {
    item.isSelect=!item.isSelect;
    notifyDataSetChanged();
  }

  public boolean getEdit() {
    return isEdit;
  }

  @Override
  public void onItemSwiped(RecyclerView.ViewHolder holder) {
    // Reports the swipe only when a swipe listener is set and swiping is enabled, passing the
    // position resolved for this holder.
    if (mOnItemSwipeListener != null && itemSwipeEnabled) {
      mOnItemSwipeListener.onItemSwiped(holder, getViewHolderPosition(holder));
    }
  }
}
