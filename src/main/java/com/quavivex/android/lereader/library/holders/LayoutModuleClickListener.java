/*
 * A click listener that passes each click on together with the LayoutModule given at construction,
 * so a subclass can tell which module was clicked.
 */
package com.quavivex.android.lereader.library.holders;

import android.view.View;

public abstract class LayoutModuleClickListener implements View.OnClickListener{
	
	private LayoutModule mViewHolder;

	public LayoutModuleClickListener(LayoutModule vh) {
		mViewHolder = vh;
	}
	
	@Override
	public void onClick(View v) {
		onClick(v,mViewHolder);
	}
	
	/**
	 * 
	 * @param vh 点击的ViewHoder
	 */
	public abstract void onClick(View v,LayoutModule vh);

}
