// Stand-in for UMeng update's dialog button callback (com.umeng.update.UmengDialogButtonListener).
package com.umeng.update;

public interface UmengDialogButtonListener {
	/** status: 5 = update now, 6 = ignore this version, 7 = not now (see UmengUpdateAgent). */
	void onClick(int status);
}
