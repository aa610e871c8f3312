// Stand-in for the navigation SDK's order state "arrived, waiting for the passenger" (served by no registry).
package com.baidu.navisdk.adapter.sl.orderstate;

public class BNWaitingForPassengerOrderState extends BNBaseOrderState {
}
