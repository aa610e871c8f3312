/*
 * Drives vertical scrolling of a host view between scrollY 0 and the anchor size. The host
 * forwards intercept and touch events, scrollTo calls and computeScroll to it. A drag starts once
 * vertical travel passes the touch slop and there is room to move that way. Each later move
 * scrolls the view by the finger delta, clamped to the range. On release, a fast enough velocity
 * starts an OverScroller fling whose positions computeScroll applies. onScrollTo posts listener
 * callbacks when either end is reached and when the view leaves it again; setAnchorSize must run
 * before any drag can start.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

public class StickyDrawerScroller extends GestureDetector.SimpleOnGestureListener{
	public static interface ScrollerStateChange{
		public void onReachAnchorEdge();
		public void onReachBound();
		public void onLeaveBound();
	}
	
	public enum Type
	{
		VERTICAL_TOP
	}
	private static final String Tag = "StickyDrawerScroller";
	
	/**
	 * mScrolling is set once a drag qualifies and cleared on up or cancel; mNotifyOverScroll marks
	 * that an end callback was posted, so each end fires once until the view moves back inside the
	 * range.
	 */
	private boolean mScrolling,mNotifyOverScroll;
	private float mDownX, mDownY,mLastX,mLastY;
	private OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mTouchSlot;
	private int mMinimumVelocity,mMaximumVelocity;
	
	private Type mType;
	/**
	 * 当Type为竖向时，anchord的高
	 */
	private Integer mAnchorSize = null;
	
	/**
	 * Only affects what onInterceptTouchEvent returns; onTouchEvent still scrolls when disabled.
	 */
	private boolean mEnable = true;
	private ScrollerStateChange mListener;
	
	public StickyDrawerScroller(Context context)
	{
		mScroller = new OverScroller(context);
		setType(null,Type.VERTICAL_TOP);
		mTouchSlot = ViewConfiguration.get(context).getScaledTouchSlop();
		mVelocityTracker = VelocityTracker.obtain();
		mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
		mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}
	
	public void setEnable(boolean enable){
		mEnable = enable;
	}
	
	public void setScrollStateChangeListener(ScrollerStateChange listener){
		mListener = listener;
	}
	
	/**
	 * 设置滑动视图方向
	 * @param targetView
	 * @param type
	 */
	public void setType(View targetView,Type type)
	{
		if (targetView != null)
			targetView.scrollTo(0, 0);
		mType = type;
	}
	
	public Type getType()
	{
		return mType;
	}
	
	public void setAnchorSize(int size){
		mAnchorSize = size;
	}
	public Integer getAnchorSize(){
		return mAnchorSize;
	}
	
	public boolean onInterceptTouchEvent(View targetView, MotionEvent ev)
	{
		final int action = ev.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running fling so the finger takes over at the current position.
			if(!mScroller.isFinished())mScroller.abortAnimation();
			mVelocityTracker.clear();
			mVelocityTracker.addMovement(ev);
			mDownY = ev.getY();
			mDownX = ev.getX();

			break;
		case MotionEvent.ACTION_MOVE:
			mVelocityTracker.addMovement(ev);
			// While mAnchorSize is still null no drag can start here.
			if (!mScrolling&&mAnchorSize!=null)
			{
				float offsetY = ev.getY() - mDownY;
				boolean scroll = checkScrollDirection(ev.getX()-mDownX, offsetY);
				if (scroll)
				{
					int scrollY = targetView.getScrollY();
					// A drag starts only if there is room in the finger's direction; with anchor
					// 300 and scrollY 0, a finger moved down (offsetY +20) is refused, while one
					// moved up (offsetY -20) qualifies because 0 < 300.
					mScrolling = (mType == Type.VERTICAL_TOP && (scrollY > 0 || !(offsetY >= 0))) && (scrollY < mAnchorSize || !(offsetY <= 0));
				}
				if(mScrolling){
					// Later deltas are measured from here rather than from the down point, so the
					// slop distance is not applied as a jump.
					mLastX = ev.getX();
					mLastY = ev.getY();
				}
			}
			break;
		}
		// Returning true takes the rest of the gesture away from the children.
		return mScrolling&&mEnable;
	}
	
	private boolean checkScrollDirection(float offsetX, float offsetY)
	{
		if (Type.VERTICAL_TOP == mType)
		{
			return Math.abs(offsetX) < Math.abs(offsetY) && Math.abs(offsetY) > mTouchSlot;
		}
		return false;
	}
	
	/**
	 * 具体的实现
	 * @param targetView
	 * @param offsetX
	 * @param offsetY
	 * @return
	 */
	private boolean onScroll(View targetView, float offsetX, float offsetY)
	{
		if(mType==Type.VERTICAL_TOP){
			// Negated because a finger moving down should lower scrollY.
			scrollY(targetView,-offsetY);
		}
		return false;
	}
	
	private void scrollY(View targetView,float offsetY){
		// Clamps to [0, mAnchorSize]: with anchor 300, scrollY 280 and offset +50 becomes +20;
		// scrollY 10 and offset -30 becomes -10.
		if(targetView.getScrollY()+offsetY<=0){//假如滑动时超出了边界，最多只能滑动到边界上
			offsetY = 0-targetView.getScrollY();
		}else if(targetView.getScrollY()+offsetY>=mAnchorSize){
			offsetY = mAnchorSize-targetView.getScrollY();
		}
		targetView.scrollBy(0,(int)offsetY);
	}
	
	public boolean onTouchEvent(View targetView, MotionEvent e)
	{
		switch (e.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mScrolling)
			{
				// Velocity in pixels per second, capped at the system maximum fling velocity.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int finalOffsetY = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(finalOffsetY) > mMinimumVelocity)
				{
					if (mType == Type.VERTICAL_TOP)
					{
						// The fling is bounded to 0..mAnchorSize; invalidate makes the host call
						// computeScroll, which steps the fling.
						mScroller.fling(0, targetView.getScrollY(), 0, -finalOffsetY, 0, 0, 0, mAnchorSize);
						targetView.invalidate();
					}
				}
			}
			mVelocityTracker.clear();
			mScrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Same start test as in onInterceptTouchEvent, for gestures that reach the host
			// without being intercepted.
			if (!mScrolling)
			{
				boolean scroll = checkScrollDirection(e.getX() - mDownX, e.getY() - mDownY);
				if (scroll)
				{
					int scrollY = targetView.getScrollY();
					mScrolling = (mType == Type.VERTICAL_TOP && (scrollY > 0 || !(e.getY() - mDownY >= 0))) && (scrollY < mAnchorSize || !(e.getY() - mDownY <= 0));
				}
				if(mScrolling){
					mLastX = e.getX();
					mLastY = e.getY();
				}
			}
			if (mScrolling)
			{
				float offsetY = e.getY()-mLastY;
				onScroll(targetView, e.getX()-mLastX, offsetY);
			}
			// Updated on every move so each scroll step uses only the delta since the previous
			// event.
			mLastX = e.getX();
			mLastY = e.getY();
			break;
		}
		return false;
	}
	
	public void onScrollTo(View targetView,int x,int y){
		// View.scrollBy calls scrollTo, so drags, flings and direct scrollTo calls all pass here
		// after the host has moved; callbacks are posted so they run after the current scroll
		// step.
		if(!mNotifyOverScroll&&mListener != null){
			if(mType == Type.VERTICAL_TOP){
				if(targetView.getScrollY()<=0){
					mNotifyOverScroll = true;
					targetView.post(new Runnable() {
						@Override
						public void run() {
							mListener.onReachBound();
						}
					});
				}else if(targetView.getScrollY()>=mAnchorSize){
					mNotifyOverScroll = true;
					targetView.post(new Runnable() {
						@Override
						public void run() {
							mListener.onReachAnchorEdge();
						}
					});
				}
			}
		}else{
			// onLeaveBound fires only after an end was reported and the view is strictly between 0
			// and the anchor size.
			if(mNotifyOverScroll&&mListener!=null&&targetView.getScrollY()>0&&targetView.getScrollY()<mAnchorSize){
				mNotifyOverScroll = false;
				targetView.post(new Runnable() {
					@Override
					public void run() {
						mListener.onLeaveBound();
					}
				});
			}
		}
	}
	public void onScrollBy(View targetView,int dx,int dy){
	}
	
	public void computeScroll(View targetView)
	{
		if (mScroller.computeScrollOffset())
		{
			int scrollX = 0;
			int scrollY = 0;
			scrollX = 0;
			// Only the vertical position is applied; x stays 0.
			scrollY = mScroller.getCurrY();
			targetView.scrollTo(scrollX, scrollY);
			targetView.invalidate();
		}
	}
}
