package com.calnenix.android.storesecretary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;

/**
 * 通用的确认对话框：标题、内容、取消与确定。isForce 为 true 时没有取消按钮，只能确定。
 * 两个按钮都通过 OnCloseListener 回报（取消为 false，确定为 true），是否关闭由回调决定。
 * 标题和确定按钮的文字可改：setTitle、setPositiveButton。
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    private CharSequence title;
    private String content;
    private String positiveName;
    private OnCloseListener listener;
    private boolean isForce;

    public CommomDialog(Context context, String title, String content, OnCloseListener listener, boolean isForce) {
        // The dialog_custom style sets the dialog's look.
        super(context, R.style.dialog_custom);
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.isForce = isForce;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /** 确定按钮的文字 */
    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touching outside does not close it. The back key still cancels, and then no listener is
        // called.
        setCanceledOnTouchOutside(false);
        TextView titleTxt = (TextView) findViewById(R.id.title);
        TextView contentTxt = (TextView) findViewById(R.id.content);
        TextView cancelTxt = (TextView) findViewById(R.id.cancel);
        TextView submitTxt = (TextView) findViewById(R.id.submit);
        if (TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setText(title);
        }
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        // Only hidden; its click listener is still set.
        if (isForce) {
            cancelTxt.setVisibility(View.GONE);
        }
        cancelTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button simply closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        // The dialog stays open unless the listener dismisses it.
        listener.onClick(this, v.getId() == R.id.submit);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
