package com.umeng.update;

/**
 * STAND-IN for the update SDK's download listener (an outside SDK).
 */
public interface b {
	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String path);
}
