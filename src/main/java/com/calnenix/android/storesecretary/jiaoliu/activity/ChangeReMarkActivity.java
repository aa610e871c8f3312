/*
 * Screen for editing the remark of the contact given by the "imid" extra; the current remark, if
 * any, is passed as "name". Tapping the title-bar save text validates the field and sends a
 * ChangeReMarkRequest with the account token, the imid and the trimmed remark. When the result
 * arrives in processSuccess with status 200, the screen returns the remark under "name" with
 * result code 102 and closes. changeName reads the token from mAccount, which initData loads from
 * the application.
 */
package com.calnenix.android.storesecretary.jiaoliu.activity;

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
import com.calnenix.android.storesecretary.jiaoliu.request.ChangeReMarkRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class ChangeReMarkActivity extends BaseActivity implements View.OnClickListener,IProcessCallback{

	private TextView commit_btn;
	private EditText mEditText;
	private TextView title_right;
	private Account mAccount;
	/**
	 * imid is copied from the launching intent and is required for saving. Without it, a save tap
	 * does nothing.
	 */
	private String imid,from;
	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_change_company_name_layout;
	}

	@Override
	public void initView() {
		mEditText = (EditText) findViewById(R.id.company_name_edt);
		title_right = (TextView) findViewById(R.id.right_txt);
		initTitle("修改备注");
		title_right.setText("保存");
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		mEditText.setHint("修改备注");
		// The field is prefilled only when the caller supplied a current remark; otherwise the
		// hint stays visible.
		if(getIntent().getStringExtra("name") != null){
			mEditText.setText(getIntent().getStringExtra("name"));
		}
		imid = getIntent().getStringExtra("imid");
		commit_btn = (TextView) findViewById(R.id.commit_btn);
		// The layout's own commit button is hidden, so saving goes through the title-bar text
		// configured above.
		commit_btn.setVisibility(View.GONE);
		title_right.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		mAccount = MyApplication.getInstance().getmAccount();
	}

	@Override
	public void processFail(Uri arg0, Exception arg1) {
		// After a failure the screen stays open, so the user can edit and tap save again.
		mLoadingDialog.dismiss();
		Helper.showToast("修改失败");
	}

	@Override
	public void processSuccess(Uri arg0, Object arg1) {
		mLoadingDialog.dismiss();
		// Only results for ChangeReMarkRequest are handled. The result object is cast to that
		// request, and a status of 200 counts as success.
		if(isMatch(arg0, ChangeReMarkRequest.class)){
			if(200 == ((ChangeReMarkRequest)arg1).getStatus()){
				Helper.showToast("修改成功");
				Intent mIntent = new Intent();
				mIntent.putExtra("name", mEditText.getText().toString().trim());
				// The text sent back is the field's trimmed content at success time, paired with
				// result code 102.
				setResult(102, mIntent);
				finish();
			}else{
				Helper.showToast("修改失败");
			}
		
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.commit_btn:
			if(mAccount != null){
				// This branch hands the text back locally, without a server call, and only while
				// an account is loaded.
				if(mEditText.getText().toString().trim() == null || TextUtils.isEmpty(mEditText.getText().toString().trim())){
					mEditText.setError("请填写手机");
				}else{
					Intent mIntent = new Intent();
					mIntent.putExtra("name", mEditText.getText().toString().trim());
					setResult(102, mIntent);
					finish();
				}
			}
			break;
		case R.id.right_txt:
			// An empty or whitespace-only remark gets an inline error instead of a request. For
			// example, "   " trims to empty.
			if(mEditText.getText().toString().trim() == null || TextUtils.isEmpty(mEditText.getText().toString().trim())){
				mEditText.setError("请填写备注");
			}else{
				// A null or empty imid makes the tap a no-op.
				if(imid != null && !TextUtils.isEmpty(imid)){
					changeName(imid);
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void changeName(String imid){
		// Keys and values pair by position. Because the activity passes itself as the
		// IProcessCallback, the outcome arrives in its processSuccess or processFail.
		sendRequest(this, ChangeReMarkRequest.class,
				new String[] {
						"user_token", "imid", "remark" },
				new String[] { mAccount.getData().getToken(),imid,mEditText.getText().toString().trim() }, true);
	}

}
