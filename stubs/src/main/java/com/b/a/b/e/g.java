/* STAND-IN for the chat app's SDK (obfuscated com.b.a.b.*): the sign-in (auth code) response. */
package com.b.a.b.e;

public class g extends com.b.a.b.d.b {
    public static final int TYPE = 1;
    /** The auth code. */
    public String e;
    /** The request's state. */
    public String f;

    @Override
    public int a() {
        return TYPE;
    }
}
