// Stand-in for the navigation SDK's panel animations (served by no registry): a panel slides in
// from below or out downwards.
package com.baidu.navisdk.util.common;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    public enum AnimationType {
        ANIM_DOWN_IN, ANIM_DOWN_OUT
    }

    public static Animation createAnimation(AnimationType type, int delayMs, int durationMs) {
        float from = type == AnimationType.ANIM_DOWN_IN ? 1 : 0;
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, 1 - from);
        animation.setStartOffset(delayMs);
        animation.setDuration(durationMs);
        return animation;
    }
}
