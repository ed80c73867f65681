/*
 * Connects the cocos2d-x game activity to the valmefen_api and network_tool helpers. onCreate
 * hands the activity to both once the engine's own onCreate has run. Resume and pause set
 * valmefen_api.lifecycle_tag to 1 and 0. A main-looper handler turns message 1 into
 * valmefen_api.process_back_alert_dialog().
 */
package org.cocos2dx.lua;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valmefen.app.network_tool;
import com.valmefen.app.valmefen_api;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    // show_alert_dialog comes from the GL thread; the dialog is made here, on the UI thread
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            if (msg.what == 1)
                valmefen_api.process_back_alert_dialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        valmefen_api.set_activity(this);
        network_tool.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays 1 until the next onPause sets it back to 0.
        valmefen_api.lifecycle_tag = 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        valmefen_api.lifecycle_tag = 0;
    }
}
