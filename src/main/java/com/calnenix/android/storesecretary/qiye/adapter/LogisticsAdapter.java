/*
 * Backs a ListView of LogisticsData companies and fills each recycled row with the name,
 * description, address, contact nickname, a phone number and a tag badge. The phone number shown
 * is the company's own, or the linked user's phone when the company's is empty. Tapping the phone
 * area opens a call confirmation dialog, but only for a user whose login flag is stored in the
 * "userData" preferences; otherwise the login screen is opened. Tapping the row opens
 * QiyeDetailActivity for that company.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.qiye.QiyeDetailActivity;
import com.calnenix.android.storesecretary.qiye.model.LogisticsData;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

    private List<LogisticsData> list = null;

    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Read only in showPhoneDialog, where its "loginStatus" flag decides between opening the
     * dialog and redirecting to login.
     */
    private SharedPreferences spf;

    public LogisticsAdapter(Context context, List<LogisticsData> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.list = list;
        spf = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches the child views in a ViewHolder only when no recycled view is given.
        // Later calls get them back through the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_logistics, null, false);

            holder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
            holder.tv_companyName = (TextView) convertView.findViewById(R.id.tv_companyName);
            holder.tv_introduction = (TextView) convertView.findViewById(R.id.tv_introduction);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_linkName = (TextView) convertView.findViewById(R.id.tv_linkName);
            holder.ly_phone = (LinearLayout) convertView.findViewById(R.id.ly_phone);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_companyName.setText(list.get(position).getName());
        holder.tv_introduction.setText(list.get(position).getDescription());
        holder.tv_address.setText("地址：" + list.get(position).getAddress());

        holder.tv_linkName.setText(list.get(position).getUser().getNickname());
        // Uses equals(""), so a null company phone is not treated as empty here. The click handler
        // below checks with TextUtils.isEmpty instead.
        if (list.get(position).getPhone().equals("")) {
            String phone = list.get(position).getUser().getPhone();
            holder.tv_phone.setText(phone);
        } else {
            String phone = list.get(position).getPhone();
            holder.tv_phone.setText(phone);
        }
        // Tags "1" to "8" pick the matching lab_tag drawable. Any other value, including an
        // unknown one, hides the badge. Every branch sets the visibility, so a recycled row never
        // keeps the previous item's badge.
        if (list.get(position).getTag().equals("1")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag1);
        } else if (list.get(position).getTag().equals("2")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag2);
        } else if (list.get(position).getTag().equals("3")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag3);
        } else if (list.get(position).getTag().equals("4")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag4);
        } else if (list.get(position).getTag().equals("5")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag5);
        } else if (list.get(position).getTag().equals("6")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag6);
        } else if (list.get(position).getTag().equals("7")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag7);
        } else if (list.get(position).getTag().equals("8")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag8);
        } else {
            holder.iv_tag.setVisibility(View.GONE);
        }

        holder.ly_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Helper.isFastClick is checked first, so a tap it reports as too quick does
                // nothing.
                if (Helper.isFastClick()) {
                    return;
                } else {
                    // Gives the dialog the same number as the row shows: the company phone, or the
                    // user's phone when the company phone is empty.
                    if (TextUtils.isEmpty(list.get(position).getPhone())) {
                        showPhoneDialog(context, list.get(position).getUser().getPhone());
                    } else {
                        showPhoneDialog(context, list.get(position).getPhone());
                    }

                }
            }
        });


        // The row tap has no fast-click check. It sends the company id and name as the "qiyeId"
        // and "companyName" extras.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, QiyeDetailActivity.class);
                intent.putExtra("qiyeId", list.get(position).getId());
                intent.putExtra("companyName", list.get(position).getName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout rootView, ly_phone;
        TextView tv_companyName, tv_introduction, tv_address, tv_linkName, tv_phone;
        ImageView iv_tag;
    }

    /**
     * Builds a confirm dialog that can't be closed by touching outside it. Cancel only dismisses
     * it. Confirm dismisses it and then places a tel: call with ACTION_CALL.
     */
    private void showPhoneDialog(final Context context, final String mobile) {
        // If the user is not logged in, the login screen opens through ActivityUtils and no dialog
        // is shown.
        if (!spf.getBoolean("loginStatus", false)) {
            ActivityUtils.startActivity(LoginActivity.class);
            return;
        }
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.dialog_goods_down, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog_custom);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialog_layout);
        TextView txv_content = (TextView) dialog_layout.findViewById(R.id.txv_content);
        txv_content.setText("点击确定，拨打电话：" + mobile);
        Button btn_cancel = (Button) dialog_layout.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        Button btn_confirm = (Button) dialog_layout.findViewById(R.id.btn_commit);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Uri data = Uri.parse("tel:" + mobile);
                Intent intent = new Intent(Intent.ACTION_CALL, data);
                // Without CALL_PHONE permission the method returns after the dialog is gone, so no
                // call starts and nothing is shown to the user.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intent);
            }
        });
        dialog.show();
    }

}
