/*
 * Shows the areas under a city the user already picked and records the tapped area as the final
 * address. initView reads the AddressBean and the optional "from" extra. initData asks CityRequest
 * for the children of the bean's city id, and processSuccess fills the list behind the adapter. A
 * tap fills in the area and stores the bean in ConfigData. It then either hands the bean to the
 * caller through mAddressBeanLoc or persists it as JSON, and broadcasts one of two actions, which
 * the earlier picker screens register a receiver for.
 */
package com.calnenix.android.storesecretary.home;

import android.content.Intent;
import android.net.Uri;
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
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaActivity extends BaseActivity implements IProcessCallback {

    private TextView cityTxt;
    private ListView cityList;
    /**
     * Backing list owned by mCityAdapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<CityListBean> cityLists = new ArrayList<>();
    private CityAdapter mCityAdapter;
    private String pname = "";

    private int pid;

    /**
     * Non-null when the caller passed a "from" extra; it decides which ConfigData slot and which
     * broadcast the result goes to.
     */
    private String from;


    private AddressBean mAddressBean;
    public final  int ADDRESS_CODE  = 2;

    @Override
    public void initView() {
        initTitle("选择地区");
        cityTxt = (TextView) findViewById(R.id.city_txt);
        cityList = (ListView) findViewById(R.id.city_list);
        // Must carry the province and city chosen on the earlier screens; getCid is used below as
        // the parent id for this list.
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("address");
        from = getIntent().getStringExtra("from");
        pname = mAddressBean.getPname();

        if (pname!= null){
            cityTxt.setText(pname+mAddressBean.getCname());
        }
        mCityAdapter = new CityAdapter(this_, cityLists);
        cityList.setAdapter(mCityAdapter);
        cityList.setOnItemClickListener(mOnItemClick);
    }

    @Override
    public void initData() {
        if (mAddressBean!= null){
            getCityMessage(mAddressBean.getCid());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays an OK result for ADDRESS_CODE unchanged to this activity's caller and closes.
        if(requestCode==ADDRESS_CODE&&resultCode==RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mAddressBean.setAreaID(cityLists.get(position).getId());
            mAddressBean.setAreaName(cityLists.get(position).getName());
                ConfigData.mAddressBean = mAddressBean;
                if (from != null) {
                    ConfigData.mAddressBeanLoc = mAddressBean;
                    sendBroadcast(new Intent("notice_action_address"));
                } else {
                    // Without a caller tag the pick becomes the saved address, stored as JSON
                    // under "_address".
                    SpfUtil.getInstance().put("_address", mAddressBean.toJsonStr());
                    sendBroadcast(new Intent("notice_action_home111"));
                }
                finish();
        }
    };

    @Override
    public void processFail(Uri uri, Exception e) {
        // A failed request only closes the loading dialog; the list keeps whatever it already
        // showed.
        mLoadingDialog.dismiss();
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        mLoadingDialog.dismiss();
        // The "1" tag matches the one passed in getCityMessage, so only that request updates the
        // list; a null data payload leaves the old list in place.
        if (isMatch(uri, CityRequest.class, "1")) {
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

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_city_layout;
    }

    private void getCityMessage(String pid) {
        // The city id travels under the key "pid", the same key the other screens use for their
        // parent id.
        sendRequest(this, CityRequest.class, new String[]{"pid"}, new String[]{pid}, true, "1");
    }
}
