package com.umeng.update;

/**
 * STAND-IN for the update SDK's dialog button listener (an outside SDK).
 */
public interface a_2 {
	void onClick(int playerActionType);
}
