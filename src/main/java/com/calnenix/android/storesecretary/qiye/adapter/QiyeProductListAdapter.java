/*
 * Binds qiye ProductData items to GridView cells, the picture on a PicassorView and the name in a
 * TextView. A ViewHolder kept in each cell's tag saves the findViewById lookups when cells are
 * recycled.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.qiye.request.ProductData;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 企业产品列表 GridView 的 Adapter：each cell shows a product's picture and name.
 */
public class QiyeProductListAdapter extends BaseAdapter {

    private Context context;
    private List<ProductData> list;

    public QiyeProductListAdapter(Context context, List<ProductData> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_browse_gridview, parent, false);
            holder.picassorView = (PicassorView) convertView.findViewById(R.id.picassor_view_left);
            holder.txvContent = (TextView) convertView.findViewById(R.id.txv_content);
            // The holder rides in the view's tag; the else branch relies on every cell having been
            // created here, or the cast fails.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductData data = list.get(position);
        // A recycled cell may still be loading an earlier product's picture; cancelling the
        // Picasso request on that view keeps it from replacing the default image.
        if (TextUtils.isEmpty(data.getImage_url())) {
            Picasso.with(context).cancelRequest(holder.picassorView);
            holder.picassorView.setImageResource(R.drawable.default_image);
        } else {
            // The suffix from Helper.getOssEndText(300, 300) is appended to the address before
            // PicassorView loads it.
            holder.picassorView.setImagePath(data.getImage_url() + Helper.getOssEndText(300, 300));
        }
        holder.txvContent.setText(data.getName());
        return convertView;
    }

    /**
     * Per-cell cache of the two child views, filled once when the cell is inflated.
     */
    private static class ViewHolder {
        PicassorView picassorView;
        TextView txvContent;
    }
}
