/*
 * Reads device facts from Android system services: model and manufacturer, an identifier, the
 * connected network type, the SIM operator, and the display size. Every method is static,
 * stateless and independent, and all but the two Build getters need a Context to reach the service
 * they query. The string constants are the values getActiveNetworkType returns.
 */
package com.quavivex.android.lereader.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceUtil {
	/**
	 * Returned when no network is connected, and also for connected types that no case handles.
	 */
	public static final String NETWORK_TYPE_NONE = "network";
	public static final String NETWORK_TYPE_WIFI = "wifi";
	public static final String NETWORK_TYPE_WIMAX = "wimax";
	public static final String NETWORK_TYPE_ETHERNET = "ethernet";
	public static final String NETWORK_TYPE_BLUETOOTH = "bluetooth";
	public static final String NETWORK_TYPE_VPN = "vpn";
	public static final String NETWORK_TYPE_WAP = "wap";
	public static final String NETWORK_TYPE_3GWAP = "3gwap";

	/**
	 * Returned for mobile data with no default proxy host and a subtype outside the listed set.
	 */
	public static final String NETWORK_TYPE_2GWAP = "2gwap";

	/**
	 * 获取终端型号
	 */
	public static String getTerminalModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取终端制造商名称
	 */
	public static String getTerminalManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	/**
	 * 获取终端 id
	 * 
	 * @param context
	 */
	public static String getTerminalId(Context context) {
		// The identifier falls back in order: subscriber id, then device id, then the Wi-Fi MAC
		// address. Null is returned when all three are empty.
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String id = manager.getSubscriberId();
		// StringUtil.isEmpty treats null, blank and the literal text "null", in any case, as
		// missing.
		if (!StringUtil.isEmpty(id)) {
			return id;
		}
		id = manager.getDeviceId();
		if (!StringUtil.isEmpty(id)) {
			return id;
		}
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		id = wifiInfo.getMacAddress();
		if (!StringUtil.isEmpty(id)) {
			return id;
		}
		return null;
	}

	/**
	 * 获取正在激活的网络类型 如果网络没有连接上则返回NETWORK_TYPE_NONE
	 * 
	 * @param context
	 */
	public static String getActiveNetworkType(Context context) {
		String network = NETWORK_TYPE_NONE;
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				network = NETWORK_TYPE_WIFI;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				// A default proxy host selects the plain wap value; without one, the subtype
				// decides between 3gwap and 2gwap.
				if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
					switch (networkInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_LTE:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						network = NETWORK_TYPE_3GWAP;
						break;
					default:
						network = NETWORK_TYPE_2GWAP;
						break;
					}
				} else {
					network = NETWORK_TYPE_WAP;
				}
				break;
			default:
				// The inner switch handles every other connection type; a type with no case here
				// leaves the value at NETWORK_TYPE_NONE.
				switch (networkInfo.getType()) {
				case ConnectivityManager.TYPE_BLUETOOTH:
					network = NETWORK_TYPE_BLUETOOTH;
					break;
				case ConnectivityManager.TYPE_ETHERNET:
					network = NETWORK_TYPE_ETHERNET;
					break;
				case ConnectivityManager.TYPE_WIMAX:
					network = NETWORK_TYPE_WIMAX;
					break;
				case 17:
					network = NETWORK_TYPE_VPN;
					break;
				}
				break;
			}
		}
		return network;
	}

	/**
	 * 获取运营商名称<br>
	 */
	public static String getNetworkOperatorName(Context context) {
		// 中国移动：46000 46002
		// 中国联通：46001
		// 中国电信：46003
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();

		// The SIM operator code is matched against four fixed codes; an empty or unmatched code
		// gives "unknow".
		if (TextUtils.isEmpty(operator)) {
			operator = "unknow";
		} else if (operator.equals("46000") || operator.equals("46002")) {
			operator = "ChinaMobile";
		} else if (operator.equals("46001")) {
			operator = "ChinaUnicom";
		} else if (operator.equals("46003")) {
			operator = "ChinaTelecom";
		} else {
			operator = "unknow";
		}
		return operator;
	}

	/**
	 * 获取屏幕大小
	 * 
	 * @param context
	 * @param size
	 *            [0]:width [1]:height
	 */
	public static void getDisplaySize(Context context, int[] size) {
		// Results are written into the caller's array, so a null array or one shorter than 2 is
		// left unchanged.
		if (size == null || size.length < 2) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windwoManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The metrics come from the default display of the window manager.
		windwoManager.getDefaultDisplay().getMetrics(dm);
		size[0] = dm.widthPixels;
		size[1] = dm.heightPixels;
	}
}
