// Stand-in for the Rong IM SDK (io.rong.imkit.RongIM, IMKit 1.x/2.0 era): the kit facade over
// one RongIMClient of the in-process RongIMHub. No network; callbacks come on the main looper.
package io.rong.imkit;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.util.List;

public class RongIM {
	private static RongIM instance;
	private static GetUserInfoProvider userInfoProvider;
	private static ConversationBehaviorListener behaviorListener;
	private static LocationProvider locationProvider;
	private final RongIMClient client = new RongIMClient();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnSendMessageListener sendMessageListener;
	private ConnectionStatusListener connectionStatusListener;

	private RongIM() {
		client.registerDataSetObserver(new StatusObserver());
	}

	/** Each call makes a new, unconnected instance; the providers are kept. */
	public static void init(Context context) {
		instance = new RongIM();
	}

	/** Null until init has run. */
	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		instance.client.connect(token, callback);
	}

	public static void setGetUserInfoProvider(GetUserInfoProvider provider, boolean isCacheUserInfo) {
		// isCacheUserInfo is not read, so every lookup asks the provider; the SDK, given true,
		// caches the answers it gets.
		userInfoProvider = provider;
	}

	/** No kit view here lists friends, so the provider is not kept. */
	public static void setGetFriendsProvider(GetFriendsProvider provider) {
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		behaviorListener = listener;
	}

	public static void setLocationProvider(LocationProvider provider) {
		locationProvider = provider;
	}

	/** Stand-in plumbing for the kit's views. */
	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return behaviorListener;
	}

	/** Stand-in plumbing for the kit's views. */
	public static LocationProvider getLocationProvider() {
		return locationProvider;
	}

	/** Stand-in plumbing for the kit's views: the app's provider's answer, null without one. */
	public RongIMClient.UserInfo getUserInfo(String userId) {
		return userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
	}

	public RongIMClient getRongIMClient() {
		return client;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	public void setConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	public void setReceiveMessageListener(OnReceiveMessageListener listener) {
		client.setKitReceiveListener(listener);
	}

	/** The send listener sees the message first; if it returns null nothing is sent. */
	public void sendMessage(RongIMClient.ConversationType type, String targetId, RongIMClient.MessageContent content, RongIMClient.SendMessageCallback callback) {
		RongIMClient.Message message = RongIMClient.Message.obtain(targetId, type, content);
		if (sendMessageListener != null) {
			message = sendMessageListener.onSent(message);
		}
		if (message != null) {
			client.sendMessage(type, message.getTargetId(), message.getContent(), callback);
		}
	}

	public void sendTextMessage(RongIMClient.ConversationType type, String targetId, String content, RongIMClient.SendMessageCallback callback) {
		sendMessage(type, targetId, TextMessage.obtain(content), callback);
	}

	public List<RongIMClient.Conversation> getConversationList() {
		return client.getConversationList();
	}

	public int getTotalUnreadCount() {
		return client.getTotalUnreadCount();
	}

	public int getUnreadCount(RongIMClient.ConversationType type, String targetId) {
		return client.getUnreadCount(type, targetId);
	}

	public void removeConversation(Context context, RongIMClient.ConversationType type, String targetId) {
		client.removeConversation(type, targetId);
	}

	public void clearMessages(Context context, RongIMClient.ConversationType type, String targetId) {
		client.clearMessages(type, targetId);
	}

	public void clearConversations(RongIMClient.ConversationType... types) {
		client.clearConversations(types);
	}

	public void setConversationToTop(RongIMClient.ConversationType type, String targetId, boolean isTop) {
		client.setConversationToTop(type, targetId, isTop);
	}

	public void getConversationNotificationStatus(RongIMClient.ConversationType type, String targetId, RongIMClient.GetConversationNotificationStatusCallback callback) {
		client.getConversationNotificationStatus(type, targetId, callback);
	}

	public void setConversationNotificationStatus(RongIMClient.ConversationType type, String targetId, RongIMClient.ConversationNotificationStatus status, RongIMClient.SetConversationNotificationStatusCallback callback) {
		client.setConversationNotificationStatus(type, targetId, status, callback);
	}

	public void addToBlacklist(String userId, OperationCallback callback) {
		report(client.addToBlacklist(userId), callback);
	}

	public void removeFromBlacklist(String userId, OperationCallback callback) {
		report(client.removeFromBlacklist(userId), callback);
	}

	public void getBlacklistStatus(String userId, RongIMClient.GetUserBlacklistCallback callback) {
		client.getBlacklistStatus(userId, callback);
	}

	private void report(final boolean done, final OperationCallback callback) {
		handler.post(() -> {
			if (done) {
				callback.onSuccess();
			} else {
				callback.onError(OperationCallback.ErrorCode.UNKNOWN);
			}
		});
	}

	/** The client invalidates its observers when the hub drops its connection. */
	private class StatusObserver extends DataSetObserver {
		@Override
		public void onInvalidated() {
			if (connectionStatusListener != null) {
				connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
			}
		}
	}

	public interface GetUserInfoProvider {
		RongIMClient.UserInfo getUserInfo(String userId);
	}

	public interface GetFriendsProvider {
		List<RongIMClient.UserInfo> getFriends();
	}

	public interface ConversationBehaviorListener {
		boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType, RongIMClient.UserInfo userInfo);

		boolean onClickMessage(Context context, RongIMClient.Message message);
	}

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		/** The app keeps it and never answers: no location is ever picked to send. */
		interface LocationCallback {
		}
	}

	public interface OnReceiveMessageListener extends RongIMClient.OnReceiveMessageListener {
	}

	public interface OnSendMessageListener {
		RongIMClient.Message onSent(RongIMClient.Message message);
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus connectionStatus);

		/**
		 * Only DISCONNECTED is ever reported here, when the hub drops the connection; the SDK's
		 * enum has more states, such as CONNECTED.
		 */
		enum ConnectionStatus {
			DISCONNECTED, NETWORK_UNAVAILABLE
		}
	}

	public interface OperationCallback {
		void onSuccess();

		void onError(ErrorCode errorCode);

		enum ErrorCode {
			UNKNOWN
		}
	}
}
