/*
 * Edits a company address with a Baidu map preview. The "from" extra picks the mode: "renzheng"
 * starts from the device location held by MyApplication, and any other value starts from the
 * QiyeDetailData passed as "data". On save, an unchanged city and street returns at once.
 * Otherwise a POI city search turns the text into coordinates, and onGetPoiResult moves the map.
 * Renzheng mode then returns result 103; the other mode sends CompanyAddressRequest, and its
 * success stores the address in preferences and returns 104. City choices come back by broadcast
 * into the handler, which updates the city text and city_id.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.ChooseProvinceActivity;
import com.calnenix.android.storesecretary.me.request.CompanyAddressRequest;
import com.calnenix.android.storesecretary.qiye.model.QiyeDetailData;
import com.calnenix.android.storesecretary.receiver.HomeReceiver;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.StringUtil;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 公司地址编辑页面
 */

public class CompanyAddressActivity extends BaseActivity implements View.OnClickListener, IProcessCallback, OnGetPoiSearchResultListener {

    private TextView tv_cityName;
    private EditText et_street;

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Current coordinates. They are set from the start location or the passed data, replaced by
     * POI results, and sent in the results and the request as strings.
     */
    private double lat,lng;
    /**
     * Empty until filled from the passed data or a broadcast city choice. It is sent as "city_id".
     */
    private String city_id = "";
    private String from;
    private QiyeDetailData data;
    /**
     * Street part of the located address. Save compares the street field with it to decide whether
     * a search is needed.
     */
    private String detailAddress;

    private SharedPreferences spf;

    private PoiCitySearchOption poiCitySearchOption;
    private PoiSearch mPoiSearch;
    //广播接收者
    private HomeReceiver homeReceiver;

    @Override
    public void initView() {
        initTitle("公司地址");
        // Preferences that supply the "token" for changeAction and receive the saved address and
        // coordinates in processSuccess.
        spf = getSharedPreferences("userData", MODE_PRIVATE);
        TextView right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setText("保存");
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setOnClickListener(this);
        tv_cityName = (TextView) findViewById(R.id.tv_cityName);
        tv_cityName.setOnClickListener(this);
        et_street = (EditText) findViewById(R.id.et_street);

        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        from = getIntent().getStringExtra("from");
        mPoiSearch = PoiSearch.newInstance();
        //poi搜索
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // City choices arrive as message NOTICE_ADDRESS through this receiver. It is registered here and
        // unregistered in onDestroy.
        homeReceiver = new HomeReceiver(handler);
        // City choices from ChooseProvinceActivity come back through this action rather than
        // through an activity result.
        IntentFilter intentFilter = new IntentFilter("notice_action_address");
        registerReceiver(homeReceiver, intentFilter);
    }

