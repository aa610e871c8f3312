/*
 * Lists company search results by name in a ListView. Tapping a row opens EditQiyeActivity with
 * "from" set to "binding" and the company's id, unless Helper.isFastClick() reports true.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.EditQiyeActivity;
import com.calnenix.android.storesecretary.qiye.model.QiyeListData;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class SearchQiyeAdapter extends BaseAdapter {
  /**
   * Holds the caller's list directly, so changes to it show only after the caller notifies the
   * adapter.
   */
  private List<QiyeListData> list;
  private Context context;
  private int type;
  public SearchQiyeAdapter(Context context, List<QiyeListData> list) {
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

  /**
   * The row listener is replaced on every bind, so a recycled view always opens the company now
   * shown in it rather than the one it showed before.
   */
  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    ViewHolder holder = null;
    if (view == null) {
      holder = new ViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.adapter_search_qiye, null);
      holder.ly_item = view.findViewById(R.id.ly_item);
      holder.tv_name = view.findViewById(R.id.tv_name);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    final QiyeListData item = list.get(position);
    holder.tv_name.setText(item.getName());
    holder.ly_item.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (Helper.isFastClick()) return;
          Intent intent = new Intent(context, EditQiyeActivity.class);
          intent.putExtra("from", "binding");
          intent.putExtra("company_id", item.getId());
          context.startActivity(intent);
      }
    });
    return view;
  }
  private static class ViewHolder {
    View ly_item;
    public TextView tv_name;
  }
}
