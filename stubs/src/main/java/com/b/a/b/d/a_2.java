/* STAND-IN for the chat app's SDK (obfuscated com.b.a.b.*): the base of every request. */
package com.b.a.b.d;

public abstract class a_2 {
}
