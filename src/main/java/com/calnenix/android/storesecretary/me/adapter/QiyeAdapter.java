/*
 * Shows a ListView of companies with picture, certification mark, tag count, collected mark, name,
 * distance and address. Each row sits in a SwipeMenuLayout whose swipe is enabled only while
 * setDeleteType(true) is in force. The delete button closes the menu and passes the company id, as
 * a string, to the DeteleOnClick set by setOnClick. Tapping the row body opens
 * QiyeDetailNewActivity with the company's id and name.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.qiye.model.QiyeListData;
import com.calnenix.android.storesecretary.util.Helper;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.math.BigDecimal;
import java.util.List;

public class QiyeAdapter extends BaseAdapter {
  private List<QiyeListData> list;
  private Context context;
  /**
   * Read on each getView. setDeleteType does not refresh the list, so the caller has to notify the
   * adapter before visible rows pick up the change.
   */
  private boolean isDelete;
  private DeteleOnClick onClick;

  public QiyeAdapter(Context context, List<QiyeListData> list) {
    this.context = context;
    this.list = list;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int i) {
    return list.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(final int position, View view, ViewGroup viewGroup) {
    ViewHolder holder = null;
    if (view == null) {
      holder = new ViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.item_qiye_collect, null);
      holder.ly_item = view.findViewById(R.id.ly_item);
      holder.swipe_menu_layout = view.findViewById(R.id.swipe_menu_layout);
      holder.picassor_view = view.findViewById(R.id.picassor_view);
      holder.tv_company_name = view.findViewById(R.id.tv_company_name);
      holder.tv_distance = view.findViewById(R.id.tv_distance);
      holder.tv_address = view.findViewById(R.id.tv_address);
      holder.iv_1 = view.findViewById(R.id.iv_1);
      holder.tv_tag = view.findViewById(R.id.tv_tag);
      holder.iv_3 = view.findViewById(R.id.iv_3);
      holder.tv_delete = view.findViewById(R.id.tv_delete);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    // Final copy of the holder so the delete click listener can close this row's swipe menu.
    final ViewHolder vh = holder;
    // Set on every bind because a recycled row would otherwise keep the previous row's swipe
    // setting.
    if (isDelete) {
      holder.swipe_menu_layout.setSwipeEnable(true);
    } else {
      holder.swipe_menu_layout.setSwipeEnable(false);
    }

    final QiyeListData item = list.get(position);
    // Images fall back in order: picture_url, then logo_url, then the default drawable. The Glide
    // clear ensures no pending load for a recycled view overwrites the default.
    if (!TextUtils.isEmpty(item.getPicture_url())) {
      Glide.with(context).load(item.getPicture_url()).apply(new RequestOptions().placeholder(R.drawable.default_image)).into(holder.picassor_view);
    } else if (!TextUtils.isEmpty(item.getLogo_url())) {
      Glide.with(context).load(item.getLogo_url()).apply(new RequestOptions().placeholder(R.drawable.default_image)).into(holder.picassor_view);
    } else {
      Glide.with(context).clear(holder.picassor_view);
      holder.picassor_view.setImageResource(R.drawable.default_image);
    }
    //certification 进行了认证  tag消息数量
    if (item.getCertification() == 1) {
      holder.iv_1.setVisibility(View.VISIBLE);
    } else {
      holder.iv_1.setVisibility(View.GONE);
    }
    // The badge shows only when the tag is present and parses to an integer above zero. For
    // example, "3" shows 3 and "0" hides the badge. Non-numeric text makes Integer.valueOf throw
    // NumberFormatException.
    if (ObjectUtils.isNotEmpty(item.getTag()) && Integer.valueOf(item.getTag()) > 0) {
      holder.tv_tag.setVisibility(View.VISIBLE);
      holder.tv_tag.setText(item.getTag() + "");
    } else {
      holder.tv_tag.setVisibility(View.GONE);
    }
    if (item.getIs_collected() == 1) {
      holder.iv_3.setVisibility(View.VISIBLE);
    } else {
      holder.iv_3.setVisibility(View.GONE);
    }
    holder.tv_company_name.setText(item.getName());
    // Distances of 1000 and above are shown in km with one decimal place, rounded half up: 1250
    // becomes 1.25 and then "1.3km". Smaller values are shown as they are, with an m suffix.
    if (item.getDistance() >= 1000) {
      double d = item.getDistance();
      double result = d / 1000;
      BigDecimal bigDecimal = new BigDecimal(result).setScale(1, BigDecimal.ROUND_HALF_UP);
      holder.tv_distance.setText(bigDecimal + "km");
    } else {
      holder.tv_distance.setText(item.getDistance() + "m");
    }
    holder.tv_address.setText(item.getAddress());
    holder.ly_item.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Returns without opening the detail screen when Helper.isFastClick() is true.
        if (Helper.isFastClick()) return;
        Intent intent = new Intent(context, QiyeDetailNewActivity.class);
        intent.putExtra("qiyeId", item.getId());
        intent.putExtra("companyName", item.getName());
        context.startActivity(intent);
      }
    });
    holder.tv_delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no listener set, the tap does nothing and the menu stays open.
        if (onClick != null) {
          vh.swipe_menu_layout.smoothClose();
          onClick.delete(item.getId() + "");
        }
      }
    });
    return view;
  }

  public void setDeleteType(boolean isDelete) {
    this.isDelete = isDelete;
  }

  public void setOnClick(DeteleOnClick onClick) {
    this.onClick = onClick;
  }

  /**
   * Callback for the swipe delete button; it receives the company id converted to a string.
   */
  public static interface DeteleOnClick {
    public void delete(String id);
  }

  private static class ViewHolder {
    View ly_item;
    public SwipeMenuLayout swipe_menu_layout;
    public ImageView picassor_view, iv_1, iv_3;
    public TextView tv_company_name, tv_distance, tv_address, tv_tag, tv_delete;
  }
}
