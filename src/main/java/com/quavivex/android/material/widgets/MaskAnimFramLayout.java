/*
 * FrameLayout whose children are drawn through a mask animation. The animation starts on attach,
 * and each frame clips the canvas before the children draw and paints over them after. Another
 * frame is then requested until the animation is finished.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quavivex.android.material.widgets.animation.IMaskAnimation;

public class MaskAnimFramLayout extends FrameLayout {
	
	private IMaskAnimation mMaskAnimation;
	
	public MaskAnimFramLayout(Context context) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public MaskAnimFramLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public void setMaskAnim(IMaskAnimation anim) {
		mMaskAnimation = anim;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mMaskAnimation != null) {
			// Forced visible as the animation starts, so a layout hidden beforehand shows while it
			// animates.
			setVisibility(View.VISIBLE);
			mMaskAnimation.startAnim();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mMaskAnimation != null && !mMaskAnimation.isFinish()) {
			mMaskAnimation.adjustClip(canvas);
			super.dispatchDraw(canvas);
			mMaskAnimation.postDraw(canvas);
			postInvalidate();
		} else {
			super.dispatchDraw(canvas);
		}
	}
}
