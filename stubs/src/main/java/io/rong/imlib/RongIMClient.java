// Stand-in for the Rong IM SDK (io.rong.imlib.RongIMClient, IMKit 1.x/2.0 era): an in-process
// client of RongIMHub. No network; callbacks and received messages come on the main looper.
package io.rong.imlib;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class RongIMClient {
	/** The connected user, null while not connected. */
	String userId;
	private OnReceiveMessageListener receiveListener;
	private OnReceiveMessageListener kitReceiveListener;
	/** onChanged after every change to this user's data, onInvalidated on disconnect. */
	final DataSetObservable changes = new DataSetObservable();

	/** Connects as the user the hub issued this token for; an unknown token gives TOKEN_INCORRECT. */
	public void connect(String token, final ConnectCallback callback) {
		final String uid = RongIMHub.userIdForToken(token);
		if (uid == null) {
			RongIMHub.post(() -> callback.onError(ConnectCallback.ErrorCode.TOKEN_INCORRECT));
			return;
		}
		RongIMHub.attach(uid, this);
		RongIMHub.post(() -> callback.onSuccess(uid));
	}

	public String getCurrentUserId() {
		return userId;
	}

	public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	/** Stand-in plumbing: the kit layer (RongIM) listens here beside the app's own listener. */
	public void setKitReceiveListener(OnReceiveMessageListener listener) {
		kitReceiveListener = listener;
	}

	/** Stand-in plumbing: the kit's views watch this user's data here. */
	public void registerDataSetObserver(DataSetObserver observer) {
		changes.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		changes.unregisterObserver(observer);
	}

	/** Runs on the main looper, posted by the hub. */
	void deliver(Message message) {
		if (receiveListener != null) {
			receiveListener.onReceived(message, 0);
		}
		if (kitReceiveListener != null) {
			kitReceiveListener.onReceived(message, 0);
		}
		changes.notifyChanged();
	}

	void changed() {
		RongIMHub.post(changes::notifyChanged);
	}

	/** Stores the message on both sides; the target gets it unless it has blacklisted this user. */
	public void sendMessage(ConversationType type, String targetId, MessageContent content, final SendMessageCallback callback) {
		if (userId == null) {
			if (callback != null) {
				RongIMHub.post(() -> callback.onError(-1, SendMessageCallback.ErrorCode.UNKNOWN));
			}
			return;
		}
		final Message message = RongIMHub.route(userId, targetId, content);
		if (callback != null && message.rejected) {
			RongIMHub.post(() -> callback.onError(message.messageId, SendMessageCallback.ErrorCode.REJECTED_BY_BLACKLIST));
		} else if (callback != null) {
			RongIMHub.post(() -> callback.onSuccess(message.messageId));
		}
	}

	/** Pinned conversations first, then the most recent first. */
	public List<Conversation> getConversationList() {
		return RongIMHub.conversations(userId);
	}

	public Conversation getConversation(ConversationType type, String targetId) {
		return RongIMHub.conversation(userId, targetId);
	}

	/** The last count messages with targetId, oldest first. */
	public List<Message> getLatestMessages(ConversationType type, String targetId, int count) {
		// The type is ignored in this stub, which looks up messages by the target id alone; the
		// real client finds the conversation by its type and target id together.
		List<Message> all = RongIMHub.messages(userId, targetId);
		return new ArrayList<>(all.subList(Math.max(0, all.size() - count), all.size()));
	}

	public int getUnreadCount(ConversationType type, String targetId) {
		return RongIMHub.unreadCount(userId, targetId);
	}

	public int getTotalUnreadCount() {
		return RongIMHub.unreadCount(userId, null);
	}

	/** Does not notify the observers: the open conversation view calls it while it refreshes. */
	public void clearMessagesUnreadStatus(ConversationType type, String targetId) {
		RongIMHub.markRead(userId, targetId);
	}

	/** The messages stay; a new message brings the conversation back with them. */
	public void removeConversation(ConversationType type, String targetId) {
		RongIMHub.removeConversation(userId, targetId);
		changed();
	}

	public void clearMessages(ConversationType type, String targetId) {
		RongIMHub.clearMessages(userId, targetId);
		changed();
	}

	/** Removes every conversation and its messages (all conversations here are PRIVATE). */
	public void clearConversations(ConversationType... types) {
		// The types are ignored in this stub, which always clears every conversation; the real
		// client clears only conversations of the types it is given.
		RongIMHub.clearConversations(userId);
		changed();
	}

	public void setConversationToTop(ConversationType type, String targetId, boolean isTop) {
		RongIMHub.setTop(userId, targetId, isTop);
		changed();
	}

	public void getConversationNotificationStatus(ConversationType type, String targetId, final GetConversationNotificationStatusCallback callback) {
		if (userId == null) {
			RongIMHub.post(() -> callback.onError(GetConversationNotificationStatusCallback.ErrorCode.UNKNOWN));
			return;
		}
		final ConversationNotificationStatus status = RongIMHub.notificationStatus(userId, targetId);
		RongIMHub.post(() -> callback.onSuccess(status));
	}

	public void setConversationNotificationStatus(ConversationType type, String targetId, final ConversationNotificationStatus status, final SetConversationNotificationStatusCallback callback) {
		if (userId == null) {
			RongIMHub.post(() -> callback.onError(SetConversationNotificationStatusCallback.ErrorCode.UNKNOWN));
			return;
		}
		RongIMHub.setNotificationStatus(userId, targetId, status);
		RongIMHub.post(() -> callback.onSuccess(status));
	}

	/** False while not connected. */
	public boolean addToBlacklist(String blockedUserId) {
		return userId != null && RongIMHub.blacklist(userId, blockedUserId, true);
	}

	/** False while not connected. */
	public boolean removeFromBlacklist(String blockedUserId) {
		return userId != null && RongIMHub.blacklist(userId, blockedUserId, false);
	}

	public void getBlacklistStatus(String otherUserId, final GetUserBlacklistCallback callback) {
		if (userId == null) {
			RongIMHub.post(() -> callback.onError(GetUserBlacklistCallback.ErrorCode.UNKNOWN));
			return;
		}
		final BlacklistStatus status = RongIMHub.isBlacklisted(userId, otherUserId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.EXIT_BLACK_LIST;
		RongIMHub.post(() -> callback.onSuccess(status));
	}

	/** Copies the file or URL into a temporary file on a background thread. */
	public void downloadMedia(ConversationType type, String targetId, MediaType mediaType, final String url, final DownloadMediaCallback callback) {
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				final File file = File.createTempFile("rong", ".img");
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				RongIMHub.post(() -> callback.onSuccess(file.getPath()));
			} catch (Exception e) {
				RongIMHub.post(() -> callback.onError(DownloadMediaCallback.ErrorCode.UNKNOWN));
			}
		}).start();
	}

	public static class UserInfo {
		private String userId;
		private String name;
		private String portraitUri;

		public UserInfo(String userId, String name, String portraitUri) {
			this.userId = userId;
			this.name = name;
			this.portraitUri = portraitUri;
		}

		public String getUserId() {
			return userId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPortraitUri() {
			return portraitUri;
		}

		public void setPortraitUri(String portraitUri) {
			this.portraitUri = portraitUri;
		}
	}

	/** Serializable so that a message content can ride in an Intent extra. */
	public abstract static class MessageContent implements Serializable {
		final String objectName;

		protected MessageContent(String objectName) {
			this.objectName = objectName;
		}

		/** The content as JSON bytes. */
		public abstract byte[] encode();

		protected static byte[] json(Object... keysAndValues) {
			JSONObject json = new JSONObject();
			try {
				for (int i = 0; i < keysAndValues.length; i += 2) {
					json.put((String) keysAndValues[i], keysAndValues[i + 1]);
				}
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
			return json.toString().getBytes();
		}
	}

	public static class Message {
		int messageId;
		String targetId;
		String senderUserId;
		MessageContent content;
		/** Set on the sender's copy when the target has blacklisted the sender. */
		boolean rejected;

		public static Message obtain(String targetId, ConversationType type, MessageContent content) {
			Message message = new Message();
			message.targetId = targetId;
			message.content = content;
			return message;
		}

		/** The other user of the conversation, on either side. */
		public String getTargetId() {
			return targetId;
		}

		public String getSenderUserId() {
			return senderUserId;
		}

		public MessageContent getContent() {
			return content;
		}

		public String getObjectName() {
			return content.objectName;
		}
	}

	public static class Conversation {
		final String targetId;
		MessageContent latestMessage;
		int unreadMessageCount;
		boolean top;
		/** Id of the latest message, for the order of the list. */
		int order;

		Conversation(String targetId) {
			this.targetId = targetId;
		}

		public String getTargetId() {
			return targetId;
		}

		public MessageContent getLatestMessage() {
			return latestMessage;
		}

		public int getUnreadMessageCount() {
			return unreadMessageCount;
		}

		public boolean isTop() {
			return top;
		}
	}

	public enum ConversationType {
		PRIVATE
	}

	public enum MediaType {
		IMAGE
	}

	public enum BlacklistStatus {
		IN_BLACK_LIST, EXIT_BLACK_LIST
	}

	public enum ConversationNotificationStatus {
		DO_NOT_DISTURB(0), NOTIFY(1);

		private final int value;

		ConversationNotificationStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public interface ConnectCallback {
		void onSuccess(String userId);

		void onError(ErrorCode errorCode);

		enum ErrorCode {
			TOKEN_INCORRECT
		}
	}

	public interface OnReceiveMessageListener {
		void onReceived(Message message, int left);
	}

	public interface SendMessageCallback {
		void onSuccess(int messageId);

		void onError(int messageId, ErrorCode errorCode);

		void onProgress(int messageId, int progress);

		enum ErrorCode {
			UNKNOWN, REJECTED_BY_BLACKLIST
		}
	}

	public interface DownloadMediaCallback {
		void onProgress(int progress);

		void onSuccess(String localPath);

		void onError(ErrorCode errorCode);

		enum ErrorCode {
			UNKNOWN
		}
	}

	public interface GetConversationNotificationStatusCallback {
		void onSuccess(ConversationNotificationStatus status);

		void onError(ErrorCode errorCode);

		enum ErrorCode {
			UNKNOWN
		}
	}

	public interface SetConversationNotificationStatusCallback {
		void onSuccess(ConversationNotificationStatus status);

		void onError(ErrorCode errorCode);

		enum ErrorCode {
			UNKNOWN
		}
	}

	public interface GetUserBlacklistCallback {
		void onSuccess(BlacklistStatus status);

		void onError(ErrorCode errorCode);

		enum ErrorCode {
			UNKNOWN
		}
	}
}
