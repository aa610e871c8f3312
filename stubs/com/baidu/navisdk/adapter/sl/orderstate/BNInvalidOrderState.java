// Stand-in for the navigation SDK's order state "no order" (served by no registry).
package com.baidu.navisdk.adapter.sl.orderstate;

public class BNInvalidOrderState extends BNBaseOrderState {
}
