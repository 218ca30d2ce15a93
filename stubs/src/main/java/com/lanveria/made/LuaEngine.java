package com.lanveria.made;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the native engine (the Lua VM with its dictionary, the GL renderer, the sound mixer),
 * which is not part of this project. No Lua runs here:
 * - the dictionary is a map of maps; Lua reads back only what was written into it (a missing key
 *   reads as "", as the callers' NumberFormatException and toString paths expect);
 * - call_lua, runLuaFunction and the other hand-offs to Lua are recorded, in order, for the start
 *   runner and the tests to read;
 * - runOnLuaThread runs the work on one thread named "Lua";
 * - rendering and sound do nothing visible.
 */
public final class LuaEngine {

    private static final Map<String, Map<String, String>> dict = new HashMap<String, Map<String, String>>();
    private static final List<String> record = new ArrayList<String>();
    private static final Object lock = new Object();
    private static ExecutorService luaThread;
    private static int pending;

    private LuaEngine() {
    }

    public static String dict_get_string(String table, String key) {
        synchronized (dict) {
            Map<String, String> t = dict.get(table);
            String value = t == null ? null : t.get(key);
            return value == null ? "" : value;
        }
    }

    public static int dict_get_int(String table, String key, int def) {
        try {
            return Integer.parseInt(dict_get_string(table, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The app writes into the dictionary: kept and recorded. */
    public static void dict_set_string(String table, String key, String value) {
        set(table, key, value);
        record("dict " + table + "." + key + " = " + value);
    }

    public static void dict_set_int(String table, String key, int value) {
        dict_set_string(table, key, String.valueOf(value));
    }

    /** Lua's own write (the runner plays Lua): kept, not recorded. */
    public static void set(String table, String key, String value) {
        synchronized (dict) {
            Map<String, String> t = dict.get(table);
            if (t == null) {
                dict.put(table, t = new HashMap<String, String>());
            }
            t.put(key, value);
        }
    }

    public static void call_lua(String function) {
        record("call_lua " + function);
    }

    public static void runLuaFunction(String source) {
        record("lua " + source);
    }

    public static void doTimeout(int id) {
        record("doTimeout " + id);
    }

    public static void setBackgroundMusicVolume(float volume) {
        record("music volume " + volume);
    }

    public static void playButtonEffect() {
        record("sound button effect");
    }

    /** The text the player typed into the edit box, handed to the engine. */
    public static void setEditBoxText(String text) {
        record("edit box text " + text);
    }

    public static void onAccelerometer(float x, float y, float z, long timestamp) {
        // nothing reads it: no Lua runs here
    }

    /** The GL surface read back: the stand-in renderer draws nothing, so it is blank. */
    public static Bitmap screenShot(int width, int height) {
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    }

    public static void runOnLuaThread(final Runnable work) {
        synchronized (lock) {
            if (luaThread == null) {
                luaThread = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "Lua");
                    t.setDaemon(true);
                    return t;
                });
            }
            pending++;
        }
        luaThread.execute(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                record("error on the Lua thread: " + t);
            } finally {
                synchronized (lock) {
                    pending--;
                    lock.notifyAll();
                }
            }
        });
    }

    /** Waits until the Lua thread has run all the work given to it; false after {@code ms}. */
    public static boolean awaitIdle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        synchronized (lock) {
            while (pending > 0 && System.currentTimeMillis() < end) {
                lock.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return pending == 0;
        }
    }

    private static void record(String line) {
        synchronized (record) {
            record.add(line);
        }
    }

    /** What the app gave to the engine since the last call. */
    public static List<String> drain() {
        synchronized (record) {
            List<String> out = new ArrayList<String>(record);
            record.clear();
            return out;
        }
    }

    /** A fresh engine: an empty dictionary and record. */
    public static void reset() {
        synchronized (dict) {
            dict.clear();
        }
        drain();
    }
}
