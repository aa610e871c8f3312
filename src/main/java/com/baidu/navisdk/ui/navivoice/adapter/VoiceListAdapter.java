/*
 * Turns a voice-package list model into rows for a RecyclerView, using four row types: a large
 * recommended card, a horizontally paging banner row, a download row and a plain "more" header.
 * setData flattens the model into a VoiceListEntry list, and that list drives getItemCount,
 * getItemViewType and binding. createItemViewHolder chooses a holder class by row type, and
 * bindItemViewHolder casts the holder back to that class, so the two switches must keep matching
 * codes. Taps on rows, download buttons, audition icons, banners and video covers are forwarded to
 * the listeners passed to the constructor.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceListView;
import com.baidu.navisdk.ui.navivoice.control.VoiceControl;
import com.baidu.navisdk.ui.navivoice.listener.AuditionListener;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.listener.ItemClickListener;
import com.baidu.navisdk.ui.navivoice.listener.VoiceItemDownloadListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.ui.navivoice.model.VoiceListData;
import com.baidu.navisdk.ui.navivoice.model.VoiceListEntry;
import com.baidu.navisdk.ui.navivoice.utils.RoundedBitmapUtils;
import com.baidu.navisdk.ui.navivoice.widget.DownloadProgressButton;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.navimageloader.RoundCornerTransformation;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName VoiceListAdapter
 * @Description 语音包列表adapter，负责数据展示
 */
public class VoiceListAdapter extends VoiceBaseAdapter {
    /**
     * Flattened rows built by setData; stays null until the first non-null setData, and the lookup
     * methods and getItemCount treat null as an empty list.
     */
    private List<VoiceListEntry> items;

    private DownloadListener downloadListener;
    private VoiceItemDownloadListener detailListener;
    private AuditionListener imageListener;
    private ItemClickListener itemListener;

    /**
     * Host view that reports whether this is the merged (compact) list page, which hides the
     * "more" header, the first-row top margin and the audition controls on download rows.
     */
    private VoiceListView settings;

    public VoiceListAdapter(Context context, DownloadListener downloadListener,
                            VoiceItemDownloadListener detailListener,AuditionListener imageListener,
                            ItemClickListener itemListener, VoiceListView settingsParam) {
        super(context);
        this.downloadListener = downloadListener;
        this.detailListener = detailListener;
        this.imageListener = imageListener;
        this.itemListener = itemListener;
        settings = settingsParam;
    }

    /**
     * Builds a new list and swaps it in as a whole; a null argument leaves the current rows
     * unchanged, and nothing here notifies the view. Example: recommend [A,B], activity [E1,E2,E3]
     * and more [M1] on a non-merged page give types 0(A), 2(B), 1(E1 with [E2,E3]), 3, 2(M1),
     * which is five rows.
     */
    public void setData(VoiceListData data) {
        if (data == null) {
            return;
        }

        List<VoiceListEntry> converted = new ArrayList<>();

        // 类型: 0 推荐, 1 活动, 2 下载, 3 更多
        if (data.getRecommendList() != null) {
            // Only the first recommended voice becomes a large card (type 0); the others render as
            // ordinary download rows (type 2).
            for (int index = 0; index < data.getRecommendList().size(); index++) {
                VoiceItem item = data.getRecommendList().get(index);
                converted.add(new VoiceListEntry(index == 0 ? 0 : 2, item));
            }
        }

        // All activity items collapse into one banner row: the first item is the entry's main item
        // and the rest form its sub-list, which can be empty when there is a single activity.
        if (data.getActivityList() != null && data.getActivityList().size() != 0) {
            converted.add(new VoiceListEntry(1,
                    data.getActivityList().get(0),
                    data.getActivityList().subList(1, data.getActivityList().size())));
        }

        // The "more" header is added only when more-list rows will follow it and the page is not
        // merged.
        if (!settings.isMergedListPage() && data.getMoreList().size() != 0) {
            converted.add(new VoiceListEntry(3));
        }

        for (VoiceItem item : data.getMoreList()) {
            converted.add(new VoiceListEntry(2, item));
        }

        items = converted;
    }

    /**
     * Returns every row index whose voice id matches, because one voice can appear both as a
     * recommended row and as a more-list row. The result is null when no data is set and an empty
     * list when nothing matches; header rows carry no item and are skipped.
     */
    public List<Integer> findPositions(String voiceIdParam) {
        if (items == null) {
            return null;
        }

        List<Integer> results = new ArrayList<>();
        for (int index = 0; index < items.size(); index++) {
            VoiceItem item = items.get(index).getItem();
            if (item != null && item.getId().equals(voiceIdParam)) {
                results.add(index);
            }
        }

        return results;
    }

