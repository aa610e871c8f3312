/*
 * ListView adapter for budget products, one row per item with its cover, name, price per square
 * metre and a sold or unsold label. Tapping the cover opens PictureBrowseActivity with that single
 * image. Tapping the row opens AddBudgetProductActivity with the item and the type from setType.
 * Tapping delete hands the item's id and row position to the OnClick callback from setOnClick.
 * Both fields are read when the tap happens, so the setters can be called before or after the list
 * is shown.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.AddBudgetProductActivity;
import com.calnenix.android.storesecretary.me.model.BudgetProductData;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class BudgetProductAdapter extends BaseAdapter {

    private List<BudgetProductData> list;
    private Context context;
    private OnClick onClick;
    private int type;

    public BudgetProductAdapter(Context context, List<BudgetProductData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_budget_product, null);

            holder.ly_item = (LinearLayout) view
                    .findViewById(R.id.ly_item);
            holder.picassor_view = (ImageView) view
                    .findViewById(R.id.picassor_view);
            holder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
            holder.tv_tejia = (TextView) view.findViewById(R.id.tv_tejia);
            holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final so that each click listener acts on the item bound in this call; the
        // listeners are replaced on every bind, so a recycled row never acts on its old item.
        final BudgetProductData gongqiuNewData = list.get(i);
        if (ObjectUtils.isNotEmpty(gongqiuNewData.getCover_url())) {
            GlideUtil.LoadImg(context,gongqiuNewData.getCover_url(),holder.picassor_view);
        } else {
            // Cancels any Glide load still headed for this recycled ImageView before the
            // placeholder is set, so a late image from another row cannot overwrite it.
            Glide.with(context).clear(holder.picassor_view);
            holder.picassor_view.setImageResource(R.drawable.default_image);
        }
        holder.picassor_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(gongqiuNewData.getCover_url());
                Intent intent = new Intent(view.getContext(), PictureBrowseActivity.class);
                // The ArrayList goes in as a Serializable extra under the key urls.
                intent.putExtra("urls", urls);
                view.getContext().startActivity(intent);
            }
        });
        holder.tv_company_name.setText(gongqiuNewData.getName());
        // The suffix 元/m² means yuan per square metre; the price is concatenated as getPrice
        // returns it.
        holder.tv_tejia.setText(gongqiuNewData.getPrice() + "元/m²");

        // Only status 2 reads as sold (已售); every other value, including unknown ones, shows as
        // unsold (未售).
        if (gongqiuNewData.getStatus() == 2) {
            holder.tv_status.setText("已售");
        } else {
            holder.tv_status.setText("未售");
        }

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, the delete tap does nothing; the adapter never removes the
                // item from its list itself.
                if (onClick != null) {
                    // i is the position at bind time, and it matches the list only until the list
                    // changes and the row is rebound.
                    onClick.deleteOn(gongqiuNewData.getId(), i);
                }
            }
        });
        holder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Helper.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, AddBudgetProductActivity.class);
                // The whole item goes in as an extra, so this call compiles only because
                // BudgetProductData matches one of putExtra's Serializable or Parcelable
                // overloads.
                intent.putExtra("item", gongqiuNewData);
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
        return view;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Receives the product id and the row position the tapped row was bound at.
     */
    public interface OnClick {
        void deleteOn(String id, int position);
    }

    private static class ViewHolder {
        LinearLayout ly_item;
        public ImageView picassor_view;

        public TextView tv_company_name,tv_tejia,tv_delete,tv_status;
    }

}
