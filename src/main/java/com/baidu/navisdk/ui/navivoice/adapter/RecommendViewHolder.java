/*
 * Holds the views of one row in the recommended voice-pack list, including a video icon and a tag
 * area, and styles its status button for each download state. The constructor looks up each child
 * view by id, then registers a state listener whose callbacks set the label and the background,
 * stroke, text and progress colors. Normal, downloading, paused, finished and waiting all use the
 * recommend color set, and in-use switches to the used colors. The constructor ends by showing the
 * normal state, so a new row starts as a download button.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.widget.DownloadProgressButton;
import com.baidu.navisdk.util.jar.JarUtils;

/**
 * 推荐语音包列表
 */
public class RecommendViewHolder extends BaseViewHolder2 {
  //封面图片
  ImageView cover;

  //封面图片标题
  TextView title;

  //副标题
  TextView subtitle;

  //语音包状态按钮
  DownloadProgressButton statusButton;

  //音包试听
  ImageView auditionIcon;

  //音包视频
  ImageView videoIcon;

  //音包大小
  TextView sizeText;

  //推荐语音包标签区域
  View tipArea;

  /**
   * The inflated view must contain every id looked up below. A missing id gives null, and
   * statusButton is dereferenced immediately afterwards.
   */
  public RecommendViewHolder(View itemView) {
    super(itemView);
    cover = (ImageView) itemView.findViewById(R.id.voice_item_recommend_cover);
    title = (TextView) itemView.findViewById(R.id.voice_item_recommend_title);
    subtitle = (TextView) itemView.findViewById(R.id.voice_item_recommend_subtitle);
    statusButton = (DownloadProgressButton) itemView.findViewById(R.id.voice_item_recommend_status);
    auditionIcon = (ImageView) itemView.findViewById(R.id.voice_item_recommend_audition);
    videoIcon = (ImageView) itemView.findViewById(R.id.voice_item_recommend_video);
    sizeText = (TextView) itemView.findViewById(R.id.voice_item_recommend_size);
    tipArea = itemView.findViewById(R.id.voice_item_recommend_tipArea);

    // The listener is set before the showNormal call at the end of the constructor, so that first
    // state can already be styled through onNormal.
    statusButton.setStateChangedListener(new DownloadProgressButton.StateChangedListener() {
      @Override
      public void onNormal() {
        statusButton.setCurrentText("下载");
        statusButton.setCustomBackgroundColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_recommend_normal_bg));
        statusButton.setStrokeColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_stroke_color));
        statusButton.setCustomTextColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_text_color));
      }

      // No label is set while downloading. The progress color is set after the other colors, as in
      // the paused and waiting states.
      @Override
      public void onDownloading() {
        statusButton.setCustomBackgroundColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_recommend_normal_bg));
        statusButton.setStrokeColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_stroke_color));
        statusButton.setCustomTextColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_text_color));
        statusButton.setProcressColor(JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
      }

      @Override
      public void onPause() {
        statusButton.setCurrentText("继续下载");
        statusButton.setCustomBackgroundColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_recommend_normal_bg));
        statusButton.setStrokeColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_stroke_color));
        statusButton.setCustomTextColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_text_color));
        statusButton.setProcressColor(JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
      }

      @Override
      public void onFinish() {
        statusButton.setCurrentText("立即使用");
        statusButton.setCustomBackgroundColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_recommend_normal_bg));
        statusButton.setStrokeColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_stroke_color));
        statusButton.setCustomTextColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_text_color));
      }

      // This state uses the same used color set as the downloaded list, so an active pack looks
      // the same in both lists.
      @Override
      public void onUsing() {
        statusButton.setCurrentText("使用中");
        statusButton
            .setCustomBackgroundColor(JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_used_bg));
        statusButton.setCustomTextColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_used_text_color));
        statusButton.setStrokeColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_used_stroke_color));
      }

      @Override
      public void onWaiting() {
        statusButton.setCurrentText("等待下载");
        statusButton.setCustomBackgroundColor(JarUtils.getResources()
            .getColor(R.color.nsdk_voice_status_btn_recommend_normal_bg));
        statusButton.setStrokeColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_stroke_color));
        statusButton.setCustomTextColor(
            JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_text_color));
        statusButton.setProcressColor(JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
      }
    });
    // Every new row starts in the normal state until the adapter binds it.
    statusButton.showNormal();
  }
}
