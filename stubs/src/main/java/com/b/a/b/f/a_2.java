/* STAND-IN for the chat app's SDK (obfuscated com.b.a.b.*): the pay request. */
package com.b.a.b.f;

public class a_2 extends com.b.a.b.d.a_2 {
    /** appId, partnerId, prepayId, nonceStr, timeStamp, package, sign. */
    public String c, d, e, f, g, h, i;
}
