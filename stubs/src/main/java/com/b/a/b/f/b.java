/* STAND-IN for the chat app's SDK (obfuscated com.b.a.b.*): the pay response. */
package com.b.a.b.f;

public class b extends com.b.a.b.d.b {
    public static final int TYPE = 3;

    @Override
    public int a() {
        return TYPE;
    }
}
