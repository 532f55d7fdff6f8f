// Stand-in for UMeng update (com.umeng.update.UmengUpdateAgent): no server is asked. The "latest
// version" is what a test sets with setLatestVersionForTest; by default it is the app's own
// version code, so every check answers "no update".
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	static final int STATUS_YES = 0;
	static final int STATUS_NO = 1;
	static final int BUTTON_UPDATE = 5;
	static final int BUTTON_IGNORE = 6;
	static final int BUTTON_NOT_NOW = 7;

	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static Integer latestVersionCode;
	private static String latestVersionName;

	/** Test hook: the version the update check reports as latest; null code = the app's own. */
	public static synchronized void setLatestVersionForTest(Integer versionCode, String versionName) {
		latestVersionCode = versionCode;
		latestVersionName = versionName;
	}

	// there is no network choice to make here
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}

	// the app turns auto popup off: its listener gets every answer
	public static void setUpdateAutoPopup(boolean popup) {
	}

	public static synchronized void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static synchronized void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	/** Answers on the main looper, as the real check answers after its request. */
	public static synchronized void update(Context context) {
		int own = ownVersionCode(context);
		int latest = latestVersionCode != null ? latestVersionCode : own;
		UpdateResponse response = new UpdateResponse(latest > own, latest, latestVersionName);
		new Handler(Looper.getMainLooper()).post(new UpdateAnswer(updateListener, response));
	}

	static int ownVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		UpdateDialogButton button = new UpdateDialogButton(dialogListener);
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("最新版本：" + (response.version != null ? response.version : String.valueOf(response.versionCode)))
				.setPositiveButton("立即更新", button)
				.setNeutralButton("忽略此版本", button)
				.setNegativeButton("以后再说", button)
				.show();
	}
}
