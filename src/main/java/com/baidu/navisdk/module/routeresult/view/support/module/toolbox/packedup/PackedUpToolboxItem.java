/*
 * A compact toolbox cell that inflates its layout into itself on construction and keeps handles to
 * an icon, a title text and a label text. All three constructors chain to the three-argument one,
 * which stores the context before initViews needs it.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.toolbox.packedup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.jar.JarUtils;

public class PackedUpToolboxItem extends RelativeLayout {
    private Context context;
    private View rootView;
    private ImageView icon;
    private TextView titleView;
    private TextView labelView;

    public PackedUpToolboxItem(Context context) {
        this(context, null);
    }

    public PackedUpToolboxItem(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PackedUpToolboxItem(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The view itself is passed as the parent, so the layout's children attach under this
        // RelativeLayout.
        this.rootView = JarUtils.inflate(context, R.layout.nsdk_layout_route_result_pack_up_toolbox_item, this);
        // If inflation yields no view, the three child fields stay null.
        if (rootView == null) {
            return;
        }
        icon = (ImageView) rootView.findViewById(R.id.toolbox_iv);
        titleView = (TextView) rootView.findViewById(R.id.toolbox_tv);
        labelView = (TextView) rootView.findViewById(R.id.toolbox_label);
    }
}
