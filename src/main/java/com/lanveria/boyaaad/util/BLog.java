/*
 * Wrappers around android.util.Log, one for each level, that write to Logcat only while DEBUG is
 * true.
 */
package com.lanveria.boyaaad.util;

import android.util.Log;

/**
 * 日志打印工具，DEBUG为日志开关
 */
public class BLog {
    /**
     * One switch for all five levels; when it is false every call here does nothing.
     */
    private static boolean DEBUG = true;

    
    public static void e(String tag,String info)
    {
        if(DEBUG)
        {
            Log.e(tag, info);
        }
    }
    
    public static void d(String tag,String info)
    {
        if(DEBUG)
        {
            Log.d(tag, info);
        }
    }
    
    public static void w(String tag,String info)
    {
        if(DEBUG)
        {
            Log.w(tag, info);
        }
    }
    
    public static void i(String tag,String info)
    {
        if(DEBUG)
        {
            Log.i(tag, info);
        }
    }
    
    public static void v(String tag,String info)
    {
        if(DEBUG)
        {
            Log.v(tag, info);
        }
    }
}
