/*
 * Binds a list of ProductData into ListView rows of the item_product_manager layout, showing each
 * product's name, description and first image. Rows are recycled through a ViewHolder kept in the
 * view's tag. The IRemoveItemListener given to the constructor has its editItem and removeItem
 * called with the row position.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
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
import com.calnenix.android.storesecretary.me.activity.MessageActivity;
import com.calnenix.android.storesecretary.me.request.ProductData;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	/**
	 * Holds the caller's own list, not a copy, so the caller must call notifyDataSetChanged after
	 * changing it.
	 */
	private List<ProductData> datas = null;

	private Context context;

	private MessageActivity.IRemoveItemListener listener;

	public ProductAdapter(Context context, List<ProductData> datas,MessageActivity.IRemoveItemListener listener) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.listener=listener;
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
		// The row position serves as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		// A null view means no recycled row is available, so one is inflated and its child views
		// are cached in a new holder; otherwise the holder comes from the tag.
		if(view ==null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_product_manager, null, false);

			holder.tv_main_stone = (TextView) view.findViewById(R.id.tv_main_stone);
			holder.picassor_view=(ImageView) view.findViewById(R.id.picassor_view);
			holder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		final ProductData data = datas.get(position);

		holder.tv_company_name.setText(data.getName());
		holder.tv_main_stone.setText(data.getDescribe());
		// Loads only index 0, and only when the list has entries and that first entry is
		// non-empty; the list itself must be non-null because isEmpty is called on it. For
		// example, ["", "b.jpg"] shows the default image.
		if (!datas.get(position).getImage_url().isEmpty() && !TextUtils.isEmpty(datas.get(position).getImage_url().get(0))) {
			Glide.with(context).load(datas.get(position).getImage_url().get(0)).apply(new RequestOptions().placeholder(R.drawable.default_image)).into(holder.picassor_view);
		} else {
			// Clearing cancels any Glide load still bound to this recycled ImageView, so an
			// earlier row's image cannot arrive after the default is set.
			Glide.with(context).clear(holder.picassor_view);
			holder.picassor_view.setImageResource(R.drawable.default_image);
		}
		holder.tv_edite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// position is captured as final at bind time, so the callback reports the position
				// the row had when it was bound.
				listener.editItem(position);
			}
		});
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.removeItem(position);
			}
		});
		return view;
	}


	private static class ViewHolder {
		private View itemView;
		private TextView tv_main_stone,tv_company_name,btnDelete;
		private ImageView picassor_view;
		private TextView tv_edite;
	}
}
