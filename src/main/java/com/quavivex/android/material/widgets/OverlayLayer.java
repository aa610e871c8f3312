/*
 * Pages through adapter-supplied layers by horizontal drag: the incoming layer slides over the
 * current one from the side the finger moves toward, with an optional shadow at its edge, and
 * indexes wrap at both ends. The first layer is created in onMeasure. Once a drag picks a
 * neighbour, onDraw posts mAddScrollLayer to create it, onTouchEvent tracks the offset and starts
 * a Scroller on release, and computeScroll advances that offset and commits a change by switching
 * the selection and pooling one layer. mMapping ties adapter indexes to child positions, and all
 * drawing runs in onDraw since dispatchDraw is empty.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.quavivex.android.lereader.library.utils.DimensionUtil;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.util.LinkedList;

/**
 * 覆盖层级布局
 */
public class OverlayLayer extends FrameLayout {
	protected String Tag = OverlayLayer.class.getSimpleName();

    /**
     * Sized to the whole view in onMeasure and shifted with the incoming layer in drawShadow; null
     * means no shadow.
     */
    protected Drawable mShadowDrawable;

    protected IAdapter mAdapter;
    protected ILayerChangedListener mChangedListener;
    /**是否创建了显示层*/
    protected boolean mHasCreateLayer;
    /**是否正在获取歉显示*/
    protected boolean mGettingView;
    /**是否滚动中*/
    protected boolean mScrolling;
    /**阴影偏移量*/
    protected int mShadowOffset;
    /**当前选中*/
    protected int mCurrentSelected = 0;
    /**
     * 滚动偏移量
     * count > 0 向左滑动
     * count < 0 向右滑动
     */
    protected float mDeltaX;
    /**
     * 方向参数
     * >=0 向左翻
     * <0  向右翻
     */
    protected float mDirection;
    /**
     * Touch-down point; moves and release measure their horizontal drag from mDownX.
     */
    protected float mDownX;
    protected float mDownY;
    /**
     * Release velocity in pixels per millisecond, used to size the settle animation.
     */
    protected float mVelocity;
    /**
     * 改变量
     * >= 0 向左滑动
     * < 0 向右滑动
     */
    protected float mChanged;
    /**
     * Animates mDeltaX after release; computeScroll reads it each frame.
     */
    protected Scroller mScroller;
    /**当前显示层位置*/
    protected Rect mCurrLayRect = new Rect();
    /**滑动显示层位置*/
    protected Rect mScrollLayRect = new Rect();
    /**
     * 显示层映射
     * < index,ChildIndex >
     */
    protected SparseIntArray mMapping = new SparseIntArray();
    /**视图池*/
    protected LinkedList<View> mViewPool = new LinkedList<View>();
    /**正在滑动显示的层*/
    protected Integer mScrollingLayer;
    /**
     * Exists only between an accepted ACTION_DOWN and the next up or cancel, and move events drive
     * the drag only while it exists.
     */
    private VelocityTracker mVelocityTracker;
    private float mMaxVelocity;
    /**
     * Drags shorter than this touch slop neither pick nor move an incoming layer.
     */
    private int mTouchSlot;

    public OverlayLayer(Context context) {
		super(context);
        init(context);
    }

