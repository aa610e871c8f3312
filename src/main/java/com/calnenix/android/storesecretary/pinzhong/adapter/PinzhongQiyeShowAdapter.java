/*
 * Shows a list of companies as a two-column grid: each ListView row holds two cells, so row i
 * binds list[2i] on the left and list[2i+1] on the right. The constructor sizes the cells from the
 * screen width. getCount works out the row count and stores showMode and count, and getView reads
 * both fields later, so getCount must have run on the current list before rows are bound. Each
 * bound cell shows a logo, a name, an optional membership badge and a chat icon that reflects
 * online state. Tapping a cell opens the company detail screen, and tapping the chat icon opens a
 * chat.
 */
package com.calnenix.android.storesecretary.pinzhong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.ShowMode;
import com.calnenix.android.storesecretary.qiye.activity.QiyeDetailActivity;
import com.calnenix.android.storesecretary.qiye.request.QiyeListData;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PinzhongQiyeShowAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private Context context;

	private List<QiyeListData> list;

	private int itemWidth;

	private int itemHeight;

	private int imageHeight;

	private int paddingValue;

	private int paddingValue1;

	/**
	 * Written by getCount and read by getView to decide whether the last row has a right cell.
	 */
	private ShowMode showMode;

	/**
	 * Number of rows last reported by getCount.
	 */
	private int count;
	
	private int type;  // 1 表示隐藏会员标签
	
	public PinzhongQiyeShowAdapter(final Context context, List<QiyeListData> list,int type) {
		this.context = context;
		this.list = list;
		this.type = type;
		inflater = LayoutInflater.from(context);
		// Two cells share the screen width minus a 15dp gap. For example, a 1080px screen where
		// the helper returns 45 gives (1080-45)/2 = 517, so the cell height is (int)(517*0.83) =
		// 429 and the image height is (int)(517*0.64) = 330.
		itemWidth = (Helper.getScreenWidth(context) - Helper
				.convertDipToPx(context, 15)) / 2;
		itemHeight = (int) (itemWidth * 0.83);
		imageHeight = (int) (itemWidth * 0.64);
		paddingValue1 = Helper.convertDipToPx(context, 1);
		paddingValue = Helper.convertDipToPx(context, 5);
	}

	@Override
	public int getCount() {
		// Items are paired, so an odd size rounds up. With 5 items this returns 3 rows and sets
		// LEFT mode, so row 2 holds only item 4.
		int size = list.size();
		if (size % 2 == 0) {
			showMode = ShowMode.BOTH;
			count = (size / 2);
			return size / 2;
		} else {
			showMode = ShowMode.LEFT;
			count = (size + 1) / 2;
			return (size + 1) / 2;
		}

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
		// The holder caches child views in the row's tag, so findViewById runs only when a row is
		// first inflated.
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.refresh_listview_item_layout, null, false);

			vh.layoutLeft = convertView.findViewById(R.id.item_view_left);
			vh.picassorViewLeft = (PicassorView) convertView
					.findViewById(R.id.picassor_view_left);
			vh.tagLeft = (ImageView) convertView.findViewById(R.id.imv_tag_left);
			vh.contentLeft = (TextView) convertView
					.findViewById(R.id.txv_content_left);
			vh.tagIMLeft = (ImageView) convertView.findViewById(R.id.imv_im_button_left);
			vh.layoutLeft.setLayoutParams(new LinearLayout.LayoutParams(
					itemWidth, itemHeight));
			// The image is 2px smaller than the cell on each axis, which fits it inside this 1px
			// border.
			vh.layoutLeft.setPadding(1, 1, 1, 1);
			vh.picassorViewLeft.setLayoutParams(new RelativeLayout.LayoutParams(
					itemWidth - 2, imageHeight - 2));

			vh.layoutRight = convertView.findViewById(R.id.item_view_right);
			vh.picassorViewRight = (PicassorView) convertView
					.findViewById(R.id.picassor_view_right);
			vh.tagRight = (ImageView) convertView.findViewById(R.id.imv_tag_right);
			vh.contentRight = (TextView) convertView
					.findViewById(R.id.txv_content_right);
			vh.tagIMRight = (ImageView) convertView.findViewById(R.id.imv_im_button_right);
			vh.layoutRight.setLayoutParams(new LinearLayout.LayoutParams(
					itemWidth, itemHeight));
			vh.layoutRight.setPadding(1, 1, 1, 1);
			vh.picassorViewRight
					.setLayoutParams(new RelativeLayout.LayoutParams(
							itemWidth - 2, imageHeight - 2));
			
			// The right cell starts hidden, and each bind below sets its visibility again.
			vh.layoutRight.setVisibility(View.INVISIBLE);
			vh.layoutRight.setEnabled(false);
			
			// With type 1 the membership tags are hidden at inflation, and the tag checks
			// below keep them hidden.
			if(type == 1){
				vh.tagLeft.setVisibility(View.GONE);
				vh.tagRight.setVisibility(View.GONE);
			}
			

			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The padding is set on every bind because rows are recycled. Only the first row gets top
		// padding, so the gap above the first row matches the gaps between rows.
		if (position == 0) {
			convertView.setPadding(0, paddingValue, 0, paddingValue);
		} else {
			convertView.setPadding(0, 0, 0, paddingValue);
		}

		// Cell index = row * 2. With 4 items, row 1 reads items 2 and 3.
		final QiyeListData itemLeft = list.get(position * 2);
		if (itemLeft != null) {
			vh.layoutLeft.setVisibility(View.VISIBLE);
			vh.layoutLeft.setEnabled(true);

			if (itemLeft.getLogo_url() != null
					&& !TextUtils.isEmpty(itemLeft.getLogo_url())) {
				vh.picassorViewLeft
						.setImagePath(itemLeft.getLogo_url()
								+ Helper.getOssEndText(320, 205));
			} else {
				// Cancelling any pending load for this recycled view stops an earlier logo from
				// replacing the default image.
				Picasso.with(context).cancelRequest(vh.picassorViewLeft);
				vh.picassorViewLeft.setImageResource(R.drawable.default_image);
			}
			
			// When type is 1 the tag is never read. "1" to "3" pick a badge, and any other value
			// leaves the badge as the recycled row had it.
			if(type == 1 || itemLeft.getTag().equals("0")){
				vh.tagLeft.setVisibility(View.GONE);
			}else if(itemLeft.getTag().equals("1")){
				vh.tagLeft.setVisibility(View.VISIBLE);
				vh.tagLeft.setImageResource(R.drawable.ic_three_vip);
			}else if(itemLeft.getTag().equals("2")){
				vh.tagLeft.setVisibility(View.VISIBLE);
				vh.tagLeft.setImageResource(R.drawable.ic_two_vip);
			}else if(itemLeft.getTag().equals("3")){
				vh.tagLeft.setVisibility(View.VISIBLE);
				vh.tagLeft.setImageResource(R.drawable.ic_one_vip);
			}

			vh.contentLeft.setText(itemLeft.getName());
			
			// 判断厂家是否在线
			if(itemLeft.isOnline()){
				vh.tagIMLeft.setImageResource(R.drawable.ic_liaotian_1);
			}else{
				vh.tagIMLeft.setImageResource(R.drawable.ic_liaotian_2);
			}
			
			// Listeners are replaced on every bind, so each one captures the item currently shown
			// in the cell.
			vh.tagIMLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyApplication.getInstance().intentQiye2ChatActivity(context, itemLeft.getLr_id(), itemLeft.getLogo_url(), itemLeft.getName(),itemLeft.isOnline());
				}
			});

			vh.layoutLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cast requires the view's context to be an Activity.
					Intent it = new Intent(v.getContext(), QiyeDetailActivity.class);
					it.putExtra("qiye_id", itemLeft.getId());
					((Activity)v.getContext()).startActivity(it);
					
				}
			});
		} else {
			vh.layoutLeft.setVisibility(View.INVISIBLE);
			vh.layoutLeft.setEnabled(false);
		}

		// This guards the odd last item, which has no partner at index row * 2 + 1.
		if (list.size() > position * 2 + 1) {
			final QiyeListData itemRight = list.get(position * 2 + 1);
			if (itemRight != null) {
				vh.layoutRight.setVisibility(View.VISIBLE);
				vh.layoutRight.setEnabled(true);
				if (itemRight.getLogo_url() != null
						&& !TextUtils.isEmpty(itemRight.getLogo_url())) {
					vh.picassorViewRight
							.setImagePath(itemRight.getLogo_url()
									+ Helper.getOssEndText(320, 205));
				} else {
					Picasso.with(context).cancelRequest(vh.picassorViewRight);
					vh.picassorViewRight
							.setImageResource(R.drawable.default_image);
				}
				
				if(type == 1 || itemRight.getTag().equals("0")){
					vh.tagRight.setVisibility(View.GONE);
				}else if(itemRight.getTag().equals("1")){
					vh.tagRight.setVisibility(View.VISIBLE);
					vh.tagRight.setImageResource(R.drawable.ic_three_vip);
				}else if(itemRight.getTag().equals("2")){
					vh.tagRight.setVisibility(View.VISIBLE);
					vh.tagRight.setImageResource(R.drawable.ic_two_vip);
				}else if(itemRight.getTag().equals("3")){
					vh.tagRight.setVisibility(View.VISIBLE);
					vh.tagRight.setImageResource(R.drawable.ic_one_vip);
				}

				vh.contentRight.setText(itemRight.getName());

				// 判断厂家是否在线
				if(itemRight.isOnline()){
					vh.tagIMRight.setImageResource(R.drawable.ic_liaotian_1);
				}else{
					vh.tagIMRight.setImageResource(R.drawable.ic_liaotian_2);
				}
				
				vh.tagIMRight.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MyApplication.getInstance().intentQiye2ChatActivity(context, itemRight.getLr_id(), itemRight.getLogo_url(), itemRight.getName(),itemRight.isOnline());
						
					}
				});
				
				vh.layoutRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(v.getContext(), QiyeDetailActivity.class);
						it.putExtra("qiye_id", itemRight.getId());
						((Activity)v.getContext()).startActivity(it);
						
					}
				});
			} else {
				vh.layoutRight.setVisibility(View.INVISIBLE);
				vh.layoutRight.setEnabled(false);
			}
		} else {
			vh.layoutRight.setVisibility(View.INVISIBLE);
			vh.layoutRight.setEnabled(false);
		}

		// The final visibility of the right cell comes from this check: it is hidden only on the
		// last row when the list size is odd, and shown on every other row.
		if (ShowMode.LEFT == showMode && position == count - 1) {
			vh.layoutRight.setVisibility(View.INVISIBLE);
			vh.layoutRight.setEnabled(false);
		} else {
			vh.layoutRight.setVisibility(View.VISIBLE);
			vh.layoutRight.setEnabled(true);
		}

		return convertView;
	}

	/**
	 * Holds the views of both cells of one row, and is stored as the row's tag.
	 */
	class ViewHolder {
		View layoutLeft;

		PicassorView picassorViewLeft;

		ImageView tagLeft;

		TextView contentLeft;
		
		ImageView tagIMLeft;

		View layoutRight;

		PicassorView picassorViewRight;

		ImageView tagRight;

		TextView contentRight;
		
		ImageView tagIMRight;
	}
}
