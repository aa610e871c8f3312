/*
 * Feeds a list view that shows products two per row: row n shows list entry 2n on the left and
 * entry 2n+1 on the right. getCount works out the number of rows and also stores showMode and
 * count, which getView reads afterwards, so getView relies on getCount having run first for the
 * current list. Each half shows a name, a description and up to three thumbnails sized from the
 * screen width. Tapping a half opens ChangeProductActivity with that product's JSON, tapping a
 * thumbnail opens PictureBrowseActivity with the product's image URLs, and tapping delete posts a
 * message to the handler. Row views are recycled through ViewHolder, so every visibility and
 * listener is set again on each getView call.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.ShowMode;
import com.calnenix.android.storesecretary.me.activity.ChangeProductActivity;
import com.calnenix.android.storesecretary.me.request.ProductData;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;

import java.util.ArrayList;
import java.util.List;

public class ProductManagerAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Stored as passed in, and read again on every getCount, getView and click, so each click acts
	 * on whatever entry sits at that index at that moment.
	 */
	private List<ProductData> list;
	private Context mContext;
	/**
	 * Receives one message per delete tap: what is the product's index in list and obj is its id,
	 * as returned by getId.
	 */
	private Handler mHandler;
	/**
	 * Width of one column in pixels: half of the screen width left after 10dp is taken off.
	 */
	private int itemWidth;
	/**
	 * Set by getCount: BOTH when the list has an even size, LEFT when it is odd, meaning the last
	 * row has only a left product.
	 */
	private ShowMode showMode;
	/**
	 * Row count from the latest getCount call; getView compares it with position to find the last
	 * row.
	 */
	private int count;

	public ProductManagerAdapter(Context mContext,Handler handler,List<ProductData> list) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.mHandler = handler;
		this.list = list;
		// Example: a 1080px screen where 10dp converts to 30px gives (1080 - 30) / 2 = 525.
		itemWidth = (Helper.getScreenWidth(mContext) - Helper.convertDipToPx(mContext, 10))/2;
	}

	/**
	 * Rounds up to whole rows: 4 products give 2 rows and BOTH, 5 give (5 + 1) / 2 = 3 rows and
	 * LEFT, and an empty list gives 0 rows and BOTH.
	 */
	@Override
	public int getCount() { 
		int hh=0;
		if (list.size()%2==0) {
			showMode=ShowMode.BOTH;
			hh=list.size()/2;
			count = hh;
		}else {
			showMode=ShowMode.LEFT;
			hh=(list.size()+1)/2 ;
			count = hh;
		}
		return hh;
	}

	@Override
	public Object getItem(int position) { 
		// Returns null for every position; getView reads products straight from list by index
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so one id covers two products.
		return position;
	}

	/**
	 * Row position maps to list indices position*2 and position*2+1. Example: row 2 shows products
	 * 4 and 5.
	 */
	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		// Inflation, view lookup and thumbnail sizing run only for a new row view, because the
		// sizes depend only on itemWidth and the holder keeps them for reuse.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_product_manager_layout, null, false);
			
			vh.left_layout =  convertView.findViewById(R.id.left_layout);
			vh.picassor_view_left1 =  (PicassorView) convertView.findViewById(R.id.picassor_view_left1);
			vh.picassor_view_left2 =  (PicassorView) convertView.findViewById(R.id.picassor_view_left2);
			vh.picassor_view_left3 =  (PicassorView) convertView.findViewById(R.id.picassor_view_left3);
			vh.delete_left = (TextView) convertView.findViewById(R.id.delete_left);
			vh.product_name_left_txt = (TextView) convertView.findViewById(R.id.product_name_left_txt);
			vh.dex_left_txt = (TextView) convertView.findViewById(R.id.dex_left_txt);
			
			// Each thumbnail is a third of the column wide and a quarter of it tall: for itemWidth
			// 525 that is 175 by 131 pixels.
			vh.picassor_view_left1.setLayoutParams(new LinearLayout.LayoutParams(itemWidth/3, itemWidth*1/4));
			vh.picassor_view_left2.setLayoutParams(new LinearLayout.LayoutParams(itemWidth/3, itemWidth*1/4));
			vh.picassor_view_left3.setLayoutParams(new LinearLayout.LayoutParams(itemWidth/3, itemWidth*1/4));
			
			
			
			
			vh.right_layout= convertView.findViewById(R.id.right_layout);
			vh.picassor_view_right1 =  (PicassorView) convertView.findViewById(R.id.picassor_view_right1);
			vh.picassor_view_right2 =  (PicassorView) convertView.findViewById(R.id.picassor_view_right2);
			vh.picassor_view_right3 =  (PicassorView) convertView.findViewById(R.id.picassor_view_right3);
			vh.delete_right=(TextView) convertView.findViewById(R.id.delete_right);
			vh.product_name_right_txt = (TextView) convertView.findViewById(R.id.product_name_right_txt);
			vh.dex_right_txt = (TextView) convertView.findViewById(R.id.dex_right_txt);
			
			
			vh.picassor_view_right1.setLayoutParams(new LinearLayout.LayoutParams(itemWidth/3, itemWidth*1/4));
			vh.picassor_view_right2.setLayoutParams(new LinearLayout.LayoutParams(itemWidth/3, itemWidth*1/4));
			vh.picassor_view_right3.setLayoutParams(new LinearLayout.LayoutParams(itemWidth/3, itemWidth*1/4));
			
			
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Resets all six thumbnails to visible, because a recycled row may still hide slots from
		// the product it showed before.
		vh.picassor_view_left1.setVisibility(View.VISIBLE);
		vh.picassor_view_left2.setVisibility(View.VISIBLE);
		vh.picassor_view_left3.setVisibility(View.VISIBLE);
		vh.picassor_view_right1.setVisibility(View.VISIBLE);
		vh.picassor_view_right2.setVisibility(View.VISIBLE);
		vh.picassor_view_right3.setVisibility(View.VISIBLE);
			
		//左边整个栏目
		ProductData item_left = list.get(position*2);
		// A null entry hides and disables the left half; its texts and images are then left as
		// they were.
		if (item_left!=null) {
			vh.left_layout.setVisibility(View.VISIBLE);
			vh.left_layout.setEnabled(true);
			vh.product_name_left_txt.setText(item_left.getName());
			vh.dex_left_txt.setText(item_left.getDescribe());
			
			// Only image lists of size 1, 2 or 3 change slot visibility here; any other non-empty
			// size keeps all three slots visible from the reset above.
			if (item_left.getImage_url()!=null&&item_left.getImage_url().size()>0) {
				if (item_left.getImage_url().size()==1) {
					
					vh.picassor_view_left1.setVisibility(View.VISIBLE);
					vh.picassor_view_left2.setVisibility(View.INVISIBLE);
					vh.picassor_view_left3.setVisibility(View.INVISIBLE);
				}
				
				if (item_left.getImage_url().size()==2) {
					
					vh.picassor_view_left1.setVisibility(View.VISIBLE);
					vh.picassor_view_left2.setVisibility(View.VISIBLE);
					vh.picassor_view_left3.setVisibility(View.INVISIBLE);
				}
				
				if (item_left.getImage_url().size()==3) {
					
					vh.picassor_view_left1.setVisibility(View.VISIBLE);
					vh.picassor_view_left2.setVisibility(View.VISIBLE);
					vh.picassor_view_left3.setVisibility(View.VISIBLE);
				}
				
			}else {
				vh.picassor_view_left1.setVisibility(View.INVISIBLE);
				vh.picassor_view_left2.setVisibility(View.INVISIBLE);
				vh.picassor_view_left3.setVisibility(View.INVISIBLE);
			}
			
			//如果存在图片地址 加载
			if (item_left.getImage_url()!=null&&item_left.getImage_url().size()>0) { 
				// Slot k loads only when the URL list has more than k entries. A null or empty URL
				// shows default_image. Otherwise the URL gets a suffix from
				// Helper.getOssEndText(itemWidth/6, itemWidth/2), which is (87, 262) for itemWidth
				// 525.
				if (item_left.getImage_url().get(0)!=null&&!TextUtils.isEmpty(item_left.getImage_url().get(0))) {
					vh.picassor_view_left1.setImagePath(item_left.getImage_url().get(0)+Helper.getOssEndText(itemWidth/6, itemWidth*1/2));
				}else{
					vh.picassor_view_left1.setImageResource(R.drawable.default_image);
				}
			}
			
			if (item_left.getImage_url()!=null&&item_left.getImage_url().size()>1) { 
				if (item_left.getImage_url().get(1)!=null&&!TextUtils.isEmpty(item_left.getImage_url().get(1))) {
					vh.picassor_view_left2.setImagePath(item_left.getImage_url().get(1)+Helper.getOssEndText(itemWidth/6, itemWidth*1/2));
				}else{
					vh.picassor_view_left2.setImageResource(R.drawable.default_image);
				}
			}
			
			if (item_left.getImage_url()!=null&&item_left.getImage_url().size()>2) { 
				if (item_left.getImage_url().get(2)!=null&&!TextUtils.isEmpty(item_left.getImage_url().get(2))) {
					vh.picassor_view_left3.setImagePath(item_left.getImage_url().get(2)+Helper.getOssEndText(itemWidth/6, itemWidth*1/2));
				}else{
					vh.picassor_view_left3.setImageResource(R.drawable.default_image);
				}
			}
			
		}else {
			vh.left_layout.setVisibility(View.INVISIBLE);
			vh.left_layout.setEnabled(false);
		}
		// Attached on every call, whether or not the left entry was null, and it reads list again
		// when tapped.
		vh.left_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, ChangeProductActivity.class);
				intent.putExtra("data", list.get(position*2).toJsonStr());
				mContext.startActivity(intent);
			}
		});
		
		//右边整个栏目
		vh.right_layout.setOnClickListener(new OnClickListener() {
			
			// This listener is set before the check below that an entry exists at position*2+1; on
			// a last row with no right product, that half is made invisible and disabled further
			// down.
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, ChangeProductActivity.class);
				intent.putExtra("data", list.get(position*2+1).toJsonStr());
				mContext.startActivity(intent);
			}
		});
		
		// Sends the list index as the message's what and the product id as its obj, leaving the
		// removal itself to the handler's owner.
		vh.delete_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mHandler.sendMessage(mHandler.obtainMessage(position*2, list.get(position*2).getId()));
				
			}
		});
		
		// All three left thumbnails open the same viewer with the whole URL list and the product
		// name, not the tapped slot. getImage_url must return an ArrayList at run time for the
		// cast to succeed.
		vh.picassor_view_left1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent  = new Intent();
				intent.setClass(mContext, PictureBrowseActivity.class); 
				intent.putStringArrayListExtra("urls",(ArrayList<String>) list.get(position*2).getImage_url());
				intent.putExtra("title", list.get(position*2).getName());
				mContext.startActivity(intent);
				
			}
		});
		
		vh.picassor_view_left2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent  = new Intent();
				intent.setClass(mContext, PictureBrowseActivity.class); 
				intent.putStringArrayListExtra("urls",(ArrayList<String>) list.get(position*2).getImage_url());
				intent.putExtra("title", list.get(position*2).getName());
				mContext.startActivity(intent);
			}
		});
		
		vh.picassor_view_left3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent  = new Intent();
				intent.setClass(mContext, PictureBrowseActivity.class); 
				intent.putStringArrayListExtra("urls",(ArrayList<String>) list.get(position*2).getImage_url());
				intent.putExtra("title", list.get(position*2).getName());
				mContext.startActivity(intent);
			}
		});
		
			//右边整个栏目
			if (list.size()>position*2+1){
				
				// The right half exists only while list.size() > position*2+1. Example: with 5
				// products, row 2 asks for index 5, which fails the test, so the else branch hides
				// that half.
				ProductData item_right = list.get(position*2+1);
				if (item_right!=null) {
					vh.right_layout.setVisibility(View.VISIBLE);
					vh.right_layout.setEnabled(true);
					vh.product_name_right_txt.setText(item_right.getName());
					vh.dex_right_txt.setText(item_right.getDescribe());
					
					// Same slot rules as the left half: the sizes 1, 2 and 3 hide the unused
					// slots, and an empty or null list hides all three.
					if (item_right.getImage_url()!=null&&item_right.getImage_url().size()>0) {
						if (item_right.getImage_url().size()==1) {
							vh.picassor_view_right1.setVisibility(View.VISIBLE);
							vh.picassor_view_right2.setVisibility(View.INVISIBLE);
							vh.picassor_view_right3.setVisibility(View.INVISIBLE);
						}
						
						if (item_right.getImage_url().size()==2) {
							vh.picassor_view_right1.setVisibility(View.VISIBLE);
							vh.picassor_view_right2.setVisibility(View.VISIBLE);
							vh.picassor_view_right3.setVisibility(View.INVISIBLE);
						}
						
						if (item_right.getImage_url().size()==3) {
							vh.picassor_view_right1.setVisibility(View.VISIBLE);
							vh.picassor_view_right2.setVisibility(View.VISIBLE);
							vh.picassor_view_right3.setVisibility(View.VISIBLE);
						}
						
					}else {
						vh.picassor_view_right1.setVisibility(View.INVISIBLE);
						vh.picassor_view_right2.setVisibility(View.INVISIBLE);
						vh.picassor_view_right3.setVisibility(View.INVISIBLE);
					}
					
					//如果存在图片地址 加载
					if (item_right.getImage_url()!=null&&item_right.getImage_url().size()>0) { 
						if (item_right.getImage_url().get(0)!=null&&!TextUtils.isEmpty(item_right.getImage_url().get(0))) {
							vh.picassor_view_right1.setImagePath(item_right.getImage_url().get(0)+Helper.getOssEndText(itemWidth/6, itemWidth*1/2));
						}else{
							vh.picassor_view_right1.setImageResource(R.drawable.default_image);
						}
					}
					
					if (item_right.getImage_url()!=null&&item_right.getImage_url().size()>1)  {
						if (item_right.getImage_url().get(1)!=null&&!TextUtils.isEmpty(item_right.getImage_url().get(1))) {
							vh.picassor_view_right2.setImagePath(item_right.getImage_url().get(1)+Helper.getOssEndText(itemWidth/6, itemWidth*1/2));
						}else{
							vh.picassor_view_right2.setImageResource(R.drawable.default_image);
						}
					}
					
					if (item_right.getImage_url()!=null&&item_right.getImage_url().size()>2) { 
						if (item_right.getImage_url().get(2)!=null&&!TextUtils.isEmpty(item_right.getImage_url().get(2))) {
							vh.picassor_view_right3.setImagePath(item_right.getImage_url().get(2)+Helper.getOssEndText(itemWidth/6, itemWidth*1/2));
						}else{
							vh.picassor_view_right3.setImageResource(R.drawable.default_image);
						}
					}
					
					// The right thumbnail listeners are set only in this branch, where a right
					// product exists.
					vh.picassor_view_right1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							Intent intent  = new Intent();
							intent.setClass(mContext, PictureBrowseActivity.class); 
							intent.putStringArrayListExtra("urls",(ArrayList<String>) list.get(position*2+1).getImage_url());
							intent.putExtra("title", list.get(position*2+1).getName());
							mContext.startActivity(intent);
						}
					});
					vh.picassor_view_right2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							Intent intent  = new Intent();
							intent.setClass(mContext, PictureBrowseActivity.class); 
							intent.putStringArrayListExtra("urls",(ArrayList<String>) list.get(position*2+1).getImage_url());
							intent.putExtra("title", list.get(position*2+1).getName());
							mContext.startActivity(intent);
							
						}
					});
					vh.picassor_view_right3.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							Intent intent  = new Intent();
							intent.setClass(mContext, PictureBrowseActivity.class); 
							intent.putStringArrayListExtra("urls",(ArrayList<String>) list.get(position*2+1).getImage_url());
							intent.putExtra("title", list.get(position*2+1).getName());
							mContext.startActivity(intent);
						}
					});
				}else {
					vh.right_layout.setVisibility(View.INVISIBLE);
					vh.right_layout.setEnabled(false);
				}
				
				 
				
			}else {
				// With no product at position*2+1, the right half is hidden and disabled rather
				// than removed, which keeps the left half at its column width.
				vh.right_layout.setVisibility(View.INVISIBLE);
				vh.right_layout.setEnabled(false);
			}
			// Uses the same message scheme as the left delete, with index position*2+1.
			vh.delete_right.setOnClickListener(new OnClickListener() {
			
		
				@Override
				public void onClick(View arg0) {
					mHandler.sendMessage(mHandler.obtainMessage(position*2+1, list.get(position*2+1).getId()));
				}
			});
			// Uses showMode and count from the latest getCount call to hide the right half of the
			// last row when the list size is odd. On every other row, the else branch makes the
			// left half visible and enabled again; this runs after the null check above.
			if (ShowMode.LEFT == showMode && position == count - 1) {
				vh.right_layout.setVisibility(View.INVISIBLE);
				vh.right_layout.setEnabled(false);
			} else {
				vh.left_layout.setVisibility(View.VISIBLE);
				vh.left_layout.setEnabled(true);
			}
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row, kept in the row's tag so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {

		TextView product_name_left_txt;
		TextView dex_left_txt;
		TextView delete_left;
		PicassorView picassor_view_left1;
		PicassorView picassor_view_left2;
		PicassorView picassor_view_left3;
		/**
		 * Container for the whole left product; its visibility and enabled state stand for the
		 * whole half.
		 */
		View left_layout;
		
		TextView product_name_right_txt;
		TextView dex_right_txt;
		TextView delete_right;
		PicassorView picassor_view_right1;
		PicassorView picassor_view_right2;
		PicassorView picassor_view_right3;
		/**
		 * Container for the whole right product, hidden and disabled when the row has no second
		 * product.
		 */
		View right_layout;
	}

	
}
