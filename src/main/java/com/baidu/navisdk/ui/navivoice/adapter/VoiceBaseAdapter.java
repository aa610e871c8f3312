/*
 * Serves as the base for the voice-pack list adapters. It keeps the Context and offers helpers
 * that subclasses call while binding a row. Two helpers attach click listeners that turn the
 * button's current state, or the item's audition status, into listener callbacks. Two others
 * redraw the download button, the audition icon and the text colors from a VoiceItem's numeric
 * status codes. Subclasses still create the view holders and report the item count. A bind
 * typically wires the listeners first and then calls the update helpers.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.listener.AuditionListener;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.listener.ItemClickListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.ui.navivoice.widget.DownloadProgressButton;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;

public abstract class VoiceBaseAdapter extends RecyclerView.Adapter<BaseViewHolder2> {

  /**
   * Context
   */
  protected Context context;

  public VoiceBaseAdapter(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  /**
   * 设置下载按钮点击监听
   */
  protected void setDownloadClickListener(final DownloadProgressButton button,
      final VoiceItem item,
      final DownloadListener listener) {
    // With a null button the method returns without wiring anything.
    if (button == null) {
      return;
    }

    // The state is read when the click happens, not when the row is bound. So the callback follows
    // whatever state the button has moved to since binding.
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.e("voice_page-VoiceBaseAdapter", "downloadBtnClick() : button state is" + button.getState());
        // With no listener, the click is logged and otherwise ignored.
        if (listener == null) {
          return;
        }

        // Button state 1 calls onSuccess, 2 calls onFailure, 3 calls onCancel and 4 calls onStart,
        // each with the item id. Any other state does nothing.
        if (button.getState() == 1) {
          listener.onSuccess(item.getId());
        } else if (button.getState() == 2) {
          listener.onFailure(item.getId());
        } else if (button.getState() == 3) {
          listener.onCancel(item.getId());
        } else if (button.getState() == 4) {
          listener.onStart(item.getId());
        }
      }
    });
  }

  /**
   * 刷新下载按钮
   *
   * @param item
   */
  protected void updateDownloadButton(VoiceItem item, DownloadProgressButton button) {
    // Both item and item.getDownload() must be non-null. Status codes 0 and 3 show normal, 1 and 5
    // show downloading with progress, 4 and 7 show finished, 6 shows in-use and 8 shows bare
    // progress. For example, status 5 with progress 40 calls showDownloading(40). An unknown code
    // leaves the button exactly as it was.
    switch (item.getDownload().getStatus()) {
      case 0:
        button.showNormal();
        break;
      case 1:
      case 5:
        button.showDownloading(item.getDownload().getProgress());
        break;
      case 2:
        button.showPaused(item.getDownload().getProgress());
        break;
      case 3:
        button.showNormal();
        break;
      case 4:
      case 7:
        button.showFinished();
        break;
      case 6:
        button.showUsing();
        break;
      case 8:
        button.showProgress(item.getDownload().getProgress());
        break;
      default:
        break;
    }
  }

  /**
   * 设置试听按钮点击监听
   */
  protected void setAuditionClickListener(View icon, final VoiceItem item,
      final AuditionListener listener) {
    // No listener is attached when the item has no play URL (null or empty). item.getAudition()
    // itself must be non-null.
    if (icon == null || item == null || TextUtils.isEmpty(item.getAudition().getPlayUrl())) {
      return;
    }

    icon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.e("voice_page-VoiceBaseAdapter", "auditionClick() : status is" + item.getAuditionStatus());

        if (listener == null) {
          return;
        }

        // Audition statuses 0 and 3 trigger the primary action and status 2 the secondary one.
        // Status 1 and unknown codes are ignored.
        if (item.getAuditionStatus() == 0
            || item.getAuditionStatus() == 3) {
          listener.onPrimaryAction(item);
        } else if (item.getAuditionStatus() == 2) {
          listener.onSecondaryAction(item);
        }
      }
    });
  }

  /**
   * 试听按钮图标变换
   *
   * @param item
   * @param icon
   * @param titleView
   * @param subTitleView
   * @param playTitleColor
   * @param playSubtitleColor
   * @param useNormalColor
   */
  protected void updateAuditionButton(VoiceItem item, ImageView icon, TextView titleView,
      TextView subTitleView, int playTitleColor, int playSubtitleColor,
      boolean useNormalColor) {

    if (item == null) {
      return;
    }

    // If the status code is unknown, drawable stays null, and the icon is then cleared by
    // setImageDrawable(null).
    Drawable drawable = null;
    switch (item.getAuditionStatus()) {
      case 0:
        drawable = JarUtils.getResources().getDrawable(R.drawable.bnav_voice_audition_play);
        break;
      case 1:
        drawable = JarUtils.getResources().getDrawable(R.drawable.bnav_voice_audition_loading_anim);
        // Statuses 1, 2 and 3 replace both caller colors with the playing text color. Only status
        // 0 keeps the colors the caller passed in.
        playSubtitleColor = playTitleColor = JarUtils.getResources()
            .getColor(R.color.nsdk_voice_audition_playing_text_color);
        break;
      case 2:
        drawable = JarUtils.getResources().getDrawable(R.drawable.bnav_voice_audition_stop);
        playSubtitleColor = playTitleColor = JarUtils.getResources()
            .getColor(R.color.nsdk_voice_audition_playing_text_color);
        break;
      case 3:
        drawable = JarUtils.getResources().getDrawable(R.drawable.bnav_voice_audition_play);
        playSubtitleColor = playTitleColor = JarUtils.getResources()
            .getColor(R.color.nsdk_voice_audition_playing_text_color);
        break;
      default:
        LogUtil.e("voice_page-VoiceBaseAdapter", "changeAuditionBtnStatus error");
    }

    // When useNormalColor is false, the text colors are never touched and only the icon changes.
    if (useNormalColor) {
      //文字颜色
      if (titleView != null) {
        titleView.setTextColor(playTitleColor);
      }

      if (subTitleView != null) {
        subTitleView.setTextColor(playSubtitleColor);
      }
    }

    //按钮图标
    if (icon != null) {
      icon.setImageDrawable(drawable);
    }
  }

  /**
   * 设置Item点击监听
   */
  protected void setItemClickListener(View itemView, final VoiceItem item,
      final ItemClickListener listener) {
    if (itemView == null || item == null) {
      return;
    }

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onItemClick(item);
        }
      }
    });
  }

  /**
   * 将dp转为px
   *
   * @param dp
   * @return
   */
  protected int dpToPx(float dp) {
    // Adding 0.5 before the int cast rounds a positive result to the nearest pixel. For example,
    // 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, which becomes 21.
    float scale = JarUtils.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }
}
