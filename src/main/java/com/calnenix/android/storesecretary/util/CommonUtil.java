/*
 * Stateless static helpers for Android UI code: they format and compare date strings, format sizes
 * and phone numbers, fit a TextView's text, URL-encode text, build rotate animations and measure
 * the status bar. They share only the date-format constants.
 */
package com.calnenix.android.storesecretary.util;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {
	public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DEFAULT_FORMAT_WITHOUT_S = "yyyy-MM-dd HH:mm";
	public static final String TIME_ZONE = "GMT+08:00"; // 时区

	public static String nowDateString(String format) {
		if (TextUtils.isEmpty(format)) {
			format = DEFAULT_FORMAT;
		}
		return DateFormat.format(format, System.currentTimeMillis()).toString();
	}

	/**
	 * Treats size as bytes and returns megabytes cut, not rounded, to two decimals, with a floor
	 * of 0.01: 1572864 gives 1.50 and 1000 gives 0.01.
	 */
	public static String caculateBookSize(float size) {
		float result = size;
		final int scale = 1024 * 1024;
		result = result / scale;
		double value = result;
		if (result < 0.01) {
			// 最小0.01M
			value = 0.01;
		}
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(2, BigDecimal.ROUND_DOWN);

		return bd.toString();
	}


	/**
	 * Ellipsizes the spaces-and-gan prefix plus the text to line times the content width, then
	 * moves that prefix after the ellipsis; the width is read from the view, so it is zero before
	 * layout.
	 */
	public static void trancatEnd(TextView textView, int line, String gan, int spaceCount) {
		final CharSequence txt = textView.getText();

		int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		if (!TextUtils.isEmpty(txt)) {
			float wid = line * width;

			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < spaceCount; i++) {
				sb.append(" ");
			}
			sb.append(gan);
			CharSequence cs = sb.toString() + txt;

			CharSequence txtClip = TextUtils.ellipsize(cs, textView.getPaint(), wid, TextUtils.TruncateAt.END);
			// Only truncated text is replaced; with spaceCount 2 and gan "ab", four characters are
			// taken from the front and appended at the end.
			if (txtClip.length() < cs.length()) {
				// 文本被截断：去掉开头的后缀，再把它接到末尾
				txtClip = txtClip.subSequence(sb.length(), txtClip.length()) + sb.toString();
				textView.setText(txtClip);
			}
		}
	}

	/**
	 * Gives a comparator-style result for d1 against d2: -1 when only d1 is empty, 1 when only d2
	 * or both are empty, 1 when either fails to parse, and otherwise -1, 0 or 1 by parsed time.
	 */
	public static int compareDate(String d1, String d2, String fmt) {
		int r = -1;
		if (TextUtils.isEmpty(fmt)) {
			fmt = DEFAULT_FORMAT;
		}

		if (TextUtils.isEmpty(d1) && !TextUtils.isEmpty(d2)) {
			return r;

		} else if (!TextUtils.isEmpty(d1) && TextUtils.isEmpty(d2)) {
			return 1;

		} else if (TextUtils.isEmpty(d1) && TextUtils.isEmpty(d2)) {
			return 1;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(fmt);
		try {
			Date s1 = sdf.parse(d1);
			Date s2 = sdf.parse(d2);
			if (s1.getTime() == s2.getTime()) {
				return 0;
			} else if (s1.getTime() > s2.getTime()) {
				return 1;
			}
			return -1;

		} catch (ParseException e) {
			return 1;
		}
	}

	/**
	 * Removes no characters: a string with any whitespace is URL-encoded whole as UTF-8, so a
	 * space becomes +, while other strings, null and empty included, come back unchanged.
	 */
	public static String deleteBlank(String value) {
		boolean encodeUrl = false;
		if (!TextUtils.isEmpty(value)) {
			for (int i = 0, len = value.length(); (i < len) && (!encodeUrl); i++) {
				encodeUrl = Character.isWhitespace(value.charAt(i));
			}
		}

		if (encodeUrl) {
			try {
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				value = URLEncoder.encode(value);
			}
		}

		return value;
	}

	/**
	 * Spins from 360 to 0 degrees about the view's centre, one second per turn, three turns in all
	 * since it repeats twice.
	 */
	public static Animation runAnim() {
		Animation ani = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ani.setRepeatCount(2);
		ani.setDuration(1000);
		ani.setInterpolator(new LinearInterpolator());
		return ani;
	}

	public static Animation runAnim(float startAngle, float endAngle) {
		Animation ani = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ani.setDuration(1000);
		ani.setInterpolator(new LinearInterpolator());

		return ani;
	}

	/**
	 * Keeps the first three and last four characters around four asterisks, so 13812345678 becomes
	 * 138****5678; input needs at least four characters or the substring calls throw.
	 */
	public static String fmtMobile(String mobileStr) {
		StringBuilder newSb = new StringBuilder();
		if (!TextUtils.isEmpty(mobileStr)) {
			int last = mobileStr.length();
			newSb.append(mobileStr.substring(0, 3)).append("****")
					.append(mobileStr.subSequence(last - 4, last));

		}

		return newSb.toString();
	}

	/**
	 * Takes the top of the window's visible frame; when that is not positive, it falls back to the
	 * system dimen status_bar_height, and it keeps the non-positive value if that resource is
	 * missing.
	 */
	public static int getStatusBarHeight(Activity activity) {

		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		if (statusBarHeight <= 0) {
			int resourceId = activity.getResources()
					.getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
			}
		}

		return statusBarHeight;

	}
}
