/*
 * Edits the company's legal-representative value, as the screen title names it, using the same two
 * modes as the other company editors, chosen by whether the "from" extra is present. Server mode
 * sends a CompanyChangeRequest with the text under the name key and finishes on a 200 reply. Local
 * mode returns the text immediately. Both return result code 100 with the trimmed text under the
 * "namef" extra. The current value is prefilled from the "names" extra, so the caller writes one
 * key and reads another.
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

public class ChangeFaRenActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private TextView title_right;
    private String from;
    private EditText mEditText;
    private Account mAccount;
    private TextView commit_btn;
    private String name;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_change_faren_layout;
    }

    @Override
    public void initView() {
        mEditText = (EditText) findViewById(R.id.faren_edt);
        title_right = (TextView) findViewById(R.id.right_txt);
        initTitle("企业法人");
        title_right.setText("保存");
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
        from = getIntent().getStringExtra("from");
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
        if (from != null) {
            commit_btn.setVisibility(View.VISIBLE);
            title_right.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        mAccount = MyApplication.getInstance().getmAccount();
        // Prefill happens in initData, after initView has found the field; a missing or empty
        // extra leaves the field blank.
        name = getIntent().getStringExtra("names");
        if (name != null && !TextUtils.isEmpty(name))
            mEditText.setText(name);
    }

    @Override
    public void processFail(Uri requestUri, Exception e) {
        mLoadingDialog.dismiss();
        Helper.showToast("修改失败");

    }

    @Override
    public void processSuccess(Uri requestUri, Object result) {
        mLoadingDialog.dismiss();
        if (isMatch(requestUri, CompanyChangeRequest.class)) {
            CompanyChangeRequest mRequest = (CompanyChangeRequest) result;
            if (200 == mRequest.getStatus()) {
                Helper.showToast("修改成功");
                Intent mIntent = new Intent();
                // The value returned is the field's text when the reply arrives.
                mIntent.putExtra("namef", mEditText.getText().toString().trim());
                setResult(100, mIntent);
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
            // With no account the save click is ignored, even when the field is empty, so no error
            // appears.
            if (mAccount != null) {
                if (mEditText.getText().toString().trim() == null
                        || TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    mEditText.setError("请填写法人");
                } else {
                    changeName();
                }
            }
            break;
        case R.id.commit_btn:
            // Local mode needs no account; empty input sets an error on the field and returns.
            if (mEditText.getText().toString().trim() == null
                    || TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                mEditText.setError("请填写法人");
                return;
            } else {
                Intent mIntent = new Intent();
                mIntent.putExtra("namef", mEditText.getText().toString().trim());
                setResult(100, mIntent);
                finish();
            }
            break;
        default:
            break;
        }
    }

    private void changeName() {
        // The text is sent under the name key, together with the token and company id from the
        // account data.
        sendRequest(this, CompanyChangeRequest.class, new String[] { "user_token", "company_id", "name" },
                new String[] { mAccount.getData().getToken(), mAccount.getData().getCompany_id() + "",
                        mEditText.getText().toString().trim() }, true);
    }
}
