/*
 * Fills a list with one row per BillData: brief, amount, remark and payment type name. The amount
 * is shown with a ￥ prefix, except when the pay type is "Integral", where it is shown as points
 * with a 积分 suffix instead. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.calnenix.android.storesecretary.gongqiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.model.BillData;

import java.util.List;

public class BillAdapter extends BaseAdapter {
    private Context context;
    private List<BillData> list;
    private int type ;

    public BillAdapter(Context context, List<BillData> list) {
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
        // A new row is inflated only when none is offered for reuse; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bill, null);
            holder.ly_item= convertView.findViewById(R.id.ly_item);
            holder.tv_vip = (TextView) convertView.findViewById(R.id.tv_vip);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_pay_type= (TextView) convertView.findViewById(R.id.tv_pay_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillData data = list.get(position);
        holder.tv_vip.setText(data.getBrief());
        // The default price text, e.g. amount 50 shows "￥50".
        holder.tv_price.setText("￥"+data.getAmount());

        if (ObjectUtils.isNotEmpty(data.getPay_type())){
            switch (data.getPay_type()){
                // Points payments overwrite the price text, so amount 50 shows "50积分"; any other
                // pay type keeps the ￥ form.
                case "Integral":{
                    holder.tv_price.setText(data.getAmount() + "积分");
                }break;
            }
        }

        // The date view shows the remark field.
        holder.tv_date.setText(data.getRemark());
        holder.tv_pay_type.setText(data.getPay_type_name());

        return convertView;
    }

    public void setType(int type) {
        this.type = type;
    }

    private static class ViewHolder {
        public TextView tv_vip ;
        public TextView tv_price;
        View ly_item ;
        public TextView tv_date;
        public TextView tv_pay_type ;
    }
}
