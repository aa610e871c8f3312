/*
 * Binds a list of ConsultVipData to rows inside a SwipeMenuLayout, showing image, title, summary,
 * author, readable creation time and view count. Tapping a row starts WebCommonTwoActivity with
 * the item's title and link as extras. Tapping the delete button closes the menu and passes the
 * item's id, as a string, to the DeteleOnClick callback set through setOnClick. setDeleteType sets
 * the flag that each getView call reads to decide whether rows can be swiped.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonTwoActivity;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class ZiXunAdapter extends BaseAdapter {

    private Context context;
    private List<ConsultVipData> list;
    private DeteleOnClick onClick;
    private boolean isDelete;

    public ZiXunAdapter(Context context, List<ConsultVipData> list) {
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

        // Each inflated row has its child views found once and kept in a ViewHolder stored as its
        // tag, so recycled rows skip the lookups.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.adapter_zixun, null);

            viewHolder.ly_item = view.findViewById(R.id.ly_item);
            viewHolder.iv_img = view.findViewById(R.id.iv_img);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_sub_title = view.findViewById(R.id.tv_sub_title);
            viewHolder.tv_author = view.findViewById(R.id.tv_author);
            viewHolder.tv_create_readable = view.findViewById(R.id.tv_create_readable);
            viewHolder.tv_views = view.findViewById(R.id.tv_views);
            viewHolder.tv_delete = view.findViewById(R.id.tv_delete);
            viewHolder.swipe_menu_layout = view.findViewById(R.id.swipe_menu_layout);


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //是否可以侧滑删除
        if (isDelete) {
            // When deleting is allowed, each bind also closes the menu, so a reused row does not
            // keep a menu left open by the item it showed before.
            viewHolder.swipe_menu_layout.setSwipeEnable(true);
            viewHolder.swipe_menu_layout.smoothClose();
        } else {
            viewHolder.swipe_menu_layout.setSwipeEnable(false);
        }


        ConsultVipData item = list.get(i);

        // Unlike the YouPin adapters, the image URL goes to GlideUtil.LoadImg without an emptiness
        // check or a default-image fallback.
        GlideUtil.LoadImg(context, item.getImage_url(), viewHolder.iv_img);

        viewHolder.tv_name.setText(item.getTitle());
        viewHolder.tv_sub_title.setText(item.getSummary());
        viewHolder.tv_author.setText(item.getAuthor());
        viewHolder.tv_create_readable.setText(item.getCreated_readable());
        viewHolder.tv_views.setText( item.getViews() + "浏览");


        viewHolder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The intent is built from the tapped view's context but started through the
                // adapter's context. Title and link are passed as the "title" and "url" extras.
                Intent intent = new Intent(view.getContext(), WebCommonTwoActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("url", item.getLink());
                context.startActivity(intent);

            }
        });

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; with none set, the delete tap leaves the menu as it
                // is.
                if (onClick != null) {
                    viewHolder.swipe_menu_layout.smoothClose();
                    onClick.delete("" + item.getId());
                }
            }
        });


        return view;
    }

    public void setDeleteType(boolean isDelete) {
        this.isDelete = isDelete;
    }


    public interface DeteleOnClick {
        void delete(String id);
    }

    public void setOnClick(DeteleOnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Holds one row's text, image and swipe views so that getView can rebind them on recycled
     * rows.
     */
    private static class ViewHolder {
        View ly_item;
        public ImageView iv_img;
        public TextView tv_name;
        public TextView tv_sub_title;
        public TextView tv_author;
        public TextView tv_create_readable;
        public TextView tv_views;
        public TextView tv_delete;
        public SwipeMenuLayout swipe_menu_layout;
    }
}
