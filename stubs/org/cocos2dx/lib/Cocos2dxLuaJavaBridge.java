// Stand-in for the cocos2d-x engine's Cocos2dxLuaJavaBridge, which is not rebuilt here:
// no Lua runs, so a call into Lua is logged with the Lua function's id and the value.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + luaFunctionId + " " + value);
        return 0;
    }
}
