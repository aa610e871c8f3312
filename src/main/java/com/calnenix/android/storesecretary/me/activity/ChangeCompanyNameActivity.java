/*
 * Edits the company name in one of two modes, chosen by the "from" intent extra. Without that
 * extra, the title-bar save text sends a CompanyChangeRequest with the new name; on a 200 reply it
 * returns the name to the caller and finishes. With the extra, the save text is hidden and the
 * commit button returns the typed name at once, without contacting the server. Both modes hand
 * back result code 102 with the trimmed text under the "name" extra.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.CompanyChangeRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class ChangeCompanyNameActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private TextView title_right;
    private String from;
    private EditText mEditText;
    private Account mAccount;
    private TextView commit_btn;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_change_company_name_layout;
    }

    @Override
    public void initView() {
        mEditText = (EditText) findViewById(R.id.company_name_edt);
        title_right = (TextView) findViewById(R.id.right_txt);
        initTitle("企业名称");
        title_right.setText("保存");
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
        // Prefills the field when the caller passed a current name; otherwise the field starts
        // empty.
        if (getIntent().getStringExtra("name") != null)
            mEditText.setText(getIntent().getStringExtra("name"));
        from = getIntent().getStringExtra("from");
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
        // Any non-null value switches to local commit mode, where the commit button is the only
        // way to save.
        if (from != null) {
            commit_btn.setVisibility(View.VISIBLE);
            title_right.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Read once here; if it is null, the save text does nothing after the empty check.
        mAccount = MyApplication.getInstance().getmAccount();
    }

    @Override
    public void processFail(Uri requestUri, Exception e) {
        mLoadingDialog.dismiss();
        Helper.showToast("修改失败");

    }

    @Override
    public void processSuccess(Uri requestUri, Object result) {
        mLoadingDialog.dismiss();
        // Only a CompanyChangeRequest reply is handled; the loading dialog is dismissed before the
        // check in any case.
        if (isMatch(requestUri, CompanyChangeRequest.class)) {
            CompanyChangeRequest mRequest = (CompanyChangeRequest) result;
            if (200 == mRequest.getStatus()) {
                Helper.showToast("修改成功");
                Intent mIntent = new Intent();
                // The name is read from the field when the reply arrives, not taken from the
                // request that was sent.
                mIntent.putExtra("name", mEditText.getText().toString().trim());
                setResult(102, mIntent);
                finish();
            } else {
                Helper.showToast("修改失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_txt:
            // Trimmed text that is empty, including input of only spaces, is rejected and nothing
            // is sent.
            if (mEditText.getText().toString().trim() == null || TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                mEditText.setError("请填写手机");
                return;
            } else if (mAccount != null) {
                changeName();
            }
            break;
        case R.id.commit_btn:
            // The commit path also requires an account, although it sends nothing; with no account
            // the click is ignored.
            if (mAccount != null) {
                if (mEditText.getText().toString().trim() == null
                        || TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    mEditText.setError("请填写手机");
                    return;
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("name", mEditText.getText().toString().trim());
                    setResult(102, mIntent);
                    finish();
                }
            }
            break;
        default:
            break;
        }
    }

    private void changeName() {
        // Reads mAccount.getData() without a null check. The save path checks mAccount before
        // calling this.
        sendRequest(this, CompanyChangeRequest.class, new String[] { "user_token", "company_id", "company_name" },
                new String[] { mAccount.getData().getToken(), mAccount.getData().getCompany_id() + "",
                        mEditText.getText().toString().trim() }, true);
    }
}
