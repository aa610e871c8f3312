// Stand-in for the navigation SDK's order state "on the way to the passenger" (served by no registry).
package com.baidu.navisdk.adapter.sl.orderstate;

public class BNPickupPassengerOrderState extends BNBaseOrderState {
}
