/*
 * A grid of picked photos in which adapter position 0 is the add-photo tile and later positions
 * show a SelectPhoto's url with a delete button. Tapping a photo opens PictureBrowseActivity with
 * a one-item list holding that url. Deleting removes the item from the adapter data, rebinds all
 * rows, then calls the UpdateList given to the constructor.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.model.SelectPhoto;

import java.util.ArrayList;

public class SelectPhotoAdapter extends BaseQuickAdapter<SelectPhoto, BaseViewHolder> {
  private UpdateList updateList;

  public SelectPhotoAdapter(UpdateList updateList) {
    super(R.layout.adapter_select_photo);
    this.updateList = updateList;
  }

  @Override
  protected void convert(final BaseViewHolder helper, final SelectPhoto item) {
    // Position 0 is the add tile whatever its item holds. Its delete icon is hidden and the image
    // is made unclickable, since a recycled view may still carry a photo click listener from an
    // earlier bind.
    if (helper.getAdapterPosition() == 0) {
      helper.getView(R.id.ll_photo).setVisibility(View.VISIBLE);
      helper.itemView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
      helper.itemView.findViewById(R.id.iv_image).setClickable(false);
    } else {
      helper.getView(R.id.ll_photo).setVisibility(View.GONE);
      helper.itemView.findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
      Glide.with(mContext).load(item.url).into((ImageView) helper.itemView.findViewById(R.id.iv_image));
      helper.setText(R.id.tv_count, "");
      helper.itemView.findViewById(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ArrayList<String> list = new ArrayList<>();
          list.add(item.url);
          Intent intent = new Intent(view.getContext(), PictureBrowseActivity.class);
          intent.putExtra("urls", list);
          view.getContext().startActivity(intent);
        }
      });
    }
    helper.itemView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Removes the item by object rather than by index, then passes the layout position, read
        // after notifyDataSetChanged, to the callback.
        getData().remove(item);
        notifyDataSetChanged();
        updateList.updateData(helper.getLayoutPosition());
      }
    });
  }

  /**
   * Callback run after a photo is removed, receiving that row's layout position.
   */
  public interface UpdateList {
    public void updateData(int position);
  }
}
