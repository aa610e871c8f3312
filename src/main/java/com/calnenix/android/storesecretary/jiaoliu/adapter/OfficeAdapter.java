/*
 * Fills one row per ConsultVipData in the caller's list. item_office_layout is inflated only when
 * no recycled view is given, and the child views are looked up again on each call. Picture, title,
 * date, summary and views are set on every call, so recycled rows carry nothing over.
 */
package com.calnenix.android.storesecretary.jiaoliu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The news list (NewsFragment): picture, title, date (month-day), summary and views of each
 * article. The type is kept as given by the caller.
 */
public class OfficeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ConsultVipData> datas;
    private int type;

    public OfficeAdapter(Context context, List<ConsultVipData> datas, int type) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.type = type;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_office_layout, parent, false);
        }
        ConsultVipData data = datas.get(i);
        PicassorView picture = (PicassorView) convertView.findViewById(R.id.picassor_view_head);
        // A non-empty image URL gets Helper.getOssEndText(90, 60) appended before loading. Without
        // a URL, any pending Picasso request on the recycled view is cancelled first, so a late
        // load cannot replace default_image.
        if (!TextUtils.isEmpty(data.getImage_url())) {
            picture.setImagePath(data.getImage_url() + Helper.getOssEndText(90, 60));
        } else {
            Picasso.with(parent.getContext()).cancelRequest(picture);
            picture.setImageResource(R.drawable.default_image);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(data.getTitle());
        // TimeUtils.millis2String formats with its default yyyy-MM-dd HH:mm:ss pattern, so
        // substring(5, 10) takes the MM-dd part. A result shorter than 10 characters shows an
        // empty date.
        String time = TimeUtils.millis2String(data.getCreate_time());
        ((TextView) convertView.findViewById(R.id.time)).setText(time != null && time.length() >= 10 ? time.substring(5, 10) : "");
        ((TextView) convertView.findViewById(R.id.content)).setText(data.getSummary());
        ((TextView) convertView.findViewById(R.id.view)).setText("浏览：" + data.getViews());
        return convertView;
    }
}
