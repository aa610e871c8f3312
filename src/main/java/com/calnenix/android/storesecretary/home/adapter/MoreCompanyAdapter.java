/*
 * Same row logic as MoreStoneAdapter, but for CompanyData: each bind gets cached views through
 * MoreStoneAdapter.BaseViewHolder, loads the picture with Glide and installs a fresh click
 * listener that opens QiyeDetailActivity.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.CompanyData;
import com.calnenix.android.storesecretary.qiye.QiyeDetailActivity;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

/**
 * Grid cells of recommended companies: picture above the name; a tap opens the company's detail
 * screen. It reads the caller's list directly, so changes show after notifyDataSetChanged().
 */
public class MoreCompanyAdapter extends BaseAdapter {

    private final Context context;
    private final List<CompanyData> list;

    public MoreCompanyAdapter(Context context, List<CompanyData> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pinzhong_style_first, parent, false);
        }
        // BaseViewHolder keeps its cache in the row's tag, so no other code may set a tag on these
        // rows.
        ImageView picture = MoreStoneAdapter.BaseViewHolder.get(convertView, R.id.picassorView);
        TextView content = MoreStoneAdapter.BaseViewHolder.get(convertView, R.id.tv_content);
        final CompanyData company = list.get(position);
        // Clearing first cancels any Glide load still bound to this recycled ImageView, so an
        // earlier company's picture cannot land over the default image.
        if (TextUtils.isEmpty(company.getPicture_url())) {
            Glide.with(context).clear(picture);
            picture.setImageResource(R.drawable.default_image);
        } else {
            Glide.with(context).load(company.getPicture_url())
                    .apply(new RequestOptions().placeholder(R.drawable.default_image)).into(picture);
        }
        content.setText(company.getName());
        // The listener is replaced on every bind, so it captures this position's company rather
        // than the one the recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that Helper.isFastClick reports are dropped, so a double tap does not open
                // two detail screens.
                if (Helper.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, QiyeDetailActivity.class);
                // The id goes as a String extra because CompanyData holds it as a String, so the
                // receiver has to read it with getStringExtra.
                intent.putExtra("qiyeId", company.getId());
                intent.putExtra("companyName", company.getName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