    @Override
    public void initData() {
        if (from.equals("renzheng")) {
            MyApplication.getInstance().startLocal();
            // Coordinates are read from the application object right after startLocal is called.
            lat = MyApplication.getInstance().getLatitude();
            lng = MyApplication.getInstance().getLongitude();


            String tepLat = lat + "";
            String tepLng = lng + "";
            //经纬度获取为空的情况
            if (lat == 0.0||lng == 0.0||tepLat.equals("4.9E-324")||tepLng.equals("4.9E-324")){
                lat = 24.703343;
                lng = 118.425711;
            }
            Log.e("sss", lat + "");
            Log.e("sss", lng + "");

            changeLocation(lat, lng);
            tv_cityName.setText(MyApplication.getInstance().getCityName());
            if (!TextUtils.isEmpty(MyApplication.getInstance().getAddress())) {
                // Keeps the text after the first "市". For example, "A市B路" gives "B路". With no "市",
                // indexOf gives -1, so the whole address is kept.
                detailAddress = MyApplication.getInstance().getAddress().substring(MyApplication.getInstance().getAddress().indexOf("市") + 1);
            }
            et_street.setText(detailAddress);

        } else {
            if (getIntent().getExtras().get("data") != null) {
                data = (QiyeDetailData) getIntent().getSerializableExtra("data");
                // Coordinates are stored as strings in the data and parsed here.
                lat = Double.valueOf(data.getLatitude());
                lng = Double.valueOf(data.getLongitude());
                city_id = data.getCity_id();
                changeLocation(lat, lng);
            }
            // The address is split at the first "市", with the city part keeping it: "A市B路" becomes
            // "A市" and "B路". With no "市", the city part is empty and the whole address goes to the
            // street.
            tv_cityName.setText(data.getAddress().substring(0, data.getAddress().indexOf("市") + 1));
            et_street.setText(data.getAddress().substring(data.getAddress().indexOf("市") + 1));
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_company_address_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard before the save logic runs.
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                checkAddress();
                String cityName = tv_cityName.getText().toString().trim();
                String streetName = et_street.getText().toString().trim();
                if (from.equals("renzheng")) {
                    //判断是否分城市
                    if (cityName.equals(MyApplication.getInstance().getCityName())) {
                            //判断街道
                            if (streetName.equals(detailAddress)){
                                Intent intent = new Intent();
                                String p = tv_cityName.getText().toString().trim();
                                String s = et_street.getText().toString().trim();
                                intent.putExtra("streat", p+s);
                                intent.putExtra("long", lng+"");
                                intent.putExtra("lat", lat+"");
                                setResult(103, intent);
                                finish();
                            }else {
                                // Text was edited, so the typed street is geocoded within the
                                // typed city. The reply arrives in onGetPoiResult.
                                poiCitySearchOption = new PoiCitySearchOption().city(tv_cityName.getText().toString().trim()).keyword(et_street.getText().toString().trim());
                                mPoiSearch.searchInCity(poiCitySearchOption);
                            }
                    } else {
                        poiCitySearchOption = new PoiCitySearchOption().city(tv_cityName.getText().toString().trim()).keyword(et_street.getText().toString().trim());
                        mPoiSearch.searchInCity(poiCitySearchOption);
                    }
                } else {
                    //判断是否分城市
                    if (cityName.equals(data.getAddress().substring(0,data.getAddress().indexOf("市")+1))) {
                        if (streetName.equals(data.getAddress().substring(data.getAddress().indexOf("市")+1))){
                            Log.e("kmy","企业地址管理一样");
                            Helper.showToast("保存成功");
                            Intent intent = new Intent();
                            intent.putExtra("streat", cityName+streetName);
                            // Unchanged address: returns 104 without coordinates and without
                            // calling the server.
                            setResult(104, intent);
                            finish();
                        }else{
                            poiCitySearchOption = new PoiCitySearchOption().city(tv_cityName.getText().toString().trim()).keyword(et_street.getText().toString().trim());
                            mPoiSearch.searchInCity(poiCitySearchOption);
                        }

                    } else {
                        poiCitySearchOption = new PoiCitySearchOption().city(tv_cityName.getText().toString().trim()).keyword(et_street.getText().toString().trim());
                        mPoiSearch.searchInCity(poiCitySearchOption);
                    }
                }
                break;
            case R.id.tv_cityName:
                // The chosen city is delivered later by broadcast to the handler.
                Intent intent = new Intent();
                intent.setClass(CompanyAddressActivity.this, ChooseProvinceActivity.class);
                intent.putExtra("from", "address");
                startActivity(intent);
                break;
        }
    }


    /**
     * Shows a prompt for the first empty field only, checking the city before the street.
     */
    private void checkAddress() {
        if (TextUtils.isEmpty(tv_cityName.getText().toString())) {
            Helper.showToast("请选择省份市区");
            return;
        }
        if (TextUtils.isEmpty(et_street.getText().toString())) {
            StringUtil.EditSetError(et_street, "请选择街道");
            return;
        }
    }

