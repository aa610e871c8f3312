/*
 * Shows a dashed rectangle whose four corners the user drags to resize it, read back through
 * getClipRect. A touch-down inside a corner's hit square selects that corner. The hit square has a
 * side of mCornerIndicatorSize and is centred on the corner. Later move events shift only that
 * corner through freshClipRect. It keeps the rectangle at least one indicator size wide and high,
 * and inset half an indicator from the view edges. onDraw paints the rectangle, then draws the one
 * indicator drawable at each corner, mirrored for every corner but the top left.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quavivex.android.lereader.library.utils.DimensionUtil;
import com.quavivex.android.lereader.library.utils.LogUtil;

public class ClipRectView extends View {
	/**
	 * Static, so all instances and subclasses share it, and each constructor overwrites it with
	 * the simple name of the class just built.
	 */
	protected static String Tag = "ClipRectView";

	private static final int WITHOUT_CORNER = -1;
	private static final int LEFT_TOP = 0;
	private static final int RIGHT_TOP = 1;
	private static final int LEFT_BOTTOM = 2;
	private static final int RIGHT_BOTTOM = 3;

	private int mClickCorner;

	/**
	 * Side of the corner hit squares and of the indicator drawable, in pixels. Half of it, by
	 * integer division, is also the inset of the rectangle from the view edges.
	 */
	private int mCornerIndicatorSize;
	private RectF mClipRect = new RectF();
	private Paint mPaint = new Paint();
	private Drawable mCornerIndicator;

	private PointF mLastPoint = new PointF();
	private PointF mDeltaPoint = new PointF();

	public ClipRectView(Context context) {
		this(context, null);
	}

	public ClipRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init runs inside the constructor, so a subclass override runs before that subclass's own
		// field initializers.
		init(context);
		mPaint.setColor(0xffffffff);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setPathEffect(new DashPathEffect(new float[] { DimensionUtil.dip2px(6, context), DimensionUtil.dip2px(6, context) }, 1));
		// Width and height are still zero here, so this value lasts only until onMeasure sets the
		// rectangle from the measured size.
		resetClip();

		Tag = getClass().getSimpleName();
	}

	public RectF getClipRect() {
		return mClipRect;
	}

	/**
	 * Each argument takes effect only when set: cornerSize above 0, color not 0, resID above 0. A
	 * new size resizes the drawable only when a resource is loaded in the same call. The rectangle
	 * keeps its edges until the next measure or resetClip.
	 */
	public void setCornerIndicatorResource(int resID, int cornerSize, int color) {
		if (cornerSize > 0) {
			mCornerIndicatorSize = cornerSize;
		}
		if (color != 0) {
			mPaint.setColor(color);
		}
		if (resID > 0) {
			mCornerIndicator = getContext().getResources().getDrawable(resID);
			if (mCornerIndicator != null) {
				mCornerIndicator.setBounds(0, 0, mCornerIndicatorSize, mCornerIndicatorSize);
			}
		}
	}

	public void resetClip() {
		mClipRect.set(mCornerIndicatorSize / 2, mCornerIndicatorSize / 2, getWidth() - mCornerIndicatorSize / 2, getHeight() - mCornerIndicatorSize / 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every measure pass resets the rectangle to the full inset frame, discarding corners the
		// user dragged.
		mClipRect.set(mCornerIndicatorSize / 2, mCornerIndicatorSize / 2, getMeasuredWidth() - mCornerIndicatorSize / 2, getMeasuredHeight() - mCornerIndicatorSize / 2);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mCornerIndicator != null) {
			unscheduleDrawable(mCornerIndicator);
			mCornerIndicator.setCallback(null);
			mCornerIndicator = null;
		}
		super.onDetachedFromWindow();
	}

	protected void init(Context context) {
		mCornerIndicatorSize = DimensionUtil.dip2px(32, context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Returning false when no corner is hit means the view receives no further events of
			// that gesture, so it only follows drags that begin on a corner.
			mClickCorner = getHitCorner(event);
			mLastPoint.set(event.getX(), event.getY());
			return -1 != mClickCorner;
		}
		case MotionEvent.ACTION_MOVE: {
			mDeltaPoint.set(event.getX(), event.getY());
			mDeltaPoint.set(mDeltaPoint.x - mLastPoint.x, mDeltaPoint.y - mLastPoint.y);
			// Moves shorter than the scroll-friction value, used here as a pixel distance, leave
			// mLastPoint unchanged, so small steps add up until their total passes it.
			if (FloatMath.sqrt(Math.abs(mDeltaPoint.x) * Math.abs(mDeltaPoint.x) + Math.abs(mDeltaPoint.y) * Math.abs(mDeltaPoint.y)) > ViewConfiguration.getScrollFriction()) {
				mLastPoint.set(event.getX(), event.getY());
				freshClipRect(mDeltaPoint, mClickCorner);
				invalidate();
			}
			break;
		}
		}
		return false;
	}
	
	/**
	 * Worked example with an indicator size of 64 on a 400-wide view: left 32, right 200, and a
	 * top-left drag of dx 150 gives left 182. That is clamped to 200 - 64 = 136. The clamps after
	 * the switch then hold left at 32 or more and right at 368 or less.
	 */
	private void freshClipRect(PointF deltaPoint, int corner) {
		switch (corner) {
		case LEFT_TOP: {
			mClipRect.left += deltaPoint.x;
			mClipRect.top += deltaPoint.y;
			mClipRect.left = Math.min(mClipRect.left, mClipRect.right - mCornerIndicatorSize);
			mClipRect.top = Math.min(mClipRect.top, mClipRect.bottom - mCornerIndicatorSize);
			break;
		}
		case RIGHT_TOP: {
			mClipRect.top += deltaPoint.y;
			mClipRect.right += deltaPoint.x;
			mClipRect.right = Math.max(mClipRect.right, mClipRect.left + mCornerIndicatorSize);
			mClipRect.top = Math.min(mClipRect.top, mClipRect.bottom - mCornerIndicatorSize);
			break;
		}
		case LEFT_BOTTOM: {
			mClipRect.left += deltaPoint.x;
			mClipRect.bottom += deltaPoint.y;
			mClipRect.left = Math.min(mClipRect.left, mClipRect.right - mCornerIndicatorSize);
			mClipRect.bottom = Math.max(mClipRect.bottom, mClipRect.top + mCornerIndicatorSize);
			break;
		}
		case RIGHT_BOTTOM: {
			mClipRect.right += deltaPoint.x;
			mClipRect.bottom += deltaPoint.y;
			mClipRect.right = Math.max(mClipRect.right, mClipRect.left + mCornerIndicatorSize);
			mClipRect.bottom = Math.max(mClipRect.bottom, mClipRect.top + mCornerIndicatorSize);
			break;
		}
		}

		mClipRect.left = Math.max(mClipRect.left, mCornerIndicatorSize / 2);
		mClipRect.top = Math.max(mClipRect.top, mCornerIndicatorSize / 2);
		mClipRect.right = Math.min(mClipRect.right, getWidth() - mCornerIndicatorSize / 2);
		mClipRect.bottom = Math.min(mClipRect.bottom, getHeight() - mCornerIndicatorSize / 2);
		
		LogUtil.i(Tag, String.format("left: %s top: %s right: %s bottom: %s", mClipRect.left, mClipRect.top, mClipRect.right, mClipRect.bottom));
	}

	/**
	 * The first corner square containing the point wins, so the order only matters where squares
	 * overlap.
	 */
	private int getHitCorner(MotionEvent event) {
		if (getCorner(LEFT_TOP).contains(event.getX(), event.getY())) {
			return LEFT_TOP;
		} else if (getCorner(RIGHT_TOP).contains(event.getX(), event.getY())) {
			return RIGHT_TOP;
		} else if (getCorner(LEFT_BOTTOM).contains(event.getX(), event.getY())) {
			return LEFT_BOTTOM;
		} else if (getCorner(RIGHT_BOTTOM).contains(event.getX(), event.getY())) {
			return RIGHT_BOTTOM;
		}

		return WITHOUT_CORNER;
	}

	private RectF getCorner(int corner) {
		RectF cornerRect = new RectF();

		float left = mClipRect.left;
		float top = mClipRect.top;

		switch (corner) {
		case LEFT_TOP: {
			left = mClipRect.left - mCornerIndicatorSize / 2;
			top = mClipRect.top - mCornerIndicatorSize / 2;
			break;
		}
		case RIGHT_TOP: {
			left = mClipRect.right - mCornerIndicatorSize / 2;
			top = mClipRect.top - mCornerIndicatorSize / 2;
			break;
		}
		case LEFT_BOTTOM: {
			left = mClipRect.left - mCornerIndicatorSize / 2;
			top = mClipRect.bottom - mCornerIndicatorSize / 2;
			break;
		}
		case RIGHT_BOTTOM: {
			left = mClipRect.right - mCornerIndicatorSize / 2;
			top = mClipRect.bottom - mCornerIndicatorSize / 2;
			break;
		}
		}

		cornerRect.set(left, top, left + mCornerIndicatorSize, top + mCornerIndicatorSize);
		return cornerRect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(mClipRect, mPaint);
		if (mCornerIndicator != null) {
			Rect bounds = canvas.getClipBounds();
			// Top - Left
			canvas.save();
			canvas.translate((int) (mClipRect.left - mCornerIndicatorSize / 2), (int) (mClipRect.top - mCornerIndicatorSize / 2));
			mCornerIndicator.draw(canvas);
			canvas.restore();
			// Top - Right
			canvas.save();
			// scale(-1, 1) about the centre maps x to width - x, so dx is the right edge's
			// position in mirrored space. Example: width 400, right 300 and size 64 give dx 100,
			// and the drawable spans 68 to 132 there. On screen that is 268 to 332, flipped and
			// centred on the right edge.
			int dx = (int) (bounds.width() / 2 + (bounds.width() / 2 - mClipRect.right));
			canvas.scale(-1f, 1f, bounds.width() / 2, bounds.height() / 2);
			canvas.translate(dx - mCornerIndicatorSize / 2, mClipRect.top - mCornerIndicatorSize / 2);
			mCornerIndicator.draw(canvas);
			canvas.restore();
			// Bottom - Left
			canvas.save();
			int dy = (int) (bounds.height() / 2 + (bounds.height() / 2 - mClipRect.bottom));
			canvas.scale(1f, -1f, bounds.width() / 2, bounds.height() / 2);
			canvas.translate(mClipRect.left - mCornerIndicatorSize / 2, dy - mCornerIndicatorSize / 2);
			mCornerIndicator.draw(canvas);
			canvas.restore();
			// Bottom - Right
			canvas.save();
			dy = (int) (bounds.height() / 2 + (bounds.height() / 2 - mClipRect.bottom));
			dx = (int) (bounds.width() / 2 + (bounds.width() / 2 - mClipRect.right));
			canvas.scale(-1f, -1f, bounds.width() / 2, bounds.height() / 2);
			canvas.translate(dx - mCornerIndicatorSize / 2, dy - mCornerIndicatorSize / 2);
			mCornerIndicator.draw(canvas);
			canvas.restore();
		}
	}
}
