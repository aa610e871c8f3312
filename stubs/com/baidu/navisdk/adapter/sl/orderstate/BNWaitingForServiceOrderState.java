// Stand-in for the navigation SDK's order state "the order is taken, the service not started" (served by no registry).
package com.baidu.navisdk.adapter.sl.orderstate;

public class BNWaitingForServiceOrderState extends BNBaseOrderState {
}
