/*
 * Shows and edits a company address on a Baidu map and sends it back to the screen that opened it.
 * The "from" extra picks where the starting address and coordinates come from. The address text is
 * split into a province part and a street part. The marker can be dragged: dropping it updates the
 * saved coordinates and reverse-geocodes the street name into the street field. The province is
 * chosen in ChooseProvinceActivity and arrives back through a broadcast receiver that lives from
 * initData until onDestroy. Saving either returns the raw fields with result 103 ("renzheng" flow)
 * or posts CompanyAddressRequest and returns the combined address with result 103.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.account.AccountManager;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.activity.ChooseProvinceActivity;
import com.calnenix.android.storesecretary.me.request.CompanyAddressRequest;
import com.calnenix.android.storesecretary.me.request.CompanyDetailRequest;
import com.calnenix.android.storesecretary.receiver.HomeReceiver;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.StringUtil;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class CompanyAddressShowActivity extends BaseActivity implements
		View.OnClickListener, BaiduMap.OnMapLoadedCallback, IProcessCallback {
	private TextView proviceEdt;
	private EditText streetEdit;
	private TextView commitBtn;
	private TextView title_right;
	public LocationClient mLocationClient;
	private MapView mapView;
	/**
	 * Coordinates returned by checkAddress; every assignment in this class sets them together with
	 * lat and lng, so both pairs always hold the same point.
	 */
	private double locLat, locLng;
	/**
	 * Point the map is centred on and the one changeAction uploads; a zero in either coordinate
	 * makes initBaiduMap do nothing.
	 */
	private double lat;
	private double lng;
	private MapStatus ms;
	private BaiduMap baiduMap;
	private Account mAccount;
	private CompanyDetailRequest mDetail;
	/**
	 * "renzheng" starts from the device location, "manager" from the company detail passed as
	 * "data", and null from the signed-in account.
	 */
	private String from;
	/**
	 * Looked up from the same id as commitBtn; this reference is the one that carries the click
	 * listener.
	 */
	private TextView commit_btn;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_company_address_layout;
	}

	@Override
	public void initView() {
		title_right = (TextView) findViewById(R.id.right_txt);
		proviceEdt = (TextView) findViewById(R.id.province_edit);
		streetEdit = (EditText) findViewById(R.id.filed_edit);
		commitBtn = (TextView) findViewById(R.id.commit_btn);
		mapView = (MapView) findViewById(R.id.map_view);
		initTitle("公司地址");
		proviceEdt.setOnClickListener(this);
		proviceEdt.setEnabled(false);
		streetEdit.setEnabled(false);
		title_right.setText("保存");
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		from = getIntent().getStringExtra("from");
		commit_btn = (TextView)findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		commit_btn.setVisibility(View.GONE);
		title_right.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		mAccount = MyApplication.getInstance().getmAccount();
		if (from != null) {
			// 认证页面
			if (from.equals("renzheng")) {
				// Both coordinate pairs start from the location cached in MyApplication, and the
				// province field shows the "选择省份" placeholder that checkAddress rejects.
				lat = locLat = MyApplication.getInstance().getLatitude();
				lng = locLng = MyApplication.getInstance().getLongitude();
				proviceEdt.setText("选择省份");
			}
			// 企业管理页面
			if (from.equals("manager")) {
				// "data" is the CompanyDetailRequest JSON that CompanyManagerActivity builds with
				// toJsonStr; without it mDetail stays null, both coordinates stay 0 and no map is
				// set up.
				if (getIntent().getStringExtra("data") != null) {
					mDetail = JsonObjectRequest.fromJsonStr(getIntent()
							.getStringExtra("data"),
							CompanyDetailRequest.class);
				}
				if (mDetail != null) {
					if (mDetail.getData().getAddress() != null
							&& !TextUtils
									.isEmpty(mDetail.getData().getAddress())) {
						// The address is cut after its first "市", for example "杭州市西湖区文三路" gives
						// "杭州市" and "西湖区文三路"; with no "市", indexOf returns -1, so the first part
						// is "" and the whole address goes to the street field.
						String shen = mDetail.getData()
								.getAddress()
								.substring(
										0,
										mDetail.getData().getAddress().indexOf("市") + 1);
						proviceEdt.setText(shen);
						String shi = mDetail.getData().getAddress()
								.substring(mDetail.getData().getAddress().indexOf("市") + 1);
						streetEdit.setText(shi);
					}

					// Latitude and longitude arrive as strings and are parsed here, so the map
					// centres on the stored company point.
					locLat = lat = Double.valueOf(mDetail.getData()
							.getLatitude());
					locLng = lng = Double.valueOf(mDetail.getData()
							.getLongitude());
				}

			}
			// 初始化百度地图
			initBaiduMap();
		} else {
			// Same split and parsing as the manager flow, but reading the signed-in account's own
			// address and coordinates.
			if (mAccount != null) {
				if (mAccount.getData().getAddress() != null
						&& !TextUtils.isEmpty(mAccount.getData().getAddress())) {
					String shen = mAccount.getData()
							.getAddress()
							.substring(
									0,
									mAccount.getData().getAddress().indexOf("市") + 1);
					proviceEdt.setText(shen);
					String shi = mAccount.getData().getAddress()
							.substring(mAccount.getData().getAddress().indexOf("市") + 1);
					streetEdit.setText(shi);
				}

				locLat = lat = Double.valueOf(mAccount.getData().getLatitude());
				locLng = lng = Double
						.valueOf(mAccount.getData().getLongitude());
			}
			// 初始化百度地图
			initBaiduMap();
		}

		// Message HomeReceiver.NOTICE_ADDRESS fills the province field from ConfigData.mAddressBeanLoc,
		// which is set after ChooseProvinceActivity is opened from this screen.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case HomeReceiver.NOTICE_ADDRESS:
					if (ConfigData.mAddressBeanLoc != null) {
						proviceEdt.setText(ConfigData.mAddressBeanLoc
								.getPname() + ConfigData.mAddressBeanLoc.getCname());
					}
					break;

				default:
					break;
				}
			}
		};
		// The receiver is kept in a field so onDestroy can unregister it.
		homeReceiver = new HomeReceiver(handler);
		registerReceiver(homeReceiver, new IntentFilter("notice_action_address"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:
			// The commit button does something only in the "renzheng" flow, where the fields are
			// validated and returned instead of uploaded.
			if (from != null && from.equals("renzheng")) {
				checkAddress();
			}
			break;
		case R.id.province_edit:
			// Started without a request code, so the chosen province comes back through the
			// "notice_action_address" receiver registered in initData, not through
			// onActivityResult.
			Intent mIntent = new Intent();
			mIntent.setClass(this_,
					ChooseProvinceActivity.class);
			mIntent.putExtra("from", "address");
			startActivity(mIntent);
			break;
		case R.id.right_txt:
			// The saved address is the two trimmed fields joined with nothing between them, for
			// example "杭州市" + "文三路" gives "杭州市文三路".
			if (mAccount != null)
				changeAction(proviceEdt.getText().toString().trim()
					+ streetEdit.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * [检查地址是否合法]
	 */
	private void checkAddress() {
		// An empty province or the "选择省份" placeholder shows a toast; an empty street sets an error
		// on the street field; only when both pass is the result sent.
		if (proviceEdt.getText().toString() == null
				|| TextUtils.isEmpty(proviceEdt.getText().toString())
				|| proviceEdt.getText().toString().equals("选择省份")) {
			Helper.showToast("请选择省份市区");
		} else if (streetEdit.getText().toString() == null
				|| TextUtils.isEmpty(streetEdit.getText().toString())) {
			StringUtil.EditSetError(streetEdit, "请选择街道");
		} else {
			// Only the street text and the coordinates are returned; the province text is not put
			// in the intent.
			Intent mIntent = new Intent();
			mIntent.putExtra("streat", streetEdit.getText().toString());
			mIntent.putExtra("long", locLng);
			mIntent.putExtra("lat", locLat);
			setResult(103, mIntent);
			finish();
		}
	}

	/**
	 * Registered in initData and unregistered in onDestroy.
	 */
	private HomeReceiver homeReceiver;

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is told about each lifecycle change so that it resumes, pauses and releases
		// together with the activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
		// The null check covers an activity destroyed before initData registered the receiver.
		if (homeReceiver != null) {
			unregisterReceiver(homeReceiver);
		}
	}

	/**
	 * 初始化百度地图
	 */
	private void initBaiduMap() {
		// Everything below, including the marker and its drag handling, is set up only when both
		// coordinates are non-zero.
		if (lat != 0 && lng != 0) {
			mapView.showZoomControls(false);
			mapView.showScaleControl(false);
			// Zoom 18 centred on the stored point, applied with an animation instead of a jump.
			ms = new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(18)
					.build();
			baiduMap = mapView.getMap();
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			baiduMap.setOnMapLoadedCallback(this);
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
			// 定义Maker坐标点
			LatLng point = new LatLng(lat, lng);
			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_loc_current_position);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().position(point)
					.icon(bitmap).zIndex(9).draggable(true);
			// 在地图上添加Marker，并显示
			Marker mMarker = (Marker) baiduMap.addOverlay(option);

			baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {

				@Override
				public void onMarkerDragStart(Marker arg0) {

				}

				@Override
				public void onMarkerDragEnd(Marker arg0) {
					// 拖拽结束
					Helper.log("end", "end");
					// The dropped position replaces both coordinate pairs, so a later save or
					// checkAddress uses the new point, and the street field is refilled from
					// reverse geocoding.
					lat = locLat = arg0.getPosition().latitude;
					lng = locLng = arg0.getPosition().longitude;

					getAddressInfo(arg0.getPosition());
				}

				@Override
				public void onMarkerDrag(Marker arg0) {

				}
			});

			baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker arg0) {
					Helper.log("click", "click");
					// Returning false leaves the map's default marker-click handling in place.
					return false;
				}
			});

		}
	}

	/**
	 * [根据经纬度获取详细地址]
	 */
	private void getAddressInfo(LatLng pt) {
		// A new GeoCoder is created for each drag; its reverse result replaces the street field
		// with only the street component of the address.
		GeoCoder geoCoder = GeoCoder.newInstance();
		ReverseGeoCodeOption option = new ReverseGeoCodeOption();
		option.location(pt);
		geoCoder.reverseGeoCode(option);
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult mResult) {
				if (mResult != null) {
					String address = mResult.getAddress();
					streetEdit.setText(mResult.getAddressDetail().street);
				}
			}
		});
	}

	@Override
	public void onMapLoaded() {

	}

	private void changeAction(String address) {
		// Keys and values are matched by position; the coordinates are turned into strings by
		// concatenation, for example 30.25 becomes "30.25".
		sendRequest(this, CompanyAddressRequest.class, new String[] {
				"user_token", "company_id", "address", "longitude", "latitude" }, new String[] {
				mAccount.getData().getToken(), mDetail.getData().getId(),
				address, lng + "", lat + "" }, true);
	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		// The loading dialog is closed for every response, whether or not it matches this request.
		mLoadingDialog.dismiss();
		if (isMatch(uri, CompanyAddressRequest.class)) {
			CompanyAddressRequest request = (CompanyAddressRequest) result;
			// Only status 200 counts as success; any other status shows the server's message and
			// keeps the screen open.
			if (200 == request.getStatus()) {
				Helper.showToast(request.getMessage());
				// The same province-plus-street string that was uploaded is stored in the account,
				// which is then saved through AccountManager and set as the app-wide account.
				String address = proviceEdt.getText().toString().trim()
						+ streetEdit.getText().toString().trim();
				mAccount.getData().setAddress(address);
				mAccount.getData().setLatitude(lat + "");
				mAccount.getData().setLongitude(lng + "");
				// 登录账户
				AccountManager.getInstance().login(mAccount);
				// 设置全局
				MyApplication.getInstance().setmAccount(mAccount);
				Intent mIntent = new Intent();
				mIntent.putExtra("address", address);
				// Result 103 with an "address" extra is what CompanyManagerActivity reads in its
				// request-code-103 case.
				setResult(103, mIntent);
				finish();
			} else {
				Helper.showToast(request.getMessage());
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception reason) {
		mLoadingDialog.dismiss();
	}

}
