package com.lanveria.made;

/**
 * STAND-IN for the engine's GL renderer, which draws nothing here. Only the frame interval the app
 * sets is kept.
 */
public class AppRenderer {

    /** Time between frames, in nanoseconds. */
    public static long animationInterval;
}
