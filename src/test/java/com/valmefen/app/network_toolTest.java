/*
 * Robolectric tests that drive network_tool through a faked ConnectivityManager on a live
 * AppActivity. The broadcast helper sets the active network, sends CONNECTIVITY_ACTION, drains the
 * main looper and returns the first line logged under the Lua bridge tag. Each assertion therefore
 * checks the exact string that reached the registered Lua function id. Other tests query
 * get_network_type and is_network_available directly and check the settings intent.
 */
package com.valmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class network_toolTest {
    private AppActivity activity;
    private ShadowConnectivityManager connectivity;

    @Before
    public void start() {
        // setup() runs the activity through onCreate, so network_tool.init has received this
        // activity before any test starts.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * Shared with valmefen_apiTest; builds an available NetworkInfo of the given type whose
     * detailed and coarse states agree, with subtype 0.
     */
    static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    // what the network-change broadcast hands to Lua, or null when nothing reaches Lua
    private String broadcast(NetworkInfo active) {
        // Clearing first means only a line produced by this broadcast can be returned.
        ShadowLog.clear();
        connectivity.setActiveNetworkInfo(active);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, so nothing is logged until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first matching line, or falls through to null when the listener logged
        // nothing.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge"))
            return item.msg;
        return null;
    }

    @Test
    public void network_change_calls_the_lua_listener_until_logout() {
        // 7 is the Lua function id that appears in every logged call below.
        network_tool.set_network_change_listener(7);

        // Worked mapping: connected wifi gives "1", connected mobile "2", disconnected wifi "3",
        // and no active network at all also "3".
        assertEquals("callLuaFunctionWithString 7 1", broadcast(network(ConnectivityManager.TYPE_WIFI, true)));
        assertEquals("callLuaFunctionWithString 7 2", broadcast(network(ConnectivityManager.TYPE_MOBILE, true)));
        assertEquals("callLuaFunctionWithString 7 3", broadcast(network(ConnectivityManager.TYPE_WIFI, false)));
        assertEquals("callLuaFunctionWithString 7 3", broadcast(null));

        network_tool.logout();
        // After logout the broadcast logs nothing, so the helper returns null.
        assertEquals(null, broadcast(network(ConnectivityManager.TYPE_WIFI, true)));
    }

    @Test
    public void get_network_type_and_is_network_available() {
        network_tool.set_network_change_listener(0);
        broadcast(network(ConnectivityManager.TYPE_ETHERNET, true)); // unknown: get_network_type looks again
        connectivity.setActiveNetworkInfo(null);
        // The active network is now connected mobile, and get_network_type reports 2, the same
        // code the listener gets for mobile.
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(2, network_tool.get_network_type());

        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        // The active network is still connected mobile here, yet the result is false: availability
        // follows the per-type wifi and mobile infos, not the active one.
        assertFalse(network_tool.is_network_available());
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(network_tool.is_network_available());
    }

    @Test
    public void open_network_setting_starts_wireless_settings() {
        network_tool.open_network_setting();

        // getNextStartedActivity pops the intent the activity started, so this sees only the
        // settings launch.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
