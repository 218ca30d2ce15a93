/* STAND-IN for the chat app's SDK (obfuscated com.b.a.b.*): the app's event handler. */
package com.b.a.b.g;

public interface b {
    void onReq(com.b.a.b.d.a_2 req);

    void onResp(com.b.a.b.d.b resp);
}
