/*
 * Shows a flat list of MyCollectionData as a two-column grid inside a list, where row p holds list
 * entries 2p and 2p+1. The constructor sizes each cell from the screen width. getCount records
 * showMode and count in fields, and getView reads them later, so getView relies on getCount having
 * been called for the current list first. Each cell shows a logo, a tag badge, a name and a chat
 * icon. Tapping the chat icon opens a chat through MyApplication, and tapping the cell opens
 * QiyeDetailActivity with the item's id.
 */
package com.calnenix.android.storesecretary.me.adapter;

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
import com.calnenix.android.storesecretary.me.request.MyCollectionData;
import com.calnenix.android.storesecretary.qiye.activity.QiyeDetailActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoreListAdapter extends BaseAdapter{

	private LayoutInflater inflater = null;
    private List<MyCollectionData> list;
    private Context context;
	private ShowMode showMode;
	private int count;
	private int type;
    private int itemWidth;
    private int itemHeight;
    private int imageHeight;

	public StoreListAdapter(Context context, List<MyCollectionData> list) {
		this.context = context;
		this.list = list;
        this.inflater = LayoutInflater.from(context);
        // Each column gets half of the screen width after 15dp is taken off. For example, on a
        // 1080px screen where 15dp converts to 45px, the width is (1080-45)/2 = 517. Then
        // itemHeight is (int)(517*0.83) = 429 and imageHeight is (int)(517*0.64) = 330.
        this.itemWidth = (Helper.getScreenWidth(context) - Helper.convertDipToPx(context, 15))/2;
        this.itemHeight = (int) (itemWidth * 0.83);
        this.imageHeight = (int) (itemWidth * 0.64);
	}

	/**
	 * Returns the number of rows, ceil(n/2), and stores it in count along with the show mode. For
	 * 4 items the mode is BOTH and count is 2. For 5 items the mode is LEFT and count is (5+1)/2 =
	 * 3. An empty list gives BOTH and 0.
	 */
	@Override
	public int getCount() {
		int cn = list.size();
		if (cn % 2 == 0) {
			showMode = ShowMode.BOTH;
			count = cn / 2;
			return count;
		}

		showMode = ShowMode.LEFT;
		count = (cn + 1) / 2;
		return count;
	}

	/**
	 * Indexes the flat list, not the row, so getView passes 2*position. List.get throws for an
	 * index outside 0..size-1.
	 */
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
		ViewHolder vh;
		// A new row is inflated and its views are looked up only when nothing is recycled. The
		// holder caches those views and their fixed sizes for later reuse.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.refresh_listview_item_layout, null, false);
			vh.layoutLeft = convertView.findViewById(R.id.item_view_left);
			vh.picassorViewLeft = (PicassorView) convertView.findViewById(R.id.picassor_view_left);
			vh.tagLeft = (ImageView) convertView.findViewById(R.id.imv_tag_left);
			vh.contentLeft = (TextView) convertView.findViewById(R.id.txv_content_left);
			vh.tagIMLeft = (ImageView) convertView.findViewById(R.id.imv_im_button_left);

            // 设置控件宽高
            vh.layoutLeft.setLayoutParams(new LinearLayout.LayoutParams(itemWidth - 2, itemHeight - 2));
            vh.picassorViewLeft.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth - 2, imageHeight - 2));

			vh.layoutRight = convertView.findViewById(R.id.item_view_right);
			vh.picassorViewRight = (PicassorView) convertView.findViewById(R.id.picassor_view_right);
			vh.tagRight = (ImageView) convertView.findViewById(R.id.imv_tag_right);
			vh.contentRight = (TextView) convertView.findViewById(R.id.txv_content_right);
			vh.tagIMRight = (ImageView) convertView.findViewById(R.id.imv_im_button_right);

            // 设置控件宽高
            vh.layoutRight.setLayoutParams(new LinearLayout.LayoutParams(itemWidth - 2, itemHeight - 2));
            vh.picassorViewRight.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth - 2, imageHeight - 2));

			if(type == 1) {
				vh.tagLeft.setVisibility(View.GONE);
				vh.tagRight.setVisibility(View.GONE);
			}
			// Stores the holder on the row so the else branch can recover it when the row is
			// recycled.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The left index stays in range for every row below count. For example, with 5 items the
		// last row is 2 and 2*2 = 4 is the last valid index.
		final MyCollectionData itemLeft = (MyCollectionData) getItem(2 * position);
		if (itemLeft != null) {
			// A recycled row may have been hidden or disabled by an earlier bind, so both states
			// are reset here.
			vh.layoutLeft.setVisibility(View.VISIBLE);
			vh.layoutLeft.setEnabled(true);

			// The image path is the logo URL with the suffix from Helper.getOssEndText(320, 205)
			// appended.
			if(itemLeft.getLogo_url() != null && !TextUtils.isEmpty(itemLeft.getLogo_url())) {
				vh.picassorViewLeft.setImagePath(itemLeft.getLogo_url()+ Helper.getOssEndText(320, 205));
			}else {
				// Cancels any Picasso load still pending on this reused view, so a late result for
				// a previous item cannot replace the default image.
				Picasso.with(context).cancelRequest(vh.picassorViewLeft);
				vh.picassorViewLeft.setImageResource(R.drawable.default_image);
			}

			// Maps tag "1", "2" and "3" to the three badge drawables. "0" and any other value hide
			// the badge. A null tag would throw here, because equals is called on it.
			if(itemLeft.getTag().equals("0")) {
				vh.tagLeft.setVisibility(View.GONE);
			}else if(itemLeft.getTag().equals("1")){
				vh.tagLeft.setVisibility(View.VISIBLE);
				vh.tagLeft.setImageResource(R.drawable.ic_three_vip);
			}else if(itemLeft.getTag().equals("2")) {
				vh.tagLeft.setVisibility(View.VISIBLE);
				vh.tagLeft.setImageResource(R.drawable.ic_two_vip);
			}else if(itemLeft.getTag().equals("3")) {
				vh.tagLeft.setVisibility(View.VISIBLE);
				vh.tagLeft.setImageResource(R.drawable.ic_one_vip);
			}else {
				vh.tagLeft.setVisibility(View.GONE);
			}

			vh.contentLeft.setText(itemLeft.getName());

			if(itemLeft.isOnline()) {
				vh.tagIMLeft.setImageResource(R.drawable.ic_liaotian_1);
			}else {
				vh.tagIMLeft.setImageResource(R.drawable.ic_liaotian_2);
			}

			// Listeners are set on every bind, so they capture the item now shown rather than one
			// from a recycled row.
			vh.tagIMLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyApplication.getInstance().intentQiye2ChatActivity(context, itemLeft.getLr_id(), itemLeft.getLogo_url(), itemLeft.getName(), itemLeft.isOnline());
                }

            });

			vh.layoutLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
	                // The cast to Activity needs the list to be hosted in an Activity context.
	                Intent it = new Intent(v.getContext(), QiyeDetailActivity.class);
	                it.putExtra("qiye_id", itemLeft.getId());
                    ((Activity) v.getContext()).startActivity(it);
                }

            });

		} else {
			vh.layoutLeft.setVisibility(View.INVISIBLE);
			vh.layoutLeft.setEnabled(false);
		}

		// A right item exists only when the list has an entry at 2p+1. For example, with 5 items
		// row 2 checks 5 > 5, which is false, so the right cell is hidden.
		if (list.size() > 2 * position + 1) {
			final MyCollectionData itemRight = (MyCollectionData) getItem(2* position + 1);
			if (itemRight != null) {
				vh.layoutRight.setVisibility(View.VISIBLE);
				vh.layoutRight.setEnabled(true);

				if(itemRight.getLogo_url() != null && !TextUtils.isEmpty(itemRight.getLogo_url())) {
                    Helper.log("Ezreal", "width==>" + (itemWidth/3) + "  itemHeight=" + (itemWidth * 1/4));
					vh.picassorViewRight.setImagePath(itemRight.getLogo_url()+ Helper.getOssEndText(320, 205));
				}else {
					Picasso.with(context).cancelRequest(vh.picassorViewRight);
					vh.picassorViewRight.setImageResource(R.drawable.default_image);
				}

				if(itemRight.getTag().equals("0")) {
					vh.tagRight.setVisibility(View.GONE);
				}else if(itemRight.getTag().equals("1")){
					vh.tagRight.setVisibility(View.VISIBLE);
					vh.tagRight.setImageResource(R.drawable.ic_three_vip);
				}else if(itemRight.getTag().equals("2")) {
					vh.tagRight.setVisibility(View.VISIBLE);
					vh.tagRight.setImageResource(R.drawable.ic_two_vip);
				}else if(itemRight.getTag().equals("3")) {
					vh.tagRight.setVisibility(View.VISIBLE);
					vh.tagRight.setImageResource(R.drawable.ic_one_vip);
				}else {
					vh.tagRight.setVisibility(View.GONE);
				}

				vh.contentRight.setText(itemRight.getName());

				if(itemRight.isOnline()) {
					vh.tagIMRight.setImageResource(R.drawable.ic_liaotian_1);
				}else {
					vh.tagIMRight.setImageResource(R.drawable.ic_liaotian_2);
				}

				vh.tagIMRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyApplication.getInstance().intentQiye2ChatActivity(context, itemRight.getLr_id(), itemRight.getLogo_url(), itemRight.getName(), itemRight.isOnline());
                    }

                });

				vh.layoutRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(v.getContext(), QiyeDetailActivity.class);
						it.putExtra("qiye_id", itemRight.getId());
						((Activity) v.getContext()).startActivity(it);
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

		// Runs after the right-cell branches, so it decides the final visibility. On the last row
		// in LEFT mode the right cell is hidden. On every other row it is made visible and
		// enabled, whatever was set above. This depends on the showMode and count left by
		// getCount.
		if (ShowMode.LEFT == showMode && position == count - 1) {
			vh.layoutRight.setVisibility(View.INVISIBLE);
			vh.layoutRight.setEnabled(false);
		}else {
			vh.layoutRight.setVisibility(View.VISIBLE);
			vh.layoutRight.setEnabled(true);
		}

		return convertView;
	}

	/**
	 * Holds the cached views for both halves of a row, so a recycled row avoids repeated
	 * findViewById lookups.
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
