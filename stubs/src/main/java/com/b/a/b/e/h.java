/* STAND-IN for the chat app's SDK (obfuscated com.b.a.b.*): the share request. */
package com.b.a.b.e;

import android.graphics.Bitmap;

public class h extends com.b.a.b.d.a_2 {
    /** Transaction id. */
    public String c;
    /** Title and description. */
    public String d, e;
    /** Link to share (a link share), or null. */
    public String f;
    /** Picture to share (a picture share), or null. */
    public Bitmap g;
    /** Where to: 0 a chat, 1 the moments page. */
    public int i;
}
