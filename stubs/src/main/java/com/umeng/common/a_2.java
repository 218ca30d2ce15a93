package com.umeng.common;

/**
 * STAND-IN for the update SDK's log switch (an outside SDK, not part of this project).
 */
public class a_2 {
	public static boolean a = false;
}
