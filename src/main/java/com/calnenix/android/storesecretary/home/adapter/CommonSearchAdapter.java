/*
 * Renders search results of several kinds through one CommonSearchData shape in a ListView. The
 * value given to setType decides which text replaces the title, whether the tag badge is handled,
 * and which screen a tap opens. getView reuses rows through a ViewHolder stored in the view tag.
 * For the title and the image, it uses the first non-empty field in a fixed order. Until setType
 * is called, type is 0, so rows skip the tag handling and a tap opens nothing.
 */
package com.calnenix.android.storesecretary.home.adapter;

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
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonTwoActivity;
import com.calnenix.android.storesecretary.pinzhong.PinZhongDetailActivity;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.ui.fragment.SupplyDetailsActivity;
import com.calnenix.android.storesecretary.util.GlideUtil;

import java.util.List;

public class CommonSearchAdapter extends BaseAdapter {

    private Context context;
    private List<CommonSearchData> list;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Values 1 to 6 each have their own case in the click switch. Any other value makes a tap do
     * nothing.
     */
    private int type;

    /**
     * The list is kept by reference, so whoever passes it in must call notifyDataSetChanged after
     * changing it.
     */
    public CommonSearchAdapter(Context context, List<CommonSearchData> list) {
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
        // The id is the row position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search, null, false);
            viewHolder.rootView = (LinearLayout) view.findViewById(R.id.rootView);
            viewHolder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            viewHolder.tv_hot = (TextView) view.findViewById(R.id.tv_hot);
            viewHolder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        final CommonSearchData commonSearchData = list.get(position);
        // name comes first; title is used only when name is empty.
        if (ObjectUtils.isNotEmpty(commonSearchData.name)) {
            viewHolder.tv_hot.setText(commonSearchData.name);
        } else if (ObjectUtils.isNotEmpty(commonSearchData.title)) {
            viewHolder.tv_hot.setText(commonSearchData.title);
        }
        // Type 6 always shows description instead, even when it is null.
        if(type == 6){
            viewHolder.tv_hot.setText(commonSearchData.description);
        }
        // The image comes from the first non-empty field, in this order: picture_url,
        // pictures_url, image_url, then cover.url. For cover, only the object is tested, not its
        // url. When no field has a value, the drawable is cleared so that a reused row does not
        // keep its earlier image.
        if (ObjectUtils.isNotEmpty(commonSearchData.picture_url)) {
            GlideUtil.LoadImg(view.getContext(), commonSearchData.picture_url, viewHolder.iv_img);
        } else if (ObjectUtils.isNotEmpty(commonSearchData.pictures_url)) {
            GlideUtil.LoadImg(view.getContext(), commonSearchData.pictures_url, viewHolder.iv_img);
        } else if (ObjectUtils.isNotEmpty(commonSearchData.image_url)) {
            GlideUtil.LoadImg(view.getContext(), commonSearchData.image_url, viewHolder.iv_img);
        } else if(ObjectUtils.isNotEmpty(commonSearchData.cover)){
            GlideUtil.LoadImg(view.getContext(), commonSearchData.cover.url, viewHolder.iv_img);
        }else{
            viewHolder.iv_img.setImageDrawable(null);
        }

        // The badge is handled only for type 2. For example, tag "3" shows "3", while "0" or an
        // empty tag hides the badge but keeps its space. A non-numeric tag makes Integer.valueOf
        // throw NumberFormatException.
        if (type == 2) {
            if (ObjectUtils.isNotEmpty(commonSearchData.tag) && Integer.valueOf(commonSearchData.tag) > 0) {
                viewHolder.tv_tag.setVisibility(View.VISIBLE);
                viewHolder.tv_tag.setText("" + commonSearchData.tag);
            } else {
                viewHolder.tv_tag.setVisibility(View.INVISIBLE);
            }
        }

        // The listener is set again on every bind so that it captures this row's data. It reads
        // type when the tap happens.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    // This case prefers image_url over picture_url, the reverse of the order used
                    // for the displayed image.
                    case 1:    //品种
                        Intent intent = new Intent(v.getContext(), PinZhongDetailActivity.class);
                        intent.putExtra("stoneId", commonSearchData.id);
                        intent.putExtra("stoneName", commonSearchData.name);
                        if (ObjectUtils.isNotEmpty(commonSearchData.image_url)) {
                            intent.putExtra("stoneImageUrl", commonSearchData.image_url);
                        } else if (ObjectUtils.isNotEmpty(commonSearchData.picture_url)) {
                            intent.putExtra("stoneImageUrl", commonSearchData.picture_url);
                        }
                        v.getContext().startActivity(intent);
                        break;
                    case 2:    //企业
                        Intent qyIntent = new Intent(v.getContext(), QiyeDetailNewActivity.class);
                        qyIntent.putExtra("qiyeId", commonSearchData.id);
                        qyIntent.putExtra("companyName", commonSearchData.name);
                        v.getContext().startActivity(qyIntent);
                        break;
                    case 3:    //供货
                        Intent gongHuoIntent = new Intent(v.getContext(), SupplyDetailsActivity.class);
                        gongHuoIntent.putExtra("id", commonSearchData.id);
                        v.getContext().startActivity(gongHuoIntent);
                        break;
                    // This case sends company_id and title instead of id and name, so it opens the
                    // company the result belongs to.
                    case 4:
                        Intent artIntent = new Intent(v.getContext(), QiyeDetailNewActivity.class);
                        artIntent.putExtra("qiyeId", commonSearchData.company_id);
                        artIntent.putExtra("companyName", commonSearchData.title);
                        v.getContext().startActivity(artIntent);
                        break;
                    case 5://网页
                        Intent commonIntent = new Intent(v.getContext(), WebCommonTwoActivity.class);
                        commonIntent.putExtra("title", commonSearchData.name);
                        commonIntent.putExtra("url", commonSearchData.link_url);
                        v.getContext().startActivity(commonIntent);
                        break;
                    // Opens the same detail screen as case 3, also keyed by id.
                    case 6://供需资讯
                        Intent supplyIntent = new Intent(v.getContext(), SupplyDetailsActivity.class);
                        supplyIntent.putExtra("id", commonSearchData.id);
                        v.getContext().startActivity(supplyIntent);
                        break;
                }
            }
        });

        return view;
    }

    /**
     * Caches the row's child views, reached through the row's tag.
     */
    class ViewHolder {
        LinearLayout rootView;
        public ImageView iv_img;
        TextView tv_hot;
        public TextView tv_tag;
    }
}
