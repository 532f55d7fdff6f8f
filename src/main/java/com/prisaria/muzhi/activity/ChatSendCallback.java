/*
 * Receives the outcome of the welcome message that AnswerTaHandler sends after a meet request is
 * accepted. It logs the message id together with success, the chat library's error code, or the
 * send progress.
 */
package com.prisaria.muzhi.activity;

import com.orhanobut.logger.Logger;
import io.rong.imlib.RongIMClient;

/**
 * Send outcomes only reach Logger.d. The user sees no error and nothing is retried.
 */
class ChatSendCallback implements RongIMClient.SendMessageCallback{
	final AnswerTaHandler handler;
	
	ChatSendCallback(AnswerTaHandler handler){
		this.handler = handler;
	}

	@Override
	public void onSuccess(int messageId) {
		Logger.d("sendcallback success" + messageId);
	}

	@Override
	public void onError(int messageId, RongIMClient.SendMessageCallback.ErrorCode errorCode) {
		Logger.d("sendcallback error" + messageId + "  " + errorCode);
		
	}

	@Override
	public void onProgress(int messageId, int progress) {
		Logger.d("sendcallback progress" + messageId + "   " + progress);
		
	}
	
}
