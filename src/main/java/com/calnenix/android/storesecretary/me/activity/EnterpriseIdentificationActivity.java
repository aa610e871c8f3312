/*
 * Runs the company verification screen. Depending on the account's auth status, it shows either a
 * read-only status panel or an editable form whose five fields are filled by child activities.
 * Each row click starts an editor with a request code from 100 to 104 and the "from" extra
 * "renzheng". onActivityResult copies the returned extra into the matching TextView, and the
 * address editor also supplies lng and lat. The commit button checks that all five texts are
 * non-empty, then sends CompanyAuthRequest; on a 200 reply the held account is marked "1" and
 * saved, and the screen closes.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.account.AccountManager;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.CompanyAuthRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * @Description: 公司认证
 */
public class EnterpriseIdentificationActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    /**
     * Status panel for accounts that are not shown the form; initData toggles it and renZhengView
     * so only one is visible.
     */
    private View hasRenZhengView;

    private View renZhengView;

    private View name_layout;

    private View mobil_layout;

    private View enterprice_name_layout;

    private View enterprice_address_layout;

    private View enterprice_des_layout;

    private TextView commit_btn;

    private TextView des_txt;

    private TextView enterprice_name_txt;

    private TextView mobil_txt;

    private TextView name_txt;

    private TextView renzheng;

    private TextView enterprice_address_txt;

    /**
     * Longitude and latitude as returned by the address editor; they stay null until request 103
     * comes back with a street.
     */
    private String lng;


    private String lat;

    /**
     * Account read from MyApplication in initData, then changed and saved back by processSuccess.
     */
    private Account mAccount;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_enterprise_layout;
    }

    @Override
    public void initView() {
        hasRenZhengView = findViewById(R.id.has_renzheng_layout);
        renZhengView = findViewById(R.id.renzheng_layout);
        name_layout = findViewById(R.id.name_layout);
        name_layout.setOnClickListener(this);
        mobil_layout = findViewById(R.id.mobil_layout);
        mobil_layout.setOnClickListener(this);
        enterprice_name_layout = findViewById(R.id.enterprice_name_layout);
        enterprice_name_layout.setOnClickListener(this);
        enterprice_address_layout = findViewById(R.id.enterprice_address_layout);
        enterprice_address_layout.setOnClickListener(this);
        enterprice_des_layout = findViewById(R.id.enterprice_des_layout);
        enterprice_des_layout.setOnClickListener(this);
        des_txt = (TextView) findViewById(R.id.des_txt);
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
        des_txt = (TextView) findViewById(R.id.des_txt);
        enterprice_name_txt = (TextView) findViewById(R.id.enterprice_name_txt);
        mobil_txt = (TextView) findViewById(R.id.mobil_txt);
        name_txt = (TextView) findViewById(R.id.name_txt);
        initTitle("企业认证");
        renzheng = (TextView) findViewById(R.id.renzheng);
        enterprice_address_txt = (TextView) findViewById(R.id.enterprice_address_txt);

    }

    @Override
    public void initData() {
        mAccount = MyApplication.getInstance().getmAccount();
        if (mAccount != null) {
            // Statuses "0" and "3" open the form. Any other status shows the panel, labelled as
            // pending for "1" and as passed otherwise. When mAccount is null, neither view is
            // changed and the layout's own visibility stays.
            if (mAccount.getData().getAuth_status().equals("0") || mAccount.getData().getAuth_status().equals("3")) {
                hasRenZhengView.setVisibility(View.GONE);
                renZhengView.setVisibility(View.VISIBLE);
            } else {
                hasRenZhengView.setVisibility(View.VISIBLE);
                renZhengView.setVisibility(View.GONE);
                if (mAccount.getData().getAuth_status().equals("1")) {
                    renzheng.setText("申请认证中");
                } else {
                    renzheng.setText("认证通过");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is built per click and only gets a target class in the matching case, so a
        // click on any other view starts nothing.
        Intent mIntent = new Intent();
        mIntent.putExtra("from", "renzheng");
        switch (v.getId()) {
            case R.id.name_layout:
                mIntent.setClass(this, ChangeFaRenActivity.class);
                // The request codes here must match the cases in onActivityResult; for example,
                // 100 comes back with the name under "namef" and fills name_txt.
                startActivityForResult(mIntent, 100);
                break;
            case R.id.mobil_layout:
                mIntent.setClass(this, ChangeCompanymobileActivity.class);
                startActivityForResult(mIntent, 101);
                break;
            case R.id.enterprice_name_layout:
                mIntent.setClass(this, ChangeCompanyNameActivity.class);
                startActivityForResult(mIntent, 102);
                break;
            case R.id.enterprice_address_layout:
                mIntent.setClass(this, CompanyAddressActivity.class);
                startActivityForResult(mIntent, 103);
                break;
            case R.id.enterprice_des_layout:
                mIntent.setClass(this, ChangeIntroduceActivity.class);
                startActivityForResult(mIntent, 104);
                break;
            case R.id.commit_btn:
                checkAuth();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned intent carrying the expected extra updates
        // the field. A null intent or a missing extra leaves the previous text.
        switch (requestCode) {
            case 100:
                if (data != null && data.getStringExtra("namef") != null) {
                    name_txt.setText(data.getStringExtra("namef"));
                }
                break;
            case 101:
                if (data != null && data.getStringExtra("mobile") != null) {
                    mobil_txt.setText(data.getStringExtra("mobile"));
                }
                break;
            case 102:
                if (data != null && data.getStringExtra("name") != null) {
                    enterprice_name_txt.setText(data.getStringExtra("name"));
                }
                break;
            case 103:
                if (data != null && data.getStringExtra("streat") != null) {
                    enterprice_address_txt.setText(data.getStringExtra("streat"));
                    // Coordinates are only taken when a street came back, so lng and lat change
                    // together with the displayed address.
                    lng = data.getStringExtra("long");
                    lat = data.getStringExtra("lat");

                }
                break;
            case 104:
                if (data != null && data.getStringExtra("des") != null) {
                    des_txt.setText(data.getStringExtra("des"));
                    // The description view is explicitly shown once it has text.
                    des_txt.setVisibility(View.VISIBLE);

                }
                break;

        }
    }

    private void checkAuth(){
        // Checks run in form order and stop at the first blank field, so each tap shows at most
        // one toast. Text is trimmed first, so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(name_txt.getText().toString().trim())) {
            Helper.showToast("请填写企业法人");
            return;
        }
        if (TextUtils.isEmpty(mobil_txt.getText().toString().trim())) {
            Helper.showToast("请填写联系电话");
            return;
        }
        if (TextUtils.isEmpty(enterprice_name_txt.getText().toString().trim())) {
            Helper.showToast("请填写公司名称");
            return;
        }

        if (TextUtils.isEmpty(enterprice_address_txt.getText().toString().trim())) {
            Helper.showToast("请填写公司地址");
            return;
        }

        if (TextUtils.isEmpty(des_txt.getText().toString().trim())) {
            Helper.showToast("请填写公司简介");
            return;
        }

        authAction();
    }

    private void authAction() {
        // Keys and values are paired by index, so both arrays must keep the same order and the
        // same length of eight. The token is read from mAccount at send time.
        sendRequest(this, CompanyAuthRequest.class, new String[]{"user_token", "name", "phone",
                "company_name", "address", "company_decription", "longitude", "latitude"}, new String[]{
                mAccount.getData().getToken(), name_txt.getText().toString().trim(),
                mobil_txt.getText().toString().trim(),enterprice_name_txt.getText().toString().trim(),
                enterprice_address_txt.getText().toString().trim(), des_txt.getText().toString().trim(), lng + "", lat + ""}, true);
    }

    @Override
    public void processSuccess(Uri arg0, Object arg1) {
        // The loading dialog is dismissed for any response, before the request type is checked.
        mLoadingDialog.dismiss();

        if (isMatch(arg0, CompanyAuthRequest.class)) {
            CompanyAuthRequest request = ((CompanyAuthRequest) arg1);
            if (200 == request.getStatus()) {
                Helper.showToast(request.getMessage());
                // Setting the status to "1" and storing the account through AccountManager and
                // MyApplication makes the next initData show the pending panel instead of the
                // form.
                mAccount.getData().setAuth_status("1");
                AccountManager.getInstance().login(mAccount);
                MyApplication.getInstance().setmAccount(mAccount);
                finish();
            } else {
                // A non-200 reply keeps the screen open with the form contents intact and shows
                // the server's message.
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri arg0, Exception arg1) {
        // A failure only closes the dialog; no message is shown and the form stays filled.
        mLoadingDialog.dismiss();
    }
}
