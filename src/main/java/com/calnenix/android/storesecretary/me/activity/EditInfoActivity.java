/*
 * Profile screen that shows and edits the user's stored details, reading everything from the
 * "userData" shared preferences. initView fills the phone, binding and verification status once,
 * while onResume re-reads nickname, real name, gender, introduction and role level on every
 * return, so values written by the child edit screens appear without extra result handling. The
 * role row uses ColorChooseActivity with request code 300 and stores the chosen id as "level". The
 * title button saves the introduction through EditUserInfoRequest and writes it to preferences
 * only after a status 200 reply.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.bean.ColorData;
import com.calnenix.android.storesecretary.me.request.EditUserInfoRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private TextView right_txt,
            tv_introduction, tv_phone, tv_binding, tv_addr, tv_authentication,
            tv_nick_name, tv_real_name, tv_sex, tv_role_type;
    private EditText et_introduction;
    /**
     * Holds the currently selected role, whose id mirrors the "level" preference; it stays null
     * while level is 0 and is sent to ColorChooseActivity as the preselected value.
     */
    private ColorData mLeixingData = null;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_edit_info_layout;
    }

    @Override
    public void initView() {
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);
        right_txt.setVisibility(View.VISIBLE);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_binding = (TextView) findViewById(R.id.tv_binding);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_authentication = (TextView) findViewById(R.id.tv_authentication);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_role_type = (TextView) findViewById(R.id.tv_role_type);
        et_introduction = (EditText) findViewById(R.id.et_introduction);

        findViewById(R.id.layout_nick_name).setOnClickListener(this);
        findViewById(R.id.layout_real_name).setOnClickListener(this);
        findViewById(R.id.layout_sex).setOnClickListener(this);
        findViewById(R.id.layout_shenfenz).setOnClickListener(this);
        findViewById(R.id.layout_addr).setOnClickListener(this);
        findViewById(R.id.layout_role_type).setOnClickListener(this);

        initTitle("个人信息");
        // onResume and the click handlers read profile keys through spf, so they rely on spf
        // pointing at "userData" as set here.
        spf = getSharedPreferences("userData", MODE_PRIVATE);
        if (spf.getBoolean("binding_mobile", false)) {
            tv_binding.setText("已绑定");
        } else {
            tv_binding.setText("未绑定");
        }
        tv_phone.setText(spf.getString("mobile", ""));
        // identity_auth 1 is pending, 2 approved, 3 failed, and any other value is unverified;
        // only in the pending case is the row's click listener removed, so verification cannot be
        // opened again.
        if (spf.getInt("identity_auth", 0) == 1) {
            tv_authentication.setText("待审核");
            findViewById(R.id.layout_shenfenz).setOnClickListener(null);
        } else if (spf.getInt("identity_auth", 0) == 2) {
            tv_authentication.setText("已审核");
        } else if (spf.getInt("identity_auth", 0) == 3) {
            tv_authentication.setText("审核失败");
        } else {
            tv_authentication.setText("未认证");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each value replaces the shown text only when non-empty, so a missing key leaves the
        // layout's existing text in place.
        String introduction = spf.getString("introduction", "");
        if (ObjectUtils.isNotEmpty(introduction)) {
            et_introduction.setText(introduction);
        }
        String nickName = spf.getString("nickName", "");
        if (ObjectUtils.isNotEmpty(nickName)) {
            tv_nick_name.setText(nickName);
        }
        String realName = spf.getString("realName", "");
        if (ObjectUtils.isNotEmpty(realName)) {
            tv_real_name.setText(realName);
        }
        String gender = spf.getString("gender", "");
        if (ObjectUtils.isNotEmpty(gender)) {
            tv_sex.setText(gender);
        }
        // Level 0 means no role. Example: level 3 creates mLeixingData with id 3 and shows 【装修公司】;
        // level 1 or above 7 creates mLeixingData but leaves the label unchanged.
        int level = spf.getInt("level", 0);
        if(level > 0){
            mLeixingData = new ColorData();
            mLeixingData.setId(level);
            switch(level){
                case 2:
                    tv_role_type.setText("【设计师】");
                    break;
                case 3:
                    tv_role_type.setText("【装修公司】");
                    break;
                case 4:
                    tv_role_type.setText("【采购】");
                    break;
                case 5:
                    tv_role_type.setText("【供应商】");
                    break;
                case 6:
                    tv_role_type.setText("【矿主】");
                    break;
                case 7:
                    tv_role_type.setText("【其他】");
                    break;
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_introduction:
                Intent intent2 = new Intent(EditInfoActivity.this, ChangeNicNameActivity.class);
                intent2.putExtra("type", 2);
                startActivityForResult(intent2, 200);
                break;
            case R.id.layout_nick_name:
                // The nickname screen gets no type extra, while the real-name screen gets type 1;
                // their results are not read here but picked up from preferences in onResume.
                startActivity(new Intent(EditInfoActivity.this, ChangeNicNameActivity.class));
                break;
            case R.id.layout_real_name:
                Intent intent3 = new Intent(EditInfoActivity.this, ChangeNicNameActivity.class);
                intent3.putExtra("type", 1);
                startActivity(intent3);
                break;
            case R.id.layout_sex:
                startActivity(new Intent(EditInfoActivity.this, ChangeSexActivity.class));
                break;
            case R.id.layout_shenfenz:
                startActivity(new Intent(EditInfoActivity.this, IdentityAuthenticationActivity.class));
                break;
            case R.id.layout_addr:
                startActivity(new Intent(EditInfoActivity.this, AddrListActivity.class));
                break;
            case R.id.layout_role_type:
                // The current role, if any, is passed under "color", and type 2 is sent along; the
                // choice comes back in onActivityResult under request code 300.
                Intent intent = new Intent(EditInfoActivity.this, ColorChooseActivity.class);
                if(mLeixingData != null){
                    intent.putExtra("color",mLeixingData);
                }
                intent.putExtra("type", 2);
                startActivityForResult(intent, 300);
                break;
            case R.id.right_txt:
                // A blank or whitespace-only introduction is rejected before any request is sent.
                if (TextUtils.isEmpty(et_introduction.getText().toString().trim())) {
                    Helper.showToast("请输入");
                    return;
                }
                // Sends the trimmed text along with the stored token and user id; the preference
                // is updated only in processSuccess once the server returns 200.
                sendRequest(this, EditUserInfoRequest.class, new String[]{"user_token",
                                "user_id", "introduction"},
                        new String[]{spf.getString("token", ""), spf.getString("userId", ""),
                                et_introduction.getText().toString().trim()}, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode == 300){
                // Only the preference is written here; the role label is refreshed by onResume,
                // which Android calls after onActivityResult when returning to this activity.
                mLeixingData = (ColorData)data.getSerializableExtra("color");
                spf.edit().putInt("level",
                        mLeixingData.getId()
                        ).apply();
            }else if (requestCode == 200) {
                // Reads the introduction from preferences, so the child screen must have saved it
                // there before returning RESULT_OK.
                String introduction = spf.getString("introduction", "");
                if (ObjectUtils.isNotEmpty(introduction)) {
                    tv_introduction.setText(introduction);
                }
            }
        }
    }

    @Override
    public void processFail(Uri requestUri, Exception error) {
        // Every failure, whatever the request, shows the same toast.
        mLoadingDialog.dismiss();
        Helper.showToast("修改失败");
    }

    @Override
    public void processSuccess(Uri requestUri, Object httpResponserObject) {
        mLoadingDialog.dismiss();
        // A response for any other request is also reported as a failure.
        if (isMatch(requestUri, EditUserInfoRequest.class)) {
            EditUserInfoRequest response = (EditUserInfoRequest) httpResponserObject;

            if (200 == response.getStatus()) {
                mLoadingDialog.dismiss();
                Helper.showToast("保存成功");
                // Stores the same trimmed text that was sent, so onResume shows the saved value
                // the next time the screen resumes.
                spf.edit().putString("introduction", et_introduction.getText().toString().trim()).apply();
            } else {
                Helper.showToast("修改失败");
            }
        } else {
            Helper.showToast("修改失败");
        }
    }

}
