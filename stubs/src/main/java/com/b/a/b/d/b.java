/* STAND-IN for the chat app's SDK (obfuscated com.b.a.b.*): the base of every response. */
package com.b.a.b.d;

public abstract class b {
    /** Error code: 0 done, -2 cancelled by the user, -4 denied. */
    public int a;

    /** The kind of response (see the subclasses). */
    public abstract int a();
}
