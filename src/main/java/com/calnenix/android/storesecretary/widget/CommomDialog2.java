package com.calnenix.android.storesecretary.widget;

import android.content.Context;

/**
 * 确认对话框（与 CommomDialog 相同），另一名称下的调用方使用
 */
public class CommomDialog2 extends CommomDialog {

    /**
     * Passes every argument through unchanged, so it behaves exactly like CommomDialog.
     */
    public CommomDialog2(Context context, String title, String content, OnCloseListener listener, boolean isForce) {
        super(context, title, content, listener, isForce);
    }
}
