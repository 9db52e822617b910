// Stand-in for Cocos2d-x's Lua bridge (the engine is not rebuilt): prints and keeps what each Lua
// function would receive.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> received = new ArrayList<String>();

    public static int callLuaFunctionWithString(int function, String value) {
        System.out.println("[Lua] function " + function + " <- \"" + value + "\"");
        received.add(value);
        return 0;
    }

    public static int releaseLuaFunction(int function) {
        return 0;
    }
}
