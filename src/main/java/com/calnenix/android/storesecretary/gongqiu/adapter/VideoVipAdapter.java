/*
 * Shows posts as rows with a video-frame thumbnail and the description text. Tapping a row opens
 * the post's detail screen by id. Tapping delete hands the id and row position to the OnClick
 * callback. The adapter never removes the entry itself, so the host must edit the list and
 * refresh.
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

import cn.jzvd.JzvdStd;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.ui.fragment.SupplyDetailsActivity;
import com.calnenix.android.storesecretary.util.GlideUtil;

import java.util.List;

public class VideoVipAdapter extends BaseAdapter {


    /**
     * The context is used to inflate rows and build intents. The list is held by reference, so
     * changes the host makes show after notifyDataSetChanged.
     */
    private Context context;
    private List<GongqiuNewData> list;
    private OnClick onclick;

    public void setOnclick(OnClick onclick) {
        this.onclick = onclick;
    }

    public VideoVipAdapter(Context context, List<GongqiuNewData> list) {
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
        // The row index doubles as the id, so ids shift when entries are removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is given. Otherwise the holder is taken
        // back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).
                    inflate(R.layout.adapter_video_vip, null);
            viewHolder.ly_item = view.findViewById(R.id.ly_item);
            viewHolder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_delete = view.findViewById(R.id.tv_delete);
            view.setTag(viewHolder);
        } else {
            //把缓存的holder实例重新取出来,不必再每次都findViewById
            viewHolder = (ViewHolder) view.getTag();
        }
        final GongqiuNewData item = list.get(position);
        GlideUtil.LoadImg(context, item.getVframe_url(), viewHolder.iv_img);
        viewHolder.tv_name.setText(item.getDescription());
        viewHolder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SupplyDetailsActivity.class);
                intent.putExtra("id", "" + item.getId());
                // The screen is started with the tapped view's context and a plain startActivity,
                // so no result comes back to this adapter.
                view.getContext().startActivity(intent);
            }
        });
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does nothing until setOnclick has been called with a listener.
                if (onclick != null)
                    onclick.onDelete(item.getId(), position);
            }
        });

        return view;
    }

    /**
     * Only ly_item, iv_img, tv_name and tv_delete are filled in by getView.
     */
    private static class ViewHolder {
        public TextView tv_title;
        public TextView tv_addr;
        public ImageView iv_img;
        public TextView tv_delete;
        public TextView tv_collect_num;
        public TextView tv_comment_num;
        public TextView tv_time;
        View ly_item;
        public TextView tv_name;
        public JzvdStd jz_video;
    }


    public interface OnClick {
        /**
         * The first argument receives the post's id from getId, and position is the row index
         * captured when the row was bound.
         */
        void onDelete(int commentId, int position);
    }
}
