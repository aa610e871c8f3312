/*
 * Edits one text field of a supply-or-demand entry and hands the value back to the caller. The
 * "type" extra ("name", "call" or "desc") picks which of three EditTexts is shown and sets the
 * title. The commit button returns that field's trimmed text as the "result" extra with RESULT_OK.
 * The launching intent itself is returned, so the caller also gets back the extras it sent.
 */
package com.calnenix.android.storesecretary.gongqiu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;

/**
 * @Description 添加供求信息
 */
public class GongqiuEditTextActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_desc, edt_name, edt_call;
    private Button btn_commit;

    /**
     * 0 for name, 1 for call, 2 for desc; set in initData and read by onClick to take the field
     * that was shown. An unknown type leaves it at 0, so the name field is read.
     */
    private int currentPosition;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_gongqiu_edit_text;
    }

    @Override
    public void initView() {
        initTitle("");
        edt_desc = (EditText) findViewById(R.id.edt_desc);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_call = (EditText) findViewById(R.id.edt_call);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String type = getIntent().getStringExtra("type");
        if ("name".equals(type)) {
            currentPosition = 0;
            title.setText("供求名称");
            edt_name.setVisibility(View.VISIBLE);
        } else if ("call".equals(type)) {
            currentPosition = 1;
            title.setText("联系称呼");
            edt_call.setVisibility(View.VISIBLE);
        } else if ("desc".equals(type)) {
            currentPosition = 2;
            title.setText("供求描述");
            edt_desc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                String result = "";
                if (currentPosition == 0) {
                    result = edt_name.getText().toString().trim();
                } else if (currentPosition == 1) {
                    result = edt_call.getText().toString().trim();
                } else {
                    result = edt_desc.getText().toString().trim();
                }
                Intent it = getIntent();
                it.putExtra("result", result);
                setResult(Activity.RESULT_OK, it);
                finish();
                break;

        }
    }
}
