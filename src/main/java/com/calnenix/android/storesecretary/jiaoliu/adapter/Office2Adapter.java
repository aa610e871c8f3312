/*
 * Binds OfficeData entries to list rows showing a thumbnail, title, short date, summary and view
 * count. getView reuses rows through a ViewHolder tag. It loads the thumbnail through PicassorView
 * with a size suffix appended to the URL, and falls back to a default drawable when no URL is set.
 */
package com.calnenix.android.storesecretary.jiaoliu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.jiaoliu.request.OfficeData;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Office2Adapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<OfficeData> datas = null;
    private int type;
    public Office2Adapter(Context context,List<OfficeData> datas,int type){
        this.context = context;
        inflater= LayoutInflater.from(context);
        this.datas = datas;
        this.type = type;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, final ViewGroup viewGroup){
        ViewHolder viewHolder=null;
        if (convertView==null){
            // Passing the parent with attachToRoot false gives the row proper layout params while
            // leaving the ListView to add the row itself.
            convertView=inflater.inflate(R.layout.item_office_layout,viewGroup,false);
            viewHolder=new ViewHolder();
            viewHolder.title= (TextView) convertView.findViewById(R.id.title);
            viewHolder.time= (TextView) convertView.findViewById(R.id.time);
            viewHolder.content= (TextView) convertView.findViewById(R.id.content);
            viewHolder.view= (TextView) convertView.findViewById(R.id.view);
            viewHolder.picassor_view_head=(PicassorView)convertView.findViewById(R.id.picassor_view_head);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
       final OfficeData data = datas.get(i);
        // isEmpty already returns true for null; both checks guard the image URL before it is
        // used.
        if (data.getImage_url()!=null&& !TextUtils.isEmpty(data.getImage_url())){
            // The suffix comes from Helper.getOssEndText(90, 60) and is appended to the stored
            // URL.
            viewHolder.picassor_view_head.setImagePath(data.getImage_url()+ Helper.getOssEndText(90,60));
        }else {
            // Cancelling any pending Picasso request for this recycled view keeps a late load for
            // the previous item from overwriting the default image.
            Picasso.with(context).cancelRequest(viewHolder.picassor_view_head);
            viewHolder.picassor_view_head.setImageResource(R.drawable.default_image);
        }

        viewHolder.title.setText(data.getTitle());
        viewHolder.time.setText(getTimeText(data.getCreate_time()));
        viewHolder.content.setText(data.getSummary());
        viewHolder.view.setText("浏览："+data.getViews());
        return convertView;
    }
    /**
     * Keeps characters 5 through 9 of the creation time, so a value shaped like "YYYY-MM-DD hh:mm"
     * yields "MM-DD". A non-empty string shorter than 10 characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private String getTimeText(String str){
        if (!TextUtils.isEmpty(str)){
            return str.substring(5,10);
        }else {
            return "";
        }
    }
    private static class ViewHolder{
        TextView title,time,content,view;
        PicassorView picassor_view_head;
    }

}