    public VoiceItem getVoiceAt(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position).getItem();
    }

    /**
     * Returns only the first matching row, or -1 for no data, an empty id or no match, unlike
     * findPositions, which returns every match.
     */
    public int indexOfVoice(String voiceId) {
        if (items == null || TextUtils.isEmpty(voiceId)) {
            return -1;
        }

        for (int index = 0; index < items.size(); index++) {
            VoiceItem item = items.get(index).getItem();
            if (item != null && TextUtils.equals(item.getId(), voiceId)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Row-type codes match those assigned in setData; an unknown code yields null.
     */
    public BaseViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new RecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nsdk_voice_recommend_item,
                    parent, false));
        } else if (viewType == 1) {
            return new EventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nsdk_voice_event_item,
                    parent, false));
        } else if (viewType == 2) {
            return new DownloadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nsdk_voice_download_item,
                    parent, false));
        } else if (viewType == 3) {
            // The header row is inflated into a plain holder and needs no binding, so
            // bindItemViewHolder has no case for type 3.
            return new BaseViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.nsdk_voice_item_text_more,
                    parent, false));
        }

        return null;
    }

    /**
     * The top-margin change runs before the type switch so it applies to row 0 whatever its type.
     */
    public void bindItemViewHolder(BaseViewHolder2 holder, int position) {
        // 非简洁模式下为第一项设置顶部边距
        if (position == 0 && settings != null && !settings.isMergedListPage() &&
                holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = dpToPx(15.0F);
            holder.itemView.setLayoutParams(layoutParams);
        }

        // Each cast relies on createItemViewHolder having built the holder class for the same type
        // code.
        switch (getItemViewType(position)) {
            case 0:
                bindRecommendItem((RecommendViewHolder) holder, position);
                break;
            case 1:
                bindEventItem((EventViewHolder) holder, position);
                break;
            case 2:
                bindDownloadItem((DownloadViewHolder) holder, position);
                break;
        }
    }

    /**
     * Download rows come from recommended voices after the first and from the more list, so item
     * is always non-null here.
     */
    private void bindDownloadItem(DownloadViewHolder holder, int position) {
        VoiceItem item = items.get(position).getItem();

        // 默认语音包加载静态图片
        if (TextUtils.equals(item.getId(), "putonghua99")) {
            Drawable drawable = JarUtils.getResources().getDrawable(R.drawable.nsdk_voice_normal_head_view);
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                holder.icon.setImageDrawable(RoundedBitmapUtils.toRoundedDrawable(bitmap,
                        (int) JarUtils.getResources().getDimension(R.dimen.navi_dimens_4dp)));
            }

        } else {
            // Network icons are rounded through RoundCornerTransformation with radius 4, and the
            // default picture is shown while loading.
            Glide.with(context)
                    .load(item.getImageUrl())
                    .placeholder(R.drawable.nsdk_voice_icon_default_pic)
                    .transform(new RoundCornerTransformation(context,4))
                    .into(holder.icon);
        }

        holder.recommendView.setVisibility(item.isRecommend() ? View.VISIBLE : View.GONE);
        holder.title.setText(item.getName());
        holder.subtitle.setText(item.getTag());
        holder.sizeText.setText(VoiceControl.getInstance().formatSize(item.getSize()));
        // The same id also shows no size text, overwriting the formatted size set just above.
        if (TextUtils.equals(item.getId(), "putonghua99")) {
            holder.sizeText.setText("");
        }

        DownloadProgressButton button = holder.statusButton;
        setDownloadClickListener(holder.statusButton, item, downloadListener);
        updateDownloadButton(item, button);

        // On the merged page the audition icon is hidden and no audition styling or icon click is
        // attached; otherwise the icon image itself starts audition.
        if (settings.isMergedListPage()) {
            holder.auditionIcon.setVisibility(View.GONE);
        }

        if (!settings.isMergedListPage()) {
            updateAuditionButton(item, holder.auditionIcon, holder.title, holder.subtitle,
                    JarUtils.getResources().getColor(R.color.nsdk_voice_audition_title_normal_text_color),
                    JarUtils.getResources().getColor(R.color.nsdk_voice_audition_subtitle_normal_text_color), true);
            /**
             * 将单击事件添加到图标上
             */
            setAuditionClickListener(holder.icon, item, imageListener);
        }

        // The whole row forwards taps to the item listener, while the status button and icon carry
        // their own handlers.
        setItemClickListener(holder.itemView, item, itemListener);
    }

    /**
     * Each bind installs a fresh PagerAdapter that captures this row's entry, so the pages always
     * reflect the entry currently at this position.
     */
    private void bindEventItem(final EventViewHolder holder, int position) {
        final VoiceListEntry entry = items.get(position);
        holder.viewPager.setAdapter(new PagerAdapter() {

            private List<View> views = new ArrayList<>();

            @Override
            public int getCount() {
                // Page count is the main item, if present, plus the sub-list size; for three
                // activities that is 1 + 2 = 3.
                return (entry.getItem() == null ? 0 : 1) +
                        (entry.getItems() != null ? entry.getItems().size() : 0);
            }

            @Override
            public float getPageWidth(int position) {
                // With several pages each one takes 80% of the width so the next banner peeks in;
                // a single banner fills the pager.
                return getCount() == 1 ? 1.f : 0.8f;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Page 0 maps to the main item and page n to sub-list element n - 1, matching the
                // count above.
                final VoiceItem item = position == 0 ? entry.getItem()
                        : entry.getItems().get(position - 1);
                String url = item != null ? item.getRecommendImageUrl() : null;

                View view = JarUtils.inflate(context, R.layout.nsdk_voice_event_item_main_view,
                        null);
                ImageView imageView = (ImageView) view.findViewById(R.id.voice_event_main_imageview);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every banner tap is recorded in statistics; the link is passed on in a
                        // Bundle under "url" only when the item has a non-empty link.
                        UserOpStatistic.getInstance().add("3.12.1.3",
                                "1", "7", null);
                        String url = item.getLink();
                        if (!StringUtils.isEmpty(url)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            AccountManager2.invoke(15, bundle);
                        }
                    }
                });

                Glide.with(getContext())
                        .load(url)
                        .transform(new RoundCornerTransformation(getContext(), 6))
                        .placeholder(R.drawable.nsdk_voice_banner_default_pic)
                        .into(imageView);

                views.add(view);
                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are the views returned by instantiateItem, so removing the object removes
                // the page, and isViewFromObject compares by identity.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        });

        // The page margin is in pixels; an offscreen limit of 2 keeps neighbouring banners built
        // while swiping.
        holder.viewPager.setPageMargin(30);
        holder.viewPager.setOffscreenPageLimit(2);
    }

    private void bindRecommendItem(final RecommendViewHolder holder, int position) {
        // The recommended card always holds the first recommended voice.
        final VoiceItem item = items.get(position).getItem();

        // The cover prefers the dedicated recommendation image and falls back to the ordinary icon
        // URL when that is empty.
        if (!TextUtils.isEmpty(item.getRecommendImageUrl())) {
            Glide.with(getContext())
                    .load(item.getRecommendImageUrl())
                    .placeholder(R.drawable.nsdk_voice_recommend_default_pic)
                    .into(holder.cover);
        } else {
            Glide.with(getContext())
                    .load(item.getImageUrl())
                    .placeholder(R.drawable.nsdk_voice_recommend_default_pic)
                    .into(holder.cover);
        }

        holder.title.setText(item.getName());
        holder.subtitle.setText(item.getTag());
        holder.sizeText.setText(VoiceControl.getInstance().formatSize(item.getSize()));

        DownloadProgressButton button = holder.statusButton;
        updateDownloadButton(item, button);
        setDownloadClickListener(button, item, downloadListener);

        setAuditionClickListener(holder.auditionIcon, item, imageListener);
        updateAuditionButton(item, holder.auditionIcon, holder.title, holder.subtitle,
                JarUtils.getResources().getColor(R.color.nsdk_voice_audition_title_recommend_title_text_color),
                JarUtils.getResources().getColor(R.color.nsdk_voice_audition_title_recommend_subtitle_text_color)
                , false);
        // On this card only the text area behind the title forwards item taps; the cover is
        // reserved for video.
        setItemClickListener(holder.tipArea, item, itemListener);

        // The video badge and the cover's click handler check the same video URL, so a tap does
        // nothing exactly when no badge is shown.
        holder.videoIcon.setVisibility(TextUtils.isEmpty(item.getVideoUrl()) ? View.GONE : View.VISIBLE);
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.getVideoUrl())) {
                    return;
                }
                detailListener.onVideoClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes a valid position with items set; the type code read here selects the holder in
        // onCreateViewHolder.
        return items.get(position).getType();
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they identify a row slot, not a voice, and shift when setData
        // reorders rows.
        return position;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter the rows being
     * displayed.
     */
    public List<VoiceListEntry> getItems() {
        return items;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        bindItemViewHolder(holder, position);
    }

}
