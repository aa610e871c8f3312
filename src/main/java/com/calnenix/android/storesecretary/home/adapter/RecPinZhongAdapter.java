/*
 * Backs an AdapterView with PinzhongData tiles and opens the owning company's
 * QiyeDetailNewActivity on tap. The image size is fixed once from the screen width. getView
 * recycles rows through a ViewHolder stored in the row's tag. The static BaseViewHolder.get helper
 * caches child lookups in that same tag, so the order of tag writes in getView matters.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class RecPinZhongAdapter extends BaseAdapter {

    private List<PinzhongData> list;

    private Context mContext;

    private int itemWidth;
    private int imageHeight;
    private int imageWidth;

    /**
     * Width is split three ways after removing a 15dp margin. For a 1080px screen where 15dp
     * converts to 45px, itemWidth is (1080 - 45) / 3 = 345 and imageHeight is (int)(345 * 0.64) =
     * 220.
     */
    public RecPinZhongAdapter(Context context, List<PinzhongData> list) {
        this.mContext = context;
        this.list = list;
        int screenWidth = Helper.getScreenWidth(mContext);
        itemWidth = (screenWidth - Helper.convertDipToPx(mContext, 15)) / 3;
        imageHeight = (int) (itemWidth * 0.64);
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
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
        if (convertView == null) {
            hodler = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_pinzhong_style_first, null, false);
            // BaseViewHolder.get stores a SparseArray in the row's tag, so the ViewHolder has to
            // be set as the tag afterwards. Reversing the order would make the reuse branch cast a
            // SparseArray to ViewHolder and throw.
            hodler.ly_root = (LinearLayout) BaseViewHolder.get(view, R.id.ly_root);
            hodler.picassorView = (ImageView) view.findViewById(R.id.picassorView);
            hodler.tv_content = (TextView) view.findViewById(R.id.tv_content);
            // The image is sized once per inflated row, two pixels short of the computed tile in
            // each direction. Recycled rows keep these params.
            hodler.picassorView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth-2, imageHeight-2));
            view.setTag(hodler);
        } else {
            view = convertView;
            hodler = (ViewHolder) view.getTag();
        }
        if (TextUtils.isEmpty(list.get(position).getPicture_url())) {
            Glide.with(mContext).clear(hodler.picassorView);
            hodler.picassorView.setImageResource(R.drawable.default_image);
        } else {
            Glide.with(mContext).load(list.get(position).getPicture_url()).apply(new
                    RequestOptions().apply(new RequestOptions().placeholder(R.drawable.default_image))).into(hodler.picassorView);

        }
        hodler.tv_content.setText(list.get(position).getName());

        hodler.ly_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isFastClick()) {
                    return;
                }
                Intent qiyeDetailActivity = new Intent(mContext, QiyeDetailNewActivity.class);
                qiyeDetailActivity.putExtra("qiyeId",list.get(position).getCompany_id());
                mContext.startActivity(qiyeDetailActivity);
            }
        });

        return view;
    }

    private static class ViewHolder {
        ImageView picassorView;
        LinearLayout ly_root;
        public TextView tv_content;

    }
    
    /**
     * Caches child views per row in a SparseArray kept as the row's tag. The first lookup for an
     * id runs findViewById and stores the result, and later ones return the cached view. The cast
     * to T is unchecked, so asking for the wrong type fails at the caller with ClassCastException.
     */
    public static class BaseViewHolder {

        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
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
