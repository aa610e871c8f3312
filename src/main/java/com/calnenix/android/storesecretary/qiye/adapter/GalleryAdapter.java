/*
 * Shows StoneData items as fixed-size cards in a RecyclerView, each with an image and a name. The
 * card size is worked out once in the constructor from the screen width and applied to every view
 * holder when it is created. onBindViewHolder loads the picture through Glide, or shows a default
 * image when there is none. A tap on a card is passed to the OnItemClickListener set through
 * setmOnItemClickListener, if one has been set.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.StoneData;
import com.calnenix.android.storesecretary.util.BitmapUtil;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Card width in pixels, equal to a quarter of the screen width plus 50. The two heights below
     * are derived from it.
     */
    private int itemWidth;
    /**
     * Image height, 0.64 of the item width and truncated to an int.
     */
    private int imageHeight;
    /**
     * Whole card height, 0.84 of the item width and truncated to an int.
     */
    private int itemHeight;
    private List<StoneData> list;

    // 定义接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // 提供set方法
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    // 构造函数
    public GalleryAdapter(Context context, List<StoneData> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
        // For example, a 1080-pixel screen gives 270 + 50 = 320, so imageHeight = (int) 204.8 =
        // 204 and itemHeight = (int) 268.8 = 268.
        this.itemWidth = Helper.getScreenWidth(mContext) / 4 + 50;
        imageHeight = (int) (this.itemWidth * 0.64);
        itemHeight = (int) (this.itemWidth * 0.84);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //记得在每次onCreateViewHolder中重新加载item的布局文件
        View view = mInflater.inflate(R.layout.item_like_stone, parent, false);
        ViewHolder vh = new ViewHolder(view);
        LinearLayout ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
        vh.ly_root = ly_root;
        // Forces every card to the computed size and ignores the layout's own dimensions, so all
        // cards in the row are the same size.
        ly_root.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        vh.tv_content = (TextView) view.findViewById(R.id.tv_content);
        vh.picassorView = (ImageView) view.findViewById(R.id.picassorView);
        // The image is 2 pixels smaller than the card in each direction. The RelativeLayout params
        // mean its parent in item_like_stone must be a RelativeLayout.
        vh.picassorView.setLayoutParams(new RelativeLayout.LayoutParams(
                itemWidth - 2, imageHeight - 2));
        view.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Glide's clear cancels any load still pending for a recycled view, so an old request
        // can't replace the default image after it is set.
        if (TextUtils.isEmpty(list.get(position).getPicture_url())) {
            Glide.with(mContext).clear(holder.picassorView);
            holder.picassorView.setImageResource(R.drawable.default_image);
        } else {
            // Requests the image through the URL that BitmapUtil.getQiniuImageUrl builds from the
            // picture URL with 320 and 205, and shows the default image as a placeholder until it
            // loads.
            Glide.with(mContext).load(BitmapUtil.getQiniuImageUrl(list.get(position).getPicture_url(), 320, 205))
                    .apply(new RequestOptions().placeholder(R.drawable.default_image))
                    .into(holder.picassorView);
        }
        holder.tv_content.setText(list.get(position).getName());

        // 点击时若已设置回调则通知
        holder.ly_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ly_root;
        TextView tv_content;
        ImageView picassorView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
