/*
 * Middle step of the picker: it lists the cities of the province carried in the "address" extra,
 * then either completes the address here or hands it to ChooseAreaActivity. The list is fetched in
 * initData with the province id as "pid" and filled in processSuccess, which recognises the
 * response by comparing URIs with CityRequest's. If the province name is in quList, a tap
 * completes the address directly. Otherwise the bean, with its city set, goes on to the area
 * screen together with any "from" extra. A HomeReceiver registered in initData and removed in
 * onDestroy closes this screen when either completion broadcast arrives.
 */
package com.calnenix.android.storesecretary.home.activity;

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
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.AddressBean;
import com.calnenix.android.storesecretary.bean.CityListBean;
import com.calnenix.android.storesecretary.home.adapter.CityAdapter;
import com.calnenix.android.storesecretary.home.request.CityRequest;
import com.calnenix.android.storesecretary.home.request.ProvinceResponse;
import com.calnenix.android.storesecretary.receiver.HomeReceiver;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity implements IProcessCallback {
    private ListView cityList;
    private TextView cityTxt;

    private List<CityListBean> cityLists = new ArrayList<CityListBean>();

    private CityAdapter mCityAdapter;
    private int pid;
    private String pname = "";

    private AddressBean mAddressBean;
    private String from;

    public final int ADDRESS_CODE = 2;
    private Account mAccount = null;

    /**
     * Filled once by initShiData. Tap handling tests the province name against it by exact string
     * match.
     */
    private List<String> quList = new ArrayList<String>();
    private HomeReceiver homeReceiver;


    @Override
    public void initView() {
        this.initTitle("选择城市");
        cityTxt = (TextView) findViewById(R.id.city_txt);
        cityList = (ListView) findViewById(R.id.city_list);
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("address");
        from = getIntent().getStringExtra("from");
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
        // quList must be filled before any tap can be handled, so it is built first.
        initShiData();
        mAccount = MyApplication.getInstance().getmAccount();
        if (mAddressBean!=null) {
            this.getCityMessage(mAddressBean.getPid());
        }
        // Both message ids lead to finish(), so this screen closes whichever completion broadcast
        // the receiver reports.
        Handler mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==HomeReceiver.NOTICE_HOME_MESSAGE_ID) {
                    finish();
                }else if (msg.what==HomeReceiver.NOTICE_ADDRESS) {
                    finish();
                }
            };
        };

        homeReceiver = new HomeReceiver(mHandler);
        // The same receiver is registered with two filters, and the single unregisterReceiver call
        // in onDestroy removes both.
        registerReceiver(homeReceiver, new IntentFilter("notice_action_home111"));
        registerReceiver(homeReceiver, new IntentFilter("notice_action_address"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // homeReceiver stays null if initData never ran. The guard avoids unregistering a receiver
        // that was never registered, which would throw.
        if (homeReceiver!=null) {
            unregisterReceiver(homeReceiver);
        }
    }

    // Regions whose list entries are picked directly, without a separate area step
    private void initShiData() {
        quList.add("北京");
        quList.add("天津");
        quList.add("上海");
        quList.add("重庆");
        quList.add("香港");
        quList.add("台湾");
        quList.add("澳门");

    }


    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped entry is first recorded as the city, and the quList branches below may
            // overwrite these fields.
            mAddressBean.setCid(cityLists.get(position).getId());
            mAddressBean.setCname(cityLists.get(position).getName());
            if (quList.contains(mAddressBean.getPname())) {
                // The same bean object is stored, so the field changes made below are also visible
                // through ConfigData.mAddressBean.
                ConfigData.mAddressBean = mAddressBean;
                if (from!=null) {
                    // With "from", the province also fills the city fields and the tapped entry
                    // becomes the area. For example, province id P and name N with a tapped entry
                    // of id X and name Y end as cid P, cname N, areaID X and areaName Y.
                    mAddressBean.setCid(mAddressBean.getPid());
                    mAddressBean.setCname(mAddressBean.getPname());
                    mAddressBean.setAreaID(cityLists.get(position).getId());
                    mAddressBean.setAreaName(cityLists.get(position).getName());
                    ConfigData.mAddressBeanLoc = mAddressBean;
                    sendBroadcast(new Intent("notice_action_address"));
                }else {
                    // Without "from", the tapped entry stays as the city, no area is set here, and
                    // the result is saved as JSON under "_address".
                    mAddressBean.setCid(cityLists.get(position).getId());
                    mAddressBean.setCname(mAddressBean.getCname());
                    SpfUtil.getInstance().put("_address",mAddressBean.toJsonStr());
                    sendBroadcast(new Intent("notice_action_home111"));
                }
                finish();
            }else {
                // This screen does not finish here. It stays open until the area screen's
                // broadcast reaches homeReceiver.
                Intent mIntent = new Intent(this_, ChooseAreaActivity.class);
                if (from!=null) {
                    mIntent.putExtra("from", from);
                }
                mIntent.putExtra("address", mAddressBean);
                startActivity(mIntent);
            }


        }


    };


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_city_layout;
    }

    @Override
    public void processFail(Uri paramUri, Exception paramException) {
        // Unlike the area screen, a failed request here also shows a toast.
        mLoadingDialog.dismiss();
        Helper.showToast("请求失败");
    }

    @Override
    public void processSuccess(Uri paramUri, Object paramObject) {
        mLoadingDialog.dismiss();
        // Matching uses the CityRequest URI alone, with no tag. A non-200 status shows a toast,
        // and null data keeps the current list.
        if (paramUri.toString().equals(ApiRequest.buildUri(CityRequest.class).toString())) {
            CityRequest mCityRequer = (CityRequest) paramObject;
            if (200 == mCityRequer.getStatus()) {
                if (mCityRequer.getData() != null) {
                    cityLists.clear();
                    cityLists.addAll(((ProvinceResponse) mCityRequer.getData()).getList());
                    mCityAdapter.notifyDataSetChanged();
                }
            } else {
                Helper.showToast("请求失败");
            }
        }

    }






    private void getCityMessage(String pid) {
        // Called with the province id from the "address" extra as the parent id.
        this.sendRequest(this, CityRequest.class, new String[] {"pid"}, new String[] {pid});

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK forwards the result to this screen's caller and closes it.
        // Other codes and results are ignored.
        switch (requestCode) {
            case ADDRESS_CODE:

                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }

                break;

            default:
                break;
        }
    }
}
