/*
 * Final step of the province, city and area picker: it shows the areas of the city carried in the
 * "address" extra and, on a tap, completes that address and closes. The area list is fetched once
 * in initData by a CityRequest tagged "1", and processSuccess refills the shared cityLists that
 * the adapter displays. A tap writes the area into the same AddressBean. With a "from" extra, it
 * publishes the bean as ConfigData.mAddressBeanLoc and broadcasts "notice_action_address". Without
 * one, it saves the bean as JSON and broadcasts "notice_action_home111". The city and province
 * screens listen for both actions.
 */
package com.calnenix.android.storesecretary.home.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaActivity extends BaseActivity implements IProcessCallback {
    private ListView cityList;
    private TextView cityTxt;

    /**
     * Backing list shared with mCityAdapter. It is refilled in place, so the adapter, which holds
     * this same list, only needs notifyDataSetChanged.
     */
    private List<CityListBean> cityLists = new ArrayList<CityListBean>();

    private CityAdapter mCityAdapter;
    private int pid;
    private String pname = "";

    private AddressBean mAddressBean;
    private String from;

    public final int ADDRESS_CODE = 2;
    private Account mAccount = null;



    @Override
    public void initView() {
        this.initTitle("选择地区");
        cityTxt = (TextView) findViewById(R.id.city_txt);
        cityList = (ListView) findViewById(R.id.city_list);
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("address");
        from = getIntent().getStringExtra("from");
        // The header shows the province then the city with no separator, e.g. pname "A" and cname
        // "B" give "AB". It stays unset when pname is null.
        pname = mAddressBean.getPname();
        if (pname != null) {
            cityTxt.setText(new StringBuilder(pname).append(mAddressBean.getCname()).toString());
        }
        mCityAdapter = new CityAdapter(this_, cityLists);
        cityList.setAdapter(mCityAdapter);
        cityList.setOnItemClickListener(mOnItemClick);

    }

    @Override
    public void initData() {
        mAccount = MyApplication.getInstance().getmAccount();
        if (mAddressBean!=null) {
            // The city id is sent as the "pid" parent id, so the response lists the entries under
            // that city.
            this.getCityMessage(mAddressBean.getCid());
        }
    }


    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes cityLists directly because the adapter was built on this same
                // list.
                mAddressBean.setAreaID(cityLists.get(position).getId());
                mAddressBean.setAreaName(cityLists.get(position).getName());
                // ConfigData.mAddressBean is set in both branches, so the latest pick is always
                // reachable there.
                ConfigData.mAddressBean = mAddressBean;
                if (from!=null) {
                    ConfigData.mAddressBeanLoc = mAddressBean;
                    sendBroadcast(new Intent("notice_action_address"));
                }else {
                    // Without "from", the address is also persisted as JSON under "_address", in
                    // addition to the in-memory copy.
                    SpfUtil.getInstance().put("_address",mAddressBean.toJsonStr());
                    sendBroadcast(new Intent("notice_action_home111"));
                }
                finish();
        }


    };


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_city_layout;
    }

    @Override
    public void processFail(Uri paramUri, Exception paramException) {
        // On failure only the loading dialog is closed: no toast is shown and the list keeps its
        // previous contents.
        mLoadingDialog.dismiss();
    }

    @Override
    public void processSuccess(Uri paramUri, Object paramObject) {
        mLoadingDialog.dismiss();
        // The "1" tag matches the one passed in getCityMessage, so only that CityRequest's
        // response is handled. A non-200 status shows a toast, and null data leaves the list
        // unchanged.
        if (isMatch(paramUri, CityRequest.class, "1")) {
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
        this.sendRequest(this, CityRequest.class, new String[] {"pid"}, new String[] {pid}, true,
                "1");

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled. A RESULT_OK result is passed straight back to this
        // screen's caller and the screen closes.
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
