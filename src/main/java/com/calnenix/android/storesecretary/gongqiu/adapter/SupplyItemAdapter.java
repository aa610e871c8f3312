/*
 * Binds each GongqiuNewData entry to one swipeable list row, and reuses inflated rows through a
 * ViewHolder stored in the view's tag. getView picks the label, image, time text and description
 * from fallback fields. It enables the swipe menu for flag-0 items, or for every row once
 * setNeedDel(true) has been called. Taps on a row open SupplyDetailsActivity. The refresh and
 * delete buttons report to the OnClick callback registered with setOnclick. setType and setNeedDel
 * only take effect when rows are bound again, while setStatus also calls notifyDataSetChanged.
 */
package com.calnenix.android.storesecretary.gongqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.ui.fragment.SupplyDetailsActivity;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 供应Item适配器
 */
public class SupplyItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept by reference, so getCount and the click handlers read whatever it holds at
     * the time of the call.
     */
    private List<GongqiuNewData> list;
    /**
     * When greater than zero, every bound row shows the refresh button and hides the supply or
     * purchase label.
     */
    private int type;
    private int status;
    /**
     * When true, it turns swiping on for every row, whatever the item's flag.
     */
    private boolean isDel;

    /**
     * No notifyDataSetChanged here, so rows already on screen keep their old look until they are
     * bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setNeedDel(boolean isDel){
        this.isDel = isDel;
    }

    public SupplyItemAdapter(Context context, List<GongqiuNewData> list) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout_* attributes on the row layout's root element are not
            // applied by the inflater.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deal_information, null);
            holder.ly_item = convertView.findViewById(R.id.ly_item);
            holder.swipe_menu_layout = convertView.findViewById(R.id.swipe_menu_layout);
            holder.iv_img = convertView.findViewById(R.id.iv_img);
            holder.tv_sub = convertView.findViewById(R.id.tv_sub);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_phone = convertView.findViewById(R.id.tv_phone);
            holder.tv_qiugou = convertView.findViewById(R.id.tv_qiugou);
            holder.tv_desc = convertView.findViewById(R.id.tv_desc);
            holder.tv_ding = convertView.findViewById(R.id.tv_ding);
            holder.tv_refresh = convertView.findViewById(R.id.tv_refresh);
            holder.tv_delete = convertView.findViewById(R.id.tv_delete);
            // Storing the holder lets recycled rows skip all the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GongqiuNewData gongqiuNewData = list.get(position);
        //供应是 0，求购是 1；
        if (gongqiuNewData.getFlag() == 0) {
            holder.tv_qiugou.setBackground(context.getResources().getDrawable(R.drawable.bg_lan));
            //表示供应状态可以左滑
            holder.swipe_menu_layout.setSwipeEnable(true);
            holder.tv_qiugou.setText("供应");
        } else {
            holder.tv_qiugou.setBackground(context.getResources().getDrawable(R.drawable.bg_qiugou));
            holder.tv_qiugou.setText("求购");
            //表示求购状态不可以左滑
            holder.swipe_menu_layout.setSwipeEnable(false);
        }
        // This runs after the flag check, so a flag-1 item still becomes swipeable when delete
        // mode is on.
        if (isDel){
            holder.swipe_menu_layout.setSwipeEnable(true);
        }
        // Image sources are tried in order: the first entry of pic_arr, then image_url, then
        // picture_url. Clearing the Glide request in the last branch stops a load still pending
        // for this recycled ImageView from replacing the default image.
        if (ObjectUtils.isNotEmpty(gongqiuNewData.getPic_arr())) {
            GlideUtil.LoadImg(context, gongqiuNewData.getPic_arr().get(0), holder.iv_img);
        } else if (ObjectUtils.isNotEmpty(gongqiuNewData.getImage_url())) {
            GlideUtil.LoadImg(context, gongqiuNewData.getImage_url(), holder.iv_img);
        } else if (ObjectUtils.isNotEmpty(gongqiuNewData.getPicture_url())) {
            GlideUtil.LoadImg(context, gongqiuNewData.getPicture_url(), holder.iv_img);
        } else {
            Glide.with(context).clear(holder.iv_img);
            holder.iv_img.setImageResource(R.drawable.default_image);
        }

        // The time text comes from created_at parsed as a date string, or else from create_time.
        // create_time is read first as seconds since the epoch, so 120 becomes 120000 ms. If
        // Long.valueOf throws because the value is not numeric, it is parsed as a date string
        // instead.
        if (ObjectUtils.isNotEmpty(gongqiuNewData.getCreated_at())) {
            Date date = TimeUtils.string2Date(gongqiuNewData.getCreated_at());
            SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm" );
            // The relative time span is followed by three spaces and the address, or by "未定位" when
            // the address is empty.
            holder.tv_sub.setText(TimeUtils.getFriendlyTimeSpanByNow(date) + "   " + (ObjectUtils.isEmpty(gongqiuNewData.getDetailed_address()) ? "未定位" : gongqiuNewData.getDetailed_address()));
        } else if (ObjectUtils.isNotEmpty(gongqiuNewData.getCreate_time())) {
            try{
                Date date = TimeUtils.millis2Date(Long.valueOf(gongqiuNewData.getCreate_time()) * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm" );
                holder.tv_sub.setText(TimeUtils.getFriendlyTimeSpanByNow(date) + "   " + (ObjectUtils.isEmpty(gongqiuNewData.getDetailed_address()) ? "未定位" : gongqiuNewData.getDetailed_address()));
            }catch (Exception e){
                Date date = TimeUtils.string2Date(gongqiuNewData.getCreate_time());
                SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm" );
                holder.tv_sub.setText(TimeUtils.getFriendlyTimeSpanByNow(date) + "   " + (ObjectUtils.isEmpty(gongqiuNewData.getDetailed_address()) ? "未定位" : gongqiuNewData.getDetailed_address()));
            }

        }

        // A non-empty updated_at replaces the friendly time span with the raw updated_at string,
        // keeping the same address suffix.
        if (!TextUtils.isEmpty(gongqiuNewData.getUpdated_at())){
            holder.tv_sub.setText(gongqiuNewData.getUpdated_at() + "   " + (ObjectUtils.isEmpty(gongqiuNewData.getDetailed_address()) ? "未定位" : gongqiuNewData.getDetailed_address()));
        }

        holder.tv_name.setText(gongqiuNewData.getUser_name());

        if (ObjectUtils.isNotEmpty(gongqiuNewData.getDescription())) {
            holder.tv_desc.setText(gongqiuNewData.getDescription());
        } else if (ObjectUtils.isNotEmpty(gongqiuNewData.getTitle())) {
            holder.tv_desc.setText(gongqiuNewData.getTitle());
        }

        // The phone text is cleared explicitly, so a recycled row does not show the previous
        // item's number.
        if (ObjectUtils.isNotEmpty(gongqiuNewData.getUser_phone())) {
            holder.tv_phone.setText(gongqiuNewData.getUser_phone());
        } else {
            holder.tv_phone.setText("");
        }

        if (type > 0) {
            holder.tv_refresh.setVisibility(View.VISIBLE);
            holder.tv_qiugou.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, and it looks the item up by position only when
        // the tap happens. isFastClick drops repeated taps.
        holder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, SupplyDetailsActivity.class);
                // The id is passed as a String extra under the key "id".
                intent.putExtra("id", "" + list.get(position).getId());
                v.getContext().startActivity(intent);
            }
        });

        holder.tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.refresh("" + list.get(position).getId());
                }
            }
        });

        // holder is reassigned above, so the anonymous listener needs this final copy to reach the
        // swipe layout.
        final ViewHolder vh = holder;
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    // The swipe menu is closed before the callback runs, so the recycled row is
                    // not left open.
                    vh.swipe_menu_layout.smoothClose();
                    // Unlike refresh, delete passes the numeric id together with the row position,
                    // so the caller can remove that entry.
                    onclick.onDelete(gongqiuNewData.getId(),position);
                }

            }
        });
        return convertView;
    }

    /**
     * Both methods run only after setOnclick has supplied a non-null implementation; until then
     * the refresh and delete buttons do nothing.
     */
    public interface OnClick {
        public void refresh(String id);
        public void onDelete(int dindId,int position);
    }

    private OnClick onclick;

    public void setOnclick(OnClick onclick) {
        this.onclick = onclick;
    }

    /**
     * notifyDataSetChanged rebinds every visible row after the value is stored.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        View ly_item;
        ImageView iv_img;
        public SwipeMenuLayout swipe_menu_layout;
        TextView tv_ding, tv_sub, tv_name, tv_phone, tv_qiugou, tv_desc;
        TextView tv_refresh, tv_delete;
    }

}
