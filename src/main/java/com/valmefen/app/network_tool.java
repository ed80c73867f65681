/*
 * Tracks device connectivity and forwards each change to a Lua callback. init registers one shared
 * receiver for connectivity broadcasts on the given activity. Each broadcast recomputes a cached
 * type code (0 unknown, 1 wifi, 2 mobile, 3 not connected). If a Lua handler was set, it then
 * queues a call on the GL thread that passes that code as a string. The static helpers use the
 * activity stored by init, so init must run before them, and logout unregisters the receiver from
 * that same activity.
 */
package com.valmefen.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class network_tool extends BroadcastReceiver {

    private static network_tool instance;
    private static Activity m_activity;

    private static final String TAG = "network_tool";
    private static final String ACTION_NAME = ConnectivityManager.CONNECTIVITY_ACTION;

    /**
     * Lua function handle from set_network_change_listener; 0 means no listener, so broadcasts
     * then only update the cached type.
     */
    private static int network_listener;

    /**
     // network type
     // unknown / error  = 0;
     // wifi             = 1;
     // mobile           = 2;
     // not connected    = 3;
     */
    private static int network_type;

    /**********init()*********init()*********init()**********************************
     初始化，只需初始化一次即可
     *****************************************************************************/
    public static void init(Activity activity)
    {
        // Only one receiver object is ever created; repeated calls reuse it but still register it
        // again with the activity passed in.
        if (instance == null)
            instance = new network_tool();

        m_activity = activity;

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NAME);
        m_activity.registerReceiver(instance, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null || intent.getAction()==null) {
            return;
        }
        Log.i(TAG, "onReceive: "+intent.getAction());

        if (intent.getAction().equalsIgnoreCase(ACTION_NAME))
        {

            Log.i(TAG, "onReceive: 网络状态发生变化");

            network_type = update_network_type();

            // The Lua call is queued onto the GL thread rather than run here. It reads
            // network_type when it runs, so it sends whatever code is cached at that moment.
            if(network_listener!=0) {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(network_listener, ""+network_type);
                    }
                });
            }
        }
    }

    /**
     * Maps the active network to a type code. A connected network that is neither wifi nor mobile,
     * such as ethernet, falls through both checks and yields 0.
     */
    private static int update_network_type()
    {
        ConnectivityManager manager = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager==null) {
            Log.i(TAG, "update_network_type: manager = null");
            return 0;
        }

        NetworkInfo network_info = manager.getActiveNetworkInfo();
        if(network_info == null) {
            Log.i(TAG, "update_network_type: network_info = null");
            return 3;
        }

        if(!network_info.isConnected()) {
            Log.i(TAG, "update_network_type: not connected");
            return 3;
        }

        int temp_network_type = 0;

        if(network_info.getType() == ConnectivityManager.TYPE_WIFI) {
            temp_network_type = 1;
        }
        else if(network_info.getType() == ConnectivityManager.TYPE_MOBILE) {
            temp_network_type = 2;
        }
        Log.i(TAG, "update_network_type: network_type = "+temp_network_type);
        return temp_network_type;
    }

    public static int get_network_type()
    {
        // 0 is treated as not yet known, so it is recomputed on every call while it stays 0; codes
        // 1 to 3 stay cached until the next connectivity broadcast.
        if(network_type==0)
            network_type = update_network_type();

        return network_type;
    }

    public static boolean is_network_available()
    {
        ConnectivityManager manager = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager==null)
            return false;

        // Unlike update_network_type, this scans every network, so it returns true if any of them
        // is CONNECTED, not only the active one.
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info != null) {
            for (NetworkInfo networkInfo : info) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void open_network_setting()
    {
        try{
            // Failures, such as no activity handling the wireless settings screen, are swallowed
            // silently.
            m_activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }catch(Exception e){
        }
    }

    public static void set_network_change_listener(int listener)
    {
        network_listener = listener;
    }

    public static void logout()
    {
        Log.d(TAG, "instance ----> "+ instance);

        if(instance!=null) {
            // Nulling instance lets a later init create and register a fresh receiver; calling
            // logout again then does nothing.
            m_activity.unregisterReceiver(instance);
            instance = null;
        }
    }
}
