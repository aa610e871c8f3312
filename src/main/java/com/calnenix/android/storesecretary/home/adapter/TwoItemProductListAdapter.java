/*
 * Shows a list of ProductData in a ListView with two products per row: the item at index 2p goes
 * on the left and 2p + 1 on the right. getCount works out the row count and whether the last row
 * has only one item, and stores both for getView, so getView depends on getCount having run for
 * the current list. Each row view is inflated and sized once from the screen width, then reused
 * through a ViewHolder. Each bind fills in images, names and chat icons, and sets clicks that open
 * the chat helper, PinzhongQiyeShowActivity or LoginActivity.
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
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.jiaoliu.activity.JiaoliuDatingActivity;
import com.calnenix.android.storesecretary.pinzhong.activity.PinzhongQiyeShowActivity;
import com.calnenix.android.storesecretary.qiye.request.ProductData;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TwoItemProductListAdapter extends BaseAdapter {

    private Context context;
    private int itemWidth; // 每个item 的总宽度
    private int itemHeight; // 每个item 的总高度
    /**
     * Height of the image area, 0.64 of itemWidth; the image view gets 2 px less so that it fits
     * inside the 1 px padding.
     */
    private int imageHeight;
    /**
     * The caller's list reference is kept as given, and every getCount and getView reads it
     * directly.
     */
    private List<ProductData> list = null;
    private LayoutInflater inflater = null;
    /**
     * Set by getCount: BOTH when the list size is even, and LEFT when it is odd, meaning the last
     * row has only a left item.
     */
    private ShowMode showMode;
    /**
     * Row count last returned by getCount; getView compares the position with count - 1 to find
     * the final row.
     */
    private int count;
    /**
     * When 1, the tag image on both halves is hidden as each row view is inflated.
     */
    private int type;

    /**
     * All sizes are computed once here from the screen width at construction time.
     */
    public TwoItemProductListAdapter(Context context, List<ProductData> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        // Splits the screen width, less a 5 dip gap, into two equal columns using integer
        // division; for example, width 1080 and a 15 px gap give (1080 - 15) / 2 = 532.
        itemWidth = (Helper.getScreenWidth(context) - Helper.convertDipToPx(context, 5)) / 2;
        // The casts truncate: with itemWidth 532, itemHeight is (int) 441.56 = 441 and imageHeight
        // is (int) 340.48 = 340.
        itemHeight = (int) (itemWidth * 0.83);
        imageHeight = (int) (itemWidth * 0.64);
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
        // Sizing, padding and tag hiding happen only at inflation, and a recycled view keeps them;
        // all per-item state is set again in the binding below.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.refresh_listview_item_layout, null, false);

            vh.layoutLeft = convertView.findViewById(R.id.item_view_left);
            vh.picassorViewLeft = (PicassorView) convertView.findViewById(R.id.picassor_view_left);
            vh.tagLeft = (ImageView) convertView.findViewById(R.id.imv_tag_left);
            vh.contentLeft = (TextView) convertView.findViewById(R.id.txv_content_left);
            vh.tagIMLeft = (ImageView) convertView.findViewById(R.id.imv_im_button_left);
            // The 1 px padding on every side is why the image is given itemWidth - 2 by
            // imageHeight - 2.
            vh.layoutLeft.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            vh.layoutLeft.setPadding(1, 1, 1, 1);
            vh.picassorViewLeft.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth - 2, imageHeight - 2));

            vh.layoutRight = convertView.findViewById(R.id.item_view_right);
            vh.picassorViewRight = (PicassorView) convertView.findViewById(R.id.picassor_view_right);
            vh.tagRight = (ImageView) convertView.findViewById(R.id.imv_tag_right);
            vh.contentRight = (TextView) convertView.findViewById(R.id.txv_content_right);
            vh.tagIMRight = (ImageView) convertView.findViewById(R.id.imv_im_button_right);
            vh.layoutRight.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            vh.layoutRight.setPadding(1, 1, 1, 1);
            vh.picassorViewRight.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth - 2, imageHeight - 2));

            // Starts disabled; the binding below sets the enabled state again for each row.
            vh.layoutRight.setEnabled(false);
            if (type == 1) {
                vh.tagLeft.setVisibility(View.GONE);
                vh.tagRight.setVisibility(View.GONE);
            }

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Row count is the list size halved and rounded up, so 2p is in range for every row. A
        // null entry hides the left half with INVISIBLE, which keeps its space in the row.
        final ProductData itemLeft = list.get(position * 2);
        if (itemLeft != null) {
            vh.layoutLeft.setVisibility(View.VISIBLE);
            vh.layoutLeft.setEnabled(true);
            // With no URL, any Picasso load still tied to the reused view is cancelled first, so a
            // late image from an earlier item cannot replace the default image.
            if (itemLeft.getImage_url() != null && !TextUtils.isEmpty(itemLeft.getImage_url())) {
                vh.picassorViewLeft.setImagePath(itemLeft.getImage_url() + Helper.getOssEndText(320, 205));
            } else {
                Picasso.with(context).cancelRequest(vh.picassorViewLeft);
                vh.picassorViewLeft.setImageResource(R.drawable.default_image);
            }
            vh.contentLeft.setText(itemLeft.getName());

            // ic_liaotian_1 is shown for an online item and ic_liaotian_2 otherwise.
            if (itemLeft.isOnline()) {
                vh.tagIMLeft.setImageResource(R.drawable.ic_liaotian_1);
            } else {
                vh.tagIMLeft.setImageResource(R.drawable.ic_liaotian_2);
            }
            // Listeners are created again on every bind so that a reused row's clicks refer to the
            // item it now shows; this one passes id, image URL, name and online state to
            // intentQiye2ChatActivity.
            vh.tagIMLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyApplication.getInstance().intentQiye2ChatActivity(context,
                            itemLeft.getLr_id(), itemLeft.getImage_url(), itemLeft.getName(),
                            itemLeft.isOnline());
                }
            });

            // Opens PinzhongQiyeShowActivity with from=home plus the product id and name; the cast
            // requires the view's context to be an Activity.
            vh.layoutLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(v.getContext(), PinzhongQiyeShowActivity.class);
                    it.putExtra("from", "home");
                    it.putExtra("product_id", itemLeft.getId());
                    it.putExtra("product_name", itemLeft.getName());
                    ((Activity) v.getContext()).startActivity(it);
                }
            });
        } else {
            vh.layoutLeft.setVisibility(View.INVISIBLE);
            vh.layoutLeft.setEnabled(false);
        }

        // The right index 2p + 1 exists only when the size exceeds it; for example, size 5 and row
        // 2 give index 5, so the right half is hidden.
        if (list.size() > position * 2 + 1) {
            final ProductData itemRight = list.get(position * 2 + 1);
            if (itemRight != null) {
                vh.layoutRight.setVisibility(View.VISIBLE);
                vh.layoutRight.setEnabled(true);
                if (itemRight.getImage_url() != null && !TextUtils.isEmpty(itemRight.getImage_url())) {
                    vh.picassorViewRight.setImagePath(itemRight.getImage_url() + Helper.getOssEndText(320, 205));
                } else {
                    Picasso.with(context).cancelRequest(vh.picassorViewRight);
                    vh.picassorViewRight.setImageResource(R.drawable.default_image);
                }
                vh.contentRight.setText(itemRight.getName());

                if (itemRight.isOnline()) {
                    vh.tagIMRight.setImageResource(R.drawable.ic_liaotian_1);
                } else {
                    vh.tagIMRight.setImageResource(R.drawable.ic_liaotian_2);
                }

                // The right icon handles login here. A logged-in user opens JiaoliuDatingActivity
                // with the item's lr_id if it is online, or sees a toast if not. Otherwise, when
                // isLocked is false, doLock runs and LoginActivity opens with from=item.
                vh.tagIMRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (MyApplication.getInstance().isLogin()) {
                            if (itemRight.isOnline()) {
                                context.startActivity(new Intent(context, JiaoliuDatingActivity.class).putExtra("userId", itemRight.getLr_id()));
                            } else {
                                Helper.showToast("该企业客服当前不在线");
                            }
                        } else {
                            if (!MyApplication.getInstance().isLocked()) {
                                MyApplication.getInstance().doLock();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("from", "item");
                                context.startActivity(intent);
                            }
                        }
                    }
                });

                vh.layoutRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(v.getContext(), PinzhongQiyeShowActivity.class);
                        it.putExtra("from", "home");
                        it.putExtra("product_id", itemRight.getId());
                        it.putExtra("product_name", itemRight.getName());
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

        // This final pass replaces whatever the checks above set for the right half. In LEFT mode
        // only the last row (count - 1) is hidden and disabled; every other row, and every row in
        // BOTH mode, is shown and enabled.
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
     * Holds the ten child views of one two-item row so that binding avoids repeated findViewById
     * calls.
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
