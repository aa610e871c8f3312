/*
 * Builds a session from start, via and end nodes, then checks that prepareNodes accepts them. It
 * checks that publish places the ends in the RoutePlanModel and the vias in NearbySearchManager.
 * It then shows prepareNodes failing on a via that has a name but no point, unless the start's
 * mFrom is 2. Last, a callback whose isWorkerThread returns true must receive a dispatched result
 * on the thread named BNRoutePlanListenerV2, with the same session.
 */
package com.baidu.navisdk.comapi.routeplan.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchManager;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A route plan session as the SDK's planner drives it: nodes, calc type, publishing, callback. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanSessionTest {

    /**
     * lon and lat are integer coordinates passed straight to GeoPoint.
     */
    private static RoutePlanNode node(String name, int lon, int lat) {
        return new RoutePlanNode(new GeoPoint(lon, lat), name);
    }

    @Test
    public void aSessionPublishesItsNodesAndItsCallbackAnswersOnTheWorker() throws Exception {
        RoutePlanNodes source = new RoutePlanNodes();
        source.startNode = node("水头石材城", 11842571, 2470334);
        source.viaNodes.add(node("南安市政府", 11838650, 2496032));
        source.endNode = node("泉州市政府", 11867570, 2487410);
        RoutePlanSession session = new RoutePlanSession(source);
        session.prepareNodes();
        assertTrue(session.isSuccess());

        session.publish();
        RoutePlanModel model = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        assertSame(source.startNode, model.getStartNode());
        assertSame(source.endNode, model.getEndNode());
        assertEquals("南安市政府", NearbySearchManager.INSTANCE.getViaNodes().get(0).getName());

        // A via known only by name must be searched first; a transit plan needs only its ends.
        source.viaNodes.add(new RoutePlanNode(null, "石井码头"));
        session.prepareNodes();
        assertFalse(session.isSuccess());
        // With mFrom set to 2 on the start node, the same node list, unresolved via included, is
        // accepted.
        source.startNode.mFrom = 2;
        session.prepareNodes();
        assertTrue(session.isSuccess());
        // Back at 0, the via with no point is checked again, so the session fails once more.
        source.startNode.mFrom = 0;
        session.prepareNodes();
        assertFalse("no transit node left", session.isSuccess());

        // dispatch answers on another thread, so the latch lets the test wait up to five seconds.
        // seen records thread name, event, status and whether the callback got the same session.
        final CountDownLatch answered = new CountDownLatch(1);
        final String[] seen = new String[1];
        RoutePlanCallback callback = new RoutePlanCallback() {
            @Override
            public boolean isWorkerThread() {
                return true;
            }

            @Override
            public void onResult(int event, int status, RoutePlanSession s, Bundle bundle) {
                seen[0] = Thread.currentThread().getName() + " " + event + " " + status + " " + (s == session);
                answered.countDown();
            }
        };
        callback.dispatch(2, 0, session, new Bundle());
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals("BNRoutePlanListenerV2 2 0 true", seen[0]);
    }
}
