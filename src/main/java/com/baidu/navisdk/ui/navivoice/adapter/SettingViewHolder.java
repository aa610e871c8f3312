/*
 * Holds the one check-icon image of the voice settings row, looked up by id when the row is
 * created.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.view.View;
import android.widget.ImageView;

import com.baidu.navisdk.R;

public class SettingViewHolder extends BaseViewHolder2{

  ImageView settingButton;

  public SettingViewHolder(View itemView) {
    super(itemView);
    settingButton = (ImageView) itemView.findViewById(R.id.nsdk_voice_item_setting_btn);
  }
}
