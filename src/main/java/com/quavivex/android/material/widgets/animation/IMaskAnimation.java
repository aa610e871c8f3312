package com.quavivex.android.material.widgets.animation;

import android.graphics.Canvas;

/**
 * An animation that a MaskAnim layout runs over its children: it clips the canvas before they are
 * drawn and paints over them afterwards, frame by frame until it is finished.
 */
public interface IMaskAnimation {
	void startAnim();

	boolean isFinish();

	/**
	 * This is called before the children draw, and postDraw after them, each frame until
	 * isFinish() returns true.
	 */
	void adjustClip(Canvas canvas);

	void postDraw(Canvas canvas);
}
