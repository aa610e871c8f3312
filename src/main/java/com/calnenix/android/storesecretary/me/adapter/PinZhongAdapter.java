/*
 * Lists collected product entries, each showing the product picture and name inside a swipe
 * layout. Swiping to the delete action works only after setDeleteType turns delete mode on. A row
 * tap opens the detail screen with the product id and name, with rapid repeat taps ignored. A
 * delete tap closes the swipe menu and passes the id to the DeteleOnClick callback.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.model.CollectData;
import com.calnenix.android.storesecretary.pinzhong.PinZhongDetailActivity;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.util.Helper;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class PinZhongAdapter extends BaseAdapter {
	private Context context;
	private List<CollectData> list;
	/**
	 * Read on each getView call, so a change applies to rows bound after it.
	 */
	private boolean isDelete;
	private DeteleOnClick onClick;
	
	public PinZhongAdapter(Context context, List<CollectData> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		public SwipeMenuLayout swipe_menu_layout;
		View ly_item;
		public ImageView iv_img;
		public TextView tv_name;
		public TextView tv_delete;
		public TextView tv_company_name;

		public TextView tv_address;
		public TextView tv_distance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_pinzhong, null);
			vh.swipe_menu_layout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_menu_layout);
			vh.ly_item = convertView.findViewById(R.id.ly_item);
			vh.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);

			// The holder is kept in the tag so a recycled row skips the lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Set in both branches so a recycled row matches the current mode.
		if (isDelete) {
			vh.swipe_menu_layout.setSwipeEnable(true);
		} else {
			vh.swipe_menu_layout.setSwipeEnable(false);
		}
		// Each entry needs a non-null product, since its fields are read without a check.
		final MenuPingData item = list.get(position).product;
		if (TextUtils.isEmpty(item.getPicture_url())) {
			// Clearing any pending Glide request first keeps an earlier load for this recycled
			// view from replacing the default image.
			Glide.with(context).clear(vh.iv_img);
			vh.iv_img.setImageResource(R.drawable.default_image);
		}else{
			Glide.with(context)
					.load(item.getPicture_url())
					.apply(new RequestOptions()
							.placeholder(R.drawable.default_image))
					.into(vh.iv_img);
		}
		vh.tv_name.setText(item.getName());
		vh.ly_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When Helper.isFastClick returns true, the tap is ignored and no screen opens.
				if (Helper.isFastClick()) {
					return;
				}

				Intent intent = new Intent(context, PinZhongDetailActivity.class);
				// The id is turned into a string before it is passed as an extra.
				intent.putExtra("stoneId", ""+item.getId());
				intent.putExtra("stoneName", item.getName());
				context.startActivity(intent);
			}
		});

		vh.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a registered callback the tap does nothing and the menu stays open.
				if (onClick!=null) {
					// Closes the swipe menu before the callback runs.
					vh.swipe_menu_layout.smoothClose();
					onClick.delete(""+item.getId());
				}
			}
		});

		return convertView;
	}

	/**
	 * Does not redraw the list; the new mode applies when rows are next bound.
	 */
	public void setDeleteType(boolean isDelete) {
		this.isDelete = isDelete;
	}
	public void setOnClick(DeteleOnClick onClick) {
		this.onClick = onClick;
	}
	public interface DeteleOnClick {
		void delete(String id);

	}
}
