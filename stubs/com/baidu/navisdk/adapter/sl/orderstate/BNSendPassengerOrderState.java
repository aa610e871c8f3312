// Stand-in for the navigation SDK's order state "taking the passenger to the destination" (served by no registry).
package com.baidu.navisdk.adapter.sl.orderstate;

public class BNSendPassengerOrderState extends BNBaseOrderState {
}
