/*
 * Second step of the address picker: lists the cities of the province carried in the incoming
 * AddressBean. It also decides whether a tapped entry ends the selection or leads on to
 * ChooseAreaActivity. initView reads the bean and the optional "from" extra. initData fills
 * quList, requests the cities for the bean's province id and registers a HomeReceiver for both
 * address broadcasts, whose handler finishes this screen. Tapping a row writes the city id and
 * name into the bean, and that same bean object is then stored in ConfigData, persisted or passed
 * on, depending on the province and on "from".
 */
package com.calnenix.android.storesecretary.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.AddressBean;
import com.calnenix.android.storesecretary.bean.CityListBean;
import com.calnenix.android.storesecretary.home.adapter.CityAdapter;
import com.calnenix.android.storesecretary.home.request.CityRequest;
import com.calnenix.android.storesecretary.receiver.HomeReceiver;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity implements IProcessCallback {

    private TextView cityTxt;
    private ListView cityList;
    /**
     * Province names whose children are treated as areas rather than cities; filled once in
     * initData and compared by exact string with getPname on each tap.
     */
    private List<String> quList = new ArrayList<>();
    private List<CityListBean> cityLists = new ArrayList<>();
    private CityAdapter mCityAdapter;
    private String pname = "";

    private int pid;

    private String from;
    private AddressBean mAddressBean;
    public final int ADDRESS_CODE = 2;
    private HomeReceiver homeReceiver;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_city_layout;
    }

    @Override
    public void initView() {
        initTitle("选择城市");
        cityTxt = (TextView) findViewById(R.id.city_txt);
        cityList = (ListView) findViewById(R.id.city_list);
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("address");
        from = getIntent().getStringExtra("from");
        // Dereferences the bean, so this screen needs the "address" extra to be present.
        pname = mAddressBean.getPname();
        if (pname != null) {
            cityTxt.setText(pname);
        }
        mCityAdapter = new CityAdapter(this_, cityLists);
        cityList.setAdapter(mCityAdapter);
        cityList.setOnItemClickListener(mOnItemClick);
    }

    @Override
    public void initData() {
        initShiData();
        if (mAddressBean != null) {
            getCityMessage(mAddressBean.getPid());
        }
        // Runs on the main thread; both message ids lead to the same finish, so either the home
        // notice or the address notice closes this screen.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HomeReceiver.NOTICE_HOME_MESSAGE_ID) {
                    ChooseCityActivity.this.finish();
                } else if (msg.what == HomeReceiver.NOTICE_ADDRESS) {
                    ChooseCityActivity.this.finish();
                }
            }
        };
        homeReceiver = new HomeReceiver(handler);
        // One receiver is registered for two actions; the single unregisterReceiver in onDestroy
        // removes it for both.
        registerReceiver(homeReceiver, new IntentFilter("notice_action_home111"));
        registerReceiver(homeReceiver, new IntentFilter("notice_action_address"));
    }

    // Municipalities and special regions that have no separate city level
    private void initShiData() {
        quList.add("北京市");
        quList.add("天津市");
        quList.add("上海市");
        quList.add("重庆市");
        quList.add("香港");
        quList.add("台湾");
        quList.add("澳门");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADDRESS_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mAddressBean.setCid(cityLists.get(position).getId());
            mAddressBean.setCname(cityLists.get(position).getName());
            // For a province in quList the tapped entry is really an area, so the selection ends
            // here instead of opening ChooseAreaActivity. ConfigData holds a reference to this
            // same bean, so the field changes made below are visible through it too.
            if (quList.contains(mAddressBean.getPname())) {
                ConfigData.mAddressBean = mAddressBean;
                if (from != null) {
                    // With a caller tag the province is copied into the city slot and the tapped
                    // entry into the area slot. For example, picking an entry under a listed
                    // municipality yields city = that municipality and area = the entry.
                    mAddressBean.setCid(mAddressBean.getPid());
                    mAddressBean.setCname(mAddressBean.getPname());
                    mAddressBean.setAreaID(cityLists.get(position).getId());
                    mAddressBean.setAreaName(cityLists.get(position).getName());
                    ConfigData.mAddressBeanLoc = mAddressBean;
                    sendBroadcast(new Intent("notice_action_address"));
                } else {
                    // Without a caller tag the tapped id stays as the city, and no area is set
                    // before the bean is saved under "_address".
                    mAddressBean.setCid(cityLists.get(position).getId());
                    mAddressBean.setCname(mAddressBean.getCname());
                    SpfUtil.getInstance().put("_address", mAddressBean.toJsonStr());
                    sendBroadcast(new Intent("notice_action_home111"));
                }
                finish();
            } else {
                // Ordinary province: with a caller tag the user continues to the area list with
                // the bean and tag; without one the city is the final choice and is saved and
                // broadcast here.
                Intent intent = new Intent(this_, ChooseAreaActivity.class);
                if (from != null) {
                    intent.putExtra("from", from);
                    intent.putExtra("address", mAddressBean);
                    startActivity(intent);
                } else {
                    ConfigData.mAddressBean = mAddressBean;
                    SpfUtil.getInstance().put("_address", mAddressBean.toJsonStr());
                    sendBroadcast(new Intent("notice_action_home111"));
                    finish();
                }
            }
        }
    };


    @Override
    public void processSuccess(Uri uri, Object o) {
        mLoadingDialog.dismiss();
        // Matches by comparing the response URI with the one built for CityRequest, so any
        // CityRequest response refills the list.
        if (uri.toString().equals(ApiRequest.buildUri(CityRequest.class).toString())) {
            CityRequest cityRequest = (CityRequest) o;
            if (200 == cityRequest.getStatus()) {
                if (cityRequest.getData() != null) {
                    cityLists.clear();
                    cityLists.addAll(cityRequest.getData().getList());
                    mCityAdapter.notifyDataSetChanged();
                }
            } else {
                Helper.showToast("请求失败");
            }
        }
    }

    private void getCityMessage(String pid) {
        // The province id from the bean is sent as "pid"; no request tag is passed, unlike on the
        // area screen.
        sendRequest(this, CityRequest.class, new String[]{"pid"}, new String[]{pid});
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // Unlike the other two screens, a failed request here also shows the failure toast.
        Helper.showToast("请求失败");
    }
}
