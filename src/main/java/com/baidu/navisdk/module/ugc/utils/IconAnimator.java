/*
 * Shows a clickable report icon inside a shared container and grows it into view. All state is
 * static, so the container, icon view and listener are shared by every caller, and show() only
 * acts once both views are set. show() hands the current activity to showIcon, which loads the
 * icon image. When loading completes, the container runs a height-then-fade expand animation and
 * the listener hears action 8. A click on the container reports action 1.
 */
package com.baidu.navisdk.module.ugc.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.navimageloader.ImageLoadListener;
import com.baidu.navisdk.util.statistic.userop.UserOPController;

public class IconAnimator {

    private static ViewGroup  container;
    private static ImageView iconView;
    private static ActionListener listener;

    private static boolean isShowing;
    /**
     * Shared by every showIcon call. Besides notifying the listener, it records a user operation
     * event on each click.
     */
    private static  View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAction(1);
            }

            UserOPController.getInstance().add("3.u", "1", null, null);
        }
    };

    /**
     * 显示图标提示
     *
     * @param activity  上下文
     * @param container1 容器
     * @param iconview  图标
     */
    private static void showIcon(Context activity, ViewGroup container1, ImageView iconview) {

        // A container that is already visible counts as showing, so repeated calls do not restart
        // the load or the animation.
        if(activity == null || container1 == null || container1.getVisibility() == View.VISIBLE){
            return  ;
        }

        container1.setOnClickListener(clickListener);
        // show icon
        iconview.setScaleType(ImageView.ScaleType.FIT_XY);
        // Completion is reported even when there is no image URL and the default icon is used, so
        // the expand animation still runs in that case.
        ReportIconUtils.loadImage(4096,iconview,new ImageLoadListener(){
            @Override
            public void onLoadStart(String s, View view) {

            }

            @Override
            public void onLoadComplete(String s, View view, Bitmap bitmap, int i) {
                // 高度展开动画
                animateExpand(container, 200);
                if (listener != null) {
                    listener.onAction(8);
                }
            }
        });


    }

    /**
     * 显示图标
     */
    public static void show() {

        // The flag is set before the null check, so it is true even when nothing is drawn.
        isShowing = true;
        if (container == null || iconView == null) {
            return;
        }
        Activity activity = FrameworkContext.getInstance().getCurrentActivity();
        showIcon(activity, container, iconView);
    }

    /**
     * 展开动画将每个属性值从0-1平分相应时间
     *
     * @param target
     * @param duration
     */
    private static void animateExpand(final View target, long duration) {
        if (target == null) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "scaleY", 0, 1);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value goes through its string form and is parsed back to a float.
                float scaleY = Float.valueOf(animation.getAnimatedValue() + "");
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                // The height follows the animated scale: at scaleY 0.5 the container is half of
                // 48dp in pixels, and it reaches the full 48dp at 1.
                layoutParams.height = (int) (ScreenUtil.getInstance().dip2px(48) * scaleY);
                target.setLayoutParams(layoutParams);
            }
        });

        objectAnimator.setDuration(duration);
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(target, "alpha", 0, 1);
        alphaObjectAnimator.setDuration(duration);
        alphaObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // The height expansion runs first, and the fade-in starts only after it ends.
        animatorSet.playSequentially(objectAnimator, alphaObjectAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The target stays hidden while its height grows, so only empty space expands; the
                // alpha animator's start makes it visible again for the fade.
                target.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public interface ActionListener {
        /**
         * 图标事件回调
         *
         * @params actionType 1 点击图标，8 图标加载完成并开始展开动画
         */
        void onAction(int actionType);
    }
}
