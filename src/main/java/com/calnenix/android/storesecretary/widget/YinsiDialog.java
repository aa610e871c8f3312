/*
 * Shows a dialog whose body is a fixed built-in text with two tappable ranges, and each range
 * opens WebActivity with a "url" and a "title" extra. A title, button labels, a listener and the
 * isFcous flag come from the constructors or the chained setters. onCreate reads these values
 * once, in initView, so they must be set before the dialog is first shown. Button taps reach
 * OnCloseListener with confirm true or false, and only the cancel path dismisses the dialog
 * itself.
 */
package com.calnenix.android.storesecretary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.WebActivity;

/**
 * Serves as the click listener for both buttons and tells them apart by view id in onClick.
 */
public class YinsiDialog extends Dialog implements View.OnClickListener {

    private String content;
    private String title;
    private String positiveName;
    private String negativeName;
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView titleTxt;
    /**
     * May be null. No setter exists for it, so dialogs built without a listener argument report no
     * button taps.
     */
    private OnCloseListener listener;
    /**
     * When true, initView hides the cancel button and leaves submit as the only choice.
     */
    private boolean isFcous;
    private Context mContext;


    /**
     * Uses the default dialog theme, while the listener-taking constructors without a theme
     * argument use R.style.dialog.
     */
    public YinsiDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public YinsiDialog(Context context, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    public YinsiDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public YinsiDialog(Context context, int themeResId, String content,OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }


    /**
     * The cancelable flag and the cancel listener go straight to Dialog; no content or listener is
     * set.
     */
    protected YinsiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public YinsiDialog(Context context, String title,String content, OnCloseListener listener, boolean isFcous) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.isFcous = isFcous;
    }


    /**
     * The setters only store values. They take effect only when called before the first show,
     * because Dialog.onCreate runs then and initView reads the fields once.
     */
    public YinsiDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public YinsiDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public YinsiDialog setPositiveButton(String rightName) {
        this.positiveName = rightName;
        return this;
    }

    public YinsiDialog setNegativeButton(String leftName) {
        this.negativeName = leftName;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yinsi);
        // Only touches outside the dialog are blocked here; back-key cancel is left as it is.
        setCanceledOnTouchOutside(false);
        // Must run after setContentView, because findViewById returns null before the layout is
        // inflated.
        initView();
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        if (isFcous){
            cancelTxt.setVisibility(View.GONE);
        }
        contentTxt.setText(content);
        // The title shows either way: a given title (set below), or else the layout's own heading.
        if (!TextUtils.isEmpty(title)){
            titleTxt.setVisibility(View.VISIBLE);
        }else{
            titleTxt.setVisibility(View.VISIBLE);
        }
        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }
        // 创建一个 SpannableStringBuilder 对象，连接多个字符串
        SpannableStringBuilder sb = new SpannableStringBuilder("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：" +
                "为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。\n" +
                "你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");

        // A tap on this range builds an intent for WebActivity from the dialog's context and
        // passes the page address and title as extras.
        ClickableSpan span1 = new ClickableSpan(){

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", "http://portal.example/api/wap/webpage/detail2?id=5");
                intent.putExtra("title", "注册协议");
                getContext().startActivity(intent);
            }
        };


        final ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", "http://portal.example/api/wap/webpage/detail2?id=7");
                intent.putExtra("title", "隐私政策");
                getContext().startActivity(intent);
            }
        };

        // The offsets are fixed character indices into sb, and the end is exclusive, so 84 to
        // 84+6=90 covers indices 84 through 89. Editing the text before this point moves the link
        // onto other characters, and setSpan throws if the text becomes shorter than 97.
        sb.setSpan(span1, 84, 84 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Covers indices 91 through 96, leaving index 90 between the two links.
        sb.setSpan(span2, 91, 91 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTxt.setText(sb);

        // 创建 ForegroundColorSpan 对象，设置字体颜色
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#43aaf2"));
        // The colour is the same, but a second object is needed because calling setSpan again with
        // the same span only moves it.
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#43aaf2"));

        // The colour ranges match the two link ranges exactly.
        sb.setSpan(colorSpan1, 84, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(colorSpan2, 91, 97, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the ClickableSpans do nothing.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again because TextView copied sb at the earlier setText, and that copy lacks the
        // colour spans added afterwards.
        contentTxt.setText(sb);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than these two ids are ignored.
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                // Cancel always dismisses after notifying, whether or not a listener exists.
                dismiss();
                break;
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                // Submit leaves the dialog open, so the listener must dismiss it through the
                // dialog argument.
                break;
        }
    }

    /**
     * confirm is true for submit and false for cancel.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
