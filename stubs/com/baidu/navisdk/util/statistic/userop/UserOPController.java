// Stand-in for the navigation SDK's user-operation recorder of road-event reports (its statistics
// server is not here, served by no registry): operations are dropped.
package com.baidu.navisdk.util.statistic.userop;

public class UserOPController {
    private static final UserOPController INSTANCE = new UserOPController();

    public static UserOPController getInstance() {
        return INSTANCE;
    }

    public void add(String op, String a, String b, String c) {
    }
}
