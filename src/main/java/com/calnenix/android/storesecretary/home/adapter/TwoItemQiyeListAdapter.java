/*
 * Shows a list of QiyeListData in a ListView with two entries per row, left at index 2p and right
 * at 2p + 1, using logo URLs, a level badge for each entry and spacing between rows. getCount
 * derives the row count and whether the last row is half filled, and stores both for getView,
 * which therefore relies on getCount being called first. Row views are inflated and sized once,
 * then reused through a ViewHolder. Each bind fills in logos, badges, names and chat icons, and
 * sets clicks that lead to the chat helper or QiyeDetailActivity.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.ShowMode;
import com.calnenix.android.storesecretary.qiye.activity.QiyeDetailActivity;
import com.calnenix.android.storesecretary.qiye.request.QiyeListData;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TwoItemQiyeListAdapter extends BaseAdapter {

    private Context context;
    private int itemWidth; // 每个item 的总宽度
    private int itemHeight; // 每个item 的总高度
    /**
     * Height of the logo area, 0.64 of itemWidth; the view gets 2 px less to fit inside the 1 px
     * padding.
     */
    private int imageHeight;
    /**
     * Row spacing in px, from 5 dip, applied as row padding in getView.
     */
    private int paddingValue;
    private List<QiyeListData> list = null;
    private LayoutInflater inflater = null;
    /**
     * Set by getCount: BOTH for an even list size, and LEFT for an odd one, where the last row
     * holds only a left entry.
     */
    private ShowMode showMode;
    /**
     * Row count last returned by getCount, used to find the final row as count - 1.
     */
    private int count;
    /**
     * When 1, both badges are hidden at inflation.
     */
    private int type;

    public TwoItemQiyeListAdapter(Context context, List<QiyeListData> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        // Splits the screen width, less 15 dip, between two columns; with width 1080 and a 45 px
        // gap, (1080 - 45) / 2 = 517.
        itemWidth = (Helper.getScreenWidth(context) - Helper.convertDipToPx(context, 15)) / 2;

        // Both values truncate: (int) (517 * 0.83) = 429 and (int) (517 * 0.64) = 330.
        itemHeight = (int) (itemWidth * 0.83);
        imageHeight = (int) (itemWidth * 0.64);
        paddingValue = Helper.convertDipToPx(context, 5);
    }

    @Override
    public int getCount() {
        int count = list.size();
        if (count % 2 == 0) {
            showMode = ShowMode.BOTH;
            count /= 2;
            this.count = count;
            return count;
        } else {
            showMode = ShowMode.LEFT;
            count++;
            count /= 2;
            this.count = count;
            return count;
        }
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
        final ViewHolder vh;
        // Size, padding and the type 1 badge hiding are applied only when a row is inflated;
        // reused views keep them.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.refresh_listview_item_layout, null, false);

            vh.layoutLeft = convertView.findViewById(R.id.item_view_left);
            vh.picassorViewLeft = (PicassorView) convertView.findViewById(R.id.picassor_view_left);
            vh.tagLeft = (ImageView) convertView.findViewById(R.id.imv_tag_left);
            vh.contentLeft = (TextView) convertView.findViewById(R.id.txv_content_left);
            vh.tagIMLeft = (ImageView) convertView.findViewById(R.id.imv_im_button_left);
            vh.layoutLeft.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            vh.layoutLeft.setPadding(1, 1, 1, 1);
            // Width and height are each 2 less than the cell, which matches the 1 px padding on
            // each side.
            vh.picassorViewLeft.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth - 2,
                    imageHeight - 2));

            vh.layoutRight = convertView.findViewById(R.id.item_view_right);
            vh.picassorViewRight = (PicassorView) convertView.findViewById(R.id.picassor_view_right);
            vh.tagRight = (ImageView) convertView.findViewById(R.id.imv_tag_right);
            vh.contentRight = (TextView) convertView.findViewById(R.id.txv_content_right);
            vh.tagIMRight = (ImageView) convertView.findViewById(R.id.imv_im_button_right);
            vh.layoutRight.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            vh.layoutRight.setPadding(1, 1, 1, 1);
            vh.picassorViewRight.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth - 2,
                    imageHeight - 2));

            // Starts disabled; each bind below sets it again.
            vh.layoutRight.setEnabled(false);
            // The badge hiding here lasts only until binding: entries tagged 1 to 3 make the badge
            // visible again.
            if (type == 1) {
                vh.tagLeft.setVisibility(View.GONE);
                vh.tagRight.setVisibility(View.GONE);
            }

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because rows are reused across positions. Row 0 gets paddingValue
        // above and below, and later rows only below, so each gap between rows is one
        // paddingValue.
        if (position == 0) {
            convertView.setPadding(0, paddingValue, 0, paddingValue);
        }else{
            convertView.setPadding(0, 0, 0, paddingValue);
        }
        
        // Row count is size / 2 rounded up, so 2p is a valid index; a null entry hides the left
        // half but keeps its space.
        final QiyeListData itemLeft = list.get(position * 2);
        if (itemLeft != null) {
            vh.layoutLeft.setVisibility(View.VISIBLE);
            vh.layoutLeft.setEnabled(true);
            // With no logo URL, any pending Picasso request for the reused view is cancelled
            // before the default image is set, so a late image cannot overwrite it.
            if (itemLeft.getLogo_url() != null && !TextUtils.isEmpty(itemLeft.getLogo_url())) {
                vh.picassorViewLeft.setImagePath(itemLeft.getLogo_url() + Helper.getOssEndText(320, 205));
            } else {
                Picasso.with(context).cancelRequest(vh.picassorViewLeft);
                vh.picassorViewLeft.setImageResource(R.drawable.default_image);
            }
            // "0" hides the badge, "1" shows ic_three_vip, "2" ic_two_vip and "3" ic_one_vip; any
            // other value leaves the badge as the reused view had it.
            if (itemLeft.getTag().equals("0")) {
                vh.tagLeft.setVisibility(View.GONE);
            } else if (itemLeft.getTag().equals("1")) {
                vh.tagLeft.setVisibility(View.VISIBLE);
                vh.tagLeft.setImageResource(R.drawable.ic_three_vip);
            } else if (itemLeft.getTag().equals("2")) {
                vh.tagLeft.setVisibility(View.VISIBLE);
                vh.tagLeft.setImageResource(R.drawable.ic_two_vip);
            } else if (itemLeft.getTag().equals("3")) {
                vh.tagLeft.setVisibility(View.VISIBLE);
                vh.tagLeft.setImageResource(R.drawable.ic_one_vip);
            }
            vh.contentLeft.setText(itemLeft.getName());

            // Chat icon reflects online state: ic_liaotian_1 when online, ic_liaotian_2 otherwise.
            if (itemLeft.isOnline()) {
                vh.tagIMLeft.setImageResource(R.drawable.ic_liaotian_1);
            } else {
                vh.tagIMLeft.setImageResource(R.drawable.ic_liaotian_2);
            }

            // Listeners are replaced on each bind so that a reused row acts on its current entry;
            // chat gets lr_id, logo URL, name and online state.
            vh.tagIMLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.getInstance().intentQiye2ChatActivity(context,
                            itemLeft.getLr_id(), itemLeft.getLogo_url(), itemLeft.getName(),
                            itemLeft.isOnline());
                }
            });

            // Opens QiyeDetailActivity with qiye_id; the cast requires the view's context to be an
            // Activity.
            vh.layoutLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(v.getContext(), QiyeDetailActivity.class);
                    it.putExtra("qiye_id", itemLeft.getId());
                    ((Activity) v.getContext()).startActivity(it);
                }
            });
        } else {
            vh.layoutLeft.setVisibility(View.INVISIBLE);
            vh.layoutLeft.setEnabled(false);
        }

        // The right entry exists only when the size is greater than 2p + 1; for example, size 7 at
        // row 3 gives index 7, so the right half is hidden.
        if (list.size() > position * 2 + 1) {
            final QiyeListData itemRight = list.get(position * 2 + 1);
            if (itemRight != null) {
                vh.layoutRight.setVisibility(View.VISIBLE);
                vh.layoutRight.setEnabled(true);
                if (itemRight.getLogo_url() != null && !TextUtils.isEmpty(itemRight.getLogo_url())) {
                    // Writes itemWidth / 3 and itemWidth / 4 to the devlog tag; 517 gives 172 and
                    // 129.
                    Helper.log("devlog", "width==>" + itemWidth / 3 + "  itemHeight=" + itemWidth * 1/4);
                    vh.picassorViewRight.setImagePath(itemRight.getLogo_url() + Helper.getOssEndText(320, 205));
                } else {
                    Picasso.with(context).cancelRequest(vh.picassorViewRight);
                    vh.picassorViewRight.setImageResource(R.drawable.default_image);
                }

                if (itemRight.getTag().equals("0")) {
                    vh.tagRight.setVisibility(View.GONE);
                } else if (itemRight.getTag().equals("1")) {
                    vh.tagRight.setVisibility(View.VISIBLE);
                    vh.tagRight.setImageResource(R.drawable.ic_three_vip);
                } else if (itemRight.getTag().equals("2")) {
                    vh.tagRight.setVisibility(View.VISIBLE);
                    vh.tagRight.setImageResource(R.drawable.ic_two_vip);
                } else if (itemRight.getTag().equals("3")) {
                    vh.tagRight.setVisibility(View.VISIBLE);
                    vh.tagRight.setImageResource(R.drawable.ic_one_vip);
                }
                vh.contentRight.setText(itemRight.getName());

                if (itemRight.isOnline()) {
                    vh.tagIMRight.setImageResource(R.drawable.ic_liaotian_1);
                } else {
                    vh.tagIMRight.setImageResource(R.drawable.ic_liaotian_2);
                }

                // Both chat icons here take the same path, through intentQiye2ChatActivity.
                vh.tagIMRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyApplication.getInstance().intentQiye2ChatActivity(context,
                                itemRight.getLr_id(), itemRight.getLogo_url(), itemRight.getName(),
                                itemRight.isOnline());
                    }
                });

                vh.layoutRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(v.getContext(), QiyeDetailActivity.class);
                        it.putExtra("qiye_id", itemRight.getId());
                        ((Activity) v.getContext()).startActivity(it);
                    }
                });
            } else {
                vh.layoutRight.setVisibility(View.INVISIBLE);
                vh.layoutRight.setEnabled(false);
            }
        } else {
            vh.layoutRight.setVisibility(View.INVISIBLE);
            vh.layoutRight.setEnabled(false);
        }

        // This final step sets the right half from showMode and replaces the results above: in
        // LEFT mode the last row's right half is hidden and disabled, and in every other case it
        // is shown and enabled.
        if (ShowMode.LEFT == showMode) {
            if (position == count - 1) {
                vh.layoutRight.setVisibility(View.INVISIBLE);
                vh.layoutRight.setEnabled(false);
            } else {
                vh.layoutRight.setVisibility(View.VISIBLE);
                vh.layoutRight.setEnabled(true);
            }
        } else {
            vh.layoutRight.setVisibility(View.VISIBLE);
            vh.layoutRight.setEnabled(true);
        }

        return convertView;
    }

    /**
     * Caches the ten child views of a two-entry row for reuse across binds.
     */
    class ViewHolder {

        PicassorView picassorViewLeft;
        ImageView tagLeft;
        TextView contentLeft;
        View layoutLeft;
        ImageView tagIMLeft;

        PicassorView picassorViewRight;
        ImageView tagRight;
        TextView contentRight;
        View layoutRight;
        ImageView tagIMRight;
    }
}
