/*
 * Shows a swipeable list of news items, each with an image, company, summary, author, readable
 * creation time and view count. Tapping a row opens WebCommonTwoActivity with the item's title and
 * link URL as extras. The row's delete button closes the swipe menu and reports the item id and
 * position to the OnClick listener registered through setOnclick. Row views are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.calnenix.android.storesecretary.gongqiu.adapter;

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

public class ConsultVipAdapter extends BaseAdapter {
    private Context context;
    private List<ConsultVipData> list;
    /**
     * Optional; while it is null, delete taps do nothing and the swipe menu stays open.
     */
    private OnClick onclick ;

    public ConsultVipAdapter(Context context, List<ConsultVipData> list) {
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
        ViewHolder holder;
        // A recycled row keeps its holder in the tag, so lookups by id run only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_consult_vip_news, null);
            holder.ly_item = convertView.findViewById(R.id.ly_item);
            holder.swipe_menu_layout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_menu_layout);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tv_create_readable = (TextView) convertView.findViewById(R.id.tv_create_readable);
            holder.tv_views = (TextView) convertView.findViewById(R.id.tv_views);
            holder.tv_delete= (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both click listeners are set again on every bind, so a recycled row always acts on the
        // item now at this position.
        final ConsultVipData item = list.get(position);
        GlideUtil.LoadImg(context, item.getImage_url(), holder.iv_img);
        holder.tv_name.setText(item.getCompany());
        holder.tv_sub_title.setText(item.getSummary());
        holder.tv_author.setText(item.getAuthor());
        holder.tv_create_readable.setText(item.getCreate_readable());
        // Shown as the label plus the count, e.g. 12 views gives "浏览数量:12".
        holder.tv_views.setText("浏览数量:"+item.getViews());

        holder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebCommonTwoActivity.class) ;
                intent.putExtra("title", item.getTitle()) ;
                intent.putExtra("url", item.getLink_url()) ;
                context.startActivity(intent);
            }
        });

        // A final copy of the holder lets the delete listener close this row's swipe menu.
        final ViewHolder vh = holder ;
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick!=null){
                    vh.swipe_menu_layout.smoothClose();
                    // The position is the one at bind time; the menu is closed first so the row is
                    // not left open after the callback.
                    onclick.onDelete(item.getId(), position);
                }
            }
        });


        return convertView;
    }

    public void setOnclick(OnClick onclick) {
        this.onclick = onclick;
    }

    /**
     * Implemented by the owner of the list to carry out the delete for the given item id and
     * position.
     */
    public interface OnClick {
        void onDelete(String id, int position);
    }


    private static class ViewHolder {
        View ly_item ;
        public SwipeMenuLayout swipe_menu_layout;
        public ImageView iv_img ;
        public TextView tv_name;
        public TextView tv_sub_title ;
        public TextView tv_author;
        public TextView tv_create_readable ;
        public TextView tv_views ;
        public TextView tv_delete;
    }
}
