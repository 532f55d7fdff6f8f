// Stand-in for UMeng update's check callback (com.umeng.update.UmengUpdateListener).
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus: 0 = a newer version exists, 1 = no update. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
