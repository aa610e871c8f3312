/*
 * Downloads a bitmap off the UI thread through FastBlur.GetUrlBitmap(url, 5) and then sets it as
 * the background of a stored view. Call getImageUrl before execute, because doInBackground ignores
 * its params and reads the stored url.
 */
package com.calnenix.android.storesecretary.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

public class AsycMakeBitmap extends AsyncTask<String, Void, Bitmap> {

	private Bitmap bitmap;
	private String url;
	private View ly_background;

	/**
	 * 获取图片的URL
	 * @param url
	 */
	public void getImageUrl(String url,View view){
		this.url=url;
		this.ly_background=view;
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		bitmap=FastBlur.GetUrlBitmap(url, 5);
		return bitmap;
	}
	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// The check uses the field rather than result, but both hold the same bitmap. A null
		// bitmap leaves the view's current background unchanged.
		if (bitmap!=null) {
			BitmapDrawable drawable=new BitmapDrawable(bitmap);
			ly_background.setBackgroundDrawable(drawable);
		}
	}

}
