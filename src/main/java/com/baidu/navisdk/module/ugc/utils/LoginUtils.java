/*
 * Decides whether a report needs a login, and turns the login activity's result into success or
 * failure calls on a listener, keyed on request code 4640.
 */
package com.baidu.navisdk.module.ugc.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.module.ugc.listener.LoginListener;
import com.baidu.navisdk.module.ugc.report.data.datarepository.ReportConfig;

/**
 * 登录工具类
 */
public class LoginUtils {

    /**
     * 判断是否需要登录
     *
     * @return true需要登录，false不需要登录
     */
    public static boolean isLoginRequired(boolean isReported) {
        // True only when login is enabled in the report config, the report flag is set and no
        // BDUSS token is stored.
        return ReportConfig.loginEnabled
                && isReported
                && TextUtils.isEmpty(AccountManager2.getBduss());
    }

    /**
     * 处理登录结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Intent数据
     * @param listener    登录监听器
     */
    public static void handleLoginResult(int requestCode,
                                         int resultCode,
                                         Intent data,
                                         LoginListener listener) {
        // Results for other request codes, or with no listener, are ignored.
        if (requestCode == 4640 && listener != null) {
            // An OK result still fails when no token was stored; any other result code is reported
            // as a user cancel.
            if (Activity.RESULT_OK == resultCode) {
                if (!TextUtils.isEmpty(AccountManager2.getBduss())) {
                    listener.onLoginSuccess();
                } else {
                    listener.onLoginFailed("登录失败");
                }
            } else {
                listener.onLoginFailed("用户取消登录");
            }
        }
    }

    /**
     * 检查请求码是否为登录请求
     *
     * @param requestCode 请求码
     * @return true是登录请求，false不是
     */
    public static boolean isLoginRequestCode(int requestCode) {
        return requestCode == 4640;
    }
}
