/*
 * Shows a fixed list of a company's main products in a grid, with pull-to-refresh turned off. The
 * list arrives as a serializable intent extra. initView reads it once and hands it to the inner
 * adapter, which reads that same field for every count and row, so the list must be set before the
 * grid first asks for rows. Each cell shows the product image through Glide, or a default
 * drawable, plus the product name. Tapping a cell opens the company detail screen for that
 * product's company id.
 */
package com.calnenix.android.storesecretary.home;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.adapter.MoreStoneAdapter;
import com.calnenix.android.storesecretary.home.model.CompanyProductData;
import com.calnenix.android.storesecretary.qiye.QiyeDetailActivity;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class MoreCompanyProductActivity extends BaseActivity {
    private GridView gv;
    private TextView noResultTip;
    private PullToRefreshGridView refreshGridView;
    private MyAdapter adapter;
    //主营产品
    private List<CompanyProductData> list;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_more_company_product;
    }

    @Override
    public void initView() {
        initTitle("更多主营产品");
        noResultTip = (TextView) findViewById(R.id.noResultTip);

        refreshGridView = (PullToRefreshGridView) findViewById(R.id.PullToRefreshGridView);
        // DISABLED turns off both pull gestures, so this screen never reloads or pages the list.
        refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        gv = refreshGridView.getRefreshableView();

        // The key must match the one the caller used. The cast is unchecked, so a list holding
        // another element type fails only when a row reads an item.
        list = (List<CompanyProductData>) getIntent().getSerializableExtra("companyProductList");
        adapter = new MyAdapter();
        gv.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    /**
     * As a non-static inner class it reads the activity's list field directly. Count and items
     * follow that list by position, and each item id is simply its position.
     */
    class MyAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A layout is inflated only when no recycled view is given. A recycled cell keeps
                // its cached children in the tag that the holder set.
                convertView = LayoutInflater.from(MoreCompanyProductActivity.this).inflate(R.layout.item_pinzhong_style_first, parent, false);
            }
            ImageView picture = MoreStoneAdapter.BaseViewHolder.get(convertView, R.id.picassorView);
            TextView content = MoreStoneAdapter.BaseViewHolder.get(convertView, R.id.tv_content);
            picture.setScaleType(ImageView.ScaleType.FIT_XY);
            if (TextUtils.isEmpty(list.get(position).getPictures_url())) {
                // The recycled ImageView may still have a pending load for the row it showed
                // before. Clearing it stops that older request from finishing later and covering
                // the default image.
                Glide.with(MoreCompanyProductActivity.this).clear(picture);
                picture.setImageResource(R.drawable.default_image);
            } else {
                // The default image doubles as the placeholder, so a cell looks the same while
                // loading as when it has no URL.
                Glide.with(MoreCompanyProductActivity.this)
                        .load(list.get(position).getPictures_url())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_image))
                        .into(picture);
            }
            content.setText(list.get(position).getName());
            // A new listener replaces the one left from the previous row on each bind, so the
            // captured position always matches the row now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //双击拦截
                    if (Helper.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(MoreCompanyProductActivity.this, QiyeDetailActivity.class);
                    intent.putExtra("qiyeId", list.get(position).getCompany_id());
                    MoreCompanyProductActivity.this.startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches child views per id in a SparseArray stored in the view's tag. findViewById then runs
     * once per id on a given view, and later calls return the cached child. The tag must hold
     * nothing else, or the cast to SparseArray fails.
     */
    public static class BaseViewHolder {

        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            // A null result is stored too, but a null entry counts as missing, so the lookup runs
            // again on the next call.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
