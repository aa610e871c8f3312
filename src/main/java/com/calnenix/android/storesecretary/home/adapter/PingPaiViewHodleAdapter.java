/*
 * Shows a list of CompanyData records as image tiles in a RecyclerView and opens
 * QiyeDetailNewActivity for the tapped company. The caller hands in the list through setData. The
 * Context is taken from the parent in onCreateViewHolder and later reused by binding and the click
 * handler, which relies on RecyclerView creating a holder before it binds one.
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

public class PingPaiViewHodleAdapter extends RecyclerView.Adapter<PingPaiViewHodleAdapter.PinPaiViewHodle> {

    private List<CompanyData> list;
    private Context context;
    private int imageWidth;
    /**
     * Only swaps the reference, so the RecyclerView shows the new rows only after the caller
     * issues a notify call. A null list yields zero items.
     */
    public void setData(List<CompanyData> list) {
        this.list = list;
    }
    int itemWidth;
    private int imageHeight;
    @Override
    public PinPaiViewHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_qiye_gridview, null);
        return new PinPaiViewHodle(view);
    }

    @Override
    public void onBindViewHolder(final PinPaiViewHodle hodle, final int position) {
        // Clearing first cancels any Glide load still aimed at this recycled view, so an earlier
        // company's picture cannot arrive later over the default image.
        if (TextUtils.isEmpty(list.get(position).getPicture_url())) {
            Glide.with(context).clear(hodle.picassorView);
            hodle.picassorView.setImageResource(R.drawable.default_image);
        } else {
            // The outer options take on the inner placeholder, so the default image shows until
            // the picture arrives.
            Glide.with(context).load(list.get(position).getPicture_url()).apply(new
                    RequestOptions().apply(new
                    RequestOptions().placeholder(R.drawable.default_image))).into(hodle.picassorView);
        }


        hodle.ly_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that Helper.isFastClick() flags is dropped, so no second detail screen
                // is started.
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
        // A null list, as before the first setData call, counts as zero items instead of throwing.
        return list != null ?list.size() : 0;
    }

    public static class PinPaiViewHodle extends RecyclerView.ViewHolder {
        ImageView picassorView;
        LinearLayout ly_root;

        public PinPaiViewHodle(View itemView) {
            super(itemView);
            ly_root = (LinearLayout) itemView.findViewById(R.id.ly_root);
            picassorView = (ImageView) itemView.findViewById(R.id.picassorView);
        }
    }

}
