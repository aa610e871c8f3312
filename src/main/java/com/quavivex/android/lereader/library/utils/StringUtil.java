package com.quavivex.android.lereader.library.utils;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringUtil {
	/**
	 * 判断字符串是否为空|null
	 * 
	 * @param str
	 * @return true:empty
	 */
	public static boolean isEmpty(String str) {
		boolean result = true;
		// A string counts as empty if it is null, only whitespace, or "null" in any case after
		// trimming.
		if (str != null && !TextUtils.isEmpty(str.trim())&&str.trim().compareToIgnoreCase("null")!=0) {
			result = false;
		}
		return result;
	}
	/**
	 * 添加字符串显示颜色
	 * @param  resources    资源句柄
	 * @param  params       字符串
	 * @param  start        开始位置      
	 * @param  length       字符长度
	 * @param  colorResId   颜色资源id
	 * @return Spannable    带字符串颜色
	 */
	public static Spannable setColorSpannable(Resources resources, String params, int start, int length, int colorResId) {
		if (TextUtils.isEmpty(params) || colorResId <= 0) {
			return null;
		}
		// A negative length counts as 0. For example, start=5 with length=2 spans 5..7. An end past
		// the text makes setSpan throw.
		length = Math.max(length, 0);
		SpannableString sp = new SpannableString(params);
		sp.setSpan(new ForegroundColorSpan(resources.getColor(colorResId)), start, length + start,
				SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		return sp;
	}
	/* 添加字符串显示颜色
	 * @param  resource     资源句柄
	 * @param  params       字符串
	 * @param  specail      子字符创  
	 * @param  colorResId   颜色资源id
	 * @return Spannable    带字符串颜色
	 */
	public static Spannable setColorSpannable(Resources resources, String params, String specail, int colorResId) {
		if (TextUtils.isEmpty(params) || colorResId <= 0 || TextUtils.isEmpty(specail)) {
			return null;
		}
		// If specail is not found, indexOf returns -1 and setSpan throws
		// IndexOutOfBoundsException. Only the first occurrence gets colored.
		return setColorSpannable(resources, params, params.indexOf(specail), specail.length(), colorResId);
	}
}
