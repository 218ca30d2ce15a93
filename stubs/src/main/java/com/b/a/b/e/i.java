/* STAND-IN for the chat app's SDK (obfuscated com.b.a.b.*): the share response. */
package com.b.a.b.e;

public class i extends com.b.a.b.d.b {
    public static final int TYPE = 2;

    @Override
    public int a() {
        return TYPE;
    }
}
