package com.baidu.navisdk.utils;

/** 
 * @ClassName: R
 * @Description: UI资源
 */
public final class R {
    public static final class style {
        public static int TiptoolDialog = com.baidu.navisdk.R.style.TiptoolDialog;
    }

    public static final class layout {
        public static int nsdk_layout_tiptool_dialog = com.baidu.navisdk.R.layout.nsdk_layout_tiptool_dialog;


    }

    public static final class id {
        public static int toast_tx = com.baidu.navisdk.R.id.toast_tx;

    }

}
