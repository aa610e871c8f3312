/*
 * Lists PinzhongData search results in an AdapterView, each row showing a picture and name, and
 * opens PinZhongDetailActivity for the tapped entry. Rows are recycled through a ViewHolder kept
 * in each row's tag. The list and Context are fixed at construction.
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
import com.calnenix.android.storesecretary.pinzhong.PinZhongDetailActivity;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;

import java.util.List;

public class SearchPinzhongAdapter extends BaseAdapter {
    Context context;
    private List<PinzhongData> list;

    public SearchPinzhongAdapter(Context context, List<PinzhongData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, because its size is read directly.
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        ViewHolder hodler = null;
        // A new row is inflated and its views are looked up once, while a recycled convertView
        // reuses the holder saved in its tag.
        if (convertView == null) {
            hodler = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search_pinzhong, null, false);
            hodler.ly_root = view.findViewById(R.id.ly_root);
            hodler.picassorView = (ImageView) view.findViewById(R.id.picassorView);
            hodler.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(hodler);
        } else {
            view = convertView;
            hodler = (ViewHolder) view.getTag();
        }

        String imageUrl=list.get(position).getImage_url();
        // For an empty URL, the pending Glide request is cleared before the default drawable is
        // set, so a load begun for this row's previous item cannot replace it.
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).clear(hodler.picassorView);
            hodler.picassorView.setImageResource(R.drawable.default_image);
        } else {
            Glide.with(context).load(imageUrl).apply(new
                    RequestOptions().placeholder(R.drawable.default_image)).into(hodler.picassorView);
        }

        hodler.tv_content.setText(list.get(position).getName());

        // The listener is replaced on each bind so it reads the current position. The id, name and
        // image URL go to the detail screen as extras, and the activity starts from the clicked
        // view's Context.
        hodler.ly_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pinzhongDetail = new Intent(v.getContext(), PinZhongDetailActivity.class);
                pinzhongDetail.putExtra("stoneId", list.get(position).getId());
                pinzhongDetail.putExtra("stoneName", list.get(position).getName());
                pinzhongDetail.putExtra("stoneImageUrl", list.get(position).getImage_url());
                v.getContext().startActivity(pinzhongDetail);
            }
        });
        return view;
    }

    private static class ViewHolder {
        ImageView picassorView;
        public View ly_root;
        TextView tv_content;

    }
}
