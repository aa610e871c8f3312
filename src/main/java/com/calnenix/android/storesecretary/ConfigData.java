/*
 * Process-wide static state that any class can read and write: chosen region, located region,
 * login flag.
 */
package com.calnenix.android.storesecretary;

import com.calnenix.android.storesecretary.bean.AddressBean;

/**
 * 运行期共享的配置：当前选择的地区、定位得到的地区、是否已登录
 */
public class ConfigData {
	/** 用户选择的地区 */
	public static AddressBean mAddressBean = new AddressBean();
	/** 定位得到的地区 */
	public static AddressBean mAddressBeanLoc;
	public static boolean ISLOGIN = false;
}
