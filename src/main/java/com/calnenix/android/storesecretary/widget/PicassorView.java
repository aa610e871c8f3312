/*
 * An ImageView that loads images through Picasso and can round their corners. Every load method
 * builds a request with the same optional placeholder, fit and callback and targets this view;
 * placeholder, corner angle and fit come from XML attributes or setters, so setters must run
 * before the load they should affect. setImagePath defers a load while the view has no size,
 * parking the path in mDelayPath until onSizeChanged reports a non-zero size. Every drawable set
 * on the view passes through setImageDrawable, which shows a rounded copy whenever BitmapUtil
 * returns one.
 */
package com.calnenix.android.storesecretary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calnenix.android.storesecretary.R;
import com.quavivex.android.lereader.library.utils.BitmapUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class PicassorView extends ImageView {

	/**
	 * Last path loaded while the view had a size; setImagePath returns early if asked for it
	 * again.
	 */
	private String mImagePath;
	private Callback mCallback;
	private float mAngleDegree;

	private boolean mFitScale;

	/**
	 * Path waiting for the first non-zero size; set only by a deferred setImagePath and cleared
	 * once onSizeChanged loads it.
	 */
	private String mDelayPath;

	/**
	 * Placeholder resource id; every load adds it only when it is greater than 0, so 0 means no
	 * placeholder.
	 */
	private int mPlaceHolder;
	
	public PicassorView(Context context) {
		super(context);
	}
	
	public PicassorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.customAttrs);
        mAngleDegree = ta.getFloat(R.styleable.customAttrs_angleDegree, 0);
		mPlaceHolder = ta.getResourceId(R.styleable.customAttrs_placeHolder, 0);
		mFitScale = ta.getBoolean(R.styleable.customAttrs_fitScale, false);
        ta.recycle(); 
        
		// With a placeholder set, loading a null path right away shows it before any real image
		// arrives.
		if(mPlaceHolder>0){
			setImagePath(null);
		}
	}
	
	public void setPlaceHodler(int id){
		mPlaceHolder = id;
	}
	
	public void setCallBack(Callback callback){
		mCallback = callback;
	}
	
	public void setAngleDegree(float angle){
		mAngleDegree = Math.max(0, angle);
	}
	public void enableFit(boolean fit){
		mFitScale = fit;
	}
	
	
	
	@Override
	public void setImageURI(Uri uri){
		RequestCreator creator = Picasso.with(getContext()).load(uri);
		if(mPlaceHolder>0)
			creator.placeholder(mPlaceHolder);
		if(mFitScale)
			creator.fit();
		if(mCallback!=null)
			creator.into(this, mCallback);
		else
			creator.into(this);
	}
	
	public void setImageLocalPath(String path){
		RequestCreator creator = Picasso.with(getContext()).load(new File(path));
		if(mPlaceHolder>0)
			creator.placeholder(mPlaceHolder);
		if(mFitScale)
			creator.fit();
		if(mCallback!=null)
			creator.into(this, mCallback);
		else
			creator.into(this);
	}
	public void setImageFile(File file){
		RequestCreator creator = Picasso.with(getContext()).load(file);
		if(mPlaceHolder>0)
			creator.placeholder(mPlaceHolder);
		if(mFitScale)
			creator.fit();
		if(mCallback!=null)
			creator.into(this, mCallback);
		else
			creator.into(this);
	}
	
	public void setImagePath(String path){
		if(!TextUtils.isEmpty(path)){
			if(path.equals(mDelayPath) ||path.equals(mImagePath) ){
				//相同的路径，不处理
				return;
			}
			// Only a view with a size loads now; otherwise the path is parked and set to null, so
			// the request below still runs and shows just the placeholder in the meantime.
			if(getWidth()>0 && getHeight()>0){
				mImagePath = path;
				path = new StringBuilder(path)
				.toString();
			}else{
				// not laid out yet: load once the size is known
				mDelayPath = path;
				path=null;
			}
		}
		
		// An empty or null path is loaded as null and shows only the placeholder; mImagePath
		// keeps its old value.
		if(TextUtils.isEmpty(path))
			path = null;
		RequestCreator creator = Picasso.with(getContext()).load(path);
		if(mPlaceHolder>0)
			creator.placeholder(mPlaceHolder);
		if(mFitScale)
			creator.fit();
		if(mCallback!=null)
			creator.into(this, mCallback);
		else
			creator.into(this);
	}
	
	public void setImagePath(String path,int dstWidth, int dstHeight){
		if(!TextUtils.isEmpty(path)){
			if(path.equals(mDelayPath) ||path.equals(mImagePath) ){
				//相同的路径，不处理
				return;
			}
			if(getWidth()>0 && getHeight()>0){
				// The target size is appended as query parameters, e.g. "a.jpg?id=3" with 100 and
				// 80 becomes "a.jpg?id=3&width=100&height=80", and this longer form is what gets
				// stored and loaded.
				path = new StringBuilder(path)
				.append("&width=").append(dstWidth)
				.append("&height=").append(dstHeight)
				.toString();
				mImagePath = path;
			}else{
				mDelayPath = new StringBuilder(path)
				.append("&width=").append(dstWidth)
				.append("&height=").append(dstHeight)
				.toString();
				path=null;
			}
		}
		if(TextUtils.isEmpty(path))
			path = null;
		RequestCreator creator = Picasso.with(getContext()).load(path);
		if(mPlaceHolder>0)
			creator.placeholder(mPlaceHolder);
		if(mFitScale)
			creator.fit();
		if(mCallback!=null)
			creator.into(this, mCallback);
		else
			creator.into(this);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs on the first layout and on later resizes; the pending path is loaded once and then
		// cleared, so a later resize does not reload it.
		if(!TextUtils.isEmpty(mDelayPath) && w>0 && h>0){
			mDelayPath = new StringBuilder(mDelayPath)
			.toString();
			RequestCreator creator = Picasso.with(getContext()).load(mDelayPath);
			if(mPlaceHolder>0)
				creator.placeholder(mPlaceHolder);
			if(mFitScale)
				creator.fit();
			if(mCallback!=null)
				creator.into(this, mCallback);
			else
				creator.into(this);
			mDelayPath = null;
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		// The corners are rounded by mAngleDegree; when a new drawable comes back, the original's
		// callback is cleared so it is detached from this view before the replacement is
		// displayed.
		Drawable image = (Drawable) BitmapUtil.createFilletImage(drawable, mAngleDegree, true);
		if(image!=null){
			drawable.setCallback(null);
			drawable = image;
		}
		super.setImageDrawable(drawable);
	}
	
}
