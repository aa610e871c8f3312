/*
 * Gives each RecyclerView item spacing around it based on the layout manager in use. Vertical
 * grids get the full horizontal padding on the outer columns and half between columns, plus the
 * full top padding on the first row. Linear lists get the full padding at both ends and half
 * between neighbours, so two touching halves add up to one full gap. When setAdapterType reports a
 * header or footer, that item at the first or last position gets no spacing at all.
 */
package com.quavivex.android.lereader.library.adapters;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.support.v7.widget.RecyclerView.State;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivex.android.lereader.library.adapters.RecyclerViewAdapterHeaderFooter.Type;
import com.quavivex.android.lereader.library.utils.IProguardFilterPublic;

public class DefaultRecyclerViewItemDecoration extends ItemDecoration implements IProguardFilterPublic{
	private float mHorizontalPadding;
	private float mVerticalPadding;
	/**
	 * Not read from the adapter: it stays NONE until setAdapterType is called with the type the
	 * adapter actually uses.
	 */
	private Type mAdapterType;
	/**
	 * Both paddings are used as pixel offsets and are truncated to int when applied.
	 */
	public DefaultRecyclerViewItemDecoration(float horizontalPadding, float verticalPadding){
		mHorizontalPadding = horizontalPadding;
		mVerticalPadding = verticalPadding;
		mAdapterType = Type.NONE;
	}
	public void setAdapterType(Type adapterType){
		mAdapterType = adapterType;
	}
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			State state) {
		LayoutManager lm = parent.getLayoutManager();
		// This is the adapter position, so a header item counts as position 0.
		final int position = parent.getChildPosition(view);
		// GridLayoutManager extends LinearLayoutManager, so the grid test must come before the
		// linear test or grids would get list spacing.
		if(lm instanceof StaggeredGridLayoutManager){
			StaggeredGridLayoutManager sm = (StaggeredGridLayoutManager)lm;
			int spanCount = sm.getSpanCount();
			if(sm.getOrientation() == LinearLayout.VERTICAL){//垂直
				// Example with spanCount 3: position 4 gives index 1, the middle column, which
				// gets half padding on both sides.
				int indexInRow = position % spanCount;// 因为是网格布局，所以求取每个item在所在行的下标
				if(indexInRow == 0){//第一列
					// With padding 20 the first column gets left 20 and right 10, and the next
					// column adds left 10, giving a 20 pixel gap between columns.
					int left = outRect.left = (int) mHorizontalPadding;
					outRect.right = left / 2;
				}else if(indexInRow == (spanCount - 1)){//最后一列
					int left = (int) (mHorizontalPadding / 2);
					outRect.left =  left;
					outRect.right = (int) mHorizontalPadding;
				}else{//中间列
					outRect.left = (int) (mHorizontalPadding / 2);
					outRect.right = (int) (mHorizontalPadding / 2);
				}
				// Any position below spanCount is in the first row, which gets the full top
				// padding; later rows get half on top and half on bottom.
				if(position < spanCount){//第一行
					outRect.top = (int) mVerticalPadding;
					outRect.bottom = (int) (mVerticalPadding / 2);
				}else{
					outRect.top = (int) (mVerticalPadding / 2);
					outRect.bottom = (int) (mVerticalPadding / 2);
				}
			}
		}else if(lm instanceof GridLayoutManager){
			GridLayoutManager sm = (GridLayoutManager)lm;
			int spanCount = sm.getSpanCount();
			if(sm.getOrientation() == LinearLayout.VERTICAL){//垂直
				int indexInRow = position % spanCount;// 因为是网格布局，所以求取每个item在所在行的下标
				if(indexInRow == 0){//第一列
					int left = outRect.left = (int) mHorizontalPadding;
					outRect.right = left / 2;
				}else if(indexInRow == (spanCount - 1)){//最后一列
					int left = (int) (mHorizontalPadding / 2);
					outRect.left =  left;
					outRect.right = (int) mHorizontalPadding;
				}else{//中间列
					outRect.left = (int) (mHorizontalPadding / 2);
					outRect.right = (int) (mHorizontalPadding / 2);
				}
				if(position < spanCount){//第一行
					outRect.top = (int) mVerticalPadding;
					outRect.bottom = (int) (mVerticalPadding / 2);
				}else{
					outRect.top = (int) (mVerticalPadding / 2);
					outRect.bottom = (int) (mVerticalPadding / 2);
				}
			}
		}else if(lm instanceof LinearLayoutManager){
			LinearLayoutManager llm = (LinearLayoutManager)parent.getLayoutManager();
			if(llm.getOrientation() == LinearLayout.VERTICAL){//垂直
				outRect.left = (int) mHorizontalPadding;
				outRect.right = (int) mHorizontalPadding;
				if(position == 0){//第一个
					outRect.top = (int) mVerticalPadding;
					// The cast runs before the division, so a padding of 15.5 becomes 15 and then
					// 7.
					outRect.bottom = (int) mVerticalPadding / 2;
				}else if(position == (parent.getAdapter().getItemCount() - 1)){//最后一个
					outRect.top = (int) mVerticalPadding / 2;
					outRect.bottom = (int) mVerticalPadding;
				}else{//中间
					outRect.top = (int) mVerticalPadding / 2;
					outRect.bottom = (int) mVerticalPadding / 2;
				}
			}else if(llm.getOrientation() == LinearLayout.HORIZONTAL){//水平
				// In a horizontal list every item gets the full vertical padding on both top and
				// bottom.
				outRect.top = outRect.bottom = (int) mVerticalPadding;
				if(position == 0){//第一个
					outRect.left = (int) mHorizontalPadding;
					outRect.right = (int) mHorizontalPadding / 2;
				}else if(position == (parent.getAdapter().getItemCount() - 1)){//最后一个
					outRect.left = (int) mHorizontalPadding / 2;
					outRect.right = (int) mHorizontalPadding;
				}else{//中间
					outRect.left = (int) mHorizontalPadding / 2;
					outRect.right = (int) mHorizontalPadding / 2;
				}
			}
		}
		// Runs after every layout branch, so a header or footer has its offsets cleared whatever
		// the layout manager set.
		if(((mAdapterType == Type.HEADER || mAdapterType == Type.BOTH) && position == 0) ||
				((mAdapterType == Type.FOOTER || mAdapterType == Type.BOTH) && position == (parent.getAdapter().getItemCount() - 1))){
			outRect.setEmpty();//头部和尾部不留间距
		}
	}
}
