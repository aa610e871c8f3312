/*
 * Holds app-wide state that screens reach through the static getInstance. onCreate stores the
 * instance, starts the Baidu location client (its listener keeps the latest latitude, longitude,
 * address and city in fields), and registers the chat message listener and a headset receiver.
 * Login state comes from the userData preferences: a non-empty token means logged in, and the
 * saved rlId and rlPd log in to the chat service. The account is loaded lazily, and the
 * synchronized locked flag is the login-page lock.
 */
package com.calnenix.android.storesecretary;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.account.AccountManager;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.im.EaseConstant;
import com.calnenix.android.storesecretary.im.ImConstant;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.jiaoliu.activity.JiaoliuActivity;
import com.calnenix.android.storesecretary.receiver.HeadsetReceiver;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.quavivex.android.lereader.library.BaseApplication;

/**
 * 应用入口：当前账号、定位与城市、环信登录、登录页锁
 */
public class MyApplication extends BaseApplication {
	/**
	 * Set in onCreate, so getInstance returns null before it runs and getAppContext would then
	 * fail on that null.
	 */
	private static MyApplication instance;

	public LocationClient mLocationClient;
	private Account mAccount;
	private boolean locked;

	private double latitude;
	private double longitude;
	private String address;
	private String cityName;
	private String cityId;
	private String province;
	private String provinceId;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes without coordinates are skipped and the earlier values stay; a latitude
				// equal to Double.MIN_VALUE counts as no fix.
				if (location == null || location.getLatitude() == Double.MIN_VALUE) {
					return;
				}
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				address = location.getAddrStr();
				// Only a non-empty city overwrites cityName, so a fix without a city keeps the
				// last known one.
				if (!TextUtils.isEmpty(location.getCity())) {
					cityName = location.getCity();
				}
			}
		});
		// Runs after the listener is registered, so the listener is in place when fixes arrive.
		startLocal();
		DemoHelper.getInstance().registerMessageListener();
		// 耳机插拔的广播只发给运行时注册的接收者
		registerReceiver(new HeadsetReceiver(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	@Override
	protected boolean isDebug() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	private SharedPreferences userData() {
		return getSharedPreferences("userData", MODE_PRIVATE);
	}

	public String getToken() {
		// Empty when no token was saved, which isLogin reads as logged out.
		return userData().getString("token", "");
	}

	public boolean isLogin() {
		return !TextUtils.isEmpty(getToken());
	}

	public Account getmAccount() {
		// Loaded once through the activeUserId kept by SpfUtil; later calls return the cached
		// account until setmAccount replaces it.
		if (mAccount == null) {
			mAccount = AccountManager.getInstance().getAccount(SpfUtil.getInstance().get("activeUserId"));
		}
		return mAccount;
	}

	public void setmAccount(Account account) {
		mAccount = account;
	}

	/**
	 * 用登录时保存的环信账号登录
	 */
	public void loginIM(EMCallBack callback) {
		String rlId = userData().getString("rlId", "");
		String rlPd = userData().getString("rlPd", "");
		// Returns without a saved chat id or when already connected, so a repeated call starts no
		// second login.
		if (TextUtils.isEmpty(rlId) || EMClient.getInstance().isConnected()) {
			return;
		}
		// A null callback is replaced by one that ignores every outcome.
		EMClient.getInstance().login(rlId, rlPd, callback != null ? callback : new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}

	/**
	 * 与企业的环信账号聊天，未登录时先登录
	 */
	public void intentQiye2ChatActivity(Context context, String imId, String avatar, String name, boolean online) {
		Intent intent;
		// Logged-out users get the login page; the chat extras go only on the chat intent.
		if (!isLogin()) {
			intent = new Intent(context, LoginActivity.class);
		} else {
			intent = new Intent(context, JiaoliuActivity.class);
			intent.putExtra(EaseConstant.EXTRA_USER_ID, imId);
			intent.putExtra(ImConstant.userName, name);
			intent.putExtra(ImConstant.toAvatar, avatar);
		}
		// NEW_TASK lets the start work from a non-activity context such as the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void startLocal() {
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	public void stopLocal() {
		mLocationClient.stop();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	/**
	 * 每个用户一个本地数据库
	 */
	public String getDbName() {
		// Example: userId 42 gives storesecretary_42.db; with no saved userId the name is
		// storesecretary_guest.db.
		return "storesecretary_" + userData().getString("userId", "guest") + ".db";
	}

	public synchronized boolean isLocked() {
		return locked;
	}

	public synchronized void doLock() {
		locked = true;
	}

	public synchronized void releaseLock() {
		locked = false;
	}
}
