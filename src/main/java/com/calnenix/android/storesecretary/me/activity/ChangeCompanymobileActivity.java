/*
 * Edits the company contact phone number in the same two modes as the other company editors,
 * chosen by the "from" extra. In server mode the title-bar save text sends a CompanyChangeRequest
 * carrying the number under the mobile key. In local mode the commit button returns the number
 * directly. Both modes need non-empty text that PhoneNumUtil accepts, and both return result code
 * 101 with the trimmed number under the "mobile" extra. The field starts empty because no current
 * number is read from the intent.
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
import com.calnenix.android.storesecretary.util.PhoneNumUtil;
import com.calnenix.android.storesecretary.util.StringUtil;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class ChangeCompanymobileActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private TextView title_right;
    private String from;
    private EditText mEditText;
    private Account mAccount;
    private TextView commit_btn;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_change_company_mobile_layout;
    }

    @Override
    public void initView() {
        mEditText = (EditText) findViewById(R.id.nick_mobile_edt);
        title_right = (TextView) findViewById(R.id.right_txt);
        initTitle("联系电话");
        title_right.setText("保存");
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
        // A non-null "from" hides the save text and shows the commit button, so only one path can
        // be reached at a time.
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_txt:
            // With no account the click does nothing, because changeMobile reads the token and
            // company id from it.
            if (mAccount != null) {
                if (mEditText.getText().toString().trim() == null
                        || TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    StringUtil.EditSetError(mEditText, "请填写手机");
                } else {
                    // A number that PhoneNumUtil rejects sends nothing, and this method shows no
                    // error for it.
                    if (PhoneNumUtil.isPhoneNumberValid(mEditText.getText().toString().trim()))
                        changeMobile();
                }
            }
            break;
        case R.id.commit_btn:
            if (mEditText.getText().toString().trim() == null
                    || TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                // Unlike the save path, empty input here returns without setting an error on the
                // field.
                return;
            } else {
                // Local mode does not check for an account; it needs only a non-empty number that
                // PhoneNumUtil accepts.
                if (PhoneNumUtil.isPhoneNumberValid(mEditText.getText().toString().trim())) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("mobile", mEditText.getText().toString().trim());
                    setResult(101, mIntent);
                    finish();
                }
            }
            break;
        default:
            break;
        }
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
                mIntent.putExtra("mobile", mEditText.getText().toString().trim());
                // Sets the result but does not call finish, so the activity stays open and the
                // caller receives code 101 once the user leaves it.
                setResult(101, mIntent);
            } else {
                Helper.showToast("修改失败");
            }
        }
    }

    private void changeMobile() {
        // The company id becomes a string by concatenation with ""; token and id come from the
        // account data, so mAccount.getData() must be non-null here.
        sendRequest(this, CompanyChangeRequest.class, new String[] { "user_token", "company_id", "mobile" },
                new String[] { mAccount.getData().getToken(), mAccount.getData().getCompany_id() + "",
                        mEditText.getText().toString().trim() }, true);
    }
}
