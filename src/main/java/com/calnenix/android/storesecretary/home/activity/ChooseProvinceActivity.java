/*
 * First step of the picker: it loads the province list and, on a tap, starts ChooseCityActivity
 * with a bean holding the chosen province's id and name. The province request is sent in initData
 * with parent id "0". Its response, recognised by comparing URIs with ProvinceRequest's, refills
 * the list the adapter shows. Any "from" extra is passed down unchanged, which decides which
 * completion path the later screens take. A HomeReceiver registered in initData closes this screen
 * once either completion broadcast arrives.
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

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.AddressBean;
import com.calnenix.android.storesecretary.bean.CityListBean;
import com.calnenix.android.storesecretary.home.adapter.CityAdapter;
import com.calnenix.android.storesecretary.home.request.ProvinceRequest;
import com.calnenix.android.storesecretary.home.request.ProvinceResponse;
import com.calnenix.android.storesecretary.receiver.HomeReceiver;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class ChooseProvinceActivity extends BaseActivity implements IProcessCallback {
    private ListView cityList;
    private TextView cityTxt;

    private List<CityListBean> cityLists = new ArrayList<CityListBean>();

    private CityAdapter mCityAdapter;

    private AddressBean mAddressBean;
    private String from;

    public final int ADDRESS_CODE = 2;
    private HomeReceiver homeReceiver;

    @Override
    public void initView() {
        // Sets the same layout that getLayoutResourceId returns. The header text view is hidden
        // because no province has been chosen yet.
        this.setContentView(R.layout.activity_choose_city_layout);
        this.initTitle("选择省份");
        cityTxt = (TextView) findViewById(R.id.city_txt);
        cityTxt.setVisibility(View.GONE);
        cityList = (ListView) findViewById(R.id.city_list);
        // A single bean is reused for every tap, and each tap overwrites pid and pname before the
        // bean is put into the intent.
        mAddressBean = new AddressBean();
        from = getIntent().getStringExtra("from");
        mCityAdapter = new CityAdapter(this_, cityLists);
        cityList.setAdapter(mCityAdapter);
        cityList.setOnItemClickListener(mOnItemClick);

    }

    @Override
    public void initData() {
        this.getProviceMessage();
        // Either message id finishes this screen, so it closes once a selection completes on a
        // later screen.
        Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HomeReceiver.NOTICE_HOME_MESSAGE_ID) {
                    finish();
                } else if (msg.what == HomeReceiver.NOTICE_ADDRESS) {
                    finish();
                }
            };
        };
        
        homeReceiver = new HomeReceiver(mHandler);
        // Both filters share one receiver, and the one unregisterReceiver call in onDestroy
        // removes them together.
        registerReceiver(homeReceiver, new IntentFilter("notice_action_home111"));
        registerReceiver(homeReceiver, new IntentFilter("notice_action_address"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeReceiver!=null) {
            unregisterReceiver(homeReceiver);
        }
    }

    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This screen is not finished on a tap, so going back from the city list returns here.
            Intent mIntent = new Intent(ChooseProvinceActivity.this, ChooseCityActivity.class);
            mAddressBean.setPid(cityLists.get(position).getId());
            mAddressBean.setPname(cityLists.get(position).getName());
            if (from!=null) {
                mIntent.putExtra("from", from);
            }
            mIntent.putExtra("address", mAddressBean);
            startActivity(mIntent);
        }



    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_city_layout;
    }

    @Override
    public void processFail(Uri paramUri, Exception paramException) {
        // A failed request only closes the loading dialog: no message is shown and the list stays
        // as it was.
        mLoadingDialog.dismiss();
    }

    @Override
    public void processSuccess(Uri paramUri, Object paramObject) {
        mLoadingDialog.dismiss();
        // A non-200 status shows a toast, and a 200 with null data leaves the list unchanged.
        if (paramUri.toString().equals(ApiRequest.buildUri(ProvinceRequest.class).toString())) {
            ProvinceRequest mCityRequer = (ProvinceRequest) paramObject;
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

    private void getProviceMessage() {
        // The fixed parent id "0" is the only parameter. Unlike the city and area requests, it
        // does not depend on an earlier choice.
        this.sendRequest(this, ProvinceRequest.class, new String[] {"pid"}, new String[] {"0"});

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK passes data back to this screen's caller and closes the
        // screen. Other codes are ignored.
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
