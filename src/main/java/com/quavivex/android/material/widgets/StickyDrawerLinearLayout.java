package com.quavivex.android.material.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Layout whose scroll offset is driven by a StickyDrawerScroller; it measures itself taller by the
 * anchor's top so content can slide up by that amount.
 */
public class StickyDrawerLinearLayout extends LinearLayout{
	protected StickyDrawerScroller mScroller;
	private Integer mEHeight,mEWidth;
	private int mAnchorViewId;
	/**
	 * the view to anchor, 可以不设置，此属性除了作为anchorViewId的备用属性时也可以当做Anchor枚举属性用来查看当前引用的是哪个利用方式（当
	 * mAnchorView == null 为指定anchorId方式）
	 */
	private View mAnchorView;
	
	public StickyDrawerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new StickyDrawerScroller(context);
	}
	
	public void setScrollStateListener(StickyDrawerScroller.ScrollerStateChange listener){
		mScroller.setScrollStateChangeListener(listener);
	}
	
	public void setAnchorViewId(int id){
		mAnchorViewId = id;
	}
	public void setAnchorView(View view){
		mAnchorView = view;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scroller is consulted only when LinearLayout does not consume the event.
		return super.onTouchEvent(event)||mScroller.onTouchEvent(this,event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event)||mScroller.onInterceptTouchEvent(this,event);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// First pass measures normally and records the size once both width and height are
		// positive (the anchor's top is known only after a layout); until then every pass stays a
		// normal measure. The pass that records measures again at the extended height.
		if(mEWidth==null||mEHeight==null){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if(getWidth()>0&&getHeight()>0){
				mEWidth = getWidth();
				mEHeight = getHeight();
				View anchorView = mAnchorView;
				if(anchorView==null){
					// An anchor view set directly takes precedence over the anchor id; the anchor
					// must be found, or getTop() throws.
					anchorView = findViewById(mAnchorViewId);
				}
				mScroller.setAnchorSize(anchorView.getTop());
				onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}else{
			// Later passes fix the height at the recorded height plus the anchor size, e.g. 800 +
			// 200 = 1000, so scrolling by up to 200 still fills the view.
			super.onMeasure(MeasureSpec.makeMeasureSpec(mEWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mEHeight+mScroller.getAnchorSize(), MeasureSpec.EXACTLY));
		}
	}
	
	@Override
	public void scrollBy(int x, int y) {
		super.scrollBy(x, y);
		mScroller.onScrollBy(this, x, y);
	}
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		mScroller.onScrollTo(this, x, y);
	}
	@Override
	public void computeScroll() {
		// Drives fling animation frames; without this override the fling started on release never
		// moves the view.
		mScroller.computeScroll(this);
	}
}
