/*
 * Checks that setting up AppActivity hands the same instance to valmefen_api, that the package is
 * com.valmefen.app, and that afterwards the application has a receiver for CONNECTIVITY_ACTION.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.valmefen.app.valmefen_api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void start_hands_activity_to_api_and_registers_network_receiver() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, valmefen_api.get_activity());
        // The settings and store URIs checked in valmefen_apiTest are built from this package
        // name.
        assertEquals("com.valmefen.app", activity.getPackageName());
        assertTrue(Shadows.shadowOf(activity.getApplication())
                .hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }
}
