/*
 * LinearLayout whose children are drawn through a mask animation. The animation starts on attach,
 * and each frame clips the canvas before the children draw and paints over them after. Another
 * frame is then requested until the animation is finished.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivex.android.material.widgets.animation.IMaskAnimation;

public class MaskAnimLinearLayout extends LinearLayout {
	
	private IMaskAnimation mMaskAnimation;
	
	public MaskAnimLinearLayout(Context context) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public MaskAnimLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Must be set before the layout is attached for startAnim to run; set later, it only changes
	 * drawing.
	 */
	public void setMaskAnim(IMaskAnimation anim) {
		mMaskAnimation = anim;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(mMaskAnimation != null) {
			mMaskAnimation.startAnim();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if(mMaskAnimation != null && !mMaskAnimation.isFinish()) {
			mMaskAnimation.adjustClip(canvas);
			super.dispatchDraw(canvas);
			mMaskAnimation.postDraw(canvas);
			postInvalidate();
		}else {
			super.dispatchDraw(canvas);
		}
	}
}
