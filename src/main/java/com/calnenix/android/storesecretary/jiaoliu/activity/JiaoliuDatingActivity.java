/*
 * Differs from JiaoliuActivity only in the title. It uses the name DemoHelper knows for userId,
 * and a name equal to the account id itself counts as unknown, like an empty one.
 */
package com.calnenix.android.storesecretary.jiaoliu.activity;

import android.text.TextUtils;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.im.DemoHelper;

/**
 * 与企业在线客服洽谈：只带 extra userId（客服的环信账号），其余同 JiaoliuActivity；
 * 不认识这个账号时标题为“在线洽谈”
 */
public class JiaoliuDatingActivity extends JiaoliuActivity {

    @Override
    protected String getChatTitle() {
        String name = DemoHelper.getInstance().getUserName(userId);
        return TextUtils.isEmpty(name) || name.equals(userId) ? getString(R.string.jiaoliu_dating_title) : name;
    }
}
