// Part of the UMeng update stand-in: delivers one check result on the main looper.
package com.umeng.update;

class UpdateAnswer implements Runnable {
	final UmengUpdateListener listener;
	final UpdateResponse response;

	UpdateAnswer(UmengUpdateListener listener, UpdateResponse response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.onUpdateReturned(response.hasUpdate ? UmengUpdateAgent.STATUS_YES : UmengUpdateAgent.STATUS_NO, response);
		}
	}
}
