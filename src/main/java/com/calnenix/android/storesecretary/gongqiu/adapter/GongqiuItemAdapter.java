/*
 * Binds a shared list of supply and demand posts into list rows. Each row is inflated once and its
 * child views are cached in a ViewHolder stored as the view's tag. getView fills the avatar, VIP
 * badge, certification label, chat icon, product image and text from the GongqiuKindData at that
 * position. It then attaches click handlers that open a member card or company page, a chat, or
 * the post detail. The list is held by reference, so the owner edits it and then calls
 * notifyDataSetChanged.
 */
package com.calnenix.android.storesecretary.gongqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.GongqiuDetailActivity;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuKindData;
import com.calnenix.android.storesecretary.jiaoliu.activity.MemberCardActivity;
import com.calnenix.android.storesecretary.qiye.activity.QiyeDetailActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 供求信息Adapter
 */
public class GongqiuItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same list object the caller passed in, not a copy; getCount and getItem read it
     * directly, so rows the owner appends appear after notifyDataSetChanged.
     */
    private List<GongqiuKindData> datas = null;
    /**
     * Passed unchanged to GongqiuDetailActivity as the "type" extra.
     */
    private int flag;   // 0 供应，1 求购：the posts' type, handed to the detail page

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated, not on
     * every recycle.
     */
    class ViewHolder {
        PicassorView picassorViewHead;  //用户头像
        TextView txvAuth;    // 是否已实名认证企业
        ImageView imvVip;   // VIP图标
        ImageView imvIM;   // 是否在线聊天标志
        PicassorView picassorViewProduct;  //产品图片
        TextView txvDesc;   //标题
        TextView txvCompany;   //公司名称
        TextView txvDate;     //发布日期
        View viewRightDetail;   //详情入口

    }

    public GongqiuItemAdapter(Context context, List<GongqiuKindData> datas, int flag) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is cleared and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a brand-new row; otherwise this is a recycled row whose holder
        // was stored earlier with setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the item layout's root layout attributes are not
            // resolved against the ListView.
            convertView = inflater.inflate(R.layout.item_view_gongqiu_item_list, null, false);

            holder.picassorViewHead = (PicassorView) convertView.findViewById(R.id.picassor_view_head);
            holder.imvVip = (ImageView) convertView.findViewById(R.id.imv_vip_tag);
            holder.imvIM = (ImageView) convertView.findViewById(R.id.imv_im_tag);
            holder.txvAuth = (TextView) convertView.findViewById(R.id.txv_company_auth);

            holder.viewRightDetail = convertView.findViewById(R.id.view_detail_right);

            holder.picassorViewProduct = (PicassorView) convertView.findViewById(R.id.picassor_view_product);
            holder.txvDesc = (TextView) convertView.findViewById(R.id.txv_product_desc);
            holder.txvCompany = (TextView) convertView.findViewById(R.id.txv_company_name);
            holder.txvDate = (TextView) convertView.findViewById(R.id.txv_fabu_date);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so each click listener below captures this position's item; because all
        // listeners are set again on every bind, a recycled row's handlers act on the new item.
        final GongqiuKindData item = datas.get(position);

        String headImageUrl = item.getUser_avatar_url();
        // For an empty URL, any pending Picasso load on this recycled view is cancelled first, so
        // an image still loading for a previous item does not replace the default avatar.
        if (TextUtils.isEmpty(headImageUrl)) {
            Picasso.with(context).cancelRequest(holder.picassorViewHead);
            holder.picassorViewHead.setImageResource(R.drawable.default_friend);
        } else {
            // The URL gets a suffix built by Helper.getOssEndText for 70 by 70; the product image
            // below uses 459 by 225.
            holder.picassorViewHead.setImagePath(headImageUrl + Helper.getOssEndText(70, 70));
        }
        holder.picassorViewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // A company_id of 0 opens the member card keyed by imid; any other id opens that
                // company's detail page as qiye_id.
                if (item.getCompany_id() == 0) {
                    intent.setClass(view.getContext(), MemberCardActivity.class);
                    intent.putExtra("imid", item.getImid());
                } else {
                    intent.setClass(view.getContext(), QiyeDetailActivity.class);
                    intent.putExtra("qiye_id", item.getCompany_id());
                }
                view.getContext().startActivity(intent);
            }
        });

        // Made visible before the switch because a recycled row may still be GONE from an item
        // with tag 0; tags 1, 2 and 3 map to the vip3, vip2 and vip1 icons respectively.
        holder.imvVip.setVisibility(View.VISIBLE);
        switch (item.getTag()) {
            case 0:
                holder.imvVip.setVisibility(View.GONE);
                break;
            case 1:
                holder.imvVip.setImageResource(R.drawable.ic_vip3_tongxunlu);
                break;
            case 2:
                holder.imvVip.setImageResource(R.drawable.ic_vip2_tongxunlu);
                break;
            case 3:
                holder.imvVip.setImageResource(R.drawable.ic_vip1_tongxunlu);
                break;
        }

        //企业认证状态
        int status = item.getUser_auth_status();
        // Only status 2 (approved) shows the certified label; not started, pending and rejected
        // all show the uncertified text.
        switch (status) {
            case 0:
                //尚未进行企业认证
                holder.txvAuth.setText("未认证企业");
                break;
            case 1:
                //待审核
                holder.txvAuth.setText("未认证企业");
                break;
            case 2:
                //已通过认证
                holder.txvAuth.setText("认证企业");
                break;
            case 3:
                //未通过认证
                holder.txvAuth.setText("未认证企业");
                break;
        }

        // The icon reflects the poster's online state, and the chat click below passes the same
        // flag on.
        if (item.isOnline()) {
            holder.imvIM.setImageResource(R.drawable.ic_liaotian_1);
        } else {
            holder.imvIM.setImageResource(R.drawable.ic_liaotian_2);
        }

        holder.imvIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a chat with the post author's imid, using the company logo and name for
                // display.
                MyApplication.getInstance().intentQiye2ChatActivity(context, item.getImid(), item.getCompany_logo(), item.getCompany_name(), item.isOnline());
            }
        });

        String imageUrl = item.getImage_url();
        if (TextUtils.isEmpty(imageUrl)) {
            Picasso.with(context).cancelRequest(holder.picassorViewProduct);
            holder.picassorViewProduct.setImageResource(R.drawable.default_image);
        } else {
            holder.picassorViewProduct.setImagePath(imageUrl + Helper.getOssEndText(459, 225));
        }

        holder.txvDesc.setText(item.getTitle());
        holder.txvCompany.setText(item.getCompany_name());
        holder.txvDate.setText(item.getCreate_time());

        holder.viewRightDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), GongqiuDetailActivity.class);
                intent.putExtra("type", flag);
                // The post id is sent as a string, e.g. id 42 becomes "42".
                intent.putExtra("supplyId", "" + item.getId());
                view.getContext().startActivity(intent);
            }
        });


        return convertView;
    }

}
