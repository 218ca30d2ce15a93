package com.umeng.update;

/**
 * STAND-IN for the update SDK's check listener (an outside SDK): status 0 update, 1 no update,
 * 2 no wifi, 3 timeout.
 */
public interface e {
	void onUpdateReturned(int status, f info);
}
