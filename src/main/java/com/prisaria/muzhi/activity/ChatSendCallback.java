package com.prisaria.muzhi.activity;

import io.rong.imlib.RongIMClient;

/**
 * Send outcomes only reach com.f.a.c_2.b. The user sees no error and nothing is retried.
 */
class ChatSendCallback implements RongIMClient.SendMessageCallback{
	final AnswerTaHandler handler;
	
	ChatSendCallback(AnswerTaHandler handler){
		this.handler = handler;
	}

	@Override
	public void onSuccess(int messageId) {
		com.f.a.c_2.b("sendcallback success" + messageId);
	}

	@Override
	public void onError(int messageId, RongIMClient.SendMessageCallback.ErrorCode errorCode) {
		com.f.a.c_2.b("sendcallback error" + messageId + "  " + errorCode);
		
	}

	@Override
	public void onProgress(int messageId, int progress) {
		com.f.a.c_2.b("sendcallback progress" + messageId + "   " + progress);
		
	}
	
}
