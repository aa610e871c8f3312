/*
 * Holds the views of one row in the downloaded voice-pack list and styles that row's status button
 * for each download state. The constructor looks up every child view by id in the inflated row. It
 * then registers a state listener on the button, whose callbacks set the label and the background,
 * stroke, text and progress colors for the normal, downloading, paused, finished, in-use and
 * waiting states. Last, it shows the normal state. VoiceDownloadAdapter later moves the button
 * between states through the show methods called in updateDownloadButton.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.widget.DownloadProgressButton;
import com.baidu.navisdk.util.jar.JarUtils;

/**
 * <p>已下载语音包列表Item
 */
public class DownloadViewHolder extends BaseViewHolder2{

  //封面图片
  ImageView icon;

  //封面图片标题
  TextView title;

  //副标题
  TextView subtitle;

  //语音包状态按钮
  DownloadProgressButton statusButton;

  //音包大小
  TextView sizeText;

  //音包试听
  ImageView auditionIcon;

  //标题所在容器区域
  View titleArea;

  //推荐字样
  View recommendView;

  /**
   * The view must come from a layout that has all of these ids. findViewById returns null for a
   * missing id, and statusButton is used right away below.
   */
  public DownloadViewHolder(View itemView) {
    super(itemView);
    icon = (ImageView) itemView.findViewById(R.id.voice_item_download_icon);
    title = (TextView) itemView.findViewById(R.id.voice_item_download_title);
    subtitle = (TextView) itemView.findViewById(R.id.voice_item_download_subtitle);
    statusButton = (DownloadProgressButton) itemView.findViewById(R.id.voice_item_download_status);
    sizeText = (TextView) itemView.findViewById(R.id.voice_item_download_size);
    auditionIcon = (ImageView) itemView.findViewById(R.id.voice_item_download_audition);
    titleArea = itemView.findViewById(R.id.voice_item_download_title_area);
    recommendView = itemView.findViewById(R.id.voice_item_download_recommend_tv);

    // The listener is registered before the showNormal call at the end of the constructor, so the
    // first state shown can already be styled through these callbacks.
    statusButton.setStateChangedListener(new DownloadProgressButton.StateChangedListener() {
      @Override
      public void onNormal() {//普通
        statusButton.setCurrentText("下载");
        statusButton.setCustomBackgroundColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_normal_bg));
        statusButton.setStrokeColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_normal_stroke_color));
        statusButton
            .setCustomTextColor(JarUtils.getResources()
                .getColor(R.color.nsdk_voice_status_btn_normal_text_color));
      }

      // No label is set here, so the text comes from the button itself or stays from the previous
      // state. Only the colors and the progress color change.
      @Override
      public void onDownloading() {//下载中
        statusButton.setCustomBackgroundColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_normal_bg));
        statusButton.setProcressColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
        statusButton.setStrokeColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_normal_stroke_color));
        statusButton
            .setCustomTextColor(JarUtils.getResources()
                .getColor(R.color.nsdk_voice_status_btn_normal_text_color));
      }

      @Override
      public void onPause() {//暂停
        statusButton.setCurrentText("继续下载");
        statusButton.setCustomBackgroundColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_normal_bg));
        statusButton.setProcressColor(JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
        statusButton.setStrokeColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_normal_stroke_color));
        statusButton
            .setCustomTextColor(JarUtils.getResources()
                .getColor(R.color.nsdk_voice_status_btn_normal_text_color));
      }

      @Override
      public void onFinish() {//下载完成
        statusButton.setCurrentText("立即使用");
        statusButton.setCustomBackgroundColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_normal_bg));
        statusButton.setStrokeColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_normal_stroke_color));
        statusButton
            .setCustomTextColor(JarUtils.getResources()
                .getColor(R.color.nsdk_voice_status_btn_normal_text_color));
      }

      // In-use is the only state that switches to the "used" background, stroke and text colors.
      // Every other state keeps the normal color set.
      @Override
      public void onUsing() {//已经在使用
        statusButton.setCurrentText("使用中");
        statusButton.setCustomBackgroundColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_used_bg));
        statusButton.setStrokeColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_used_stroke_color));
        statusButton
            .setCustomTextColor(JarUtils.getResources()
                .getColor(R.color.nsdk_voice_status_btn_used_text_color));
      }

      // Unlike the other states, waiting sets no stroke color, so the stroke stays as the previous
      // state left it.
      @Override
      public void onWaiting() {
        //等待下载
        statusButton.setCurrentText("等待下载");
        statusButton.setCustomBackgroundColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_normal_bg));
        statusButton.setProcressColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
        statusButton
            .setCustomTextColor(JarUtils.getResources()
                .getColor(R.color.nsdk_voice_status_btn_normal_text_color));
      }
    });
    // Every new row starts as a "下载" button. When the adapter binds a row, it restyles the button
    // from the item's download status.
    statusButton.showNormal();
  }

}
