/*
 * Declares nothing of its own; it only inherits BaseLuaEvent's sendMessage.
 */
package com.lanveria.made.event;

public class OppoLuaEvent extends BaseLuaEvent{
}
