package com.umeng.update;

/**
 * STAND-IN for the update SDK's answer about a new version (an outside SDK): g and h hold its
 * sizes.
 */
public class f {
	public String g;
	public String h;
}
