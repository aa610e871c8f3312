/*
 * Shows products as a grid of square cells sized for three columns, each with a thumbnail and a
 * name. The cell side is computed once in the constructor and applied to every newly inflated
 * cell. getView reuses recycled cells through the ViewHolder stored in their tag. The adapter
 * reads the list it was given directly, so changes to that list show only after the adapter is
 * told to refresh.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.qiye.request.RecommentProductData;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 产品图片展示 GridView 的 Adapter
 */
public class ProductBrowseGridAdapter extends BaseAdapter{
	Context context;
	private List<RecommentProductData> list;
	private int width = 0;
	
	public ProductBrowseGridAdapter(Context context, List<RecommentProductData> list) {
		super();
		this.context = context;
		this.list = list;
		// Screen width less 15dp, split three ways with integer division: on a 1080 px screen
		// where 15dp is 45 px, each cell is (1080 - 45) / 3 = 345 px.
		width = (Helper.getScreenWidth(context) - Helper.convertDipToPx(context, 15.0F) ) / 3;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// With a null parent the layout's own size is dropped, which is why explicit params
			// are set just below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_browse_gridview, null,false);
			holder.picassorView = (PicassorView) convertView.findViewById(R.id.picassor_view_left);
			holder.txvContent = (TextView) convertView.findViewById(R.id.txv_content);
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));		// 正方形格子
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RecommentProductData data = list.get(position);

		String image_url = data.getPicture_url();
		if(TextUtils.isEmpty(image_url)){
			// Cancelling stops an earlier load for a recycled cell from later overwriting the
			// default image.
			Picasso.with(context).cancelRequest(holder.picassorView);
			holder.picassorView.setImageResource(R.drawable.default_image);
		}else {
			holder.picassorView.setImagePath(image_url + Helper.getOssEndText(300, 300));		// 获取OSS缩小后的图片
		}

		holder.txvContent.setText(data.getName());
		return convertView;
	}
	
	class ViewHolder {
		PicassorView picassorView;					// 左边的图片
		TextView txvContent;						// 左边的文字
		
	}
}
