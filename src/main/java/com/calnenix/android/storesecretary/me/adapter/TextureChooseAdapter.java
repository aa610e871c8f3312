/*
 * Shows texture names in a ListView, with a check image next to each one whose isChoose flag is
 * set. The adapter only reads the selection. Code that changes isChoose on the shared list must
 * call notifyDataSetChanged for the marks to update.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.model.TextureData;

import java.util.List;

public class TextureChooseAdapter extends BaseAdapter {

  private LayoutInflater inflater = null;

  private List<TextureData> datas = null;

  private Context context;

  public TextureChooseAdapter(Context context, List<TextureData> datas) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.datas = datas;
  }

  @Override
  public int getCount() {
    return datas.size();
  }

  @Override
  public Object getItem(int position) {
    return datas.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View view, ViewGroup arg2) {
    ViewHolder holder = null;
    // Inflated with a null parent; a holder caching both child views is stored in the tag for
    // reuse.
    if (view == null) {
      holder = new ViewHolder();
      view = inflater.inflate(R.layout.item_choose_color_layout, null, false);
      holder.txv_color_name = (TextView) view.findViewById(R.id.txv_color_name);
      holder.choose_color_img = (ImageView) view.findViewById(R.id.choose_color_img);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    final TextureData data = datas.get(position);
    // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or not a
    // row is chosen.
    if (data.isChoose) holder.choose_color_img.setVisibility(View.VISIBLE);
    else holder.choose_color_img.setVisibility(View.INVISIBLE);
    holder.txv_color_name.setText(data.name);
    return view;
  }

  private static class ViewHolder {
    TextView txv_color_name;
    ImageView choose_color_img;
  }
}
