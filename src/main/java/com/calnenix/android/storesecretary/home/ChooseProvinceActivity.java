/*
 * First step of the address picker: loads the top-level list with parent id "0" and turns the
 * tapped entry into the province part of a new AddressBean. For most provinces it opens
 * ChooseCityActivity with the bean and any "from" tag. For the names in quList, the province also
 * fills the city slot and the selection is published right away. initData also registers a
 * HomeReceiver for both address broadcasts, and its handler finishes this screen on either notice
 * id.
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
import com.calnenix.android.storesecretary.home.request.ProvinceRequest;
import com.calnenix.android.storesecretary.receiver.HomeReceiver;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ChooseProvinceActivity extends BaseActivity implements IProcessCallback {

    private TextView cityTxt;
    private ListView cityList;
    private List<CityListBean> cityLists = new ArrayList<>();
    private CityAdapter mCityAdapter;
    private String from;
    /**
     * One bean for the activity's lifetime; each tap overwrites its province fields before the
     * bean is passed on or stored.
     */
    private AddressBean mAddressBean;
    public final int ADDRESS_CODE = 2;
    private HomeReceiver homeReceiver;
    @Override
    public void initView() {
        setContentView(R.layout.activity_choose_city_layout);
        initTitle("选择省份");
        cityTxt = (TextView) findViewById(R.id.city_txt);
        // This step has no earlier choice to show, so the header line is hidden.
        cityTxt.setVisibility(View.GONE);
        cityList = (ListView) findViewById(R.id.city_list);
        // Starts empty; unlike the other picker screens, this one creates the bean rather than
        // reading it from the intent.
        mAddressBean = new AddressBean();
        from = getIntent().getStringExtra("from");

        mCityAdapter = new CityAdapter(this_, cityLists);
        cityList.setAdapter(mCityAdapter);
        cityList.setOnItemClickListener(mOnItemClick);
    }

    @Override
    public void initData() {
        initShiData();

        getProviceMessage();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HomeReceiver.NOTICE_HOME_MESSAGE_ID) {
                    ChooseProvinceActivity.this.finish();
                } else if (msg.what == HomeReceiver.NOTICE_ADDRESS) {
                    ChooseProvinceActivity.this.finish();
                }
            }
        };
        homeReceiver = new HomeReceiver(handler);
        registerReceiver(homeReceiver, new IntentFilter("notice_action_home111"));
        registerReceiver(homeReceiver, new IntentFilter("notice_action_address"));
    }

    /**
     * Filled by initShiData in initData and compared by exact string with the tapped province
     * name.
     */
    private List<String> quList = new ArrayList<>();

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
        // homeReceiver is set only in initData, so the null check covers an activity destroyed
        // before that ran.
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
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

            // Returns early when Helper.isFastClick reports a rapid repeat tap, so the next screen
            // is not started again for the same gesture.
            if(Helper.isFastClick()){
                return;
            }

            Intent intent = new Intent(ChooseProvinceActivity.this, ChooseCityActivity.class);
            mAddressBean.setPid(cityLists.get(position).getId());
            mAddressBean.setPname(cityLists.get(position).getName());
            // A listed municipality skips the city screen: its id and name are copied into the
            // city slot, so choosing one gives cid == pid and cname == pname.
            if (quList.contains(mAddressBean.getPname())) {
                ConfigData.mAddressBean = mAddressBean;
                if (from != null) {
                    mAddressBean.setCid(mAddressBean.getPid());
                    mAddressBean.setCname(mAddressBean.getPname());
                    ConfigData.mAddressBeanLoc = mAddressBean;
                    // This branch calls no finish; the screen stays open until something else
                    // closes it, and its own receiver is registered for this action.
                    sendBroadcast(new Intent("notice_action_address"));
                } else {
                    Log.e("kmy","from为空");
                    mAddressBean.setCid(mAddressBean.getPid());
                    mAddressBean.setCname(mAddressBean.getPname());
                    // Persisted as JSON under "_address", the same key the later screens use when
                    // no caller tag is given.
                    SpfUtil.getInstance().put("_address", mAddressBean.toJsonStr());
                    sendBroadcast(new Intent("notice_action_home111"));
                    finish();
                }
            } else {
                if (from != null) {
                    intent.putExtra("from", from);
                }
                // The bean goes as a Serializable extra, and ChooseCityActivity reads it back
                // under "address" and dereferences it at once.
                intent.putExtra("address", mAddressBean);
                startActivity(intent);
            }
        }
    };


    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        mLoadingDialog.dismiss();
        // Only the province response is handled; a non-200 status shows the server's message
        // rather than a fixed text.
        if (isMatch(uri, ProvinceRequest.class)) {
            ProvinceRequest provinceRequest = (ProvinceRequest) o;
            if (200 == provinceRequest.getStatus()) {
                if (provinceRequest.getData() != null) {
                    cityLists.clear();
                    cityLists.addAll(provinceRequest.getData().getList());
                    mCityAdapter.notifyDataSetChanged();
                }
            } else {
                Helper.showToast(provinceRequest.getMessage());
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_city_layout;
    }

    private void getProviceMessage() {
        // Parent id "0" is sent for this first level; the city screen sends a province id under
        // the same key.
        sendRequest(this, ProvinceRequest.class, new String[]{"pid"}, new String[]{"0"});
    }

}
