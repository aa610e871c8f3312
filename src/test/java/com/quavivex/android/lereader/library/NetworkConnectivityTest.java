/*
 * Checks how NetworkConnectivity reacts to connectivity broadcasts under Robolectric, where the
 * test sets the active network by hand through the ConnectivityManager shadow. Each step in a test
 * sets a network and then calls broadcast, so the listener sees the state as it stands at that
 * moment. The listener only appends the connected flag to a list, and the assertions count and
 * read those entries. A second test calls the static availability check directly, with no
 * broadcast.
 */
package com.quavivex.android.lereader.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectivityTest {
    private Context context;
    private ConnectivityManager cm;
    /**
     * One entry per listener call, in call order, so reported.get(n) is the connected flag of the
     * (n+1)th reported change.
     */
    private final List<Boolean> reported = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void broadcast() {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric queues broadcast delivery on the main looper, so without idling it the
        // receiver would not have run before the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenersHearOnlyWhenTheNetworkComesOrGoes() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // Starting with no active network makes the state offline before get, so the wifi
        // broadcast below is a change from offline to online and counts as the first report.
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkConnectivity nc = NetworkConnectivity.get(context, (connected, info) -> reported.add(connected));

        shadowOf(cm).setActiveNetworkInfo(wifi);
        broadcast();
        assertEquals(1, reported.size());
        assertTrue(reported.get(0));
        assertTrue(nc.isWifiNetwork());

        shadowOf(cm).setActiveNetworkInfo(mobile);
        broadcast();
        // Wifi to mobile leaves the connected flag true, so no call is expected and the count
        // stays at 1.
        assertEquals("a switch between networks is not reported", 1, reported.size());

        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast();
        // Going from mobile to no network flips the flag to false, which makes the second entry.
        assertEquals(2, reported.size());
        assertFalse(reported.get(1));
        nc.release();
    }

    @Test
    public void aNetworkThatIsStillConnectingCountsAsOffline() {
        NetworkInfo connecting = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING);
        shadowOf(cm).setActiveNetworkInfo(connecting);
        // The info is built with its available flag true but in the CONNECTING state, so being
        // available alone does not make the network count as online.
        assertFalse(NetworkConnectivity.isNetworkAvailable(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkConnectivity.isNetworkAvailable(context));
    }
}