    public OverlayLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        Tag = getClass().getSimpleName();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mTouchSlot = viewConfiguration.getScaledTouchSlop();
        mMaxVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        // A FrameLayout skips onDraw by default, and all layer drawing happens there.
        setWillNotDraw(false);
       	mShadowOffset = DimensionUtil.dip2px(4, context);
    }

    /**
     * Replacing an adapter drops all children and mappings so onMeasure rebuilds the first layer;
     * mCurrentSelected is kept and reset to 0 there if out of range.
     */
    public void setAdapter(IAdapter adapter) {
        if (mAdapter != null && mHasCreateLayer) {
            removeAllViews();
            mMapping.clear();
            mHasCreateLayer = false;
        }
        mAdapter = adapter;
        requestLayout();
    }

    public void setLayerChangedListener(ILayerChangedListener listener) {
        mChangedListener = listener;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before children are measured, so the new layer is measured in this pass; its
        // mapping is the current child count, which is the position addView gives it.
        if (!mHasCreateLayer && mAdapter != null && mAdapter.getItemCount() > 0) {
            if (mCurrentSelected >= mAdapter.getItemCount()) {
                mCurrentSelected = 0;
            }
            View layer = mAdapter.onCreateLayer(this, null, mCurrentSelected);
            // A null layer leaves mHasCreateLayer false, so creation is tried again on the next
            // measure.
            if (layer != null) {
                mMapping.put(mCurrentSelected, getChildCount());
                addView(layer);
                notifySelectedChanged(mCurrentSelected, mAdapter.getItemCount());
                mHasCreateLayer = true;
            }
        }
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mShadowDrawable != null) {
			mShadowDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
	}

	public void setShadowDrawable(Drawable drawable) {
		mShadowDrawable = drawable;
	}

    /**
     * Posted, not called directly, so the listener runs after the current measure or scroll step
     * with the values captured now.
     */
    protected void notifySelectedChanged(final int selected, final int count) {
        if (mChangedListener != null) {
            post(new Runnable() {
            	@Override
				public void run() {
            		mChangedListener.onLayerSelected(selected, count);
            	}
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
    	// With fewer than two items there is nothing to page to, so touches are not consumed.
    	if (mAdapter == null || mAdapter.getItemCount() <= 1) {
            return ret;
        }
    	float currX = event.getX();
    	switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
                // A drag starts only when the previous settle has finished; returning true keeps
                // later move and up events coming here.
                ret = mScroller.isFinished();
                if (ret && enableDrag()) {
                	mDownX = currX;
                	mDownY = event.getY();
                	mDeltaX = 0;
	                mScrolling = false;
	                mChanged = 0;
                    mScrollingLayer = null;
                    mDirection = 0f;
                    mVelocity = 0;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.clear();
                        mVelocityTracker.recycle();
                    }
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }
				break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = currX - mDownX;
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    if (Math.abs(deltaX) >= mTouchSlot) {
                        // Finger moving left gives +1 (next index), moving right gives -1
                        // (previous index).
                        float directions = -Math.signum(deltaX);
                        // The incoming index is chosen once per drag and wraps: 3 items, current
                        // 0, rightward drag gives (0 - 1 + 3) % 3 = 2.
                        if (mScrollingLayer == null || mScrollingLayer == mCurrentSelected) {
                            int num = (int) (mCurrentSelected + directions + mAdapter.getItemCount());
                            mScrollingLayer = num % mAdapter.getItemCount();
                            mDirection = directions;
                        }
                        // mDeltaX is the incoming layer's offset: it starts about one width away
                        // and shrinks toward 0. Width 1000 and a 100px leftward drag give -100 +
                        // 1000 = 900.
                        mDeltaX = deltaX + directions * getWidth();
                        invalidate();
                    }
                }
            } break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    // Units of 1 ms give pixels per millisecond, with the maximum fling velocity
                    // scaled to match.
                    mVelocityTracker.computeCurrentVelocity(1, mMaxVelocity / 1000f);
                    mVelocity = mVelocityTracker.getXVelocity();
                    mVelocityTracker.clear();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
	                mScrolling = true;
	                float deltaX = currX - mDownX;
                    // Past a third of the width the change commits: mDeltaX animates to 0 so the
                    // incoming layer covers the view, and mChanged keeps the direction for
                    // computeScroll. Duration is distance over velocity, capped at 200 ms; a zero
                    // velocity makes the quotient infinite, so the cap gives 200.
                    if (Math.abs(deltaX) > getWidth() / 3) {
                        mChanged = Math.signum(mDirection);
                        int destX = 0;
                        float distance = destX - mDeltaX;
                        int duration = Math.min((int)Math.abs(distance / mVelocity), 200);
                        mScroller.startScroll((int) mDeltaX, 0, (int) distance, 0, duration);
                        invalidate();
                    } else if (Math.abs(deltaX) > 0) {
                        // A shorter drag snaps back to a full width on its side: width 900 and
                        // mDeltaX 700 scroll 200 to 900, and mChanged stays 0 so nothing commits.
                        int destX = getWidth() * (int) Math.signum(mDeltaX);
                        float distance = destX - mDeltaX;
                        int duration = Math.min((int)Math.abs(distance / mVelocity), 200);
	                    mScroller.startScroll((int) mDeltaX, 0, (int) distance, 0, duration);
	                    invalidate();
	                }
                }
				break;
		}
    	return ret;
    }

    @Override
    public void computeScroll() {
    	// mDeltaX follows the Scroller while it runs; afterwards mScrolling lets the commit below
    	// run once per release.
    	if (mScroller.computeScrollOffset()) {
    		mDeltaX = mScroller.getCurrX();
    		postInvalidate();
    	} else if (mScrolling) {
            mScrolling = false;
            if (mChanged != 0) {
                // currIndex is the neighbour on the far side of the old selection: 4 items, old 1,
                // incoming 2 gives 0. A missing mapping yields -1, for which getChildAt returns
                // null.
                int num = (int) (mCurrentSelected - mChanged + mAdapter.getItemCount());
                int currIndex = num % mAdapter.getItemCount();
                View curr = getChildAt(mMapping.get(currIndex, -1));
                View next = getChildAt(mMapping.get(mCurrentSelected, -1));
                View scroll = getChildAt(mMapping.get(mScrollingLayer, -1));
                int oldSelected = mCurrentSelected;
                int oldScroll = mScrollingLayer;
                mCurrentSelected = mScrollingLayer;
                mScrollingLayer = null;
                // With two items the far neighbour is the incoming layer itself, so nothing is
                // retired. A retired view stays a child but is hidden, loses its drawables and is
                // pooled for reuse.
                if (curr != null && curr != scroll) {
                    curr.setBackgroundResource(0);
                    if (curr instanceof ImageView) {
                        ((ImageView)curr).setImageDrawable(null);
                    }
                    curr.setVisibility(GONE);
                    mMapping.delete(currIndex);
                    mViewPool.add(curr);
                    if (next != null) {
                        // Mappings for the old and new selections are rewritten from the
                        // children's actual positions.
                        mMapping.put(oldSelected, indexOfChild(next));
                    }
                    if (scroll != null) {
                        mMapping.put(oldScroll, indexOfChild(scroll));
                    }
                }
                mChanged = 0;
                notifySelectedChanged(mCurrentSelected, mAdapter.getItemCount());
                onSelectedChanged(mCurrentSelected);
            }
            postInvalidate();
    	}
    }

    /**
     * Oldest pooled view, or null when the pool is empty.
     */
    private View getAvailableView() {
        return mViewPool.poll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending layer creation and clears mGettingView so a later draw can post again;
        // pooled views are dropped.
        removeCallbacks(mAddScrollLayer);
        mGettingView = false;
        if (mShadowDrawable != null) {
            mShadowDrawable.setCallback(null);
        }
        mViewPool.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Creates the incoming layer outside onDraw, and does nothing when the drag has ended, points
     * at the current layer or is out of the adapter's range. A pooled view is still a child and is
     * reused in place; only a parentless view is added.
     */
    private Runnable mAddScrollLayer = new Runnable() {
        @Override
        public void run() {
            if (mScrollingLayer == null || mScrollingLayer == mCurrentSelected || mAdapter == null
                || mScrollingLayer >= mAdapter.getItemCount()) {
                mGettingView = false;
                postInvalidate();
                return;
            }
            View recycle = getAvailableView();
            View createView = mAdapter.onCreateLayer(OverlayLayer.this, recycle, mScrollingLayer);
            if (createView != null) {
                if (createView.getParent() == null) {
                    createView.destroyDrawingCache();
                    createView.setDrawingCacheEnabled(false);
                    addView(createView);
                }
                createView.setVisibility(VISIBLE);
                // Mapped by its real child position so the next onDraw finds it.
                mMapping.put(mScrollingLayer, indexOfChild(createView));
                mGettingView = false;
            } else {
                mGettingView = false;
                postInvalidate();
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.i(Tag, "child count:" + getChildCount());
        if (mHasCreateLayer) {
            View curr = getChildAt(mMapping.get(mCurrentSelected));
            View scroll = null;
            float direction = Math.signum(mDeltaX);
            if (mScrollingLayer != null && mScrollingLayer != mCurrentSelected) {
                scroll = getChildAt(mMapping.get(mScrollingLayer, -1));
                // With the incoming layer not yet created, only the current layer is drawn this
                // frame, and mGettingView keeps repeated frames from queuing more than one
                // creation.
                if (scroll == null) {
                    if (curr != null) {
                        onComputerCurrLayRect(direction);
                        drawChild(canvas, curr, getDrawingTime());
                    }
                    if (!mGettingView) {
                        mGettingView = true;
                        post(mAddScrollLayer);
                    }
                    return;
                }
            }
            // Current layer first, then shadow, then the incoming layer on top.
            if (curr != null) {
                onComputerCurrLayRect(direction);
                drawCurrentLayer(canvas, curr);
            }
            if (scroll != null) {
                onComputerScrollLayRect(direction);
                if (mShadowDrawable != null) {
                    drawShadow(canvas, direction);
                }
                drawNextLayer(canvas, scroll, Math.signum(mDeltaX));
            }
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Clips the current layer to the part not yet covered: width 1000 gives 0..700 for mDeltaX
     * 700, 300..1000 for -700 and the full width for 0.
     */
    protected void onComputerCurrLayRect(float direction) {
    	int offset = Math.abs(Math.round(mDeltaX));
    	int left = direction >= 0 ? 0 : getWidth() - offset;
    	int right = direction > 0 ? offset : getWidth();
    	mCurrLayRect.set(left, 0, right, getHeight());
    }

    /**
     * The complementary region: 700..1000 for mDeltaX 700 and 0..300 for -700.
     */
    protected void onComputerScrollLayRect(float direction) {
    	int offset = Math.abs(Math.round(mDeltaX));
    	int left = direction > 0 ? offset : 0;
    	int right = direction >= 0 ? getWidth() : getWidth() - offset;
    	mScrollLayRect.set(left, 0, right, getHeight());
    }

	/**
	 * The shadow moves with the incoming layer but sits mShadowOffset pixels ahead of its edge;
	 * the incoming layer drawn after covers the rest, leaving a strip over the current layer.
	 */
	protected void drawShadow(Canvas canvas, float direction) {
        canvas.save();
        float offsetX = mDeltaX;
        if (direction > 0) {
            offsetX -= mShadowOffset;
        } else if (direction < 0) {
            offsetX += mShadowOffset;
        }
        canvas.translate(offsetX , 0);
        mShadowDrawable.draw(canvas);
        canvas.restore();
	}

	/**
	 * The clip is applied before the shift, so it stays in view coordinates: with mDeltaX 700 the
	 * child's first 300 pixels appear at 700..1000.
	 */
	protected void drawNextLayer(Canvas canvas, View next, float direction) {
		canvas.save();
	    canvas.clipRect(mScrollLayRect);
        canvas.translate(mDeltaX, 0);
        drawChild(canvas, next, getDrawingTime());
        canvas.restore();
	}

	protected void drawCurrentLayer(Canvas canvas, View curr) {
		canvas.save();
    	canvas.clipRect(mCurrLayRect);
        drawChild(canvas, curr, getDrawingTime());
        canvas.restore();
	}

	/**
	 * Empty so children are not drawn twice; onDraw draws them itself and calls the parent's
	 * dispatchDraw only before the first layer exists.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {

	}

	/**
	 * 是否可拖动
	 */
	protected boolean enableDrag() {
		return true;
	}

	/**
	 * 选中更改
	 */
	protected void onSelectedChanged(int selected) {

	}

	/**
	 * onCreateLayer gets a pooled view or null and returns the layer for the index; a null result
	 * leaves the layer unshown and it is requested again on a later measure or draw.
	 */
	public interface IAdapter {
		public int getItemCount();
		public View onCreateLayer(ViewGroup parent, View recycle, int index);
	}

	/**
	 * Called through post on the view's thread, with the new selection and the item count.
	 */
	public interface ILayerChangedListener {
		public void onLayerSelected(int selected, int count);
	}
}
