/*
 * Inserts extra strip children, inflated from layouts registered with injectStubTab, at fixed
 * strip indexes between the pager's tabs. populateTabStrip fills mTabPositions, which maps strip
 * index to page index, and the strip receives that map in the constructor. Clicks look up the
 * clicked child's index to change page or show a toast for a stub.
 */
package com.quavivex.android.material.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("UseSparseArrays") public class ViewStubSlidingTabLayout extends SlidingTabLayout {
	/**
	 * Strip child index to pager page, or -1 for an injected child.
	 */
	private SparseArray<Integer> mTabPositions = new SparseArray<Integer>();
	/**
	 * 特殊TAB index:layout id
	 */
	private SparseArray<Integer> mStubTab = new SparseArray<Integer>();
	
	public ViewStubSlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTabStrip.setTabMaping(mTabPositions);
	}
	
	public void injectStubTab(int index,int layoutId){
		// Negative indexes and non-positive ids are ignored; registering an index again replaces
		// its layout.
		if(layoutId>0&&index>=0){
			mStubTab.put(index, layoutId);
		}
	}
	
	@Override
	public void setViewPager(ViewPager viewPager) {
		mTabPositions.clear();
		super.setViewPager(viewPager);
	}

	@Override
	protected void populateTabStrip() {
		
		final PagerAdapter adapter = mViewPager.getAdapter();
		final InnerTabClickListener tabClickListener = new InnerTabClickListener();
		// Counts injected children placed so far, so page i lands at strip index i+offset.
		int offset = 0;
		
		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView = null;
			TextView tabTitleView = null;
			if (mTabInfateListener != null) {
				// Inflate the tabView
				tabView = mTabInfateListener.onGetTabView(mTabStrip, i);
			}
			
			if (tabView == null) {
				tabView = createDefaultTabView(getContext());
			}
			
			// Only a TextView tab view gets the page title; a custom tab view keeps its own
			// content.
			if (TextView.class.isInstance(tabView)) {
				tabTitleView = (TextView) tabView;
			}	
			if (tabTitleView != null) {
				tabTitleView.setText(adapter.getPageTitle(i));
			}
			tabView.setOnClickListener(tabClickListener);
			
			// Loops to allow adjacent stubs: with stubs at 1 and 2 and three pages, page 0 sits at
			// 0, page 1 at 3 and page 2 at 4; an index past the last page tab is never reached.
			while (mStubTab.get(i+offset)!=null) {
				//add stub
				View stubView = LayoutInflater.from(getContext()).inflate(mStubTab.get(i+offset), mTabStrip, false); 
				mTabPositions.put(i+offset, -1);
				stubView.setOnClickListener(tabClickListener);
				mTabStrip.addView(stubView, i+offset);
				offset++;
			}
			
			mTabPositions.put(i+offset, i);
			mTabStrip.addView(tabView, i+offset);
		}
	}
	
	@Deprecated
	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		super.setOnPageChangeListener(listener);
	}
	
	public void tabShareHorizontalSpace(boolean shareSpace){
		mTabStrip.tabShareHorizontalSpace(shareSpace);
	}
	
	public static interface SlidingTabListener extends ViewPager.OnPageChangeListener{
		
	}
	
	/**
	 * Goes straight to the base setter, bypassing the deprecated override.
	 */
	public void setSlidingTabListener(SlidingTabListener listener){
		super.setOnPageChangeListener(listener);
	}
	
	private class InnerTabClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			for (int i = 0; i < mTabStrip.getChildCount(); i++) {
				if (v == mTabStrip.getChildAt(i)) {
					// A child registered as a stub only shows a toast with its index and does not
					// change page.
					if(mStubTab.get(i, -1)>=0){
						//stub click
						Toast.makeText(v.getContext(), "ViewStub:"+String.valueOf(i), Toast.LENGTH_SHORT).show();
					}else if(mTabPositions.get(i)!=null){
						mViewPager.setCurrentItem(mTabPositions.get(i));
					}
					return;
				}
			}
		}
	}
}
