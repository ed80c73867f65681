/*
 * Robolectric tests of valmefen_api's static helpers against a live AppActivity, which onCreate
 * has already handed to the API. Each test calls a helper and reads the effect back from a
 * shadowed system service, Build field, window flag or started intent. The areas covered are
 * network and operator strings, locale, time zone and device facts, and the exit dialog. Also
 * covered are the clipboard, keep-screen-on, background state, toasts from any thread, settings
 * and store intents, picture saving and VPN detection.
 */
package com.valmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TimeZone;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class valmefen_apiTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private ShadowConnectivityManager connectivity;

    @Before
    public void start() {
        // The controller is kept so a test can later pause the same activity.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @Test
    public void get_network_type_and_operator() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        connectivity.setActiveNetworkInfo(network_toolTest.network(ConnectivityManager.TYPE_WIFI, true));
        assertEquals("wifi", valmefen_api.get_network_type());

        connectivity.setActiveNetworkInfo(network_toolTest.network(ConnectivityManager.TYPE_MOBILE, true));
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // With a connected mobile network the radio type picks the label: LTE gives "4G", HSPA
        // "3G" and EDGE "2G".
        assertEquals("4G", valmefen_api.get_network_type());
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals("3G", valmefen_api.get_network_type());
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2G", valmefen_api.get_network_type());

        connectivity.setActiveNetworkInfo(network_toolTest.network(ConnectivityManager.TYPE_MOBILE, false));
        // The radio type is still EDGE, but the disconnected mobile network turns the result into
        // "unknown".
        assertEquals("unknown", valmefen_api.get_network_type());

        telephony.setNetworkOperatorName("Orange");
        // The operator name is returned exactly as TelephonyManager reports it.
        assertEquals("Orange", valmefen_api.get_net_operator());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void device_facts() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            assertEquals("Asia/Tokyo", valmefen_api.get_timezone());
        } finally {
            // The JVM default time zone is restored in finally so later tests in the same run are
            // unaffected.
            TimeZone.setDefault(before);
        }
        assertEquals("FR", valmefen_api.get_country_code());

        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setBrand("Redmi");
        ShadowBuild.setModel("Note 13");
        assertEquals("15", valmefen_api.get_system_version());
        // The device string is brand, a space and model: "Redmi" and "Note 13" give "Redmi Note
        // 13".
        assertEquals("Redmi Note 13", valmefen_api.get_device_version());

        ShadowBuild.setManufacturer("Xiaomi");
        // The manufacturer alone decides: "Xiaomi" is true, "samsung" is false.
        assertTrue(valmefen_api.is_xiaomi());
        ShadowBuild.setManufacturer("samsung");
        assertFalse(valmefen_api.is_xiaomi());
    }

    @Test
    public void exit_dialog_shows_the_texts_and_no_keeps_playing() {
        // Arguments are title, message, positive label and negative label, and they must be set
        // before the dialog is shown.
        valmefen_api.set_alert_dialog_text("Quit", "Leave the table?", "Leave", "Stay");
        valmefen_api.show_alert_dialog();
        // Idling the main looper lets any queued main-thread work run before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", shadowOf(dialog).getTitle().toString());
        assertEquals("Leave the table?", shadowOf(dialog).getMessage().toString());
        assertEquals("Leave", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Stay", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Pressing the negative button closes the dialog without finishing the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void copy_to_clipboard_sets_label_and_text() {
        // The first argument becomes the clip label and the second the clip's only item text.
        valmefen_api.copy_to_clipboard("invite", "CODE42");

        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("invite", clip.getDescription().getLabel().toString());
        assertEquals("CODE42", clip.getItemAt(0).getText().toString());
    }

    @Test
    public void set_keep_screen_on_sets_and_clears_the_flag() {
        valmefen_api.set_keep_screen_on(true);
        // The keep-screen-on bit is set for true and cleared for false, leaving other window flags
        // alone.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        valmefen_api.set_keep_screen_on(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void is_background_follows_the_activity() {
        assertFalse(valmefen_api.is_background(activity));
        // Right after setup the activity is resumed, so it is not in the background until it is
        // paused.
        controller.pause();
        assertTrue(valmefen_api.is_background(activity));
    }

    @Test
    public void show_system_toast_shows_the_message() throws Exception {
        // On the main thread the toast is visible at once, without idling the looper.
        valmefen_api.show_system_toast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        Thread game = new Thread(() -> valmefen_api.show_system_toast("From the game thread"));
        // As a daemon, a stuck thread cannot keep the test JVM alive.
        game.setDaemon(true);
        game.start();
        game.join(5000);
        // The call from another thread must return within five seconds rather than wait on the
        // main thread; its toast appears only after the main looper is idled.
        assertFalse(game.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("From the game thread", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goto_app_system_setting_opens_this_app_details() {
        valmefen_api.goto_app_system_setting();
        // The data URI is "package:" followed by the app's package name.
        assert_started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:com.valmefen.app");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void save_picture_to_album_writes_a_jpeg_or_nothing_when_unmounted() throws Exception {
        File picture = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The source is a 30 by 20 PNG in the cache directory.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String saved = valmefen_api.save_picture_to_album(picture.getAbsolutePath());
        // With storage mounted, the copy lands under the external files directory in trustbet_pic
        // and has a .jpg name.
        assertTrue(saved, saved.startsWith(activity.getExternalFilesDir(null) + "/trustbet_pic/"));
        assertTrue(saved, saved.endsWith(".jpg"));
        Bitmap copy = BitmapFactory.decodeFile(saved);
        // The decoded copy keeps the source size of 30 by 20.
        assertEquals(30, copy.getWidth());
        assertEquals(20, copy.getHeight());
        // A missing source file gives the empty string instead of a path.
        assertEquals("", valmefen_api.save_picture_to_album(new File(activity.getCacheDir(), "missing.png").getAbsolutePath()));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, even a valid picture gives the empty string.
        assertEquals("", valmefen_api.save_picture_to_album(picture.getAbsolutePath()));
    }

    @Test
    public void is_opening_vpn_reads_the_active_network_transport() {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The capabilities are attached to the current active network, the one is_opening_vpn
        // inspects.
        connectivity.setNetworkCapabilities(manager.getActiveNetwork(), caps);
        assertFalse(valmefen_api.is_opening_vpn());

        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The same capabilities object is changed in place, so the helper reads transports at call
        // time: none gives false, and VPN gives true.
        assertTrue(valmefen_api.is_opening_vpn());
    }

    @Test
    public void show_store_score_view_opens_the_app_in_the_store() {
        valmefen_api.show_store_score_view();
        assert_started(Intent.ACTION_VIEW, "market://details?id=com.valmefen.app");
    }

    private void assert_started(String action, String data) {
        // Checks the next intent the activity started, comparing both its action and its data
        // string.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(data, started.getDataString());
    }
}
