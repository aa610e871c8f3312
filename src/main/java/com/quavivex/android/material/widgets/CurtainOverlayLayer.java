/*
 * Animates a page change in which the incoming page's leading edge is a quadratic curve bowed
 * toward the touch's Y, then plays a three-phase bounce of that edge before committing the new
 * selection. The incoming page and the shadow drawable are each rendered once per scrolling layer
 * into a full-size bitmap clipped by the curve. Each frame then blits them shifted by mDeltaX,
 * while the current page is clipped to the strip from onComputerCurrLayRect. computeScroll moves
 * mDeltaX during the slide, then steps mBAnim through the bounce phases, and finally swaps the
 * selection and pools the item that dropped out.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quavivex.android.lereader.library.utils.DimensionUtil;
import com.quavivex.android.lereader.library.utils.LogUtil;

public class CurtainOverlayLayer extends OverlayLayer {
	private Path mPath;
	private Bitmap mCache;
	private Bitmap mShadowCache;
	/**
	 * Depth of the curve: the edge's two ends sit this far in from the page side.
	 */
	private int mBlendDistance;
	private int mBAnim;
	/**
	 * Scrolling layer each cache was last drawn for; null makes the next draw rebuild that cache.
	 */
	private Integer mCacheLay;
	private Integer mShadowCacheLay;

	/**
	 * 如果需要在xml文件中使用，则必须要实现构造方法(Context, AttributeSet)
	 * 
	 * @param context
	 * @param attrs
	 */
	public CurtainOverlayLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		mBlendDistance = DimensionUtil.dip2px(30, context);
		mPath = new Path();
		// The draw methods clip with paths, which hardware-accelerated canvases on older platform
		// levels do not support.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (mCache != null) {
			mCache.recycle();
		}

		mCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		if (mShadowCache != null) {
			mShadowCache.recycle();
		}

		// The shadow bitmap is created only if a shadow drawable is already set, and drawShadow
		// draws into it.
		if (mShadowDrawable != null) {
			mShadowCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// After a detach both caches are gone; onSizeChanged fires only on a size change, so they
		// are rebuilt here when a size is known.
		if (getWidth() > 0 && getHeight() > 0) {
			if (mCache == null) {
				mCache = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			}
			if (mShadowCache == null && mShadowDrawable != null) {
				mShadowCache = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (mCache != null) {
			mCache.recycle();
			mCache = null;
		}

		if (mShadowCache != null) {
			mShadowCache.recycle();
			mShadowCache = null;
		}
		mCacheLay = null;
		mShadowCacheLay = null;
	}

	@Override
	protected void onComputerCurrLayRect(float changed) {
		int dx = Math.abs(Math.round(mDeltaX));
		// Example: width 1080, dx 300, blend 90. changed > 0 gives the strip 0 to 390, and changed
		// < 0 gives 690 to 1080. The extra blend width covers the space beside the cached page's
		// curved edge.
		int left = changed >= 0 ? 0 : Math.max(getWidth() - dx - mBlendDistance, 0);
		int right = changed > 0 ? dx + mBlendDistance : getWidth();
		mCurrLayRect.set(left, 0, right, getHeight());
	}

	@Override
	protected void drawCurrentLayer(Canvas canvas, View view) {
		canvas.save();
		canvas.clipRect(mCurrLayRect);
		drawChild(canvas, view, getDrawingTime());
		canvas.restore();
	}

	/**
	 * Phases 2 and 3: the edge's ends stay on the page side while the control point sits at the
	 * scroller's x. The edge therefore bows inward by half that x, drawn straight from the child
	 * rather than the cache.
	 */
	private boolean drawBAnimBound(Canvas canvas, View view) {
		if (mDirection > 0) {
			LogUtil.i(Tag, "mDeltaX:" + mScroller.getCurrX());
			mPath.reset();
			mPath.moveTo(0, 0);
			mPath.quadTo(mScroller.getCurrX(), mDownY, 0, getHeight());
			mPath.lineTo(getWidth(), getHeight());
			mPath.lineTo(getWidth(), 0);
			mPath.close();
			canvas.save();
			canvas.clipPath(mPath);
			drawChild(canvas, view, getDrawingTime());
			canvas.restore();
			return true;
		} else if (mDirection < 0) {
			mPath.reset();
			mPath.moveTo(0, 0);
			mPath.lineTo(0, getHeight());
			mPath.lineTo(getWidth(), getHeight());
			mPath.quadTo(getWidth() - mScroller.getCurrX(), mDownY, getWidth(), 0);
			mPath.close();
			canvas.save();
			canvas.clipPath(mPath);
			drawChild(canvas, view, getDrawingTime());
			canvas.restore();
			return true;
		}
		return false;
	}

	/**
	 * Phase 1: the edge's ends follow the scroller's x while the control point stays on the side.
	 * As x runs from dis back to 0, the curve flattens onto the side.
	 */
	private boolean drawBAnimScroll(Canvas canvas, View view) {
		if (mDirection > 0) {
			LogUtil.i(Tag, "mDeltaX:" + mScroller.getCurrX());
			mPath.reset();
			mPath.moveTo(mScroller.getCurrX(), 0);
			mPath.quadTo(0, mDownY, mScroller.getCurrX(), getHeight());
			mPath.lineTo(getWidth(), getHeight());
			mPath.lineTo(getWidth(), 0);
			mPath.close();
			canvas.save();
			canvas.clipPath(mPath);
			drawChild(canvas, view, getDrawingTime());
			canvas.restore();
			return true;
		} else if (mDirection < 0) {
			mPath.reset();
			mPath.moveTo(0, 0);
			mPath.lineTo(0, getHeight());
			mPath.lineTo(getWidth() - mScroller.getCurrX(), getHeight());
			mPath.quadTo(getWidth(), mDownY, getWidth() - mScroller.getCurrX(), 0);
			mPath.close();
			canvas.save();
			canvas.clipPath(mPath);
			drawChild(canvas, view, getDrawingTime());
			canvas.restore();
			return true;
		}
		return false;
	}

	@Override
	protected void drawNextLayer(Canvas canvas, View view, float changed) {

		// Bounce phases return false only when mDirection is 0, falling back to the cached drawing
		// below.
		switch (mBAnim) {
		case 1:
			if (drawBAnimScroll(canvas, view)) {
				return;
			}
			break;
		case 2:
		case 3:
			if (drawBAnimBound(canvas, view)) {
				return;
			}
			break;
		}

		// During a slide the page is rendered into the cache once, and later frames only blit it.
		if (mCacheLay == null || mCacheLay != mScrollingLayer) {
			mCacheLay = mScrollingLayer;
			Canvas canvas2 = new Canvas(mCache);
			// The curve runs from x = mBlendDistance through control x 0, so its middle reaches
			// mBlendDistance / 2, e.g. 45 for 90. The negative case mirrors this on the right.
			if (changed > 0) {
				mPath.reset();
				mPath.moveTo(mBlendDistance, 0);
				mPath.quadTo(0, mDownY, mBlendDistance, getHeight());
				mPath.lineTo(getWidth(), getHeight());
				mPath.lineTo(getWidth(), 0);
				mPath.close();
			} else if (changed < 0) {
				mPath.reset();
				mPath.moveTo(0, 0);
				mPath.lineTo(0, getHeight());
				mPath.lineTo(getWidth() - mBlendDistance, getHeight());
				mPath.quadTo(getWidth(), mDownY, getWidth() - mBlendDistance, 0);
				mPath.close();
			} else {
				mCacheLay = null;
				return;
			}
			mCache.eraseColor(0);
			canvas2.clipPath(mPath);
			view.draw(canvas2);
		}

		canvas.save();
		canvas.clipRect(mScrollLayRect);
		canvas.translate(mDeltaX, 0);
		canvas.drawBitmap(mCache, 0, 0, null);
		canvas.restore();
	}

	@Override
	protected void drawShadow(Canvas canvas, float changed) {
		if (mShadowCacheLay == null || mShadowCacheLay != mScrollingLayer) {
			mShadowCacheLay = mScrollingLayer;
			Canvas canvas2 = new Canvas(mShadowCache);
			if (changed > 0) {
				mPath.reset();
				mPath.moveTo(mBlendDistance, 0);
				mPath.quadTo(0, mDownY, mBlendDistance, getHeight());
				mPath.lineTo(getWidth(), getHeight());
				mPath.lineTo(getWidth(), 0);
				mPath.close();
			} else if (changed < 0) {
				mPath.reset();
				mPath.moveTo(0, 0);
				mPath.lineTo(0, getHeight());
				mPath.lineTo(getWidth() - mBlendDistance, getHeight());
				mPath.quadTo(getWidth(), mDownY, getWidth() - mBlendDistance, 0);
				mPath.close();
			} else {
				mShadowCacheLay = null;
				return;
			}
			mShadowCache.eraseColor(0);
			canvas2.clipPath(mPath);
			mShadowDrawable.draw(canvas2);
		}

		// The shadow is offset by mShadowOffset against the sign of changed.
		float dx = mDeltaX;
		if (changed > 0) {
			dx -= mShadowOffset;
		} else if (changed < 0) {
			dx += mShadowOffset;
		}

		canvas.save();
		canvas.clipRect(mScrollLayRect);
		canvas.translate(dx, 0);
		canvas.drawBitmap(mShadowCache, 0, 0, null);
		canvas.restore();
	}
	
	@Override
	public void computeScroll() {
		if (!mScrolling) {
			return;
		}
		// In bounce phases drawing reads the scroller itself, so only a redraw is posted. During
		// the slide, redrawing continues while mDeltaX is nonzero.
		if (mScroller.computeScrollOffset()) {
			if (mBAnim > 0) {
				postInvalidate();
				return;
			}
			mDeltaX = mScroller.getCurrX();
			if (Math.abs(mDeltaX) > 0) {
				postInvalidate();
				return;
			}
		}

		// Each finished scroll advances mBAnim 0 to 1 to 2 to 3. Finalization follows phase 3, or
		// comes at once when nothing changed.
		if (mBAnim < 3 && mChanged != 0) {
			LogUtil.i(Tag, " finish amim:" + mBAnim);
			startBAnim(++mBAnim);
			return;
		}
		LogUtil.i(Tag, " finish last");

		if (mChanged != 0) {
			// Example: 5 items, selected 0, changed 1 gives (0 - 1 + 5) % 5 = 4. Adding the count
			// keeps the dividend non-negative.
			int delItem = (int) ((mCurrentSelected - mChanged + mAdapter.getItemCount()) % mAdapter.getItemCount());
			View delView = getChildAt(mMapping.get(delItem, -1));
			View selectedView = getChildAt(mMapping.get(mCurrentSelected, -1));
			View scrollView = getChildAt(mMapping.get(mScrollingLayer, -1));
			int selected = mCurrentSelected;
			int scrolling = mScrollingLayer;

			mCurrentSelected = mScrollingLayer;
			mScrollingLayer = null;

			if (delView != null) {
				delView.setVisibility(View.GONE);
				mMapping.delete(delItem);
				mViewPool.add(delView);
				if (selectedView != null) {
					// Kept views get their indexes re-read with indexOfChild instead of reusing
					// the old mapping values.
					mMapping.put(selected, indexOfChild(selectedView));
				}
				if (scrollView != null) {
					mMapping.put(scrolling, indexOfChild(scrollView));
				}
			}

			notifySelectedChanged(mCurrentSelected, mAdapter.getItemCount());
			onSelectedChanged(mCurrentSelected);
		}
		mChanged = 0;
		mBAnim = 0;
		mScrolling = false;
		postInvalidate();
	}

	@Override
	protected boolean enableDrag() {
		return mBAnim <= 0;
	}

	protected void startBAnim(int postion) {
		// dis lies between 2/3 and 4/3 of mBlendDistance. Example: blend 90 and velocity 2 give
		// dis 60 + 60 = 120 and duration 60. Phase 1 then lasts 60 ms, while phases 2 and 3 are
		// raised to 130 ms.
		int dis = (int) (mBlendDistance * 2.0f / 3.0f + Math.min(Math.abs(mVelocity) * mBlendDistance, mBlendDistance * 2.0f / 3.0f));
		int duration = (int) Math.abs(dis / mVelocity);
		if (postion == 1) {
			mScroller.startScroll(dis, 0, -dis, 0, Math.min(200, duration));
		} else if (postion == 2) {
			mScroller.startScroll(0, 0, dis, 0, Math.max(Math.min(200, duration), 130));
		} else if (postion == 3) {
			mScroller.startScroll(dis, 0, -dis, 0, Math.max(Math.min(200, duration * 2), 130));
		}
		postInvalidate();
	}
}
