package com.lanveria.made;

/**
 * STAND-IN for the engine's native Lua bridge: the call into Lua is handed to the engine stand-in
 * (LuaEngine), which records it.
 */
public class AppLuaBridge {

    /** A timeout that Lua set through SetOSTimeout has come due; called on the Lua thread. */
    public static void doTimeout(int id) {
        LuaEngine.doTimeout(id);
    }
}
