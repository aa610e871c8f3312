// The navigation SDK's row of event voice packs (missing from the first commit; written from
// VoiceListAdapter's calls): a pager of the events' banners.
package com.baidu.navisdk.ui.navivoice.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.navisdk.R;

public class EventViewHolder extends BaseViewHolder2 {
    ViewPager viewPager;

    public EventViewHolder(View itemView) {
        super(itemView);
        viewPager = (ViewPager) itemView.findViewById(R.id.voice_event_viewpager);
    }
}
