/*
 * Presents VIP privileges and, when the open button is tapped, offers to dial a phone number. A
 * user who is not logged in is sent to LoginActivity with request code 100 instead; a logged-in
 * user sees a confirm dialog whose confirm button opens the dialer.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.index.LoginActivity;

public class VIPActivity extends BaseActivity {

    private View open_vip;
    /**
     * Created on first use and kept, so later taps reuse the same dialog while its content view is
     * rebuilt on each show.
     */
    private Dialog dialog;

    @Override
    public void initView() {
        initTitle("VIP特权");

        open_vip = findViewById(R.id.open_vip);
        open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开vip
                showPhoneDialog();
            }
        });
    }

    private void showPhoneDialog() {
        // Login state comes from the shared preferences held by the base class; the flag defaults
        // to false, so a missing value counts as logged out.
        boolean loginStatus = spf.getBoolean("loginStatus", false);
        if (!loginStatus) {
            Intent intent = new Intent(VIPActivity.this, LoginActivity.class);
            intent.putExtra("from", "main");
            startActivityForResult(intent, 100);
            return;
        }

        // Tapping outside does not close the dialog, so it closes through its buttons or the back
        // key.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog_custom);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_goods_down, null, false);
        TextView txv_content = (TextView) contentView.findViewById(R.id.txv_content);
        txv_content.setText("点击确定，拨打电话：12345678900");

        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button btn_commit = (Button) contentView.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in. It needs no
                // runtime permission.
                Uri dialUri = Uri.parse("tel:12345678900");
                Intent intent = new Intent(Intent.ACTION_DIAL, dialUri);
                startActivity(intent);

            }
        });
        // The content is set after show(), and each call inflates a fresh layout with new
        // listeners, replacing the one from the previous tap.
        dialog.setContentView(contentView);

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_vip_layout;
    }
}
