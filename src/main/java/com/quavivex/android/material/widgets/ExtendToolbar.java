/*
 * Extends the support Toolbar through reflection on its private members: after each setTitle the
 * title text is centred vertically, and setLogo can put any View in the logo slot. Helpers read or
 * write the private fields mTitleTextView and mLogoView, and call the private ensureLogoView,
 * addSystemView and updateChildVisibilityForExpandedActionView. Every reflective step catches its
 * exceptions, so a missing member makes the helper do nothing or return null or false.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quavivex.android.lereader.library.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExtendToolbar extends Toolbar{

	public ExtendToolbar(Context context) {
		super(context);
	}
	
	public ExtendToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// If the private field cannot be read, the title keeps the toolbar's own gravity.
		View titleView = getTitleView();
		if(titleView != null && titleView instanceof TextView) {
			TextView textView = (TextView) titleView;
			textView.setGravity(Gravity.CENTER_VERTICAL);
		}
	}
	
	/**
	 * Returns the toolbar's private title view, or null when the field cannot be found or read.
	 */
	private View getTitleView(){
		try {
			Field titleTextViewField = Toolbar.class.getDeclaredField("mTitleTextView");
			titleTextViewField.setAccessible(true);
			return (View)titleTextViewField.get(this);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		return null;
	}
	
	/**
	 * Any logo view already attached is detached first. The new view is attached only if it has no
	 * parent, so a view that already sits in another parent is left there.
	 */
	public void setLogo(View logoView) {
		View currentLogoView = getLogoView();
		if(currentLogoView != null){
			removeView(currentLogoView);
		}
		// If the field cannot be written, ensureLogoView is called so the toolbar builds its own
		// logo view in the slot.
		if(!createLogoView(logoView)) {
			invokeEnsureLogoView();
		}
		// Re-read because the logo field may have been set either by this class or by
		// ensureLogoView. A null here means no logo was given or neither path worked, and
		// nothing is attached.
		currentLogoView = getLogoView();
		if(currentLogoView != null && currentLogoView.getParent() == null){
			// Added through the toolbar's own system-view path, then its visibility is matched to
			// any expanded action view.
			invokeAddSystemView(currentLogoView);
			invokeUpdateChildVisibilityForExpandedActionView(currentLogoView);
		}
	}
	
	private void invokeEnsureLogoView(){
		try {
			Method ensureLogoViewMethod = Toolbar.class.getDeclaredMethod("ensureLogoView");
			ensureLogoViewMethod.setAccessible(true);
			ensureLogoViewMethod.invoke(this);
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
	}
	
	private void invokeAddSystemView(View view){
		try {
			Method addSystemViewMethod = Toolbar.class.getDeclaredMethod("addSystemView", View.class);
			addSystemViewMethod.setAccessible(true);
			addSystemViewMethod.invoke(this, view);
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
	}
	
	private void invokeUpdateChildVisibilityForExpandedActionView(View view){
		try {
			Method method = Toolbar.class.getDeclaredMethod("updateChildVisibilityForExpandedActionView", View.class);
			method.setAccessible(true);
			method.invoke(this, view);
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
	}
	
	/**
	 * Returns false, after logging, when the field is missing or not writable.
	 */
	private boolean createLogoView(View view){
		try {
			Field logoViewField = Toolbar.class.getDeclaredField("mLogoView");
			logoViewField.setAccessible(true);
			logoViewField.set(this, view);
			return true;
		} catch (NoSuchFieldException e) {
			LogUtil.e(ExtendToolbar.class.getSimpleName(), e.toString());
		} catch (IllegalAccessException e) {
			LogUtil.e(ExtendToolbar.class.getSimpleName(), e.toString());
		}
		return false;
	}
	
	private View getLogoView(){
		try {
			Field logoViewField = Toolbar.class.getDeclaredField("mLogoView");
			logoViewField.setAccessible(true);
			return (View) logoViewField.get(this);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		return null;
	}
}
