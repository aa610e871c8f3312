/*
 * Edits the company introduction text in the same two modes as the other company editors, chosen
 * by the "from" extra. In server mode the save text sends a CompanyChangeRequest with the text
 * under the introduction key and finishes after a 200 reply. In local mode the commit button
 * returns the text at once. Both return result code 104 with the trimmed text under the "des"
 * extra. The field is not prefilled from the intent, so it starts empty each time.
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
import com.calnenix.android.storesecretary.util.StringUtil;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class ChangeIntroduceActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private TextView title_right;
    private String from;
    private EditText mEditText;
    private Account mAccount;
    private TextView commit_btn;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_change_introduce_layout;
    }

    @Override
    public void initView() {
        mEditText = (EditText) findViewById(R.id.introduce_edt);
        title_right = (TextView) findViewById(R.id.right_txt);
        initTitle("企业简介");
        title_right.setText("保存");
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
        from = getIntent().getStringExtra("from");
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
        // A non-null "from" leaves only the commit button visible.
        if (from != null) {
            commit_btn.setVisibility(View.VISIBLE);
            title_right.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // A null account makes the save text do nothing; local mode does not use the account.
        mAccount = MyApplication.getInstance().getmAccount();
    }

    @Override
    public void processFail(Uri requestUri, Exception e) {
        mLoadingDialog.dismiss();
        // Any failed request shows the same toast; unlike processSuccess, no request type is
        // checked.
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
                // Read from the field when the reply arrives.
                mIntent.putExtra("des", mEditText.getText().toString().trim());
                setResult(104, mIntent);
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
            // With no account the save click is ignored before the empty check runs.
            if (mAccount != null) {
                if (mEditText.getText().toString().trim() == null
                        || TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    StringUtil.EditSetError(mEditText, "请填写简介");
                } else {
                    changeName();
                }
            }
            break;
        case R.id.commit_btn:
            // Text of only whitespace counts as empty and is rejected through
            // StringUtil.EditSetError, both here and on the save path.
            if (mEditText.getText().toString().trim() == null
                    || TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                StringUtil.EditSetError(mEditText, "请填写简介");
            } else {
                Intent mIntent = new Intent();
                mIntent.putExtra("des", mEditText.getText().toString().trim());
                setResult(104, mIntent);
                finish();
            }
            break;
        default:
            break;
        }
    }

    private void changeName() {
        // Token and company id come from the account data, so mAccount.getData() must be non-null
        // when this runs.
        sendRequest(this, CompanyChangeRequest.class, new String[] { "user_token", "company_id", "introduction" },
                new String[] { mAccount.getData().getToken(), mAccount.getData().getCompany_id() + "",
                        mEditText.getText().toString().trim() }, true);
    }
}
