/*
 * Inflates the pass-weather layout into this frame and reports the measured size of either its
 * large or its small weather container as a Bundle of l, r, t, b bounds. Both constructors store
 * the context and then run initViews, so the child references are set before any bounds query. The
 * sizes come from measured dimensions, so they are only meaningful after a measure pass; before
 * that, or when a container is missing, width and height come back as 0.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.longdistance.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;

/**
 * 长途结果页沿途天气View
 */

public class CarPassWeatherView extends FrameLayout {

    /**
     * Kept so initViews can get the layout inflater service.
     */
    private Context context;

    private LinearLayout bigWeatherContainer;
    private ImageView bigWeatherIcon;
    private TextView cityNameView;
    private TextView weatherDescribeView;

    private FrameLayout smallWeatherContainer;
    private ImageView smallWeatherIcon;

    public CarPassWeatherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CarPassWeatherView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // If the inflater service is unavailable nothing is inflated, the findViewById calls below
        // return null, and the size getters then fall back to 0.
        if (inflater != null) {
            inflater.inflate(R.layout.nsdk_layout_rr_navi_pass_weather_info,
                    this);
        }

        bigWeatherContainer =  (LinearLayout) findViewById(R.id.big_weather_container);
        bigWeatherIcon =  (ImageView) findViewById(R.id.big_weather_icon);
        cityNameView =  (TextView) findViewById(R.id.city_name);
        weatherDescribeView = (TextView) findViewById(R.id.weather_describe);

        smallWeatherContainer = (FrameLayout) findViewById(R.id.small_weather_container);
        smallWeatherIcon = (ImageView) findViewById(R.id.small_weather_icon);
    }

    /**
     * isShowTime picks the large container when true and the small one when false; left and top
     * are always 0, so a large container measured at 240 by 96 gives l=0, r=240, t=0, b=96.
     */
    public Bundle getWeatherBounds(boolean isShowTime) {
        Bundle bundle = new Bundle();

        bundle.putInt("l", 0);
        bundle.putInt("r", getContainerWidth(isShowTime));
        bundle.putInt("t", 0);
        bundle.putInt("b", getContainerHeight(isShowTime));

        return bundle;
    }

    /**
     * A null container for the chosen mode yields 0, and getContainerHeight applies the same rule
     * to height.
     */
    private int getContainerWidth(boolean isShowTime) {
        if (isShowTime && bigWeatherContainer != null) {
            return bigWeatherContainer.getMeasuredWidth();
        } else if (!isShowTime && smallWeatherContainer != null) {
            return smallWeatherContainer.getMeasuredWidth();
        }

        return 0;
    }

    private int getContainerHeight(boolean isShowTime) {
        if (isShowTime && bigWeatherContainer != null) {
            return bigWeatherContainer.getMeasuredHeight();
        } else if (!isShowTime && smallWeatherContainer != null) {
            return smallWeatherContainer.getMeasuredHeight();
        }

        return 0;
    }
}
