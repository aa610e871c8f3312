/*
 * Shows an EditText error popup whose message is rendered grey through an HTML font tag.
 */
package com.calnenix.android.storesecretary.util;

import android.text.Html;
import android.widget.EditText;

public class StringUtil {
	
	public static void EditSetError(EditText et, String msg) {

		et.setError(Html.fromHtml("<font color=#999999>" + msg + "</font>"));
	}
}
