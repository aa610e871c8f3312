// Stand-in for the navigation SDK's user-operation statistics upload (its server is not here,
// served by no registry): operations are dropped.
package com.baidu.navisdk.util.statistic.userop;

public class UserOpStatistic {
    private static final UserOpStatistic INSTANCE = new UserOpStatistic();

    public static UserOpStatistic getInstance() {
        return INSTANCE;
    }

    public void add(String op) {
    }

    public void add(String op, String a, String b, String c) {
    }

    public void addOp(String op, String a, String b, String c) {
    }

    public void record(String op, String a, String b, String c) {
    }
}
