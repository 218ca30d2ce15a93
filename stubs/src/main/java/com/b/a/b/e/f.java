/* STAND-IN for the chat app's SDK (obfuscated com.b.a.b.*): the sign-in (auth code) request. */
package com.b.a.b.e;

public class f extends com.b.a.b.d.a_2 {
    /** Scope asked for. */
    public String c;
    /** State, handed back in the response. */
    public String d;
}
