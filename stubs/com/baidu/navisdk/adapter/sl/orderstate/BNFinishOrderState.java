// Stand-in for the navigation SDK's order state "the passenger is delivered" (served by no registry).
package com.baidu.navisdk.adapter.sl.orderstate;

public class BNFinishOrderState extends BNBaseOrderState {
}
