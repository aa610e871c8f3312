/*
 * Feeds the downloaded voice-pack list, with one DownloadViewHolder row for each VoiceItem in the
 * list given to setItems. Binding a row fills in the name, tag and formatted size, loads the icon,
 * and shows or hides the audition icon. It then uses the base helpers to attach the item, audition
 * and download listeners and to refresh the audition and download visuals. The count is zero until
 * setItems supplies a list. setItems only stores the reference and does not notify the
 * RecyclerView.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.control.VoiceControl;
import com.baidu.navisdk.ui.navivoice.listener.AuditionListener;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.listener.ItemClickListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.navimageloader.RoundCornerTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

/**
 * <p>语音包已安装列表适配器
 */
public class VoiceDownloadAdapter extends VoiceBaseAdapter {

  /**
   * 待显示的语音包数据
   */
  private List<VoiceItem> items;

  /**
   * 下载按钮点击监听
   */
  private DownloadListener downloadListener;

  /**
   * 试听按钮点击监听
   */
  private AuditionListener auditionListener;

  /**
   * Item点击监听
   */
  private ItemClickListener itemClickListener;

  /**
   * The three listeners are shared by every bound row and may be null. A null listener makes the
   * base helpers ignore that kind of click.
   */
  public VoiceDownloadAdapter(Context context,
      DownloadListener downloadListener,
      AuditionListener auditionListener,
      ItemClickListener itemClickListener) {
    super(context);
    this.downloadListener = downloadListener;
    this.auditionListener = auditionListener;
    this.itemClickListener = itemClickListener;
  }

  @Override
  public BaseViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int i) {
    return createItemViewHolder(viewGroup, i);
  }

  @Override
  public void onBindViewHolder(BaseViewHolder2 baseViewHolder, int position) {
    bindItem(baseViewHolder, position);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public BaseViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView adds the row to the parent itself.
    return new DownloadViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.nsdk_voice_download_item, parent, false));
  }

  public void bindItem(BaseViewHolder2 holder, final int position) {
    if (!(holder instanceof DownloadViewHolder)) {
      return;
    }
    DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;

    // items is non-null here, because getItemCount returns 0 while it is null and no row is bound
    // then.
    final VoiceItem item = items.get(position);
    downloadViewHolder.title.setText(item.getName());
    downloadViewHolder.subtitle.setText(item.getTag());
    downloadViewHolder.sizeText.setText(
        VoiceControl.getInstance().formatSize(item.getSize()));
    // The built-in "putonghua99" pack shows a fixed label in place of its size and a bundled head
    // image in place of a downloaded one.
    if (TextUtils.equals(item.getId(), "putonghua99")) {
      downloadViewHolder.sizeText.setText("默认语音");
    }

    //普通话使用本地资源，其他通过Glide加载
    if (TextUtils.equals(item.getId(), "putonghua99")) {
      Drawable drawable = JarUtils.getResources().getDrawable(R.drawable.nsdk_voice_normal_head_view);
      // Only a BitmapDrawable is rounded, with a 4dp radius, and set. Any other drawable type
      // leaves the icon untouched.
      if (drawable instanceof BitmapDrawable) {
        downloadViewHolder.icon.setImageDrawable(
            com.baidu.navisdk.ui.navivoice.utils.RoundedBitmapUtils.toRoundedDrawable(
                ((BitmapDrawable) drawable).getBitmap(),
                (int) JarUtils.getResources().getDimension(R.dimen.navi_dimens_4dp)));
      }
    } else {
      // Other packs load their image URL through Glide with 4-unit rounded corners, and the
      // default picture shows until the load finishes.
      Glide.with(getContext()).load(item.getImageUrl())
          .transform(new BitmapTransformation[]{
              new RoundCornerTransformation(getContext(), 4)})
          .placeholder(R.drawable.nsdk_voice_icon_default_pic)
          .into(downloadViewHolder.icon);
    }

    //试听按钮是否显示
    if (item.getAudition().getPlayUrl() != null) {
      // The audition icon is shown whenever the play URL is non-null.
      downloadViewHolder.auditionIcon.setVisibility(View.VISIBLE);
    } else {
      downloadViewHolder.auditionIcon.setVisibility(View.GONE);
    }

    //设置Item侦听器
    setItemClickListener(downloadViewHolder.itemView, item, itemClickListener);

    //设置试听按钮侦听器
    setAuditionClickListener(downloadViewHolder.icon, item, auditionListener);
    // These normal colors apply only for audition status 0. For statuses 1 to 3,
    // updateAuditionButton replaces them with the playing color.
    int normalTitleColor = JarUtils.getResources().
        getColor(R.color.nsdk_voice_audition_title_normal_text_color);
    int normalSubTitleColor = JarUtils.getResources().
        getColor(R.color.nsdk_voice_audition_subtitle_normal_text_color);
    updateAuditionButton(item, downloadViewHolder.auditionIcon, downloadViewHolder.title,
        downloadViewHolder.subtitle, normalTitleColor, normalSubTitleColor,
        true);

    //设置下载按钮侦听器
    setDownloadClickListener(downloadViewHolder.statusButton, item, downloadListener);
    // The download button is restyled on every bind from the item's status code, which matters
    // when a recycled row carries another item's state.
    updateDownloadButton(item, downloadViewHolder.statusButton);
  }

  public void setItems(List<VoiceItem> items) {
    this.items = items;
  }
}
