/*
 * Backs a one-row list that holds the voice auto-update switch. Binding reads the stored setting
 * and draws the checked or unchecked icon. A click reads the setting again and redraws the icon
 * with the flipped value. It then saves the flipped value, passes it to the native voice update
 * trigger, records a user statistic, and turns off the flag for showing the auto-update dialog.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

public class VoiceSettingAdapter extends VoiceBaseAdapter {

  public VoiceSettingAdapter(Context context) {
    super(context);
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
    // There is always exactly one row, the settings item.
    return 1;
  }

  public BaseViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
    return new SettingViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.nsdk_voice_setting_item, parent, false));
  }

  public void bindItem(BaseViewHolder2 holder, final int position) {
    if (!(holder instanceof SettingViewHolder)) {
      return;
    }
    final SettingViewHolder settingViewHolder = (SettingViewHolder) holder;

    final boolean voiceAutoUpdate = BNSettingManager.isVoiceAutoUpdate();
    setCheckIcon(settingViewHolder.settingButton, voiceAutoUpdate);
    settingViewHolder.settingButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The setting is read again at click time rather than reusing the value captured at bind
        // time. Otherwise a second click without rebinding would flip from a stale value.
        boolean voiceAutoUpdate = BNSettingManager.isVoiceAutoUpdate();
        setCheckIcon(settingViewHolder.settingButton, !voiceAutoUpdate);
        BNSettingManager.setIsVoiceAutoUpdate(!voiceAutoUpdate);
        JNIVoicePersonalityControl.sInstance.triggerUpdateVoiceData(!voiceAutoUpdate);

        // The statistic value is "2" when auto-update was on and is being turned off, and "1" when
        // it is being turned on.
        UserOpStatistic.getInstance().add("3.12.1.4",
            voiceAutoUpdate ? "2"
                : "1", null, null);
        // Any manual toggle clears the flag that allows the auto-update dialog to show.
        BNSettingManager.setIsShowVoiceAutoUpdateDialog(false);
      }
    });
  }

  /**
   * A true value draws the check-in icon and false draws the check-out icon. A null view is
   * skipped.
   */
  private void setCheckIcon(ImageView imageView, boolean voiceAutoUpdate) {
    if (imageView == null) {
      return;
    }
    Drawable drawable =
        voiceAutoUpdate ? JarUtils.getResources().getDrawable(R.drawable.nsdk_set_checkin_icon)
            : JarUtils.getResources().getDrawable(R.drawable.nsdk_set_checkout_icon);
    imageView.setImageDrawable(drawable);
  }
}
