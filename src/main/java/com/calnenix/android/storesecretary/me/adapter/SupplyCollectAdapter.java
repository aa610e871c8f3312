/*
 * Lists collected supply posts in a ListView. Each CollectData wraps a GongqiuNewData in its
 * supply field, which provides the poster's name, phone and avatar, the title, city, time, counts
 * and a photo grid. Each row view owns two nested RecyclerViews, a three-column photo grid and a
 * comment list, built once when the row is inflated. Their adapters are kept in the ViewHolder, so
 * a recycled row only swaps data. Tapping a row opens SupplyDetailsActivity with the post id as a
 * string.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.home.FullyGridLayoutManager;
import com.calnenix.android.storesecretary.home.SpacesItemDecoration;
import com.calnenix.android.storesecretary.me.model.CollectData;
import com.calnenix.android.storesecretary.ui.fragment.SupplyDetailsActivity;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class SupplyCollectAdapter extends BaseAdapter {
  private List<CollectData> list;
  private Context context;

  public SupplyCollectAdapter(Context context, List<CollectData> list) {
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
  public View getView(int position, View view, ViewGroup viewGroup) {
    ViewHolder holder = null;
    if (view == null) {
      holder = new ViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.item_deal_two_information, null);
      holder.ly_item = view.findViewById(R.id.ly_item);
      holder.image_user = (ImageView) view.findViewById(R.id.image_user);
      holder.tv_name = view.findViewById(R.id.tv_name);
      holder.tv_mobile = view.findViewById(R.id.tv_mobile);
      holder.tv_desc = view.findViewById(R.id.tv_desc);
      holder.rv_photo = view.findViewById(R.id.rv_photo);
      holder.tv_addr = view.findViewById(R.id.tv_addr);
      holder.tv_collect_num = view.findViewById(R.id.tv_collect_num);
      holder.tv_comment_num = view.findViewById(R.id.tv_comment_num);
      holder.rv_comment = view.findViewById(R.id.rv_comment);

      // Both nested adapters are created once per inflated row and reused for every item later
      // bound into that row.
      holder.itemCommentAdapter = new ItemCommentAdapter();
      holder.rv_comment.setAdapter(holder.itemCommentAdapter);

      holder.photoAdapter = new ItemPhotoAdapter();
      // Three vertical columns. The spacing is 4dp converted to pixels for the screen's density
      // and applied to all four sides of each cell.
      FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
      int itemDecoration = Helper.convertDipToPx(context, 4);
      SpacesItemDecoration decoration = new SpacesItemDecoration(itemDecoration, itemDecoration, itemDecoration, itemDecoration);
      // The decoration is added only in the inflate branch, so it does not stack each time the row
      // is reused.
      holder.rv_photo.addItemDecoration(decoration);
      manager.setAutoMeasureEnabled(true);
      holder.rv_photo.setLayoutManager(manager);
      holder.rv_photo.setAdapter(holder.photoAdapter);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    // supply must be non-null, or the getter calls below throw NullPointerException.
    final GongqiuNewData item = list.get(position).supply;
    // The grid is always rebound, so a recycled row with a null picture array shows no photos.
    holder.photoAdapter.setNewData(item.getPic_arr());
    holder.tv_name.setText(item.getUser_name());
    holder.tv_mobile.setText(item.getUser_phone());
    holder.tv_desc.setText(item.getTitle());
    // City and readable creation time share one line, separated by six spaces.
    holder.tv_addr.setText(item.getCity_name() + "      " + item.getCreated_readable());
    // Appending "" turns the counts into strings, so setText takes the text overload instead of
    // treating a number as a resource id.
    holder.tv_collect_num.setText(item.getCollection_count() + "");
    holder.tv_comment_num.setText(item.getComments_count() + "");

    // Glide shows the default image as a placeholder while the avatar loads.
    Glide.with(context).load(item.getUser_avatars()).apply(new RequestOptions().placeholder(R.drawable.default_image)).into(holder.image_user);
    holder.ly_item.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (Helper.isFastClick()) return;
        Intent intent = new Intent(context, SupplyDetailsActivity.class);
        // The id is sent as a string extra, so the detail screen has to read it back as a string.
        intent.putExtra("id", item.getId() + "");
        view.getContext().startActivity(intent);
      }
    });
    return view;
  }

  private static class ViewHolder {
    LinearLayout ly_item;
    TextView tv_name, tv_mobile, tv_desc, tv_addr, tv_collect_num, tv_comment_num;
    RecyclerView rv_photo, rv_comment;
    ImageView image_user;
    public ItemPhotoAdapter photoAdapter;
    public ItemCommentAdapter itemCommentAdapter;
  }
}
