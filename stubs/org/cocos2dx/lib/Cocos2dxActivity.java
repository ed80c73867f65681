// Stand-in for the cocos2d-x engine's Cocos2dxActivity, which is not rebuilt here:
// an Activity whose onCreate creates the game's Cocos2dxGLSurfaceView, as the engine's does.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Cocos2dxGLSurfaceView(this);
    }
}
