/*
 * Binds CompanyData entries to grid-style tiles in a RecyclerView, loading each picture with Glide
 * and launching QiyeDetailNewActivity on tap. Rows come from setData. The Context saved in
 * onCreateViewHolder is shared by the later bind and click code, so binding depends on a holder
 * having been created first.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.CompanyData;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class QiYeViewHodleAdapter extends RecyclerView.Adapter<QiYeViewHodleAdapter.QiYeViewHodle> {

    private List<CompanyData> list;
    private Context context;
    private int imageWidth;
    /**
     * Stores the list as given without notifying the RecyclerView, so a refresh needs a separate
     * notify call. Null is allowed, since getItemCount then returns zero.
     */
    public void setData(List<CompanyData> list) {
        this.list = list;
    }
    int itemWidth;
    private int imageHeight;
    @Override
    public QiYeViewHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_qiye_gridview, null);
        return new QiYeViewHodle(view);
    }

    @Override
    public void onBindViewHolder(final QiYeViewHodle hodle, final int position) {
        // An empty or null URL clears any pending Glide request on the reused ImageView before the
        // default drawable is set, so a late load from a previous row can't replace it.
        if (TextUtils.isEmpty(list.get(position).getPicture_url())) {
            Glide.with(context).clear(hodle.picassorView);
            hodle.picassorView.setImageResource(R.drawable.default_image);
        } else {
            // The placeholder set on the inner options is merged into the outer ones and shown
            // while the URL loads.
            Glide.with(context).load(list.get(position).getPicture_url()).apply(new
                    RequestOptions().apply(new
                    RequestOptions().placeholder(R.drawable.default_image))).into(hodle.picassorView);
        }


        hodle.ly_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that Helper.isFastClick() flags return early without starting
                // another activity.
                if (Helper.isFastClick()) {
                    return;
                }

                Intent qiyeDetailActivity = new Intent(context, QiyeDetailNewActivity.class);
                qiyeDetailActivity.putExtra("qiyeId",list.get(position).getId());
                qiyeDetailActivity.putExtra("companyName",list.get(position).getName());
                context.startActivity(qiyeDetailActivity);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list != null ?list.size() : 0;
    }

    public static class QiYeViewHodle extends RecyclerView.ViewHolder {
        ImageView picassorView;
        LinearLayout ly_root;

        public QiYeViewHodle(View itemView) {
            super(itemView);
            ly_root = (LinearLayout) itemView.findViewById(R.id.ly_root);
            picassorView = (ImageView) itemView.findViewById(R.id.picassorView);
        }
    }

}
