/*
 * Moves one order through the shared BNOrderStateManager singleton: it adds the order, ignores an
 * update for an unknown id, advances the order's state, and finishes it at state 5. Because
 * INSTANCE is shared, the expected values hold only when no other order is left in it.
 */
package com.baidu.navisdk.adapter.sl.orderstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.navisdk.adapter.sl.BNOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ride-hailing order states, as a host moves an order through them. */
@RunWith(RobolectricTestRunner.class)
public class BNOrderStateManagerTest {

    @Test
    public void anOrderMovesThroughItsStatesUntilItIsFinished() {
        BNOrderStateManager manager = BNOrderStateManager.INSTANCE;
        BNOrderInfo order = new BNOrderInfo();
        order.orderId = "A-17";
        order.orderState = 1;
        manager.addOrder(order);
        assertEquals(1, manager.getLastestOrderStateNum());
        assertTrue("an order without destination", manager.isNoDestinationOrder());
        // Right after adding, every state slot from 0 to 5 reports this order as its latest, not
        // just slot 1.
        for (int state = 0; state <= 5; state++) {
            assertSame(order, manager.getOrderState(state).getLatestOrderInfo());
        }

        // An update for an id the manager does not hold is rejected and leaves the latest state at
        // 1.
        assertFalse("another order's update", manager.updateOrder("B-2", 2));
        assertEquals(1, manager.getLastestOrderStateNum());
        assertTrue(manager.updateOrder("A-17", 2));
        assertTrue(manager.updateOrder("A-17", 4));
        assertEquals(4, manager.getLastestOrderStateNum());
        assertFalse("no route planned here", manager.isRoutePlanOK());

        // State 5 ends the order: the latest state drops to 0, slot 4 forgets it, and later
        // updates for its id are refused.
        assertTrue(manager.updateOrder("A-17", 5));
        assertEquals(0, manager.getLastestOrderStateNum());
        assertNull(manager.getOrderState(4).getLatestOrderInfo());
        assertFalse(manager.isNoDestinationOrder());
        assertFalse("a finished order takes no update", manager.updateOrder("A-17", 2));
    }
}
