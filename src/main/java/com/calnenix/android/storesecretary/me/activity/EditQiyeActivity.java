/*
 * Shows a company form in one of several modes: a new-company certification flow when the "from"
 * extra is "add", otherwise a bind, read-only or management mode chosen by the "auth_status" value
 * in the "userData" preferences. initView fixes the mode once. initData then loads the company
 * detail in every mode except "add", and processSuccess fills the form and the chosen kinds from
 * it. The address and kind pickers are started for results, and onActivityResult stores what they
 * return in address, address_id, longitude, latitude and selectDatas. checkAuth later sends these
 * on through authAction, requestBind or requestModify, whose responses come back through the
 * IProcessCallback methods and are told apart by request class.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.CompanyAuthRequest;
import com.calnenix.android.storesecretary.me.request.CompanyBindRequest;
import com.calnenix.android.storesecretary.me.request.CompanyChangeRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.qiye.model.QiyeDetailData;
import com.calnenix.android.storesecretary.qiye.request.QiyeDetailRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditQiyeActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {

    private EditText et_phone;
    private EditText et_company_name;
    private TextView tv_address;
    private EditText et_introduction;
    private Button btn_sumit;
    private SharedPreferences spf;
    private QiyeDetailData qiyeDetailData;
    private String type;
    private String company_id;
    /**
     * Address fields come from AddrListActivity (request 104) or from the loaded detail;
     * address_id is set only by the picker, so in "add" mode, where no detail is loaded, the
     * picker is the only way past the address check.
     */
    String address;
    String address_id;
    String longitude;
    String latitude;
    private TextView classTxt;
    private List<String> bannerlist = new ArrayList<>();

    private static final int REQUEST_CODE_CLASS = 5;
    private EditText et_company_brief_name;
    /**
     * Selected company kinds: filled from the detail response or replaced by CompanyTypeActivity's
     * result, handed back to that picker to show the current choice, and turned into kindids
     * before a submit.
     */
    private List<MenuPingData> selectDatas = new ArrayList<>();
    /**
     * Rebuilt by initKindids before each submit, so it never carries ids from an earlier
     * selection.
     */
    private String kindids = "";
    private View classView;
    private static final int LOCATION_PERM = 100;

    @Override
    public void initView() {
        spf = getSharedPreferences("userData", MODE_PRIVATE);
        findViewById(R.id.renzheng_layout).setVisibility(View.GONE);
        findViewById(R.id.qiye_form_layout).setVisibility(View.VISIBLE);
        et_phone = findViewById(R.id.et_phone);
        et_company_name = findViewById(R.id.et_company_name);
        et_company_brief_name = findViewById(R.id.et_company_brief_name);
        tv_address = findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        et_introduction = findViewById(R.id.et_introduction);
        btn_sumit = findViewById(R.id.btn_sumit);
        btn_sumit.setOnClickListener(this);
        classView = findViewById(R.id.class_ll);
        classView.setOnClickListener(this);
        classTxt = findViewById(R.id.tv_type);
        type = getIntent().getStringExtra("from");

        // In "add" mode the name typed in EditQiyeStep1Activity arrives as the "name" extra and
        // prefills the company name; every field stays editable.
        if (ObjectUtils.isNotEmpty(type) && type.equals("add")) {
            //新增企业
            initTitle("企业认证");
            btn_sumit.setText("提交认证");

            et_company_name.setText(getIntent().getStringExtra("name"));
        } else {


            // Statuses "0" and "3" make the form read-only and detach both pickers, leaving only
            // the bind button, which sends just the token and company_id.
            if (spf.getString("auth_status", "").equals("0") || spf.getString("auth_status", "").equals("3")) {
                //未绑定，绑定企业、确认绑定按钮
                initTitle("绑定企业");
                btn_sumit.setText("立即绑定");
                // 不可编辑,也没有点击事件；去掉右侧箭头
                tv_address.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);          // 右图标
                classTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);          // 右图标

                tv_address.setOnClickListener(null);
                classView.setOnClickListener(null);
                et_phone.setEnabled(false);
                et_company_name.setEnabled(false);
                et_company_brief_name.setEnabled(false);
                et_introduction.setEnabled(false);
            } else if (spf.getString("auth_status", "").equals("1")) {
                //不可编辑
                initTitle("绑定企业");
                // Status "1" hides the submit button and shows the binding tip, so nothing can be
                // submitted from this screen.
                findViewById(R.id.btn_sumit).setVisibility(View.GONE);
                findViewById(R.id.tv_binding_tip).setVisibility(View.VISIBLE);
                tv_address.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);          // 右图标
                classTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);          // 右图标

                tv_address.setOnClickListener(null);
                classView.setOnClickListener(null);
                et_introduction.setEnabled(false);
            } else if (spf.getString("auth_status", "").equals("2")) {
                //企业管理
                initTitle("企业管理");
                // Status "2" locks only the company name; the other fields and both pickers stay
                // active, and submit goes to requestModify. Any other status keeps the layout's
                // defaults.
                btn_sumit.setText("修改认证");
            et_company_name.setEnabled(false);

            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_enterprise_layout;
    }

    @Override
    public void initData() {
        // company_id is read here, after initView, and is used only by the detail request and
        // requestBind; requestModify takes company_id from preferences instead.
        company_id = getIntent().getStringExtra("company_id");
        // The detail is loaded whenever the form is not in "add" mode, including when the "from"
        // extra is missing.
        if (TextUtils.isEmpty(type) || !type.equals("add")) {
            companyDetailAction();
        }
    }


    @Override
    public void onClick(View v) {
        // Taps that Helper.isFastClick flags are dropped before any branch runs.
        if (Helper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_sumit:

                checkAuth();

                break;
            case R.id.tv_address:

                // Without coarse location permission, the tap only asks for it (request code 4);
                // the address picker opens on a later tap, once permission is granted.
                if (ContextCompat.checkSelfPermission(EditQiyeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
                } else {
                    Intent intent = new Intent(this, AddrListActivity.class);
                    intent.putExtra("type", 1);
                    // Its result is read under request code 104 in onActivityResult.
                    startActivityForResult(intent, 104);
                }

                break;
            case R.id.class_ll:
                Intent intent1 = new Intent(this, CompanyTypeActivity.class);

                // The current selection goes to the picker only when it is non-empty.
                if (selectDatas != null && selectDatas.size() > 0) {
                    intent1.putExtra("list", (Serializable) selectDatas);
                }
                startActivityForResult(intent1, REQUEST_CODE_CLASS);
                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result other than RESULT_OK is ignored, so cancelling a picker keeps the values
        // shown before.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (resultCode == 100) {
            finish();
        }
        if (requestCode == 103 && data != null) {
            data.getStringExtra("streat");
        }

        if (requestCode == 104 && data != null) {
            // A result without "name" leaves the address and coordinates untouched.
            if (data.getStringExtra("name") != null) {
                tv_address.setText(data.getStringExtra("name"));
                address_id = data.getStringExtra("area_id");
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
                address = data.getStringExtra("name");
            }
        }

        // 300 is the ZhuYingActivity started by authAction; when it returns OK, this form closes
        // too.
        if (requestCode == 300) {
            finish();
        }

        //企业类型
        if (requestCode == REQUEST_CODE_CLASS && resultCode == RESULT_OK) {
            // The old list is cleared before being replaced; if the picker returns null the text
            // is blanked and selectDatas is left empty.
            selectDatas.clear();
            selectDatas = (ArrayList<MenuPingData>) data.getSerializableExtra("list");
            if (selectDatas == null) {
                selectDatas = new ArrayList<>();
            }
            if (selectDatas == null || selectDatas.size() <= 0) {
                classTxt.setText("");
            } else {
                // Names are joined with a comma after each one and the last comma is cut off, e.g.
                // "A","B" gives "A,B," and then "A,B"; this branch runs only for a non-empty list.
                StringBuffer sb = new StringBuffer();
                for (MenuPingData d : selectDatas) {
                    sb.append(d.getName());
                    sb.append(",");
                }
                classTxt.setText(sb.substring(0, sb.length() - 1));
            }
        }

    }

    /**
     * 检查企业信息是否完善
     */
    private void checkAuth() {
        // Fields are checked in the order name, brief name, phone, introduction, each after
        // trimming; the first empty one shows its toast and stops the submit.
        if (TextUtils.isEmpty(et_company_name.getText().toString().trim())) {
            Helper.showToast(R.string.input_company_name);
            return;
        } else if (TextUtils.isEmpty(et_company_brief_name.getText().toString().trim())) {
            Helper.showToast("请输入公司简称");
            return;
        } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            Helper.showToast(R.string.input_tellphone);
            return;
        } else if (TextUtils.isEmpty(et_introduction.getText().toString().trim())) {
            Helper.showToast(R.string.input_company_introduction);
            return;
        }


        // After the field checks, "add" mode also needs address_id and goes to authAction.
        // Statuses "0" and "3" bind with no further check. Any other status needs address, from
        // the picker or the loaded detail, and goes to requestModify.
        if (ObjectUtils.isNotEmpty(type) && type.equals("add")) {

            if (TextUtils.isEmpty(address_id)) {
                Helper.showToast("请选择地址");
                return;
            }
            authAction();
        } else {
            if (spf.getString("auth_status", "").equals("0") || spf.getString("auth_status", "").equals("3")) {
                requestBind();

            } else {
                //重新认证
                if (TextUtils.isEmpty(address)) {
                    Helper.showToast("请选择地址");
                    return;
                }
                requestModify();
            }
        }

    }

    /**
     * 获取企业详情
     */
    private void companyDetailAction() {
        // The token is an empty string when none is stored.
        String tokenStr = spf.getString("token", "");
        sendRequest(this, QiyeDetailRequest.class, new String[]{"id", "user_token"}, new String[]{company_id, tokenStr});
    }

    /** 认证的最后一步是选主营产品：ZhuYingActivity 带着这些字段提交认证，成功后以 RESULT_OK 返回（300） */
    private void authAction() {
        initKindids();
        // keys and values are paired by index, so both arrays must keep the same order.
        String[] keys = {"company_name", "company_brief_name", "phone", "address_id", "kind_ids", "company_decription"};
        String[] values = {et_company_name.getText().toString().trim(),
                et_company_brief_name.getText().toString().trim(), et_phone.getText().toString().trim(), address_id,
                TextUtils.isEmpty(kindids) ? "" : kindids.substring(0, kindids.length() - 1), et_introduction.getText().toString().trim()};
        Intent intent = new Intent(this, ZhuYingActivity.class);
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        startActivityForResult(intent, 300);
    }

    private void requestModify() {
        initKindids();
        // Modify uses the company_id from preferences, not the one from the intent, and resends
        // the address and coordinates from the picker or the loaded detail.
        sendRequest(this, CompanyChangeRequest.class, new String[]{"user_token", "company_id", "company_brief_name", "company_name", "mobile", "introduction", "kind_ids",
                        "address", "longitude", "latitude"},
                new String[]{spf.getString("token", ""), spf.getString("company_id", ""), et_company_brief_name.getText().toString(), et_company_name.getText().toString().trim(), et_phone.getText().toString().trim(),
                        et_introduction.getText().toString().trim(), kindids, address, longitude, latitude}, true);
    }

    private void requestBind() {
        sendRequest(this, CompanyBindRequest.class, new String[]{"user_token", "company_id"},
                new String[]{spf.getString("token", ""), company_id}, true);
    }

    @Override
    public void processSuccess(Uri uri, Object instance) {
        // The loading dialog is closed before matching, for every response.
        mLoadingDialog.dismiss();
        if (isMatch(uri, QiyeDetailRequest.class)) {
            QiyeDetailRequest qiyeDetailRequest = (QiyeDetailRequest) instance;
            // On status 200 the detail's kinds are appended to selectDatas before initDatas, which
            // shows them in classTxt.
            if (200 == qiyeDetailRequest.getStatus()) {
                qiyeDetailData = qiyeDetailRequest.getData();
                if (qiyeDetailData.getKinds() != null && qiyeDetailData.getKinds().size() > 0) {
                    selectDatas.addAll(qiyeDetailData.getKinds());
                }
                initDatas(qiyeDetailRequest.getData());

            } else {
                Helper.showToast(qiyeDetailRequest.getMessage());
            }
        }

        if (isMatch(uri, CompanyAuthRequest.class)) {
            CompanyAuthRequest companyAuthRequest = (CompanyAuthRequest) instance;
            if (200 == companyAuthRequest.getStatus()) {
                Helper.showToast("提交成功");
                // Storing "1" means that the next time this form opens without "add", it shows the
                // read-only mode.
                spf.edit().putString("auth_status", "1").apply();
                finish();

            } else {
                Helper.showToast(companyAuthRequest.getMessage());
            }
        }
        if (isMatch(uri, CompanyChangeRequest.class)) {
            CompanyChangeRequest companyChangeRequest = (CompanyChangeRequest) instance;
            if (200 == companyChangeRequest.getStatus()) {
                Helper.showToast("修改成功");
                finish();

            } else {
                Helper.showToast(companyChangeRequest.getMessage());
            }
        }

        if (isMatch(uri, CompanyBindRequest.class)) {
            CompanyBindRequest companyBindRequest = (CompanyBindRequest) instance;
            if (200 == companyBindRequest.getStatus()) {
                Helper.showToast("请求已提交，请等待审核");
                spf.edit().putString("auth_status", "1").apply();
                finish();
                findViewById(R.id.btn_sumit).setVisibility(View.GONE);
                findViewById(R.id.tv_binding_tip).setVisibility(View.VISIBLE);
            } else {
                Helper.showToast(companyBindRequest.getMessage());
            }
        }
    }


    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // Network failures of the certification, detail and change requests show a toast; a failed
        // bind only closes the dialog.
        if (isMatch(uri, CompanyAuthRequest.class) || isMatch(uri, QiyeDetailRequest.class) || isMatch(uri, CompanyChangeRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    /**
     * 用企业详情填充界面
     *
     * @param data
     */
    private void initDatas(QiyeDetailData data) {
        // Besides the visible fields, address and coordinates are copied so that requestModify can
        // resend them unchanged; address_id is not set here.
        et_phone.setText(data.getMobile());
        et_company_name.setText(data.getCompany_name());
        tv_address.setText(data.getAddress());
        et_introduction.setText(data.getDescription());
        et_company_brief_name.setText(data.getCompany_brief_name());
        latitude = data.getLatitude();
        longitude = data.getLongitude();
        address = data.getAddress();
        // Kind names are joined the same way as in onActivityResult; with no kinds, classTxt keeps
        // its layout text.
        if (selectDatas != null && selectDatas.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (MenuPingData d : selectDatas) {
                sb.append(d.getName());
                sb.append(",");
            }
            classTxt.setText(sb.substring(0, sb.length() - 1));
        }
    }

    private void initKindids() {
        // kindids is reset, then each id is appended followed by a comma, e.g. ids 12 and 15 give
        // "12,15,".
        kindids = "";
        for (int i = 0; i < selectDatas.size(); i++) {
            if (selectDatas.size() == i) {
                kindids += selectDatas.get(i).getId();
            } else {
                kindids += selectDatas.get(i).getId() + ",";
            }
        }
    }
}
