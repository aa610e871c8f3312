/*
 * Binds a list of YouPinData to single-item rows inside a SwipeMenuLayout, each showing an image,
 * a name and a price. Tapping a row opens YouPinDetailsActivity with the item's id. Tapping the
 * row's delete button closes the swipe menu and passes the id to the OnClick callback registered
 * through setOnClick. setDeleteType sets a flag that each getView call reads to turn swiping on or
 * off, so only rows bound after the change pick it up.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.YouPinDetailsActivity;
import com.calnenix.android.storesecretary.me.model.YouPinData;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class YouPinCollectAdapter extends BaseAdapter {

    private Context context;
    private List<YouPinData> list;
    private OnClick onClick;
    private boolean isDelete;


    public YouPinCollectAdapter(Context context, List<YouPinData> list) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // The child views are found once per inflated row and cached in a ViewHolder stored as its
        // tag. Recycled rows read the holder back.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.adapter_you_pin_collect, null);

            viewHolder.ly_item = (LinearLayout) view.findViewById(R.id.ly_item);
            viewHolder.picassor_view = (ImageView) view.findViewById(R.id.picassor_view);
            viewHolder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
            viewHolder.tv_tejia = (TextView) view.findViewById(R.id.tv_tejia);
            viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            viewHolder.swipe_menu_layout = (SwipeMenuLayout) view.findViewById(R.id.swipe_menu_layout);


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //是否可以侧滑删除
        if (isDelete) {
            // Swiping is set on every bind in both branches, so a recycled row always matches the
            // current isDelete flag rather than its earlier state.
            viewHolder.swipe_menu_layout.setSwipeEnable(true);

        } else {
            viewHolder.swipe_menu_layout.setSwipeEnable(false);
        }

        YouPinData gongqiuNewData = list.get(i);

        // This adapter reads getImage_url. With an empty value, any pending Glide load on the
        // reused ImageView is cleared before the default image is set, so a late result cannot
        // overwrite it.
        if (ObjectUtils.isNotEmpty(gongqiuNewData.getImage_url())) {
            GlideUtil.LoadImg(context, gongqiuNewData.getImage_url(), viewHolder.picassor_view);
        } else {
            Glide.with(context).clear(viewHolder.picassor_view);
            viewHolder.picassor_view.setImageResource(R.drawable.default_image);
        }

        viewHolder.tv_company_name.setText(gongqiuNewData.getName());
        viewHolder.tv_tejia.setText(gongqiuNewData.getPrice() + "元");


        viewHolder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Helper.isFastClick returns true, the tap is dropped. Only the id, converted
                // to a string, goes into the intent; no name extra is added.
                if (Helper.isFastClick()){return;}
                Intent intent = new Intent(context, YouPinDetailsActivity.class);
                intent.putExtra("id", "" + gongqiuNewData.getId());
                context.startActivity(intent);
            }
        });

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered callback, the tap does nothing and the swipe menu stays
                // open. With one, the menu is closed first and the id is then passed as a string.
                if (onClick != null) {
                    viewHolder.swipe_menu_layout.smoothClose();
                    onClick.delete("" + gongqiuNewData.getId());
                }
            }
        });

        return view;
    }

    public interface OnClick {
        void delete(String id);
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public void setDeleteType(boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Caches one row's views, including the SwipeMenuLayout that getView turns on or off and
     * closes.
     */
    private static class ViewHolder {
        LinearLayout ly_item;
        public ImageView picassor_view;
        public TextView tv_company_name;
        public TextView tv_tejia;
        public TextView tv_delete;
        public SwipeMenuLayout swipe_menu_layout;
    }
}
