/*
 * RecyclerView adapter that shows each PinzhongData's picture and name. Tapping a row opens the
 * company detail screen for that item's company_id. setData only stores the list reference, so the
 * caller must call notifyDataSetChanged afterwards. getItemCount returns 0 until a list is set.
 * The context is taken from the parent when a holder is created, and binding and clicks later use
 * that stored context.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class PinZhongViewHodleAdapter extends RecyclerView.Adapter<PinZhongViewHodleAdapter.PingZhongViewHodle>{

    private int itemWidth;
    private int itemHeight;
    private  int imageHeight;
    private Context context;
    private List<PinzhongData> list;

    public PinZhongViewHodleAdapter() {
        super();
    }

    /**
     * Nothing is notified here, so the RecyclerView shows the new list only after the caller
     * notifies it.
     */
    public void setData(List<PinzhongData> list){
        this.list = list;
    }


    @Override
    public PingZhongViewHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder and the click listener. A holder is always created before it
        // is bound, so the context is set by the time it is used.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_pinzhong_style_first,null);
        return new PingZhongViewHodle(view);
    }

    @Override
    public void onBindViewHolder(PingZhongViewHodle holder, final int position) {
        // An empty URL clears any pending Glide load and sets the default image directly.
        // Otherwise, Glide shows the default image as a placeholder until the picture arrives.
        if (TextUtils.isEmpty(list.get(position).getPicture_url())) {
            Glide.with(context).clear(holder.picassorView);
            holder.picassorView.setImageResource(R.drawable.default_image);
        } else {
            Glide.with(context).load(list.get(position).getPicture_url())
                    .apply(new RequestOptions().apply(new RequestOptions().placeholder(R.drawable.default_image)))
                    .into(holder.picassorView);
        }

        holder.tv_content.setText(list.get(position).getName());
        holder.ly_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Helper.isFastClick drops taps that come in too close together, so repeated taps
                // do not open several detail screens.
                if (Helper.isFastClick()) return ;
                Intent intent = new Intent(context, QiyeDetailNewActivity.class);
                // Opens the detail screen of the item's company, not a screen for the item itself.
                intent.putExtra("qiyeId", list.get(position).getCompany_id());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list !=null ? list.size():0;
    }

    /**
     * Looks up the three child views once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public static class PingZhongViewHodle extends RecyclerView.ViewHolder {
        ImageView picassorView;
        TextView tv_content;
        LinearLayout ly_root;

        public PingZhongViewHodle(View itemView) {
            super(itemView);
            ly_root = (LinearLayout) itemView.findViewById(R.id.ly_root);
            picassorView = (ImageView) itemView.findViewById(R.id.picassorView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
