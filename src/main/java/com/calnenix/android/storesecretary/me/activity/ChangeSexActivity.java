/*
 * Lets the user pick a gender and save it to the profile. initData reads "gender" from preferences
 * to preselect a row, and taps on the two rows update the TAG and Sex fields together. The save
 * button runs saveSexAction, which rejects a missing or unchanged choice before changeSex sends an
 * EditUserInfoRequest. On a status-200 response the chosen value is written back to "gender" and
 * the screen closes. initData relies on the views and spf that initView sets up, so initView must
 * run first.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.EditUserInfoRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 修改性别
 */
public class ChangeSexActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private TextView mButton;
    private RelativeLayout boy_layout, gril_layout;
    private TextView boy_txt, girl_txt;
    private SharedPreferences spf;
    /**
     * Selection state: 0 means nothing chosen, 1 the male row, 2 the female row; saving is refused
     * while it is 0.
     */
    private int TAG = 0;
    /**
     * The gender string that gets stored. It starts as the male value even while TAG is 0, which
     * is why saveSexAction checks TAG rather than this field.
     */
    private String Sex = "男";

    @Override
    public void initView() {

        spf = getSharedPreferences("userData", MODE_PRIVATE);
        initTitle("性别");
        mButton = (TextView) findViewById(R.id.right_txt);
        mButton.setVisibility(View.VISIBLE);
        mButton.setOnClickListener(this);
        mButton.setText("保存");
        boy_layout = (RelativeLayout) findViewById(R.id.boy_layout);
        gril_layout = (RelativeLayout) findViewById(R.id.gril_layout);
        boy_txt = (TextView) findViewById(R.id.boy_txt);
        girl_txt = (TextView) findViewById(R.id.girl_txt);
        boy_layout.setOnClickListener(this);
        gril_layout.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initData() {

        // Any other stored value, including an empty one, leaves both rows unselected with TAG 0.
        if (spf.getString("gender", "").equals("男")) {
            boy_layout.setTag("1");
            gril_layout.setTag("0");
            boy_txt.setTextColor(getResources().getColor(R.color.color_00814d));
            girl_txt.setTextColor(getResources().getColor(R.color.color_666666));
            TAG = 1;
            Sex = "男";
        } else if (spf.getString("gender", "").equals("女")) {
            gril_layout.setTag("1");
            boy_layout.setTag("0");
            boy_txt.setTextColor(getResources().getColor(R.color.color_666666));
            girl_txt.setTextColor(getResources().getColor(R.color.color_00814d));
            TAG = 2;
            Sex = "女";
        } else {
            boy_layout.setTag("0");
            gril_layout.setTag("0");
            boy_txt.setTextColor(getResources().getColor(R.color.color_666666));
            girl_txt.setTextColor(getResources().getColor(R.color.color_666666));
            TAG = 0;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_change_sex_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boy_layout: {
                // Tapping the row that is already selected does nothing, so colors and fields are
                // rewritten only when the choice actually changes.
                if (TAG != 1) {
                    boy_layout.setTag("1");
                    gril_layout.setTag("0");
                    boy_txt.setTextColor(getResources().getColor(R.color.color_009900));
                    girl_txt.setTextColor(getResources().getColor(R.color.color_666666));
                    TAG = 1;
                    Sex = "男";
                }
            }
            break;
            case R.id.gril_layout: {
                if (TAG != 2) {
                    gril_layout.setTag("1");
                    boy_layout.setTag("0");
                    boy_txt.setTextColor(getResources().getColor(R.color.color_666666));
                    girl_txt.setTextColor(getResources().getColor(R.color.color_009900));
                    TAG = 2;
                    Sex = "女";
                }
            }
            break;
            case R.id.right_txt:

                saveSexAction(TAG);
                break;
        }
    }

    /**
     * 设置性别
     */
    private void saveSexAction(int tag) {
        if (tag == 0) {
            Toast.makeText(this_, "请选择性别", Toast.LENGTH_SHORT).show();
            return;
        } else if (Sex.equals(spf.getString("gender", ""))) {
            Toast.makeText(this_, "和原性别一样哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // Builds the value from tag rather than reading Sex; onClick and initData always set the
        // two together, so they agree.
        String sex = "";
        if (tag == 1) {
            sex = "男";
        } else if (tag == 2) {
            sex = "女";
        }
        changeSex(sex);
    }

    private void changeSex(String sex) {
        sendRequest(this, EditUserInfoRequest.class, new String[]{"user_token", "user_id", "sex"},
                new String[]{spf.getString("token", ""), spf.getString("userId", ""), sex}, true);
    }


    @Override
    public void processFail(Uri uri, Exception exception) {
        mLoadingDialog.dismiss();
        Helper.showToast("修改失败");
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, EditUserInfoRequest.class)) {
            EditUserInfoRequest request = (EditUserInfoRequest) o;
            if (200 == request.getStatus()) {
                mLoadingDialog.dismiss();
                Helper.showToast("修改成功");
                // Stores Sex as it is when the response arrives; the value sent was built from TAG
                // when save was pressed.
                spf.edit().putString("gender", Sex).apply();
                finish();
            } else {
                Helper.showToast("修改失败");
            }
        } else {
            Helper.showToast("修改失败");
        }
    }
}
