// Stand-in for the navigation SDK's ride-hailing order (served by no registry): the order, its
// state number (0 to 5) and its destination, null for an order without one.
package com.baidu.navisdk.adapter.sl;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

public class BNOrderInfo {
    public String orderId;
    public int orderState;
    public RoutePlanNode endNode;
}