    /**
     * Handles the broadcast from HomeReceiver by reading the shared ConfigData.mAddressBeanLoc.
     * When the city name equals the province name, it shows province plus area; otherwise it shows
     * the city name. Either way it adopts that entry's city id.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HomeReceiver.NOTICE_ADDRESS:
                    if (ConfigData.mAddressBeanLoc != null) {
                        if (ConfigData.mAddressBeanLoc.getCname().equals(ConfigData.mAddressBeanLoc.getPname())) {
                            tv_cityName.setText(ConfigData.mAddressBeanLoc.getPname() + ConfigData.mAddressBeanLoc.getAreaName());
                        } else {
                            tv_cityName.setText(ConfigData.mAddressBeanLoc.getCname());
                        }
                        city_id = ConfigData.mAddressBeanLoc.getCid();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView.
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
        // The map view gets the activity's destroy, resume and pause calls so it follows the
        // activity lifecycle.
        mapView.onDestroy();
        baiduMap.setMyLocationEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void processFail(Uri requestUri, Exception exception) {
        mLoadingDialog.dismiss();
        if (isMatch(requestUri, CompanyAddressRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Only a null result or RESULT_NOT_FOUND shows the not-found toast. Any other result goes
        // on, but only when it holds at least one POI.
        if (poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (poiResult.getAllPoi()!=null && !poiResult.getAllPoi().isEmpty()){
                // Runs only when the list has at least one POI. If the first POI has no
                // location, the previous coordinates are kept.
                if (poiResult.getAllPoi().get(0).location!=null){
                    LatLng latLng = poiResult.getAllPoi().get(0).location;
                    lat = latLng.latitude;
                    lng = latLng.longitude;
                    changeLocation(latLng.latitude,latLng.longitude);
                }

                // Renzheng mode returns 103 with the new coordinates and does not send the server
                // request.
                if (from.equals("renzheng")) {
                    Intent intent = new Intent();
                    intent.putExtra("streat", tv_cityName.getText().toString()+et_street.getText().toString());
                    intent.putExtra("long", lng+"");
                    intent.putExtra("lat", lat+"");
                    setResult(103, intent);
                    finish();
                } else {
                    changeAction(tv_cityName.getText().toString().trim()+et_street.getText().toString().trim());
                }
            }


        } else {
            Helper.showToast("未找到该地址");
        }
    }

    /**
     * Sends the token, the company id from data, the combined address, the coordinates and
     * city_id. The reply is handled in processSuccess.
     */
    private void changeAction(String adress) {
        sendRequest(this, CompanyAddressRequest.class,
                new String[]{"user_token", "company_id", "address", "longitude", "latitude","city_id"},
                new String[]{spf.getString("token", ""), data.getId(), adress, lng+"", lat+"",city_id}, true);
    }

    /**
     * Detail and indoor results are not used; these empty bodies only satisfy the listener
     * interface.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void processSuccess(Uri requestUri, Object result) {
        mLoadingDialog.dismiss();
        if (isMatch(requestUri, CompanyAddressRequest.class)) {
            CompanyAddressRequest request = (CompanyAddressRequest) result;
            // On status 200, the address and coordinates are saved to preferences and the result
            // code follows the mode. Any other status shows the server's message and stays on the
            // page.
            if (200 == request.getStatus()) {
                Helper.showToast("保存成功");
                String address = tv_cityName.getText().toString().trim()+et_street.getText().toString().trim();
                spf.edit().putString("address", address).putString("latitude", lat+"").putString("longitude",lng+"").apply();
                Intent intent = new Intent();
                intent.putExtra("streat", address);
                if (from.equals("renzheng")) {
                    setResult(103, intent);
                } else {
                    setResult(104, intent);
                }
                finish();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    /**
     * 根据经纬度定位
     * @param latitude
     * @param longitude
     */
    public void changeLocation(double latitude,double longitude) {
        // Centers the map on the point at zoom 18 and adds a marker overlay there on each call.
        LatLng cenpt = new LatLng(latitude,longitude);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(18)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        BitmapDescriptor mMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

        OverlayOptions overlayOptions = new MarkerOptions().icon(mMarker).position(cenpt);
        baiduMap.addOverlay(overlayOptions);
        baiduMap.setMapStatus(mapStatusUpdate);
    }
}
