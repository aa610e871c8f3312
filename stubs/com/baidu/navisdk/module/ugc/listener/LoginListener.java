// Stand-in for the navigation SDK's listener of the sign-in a report asks for (served by no
// registry).
package com.baidu.navisdk.module.ugc.listener;

public interface LoginListener {
    void onLoginSuccess();

    void onLoginFailed(String reason);
}
