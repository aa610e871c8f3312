/*
 * Single-choice list of PinzhongData names in which only the entries whose isSelect flag is true
 * show the iv_img mark.
 */
package com.calnenix.android.storesecretary.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;

import java.util.List;

public class SaiXuanAdapter extends BaseQuickAdapter<PinzhongData, BaseViewHolder> {

  public SaiXuanAdapter() {
    super(R.layout.adapter_saixuan);
  }

  @Override
  protected void convert(BaseViewHolder holder, PinzhongData item) {
    holder.setText(R.id.tv_name, item.getName());
    if(item.isSelect){
      holder.setGone(R.id.iv_img,true);
    }else{
      holder.setGone(R.id.iv_img,false);
    }
  }

  /**
   * Clears isSelect on every loaded item, marks the given one and rebinds all rows, so at most one
   * item in the list stays selected.
   */
  public void setSelect(PinzhongData data) {
    List<PinzhongData> list = getData();
    for (PinzhongData pinzhongData : list) {
      pinzhongData.isSelect = false;
    }
    data.isSelect=true;
    notifyDataSetChanged();
  }
}
