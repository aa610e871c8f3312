/*
 * Draws StoneData cells into item_pinzhong_style_first and defines BaseViewHolder, the tag-based
 * view cache that MoreCompanyAdapter also uses. getView recycles the row and fills in the picture
 * and name, then sets a click listener that opens PinZhongDetailActivity with the stone's id, name
 * and picture URL.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.StoneData;
import com.calnenix.android.storesecretary.pinzhong.PinZhongDetailActivity;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

/**
 * Grid cells of recommended stone varieties: picture above the name; a tap opens the variety's
 * detail screen. It reads the caller's list directly, so changes show after
 * notifyDataSetChanged().
 */
public class MoreStoneAdapter extends BaseAdapter {

    private final Context context;
    private final List<StoneData> list;

    public MoreStoneAdapter(Context context, List<StoneData> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pinzhong_style_first, parent, false);
        }
        ImageView picture = BaseViewHolder.get(convertView, R.id.picassorView);
        TextView content = BaseViewHolder.get(convertView, R.id.tv_content);
        final StoneData stone = list.get(position);
        // An empty or null URL shows the default drawable; clearing first cancels a pending Glide
        // load from the row's previous stone, which would otherwise replace the default when it
        // finished.
        if (TextUtils.isEmpty(stone.getPicture_url())) {
            Glide.with(context).clear(picture);
            picture.setImageResource(R.drawable.default_image);
        } else {
            // The placeholder shows while the image loads, so a recycled cell does not keep the
            // previous stone's picture in the meantime.
            Glide.with(context).load(stone.getPicture_url())
                    .apply(new RequestOptions().placeholder(R.drawable.default_image)).into(picture);
        }
        content.setText(stone.getName());
        // A new listener is set on each bind and captures this stone; the fast-click check stops
        // repeated taps from opening several detail screens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, PinZhongDetailActivity.class);
                intent.putExtra("stoneId", stone.getId());
                intent.putExtra("stoneName", stone.getName());
                // The picture URL is passed as well, and it may be null or empty, as the branch
                // above allows.
                intent.putExtra("stoneImageUrl", stone.getPicture_url());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches child views by id in a SparseArray kept as the row's tag, so findViewById runs once
     * per id per row view; nothing else may use the row's tag.
     */
    public static class BaseViewHolder {

        /**
         * Both casts are unchecked: the tag is assumed to be this helper's SparseArray, and the
         * caller picks T, so a wrong T throws ClassCastException where the result is assigned. A
         * missing id stores and returns null, and it is looked up again on the next call.
         */
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                // On first use for a row, the cache is created and stored as the tag, so later
                // calls on the same row reuse it.
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
