// Stand-in for the Rong IM cloud (part of the Rong IM SDK stand-in, not a Rong class): the IM
// server in this process. It issues tokens, routes messages between users and keeps each user's
// conversations, messages, notification settings and blacklist in memory.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient.Conversation;
import io.rong.imlib.RongIMClient.ConversationNotificationStatus;
import io.rong.imlib.RongIMClient.Message;
import io.rong.imlib.RongIMClient.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class RongIMHub {
	/** One user's data, keyed by the other user's id. */
	static final class Box {
		final Map<String, Conversation> conversations = new HashMap<>();
		final Map<String, List<Message>> messages = new HashMap<>();
		final Map<String, ConversationNotificationStatus> notification = new HashMap<>();
		final Set<String> blacklist = new HashSet<>();
	}

	private static final Map<String, String> tokens = new HashMap<>();
	private static final Map<String, Box> boxes = new HashMap<>();
	private static final Map<String, RongIMClient> clients = new HashMap<>();
	private static int lastMessageId;

	private RongIMHub() {
	}

	/** A fresh random token for userId; earlier tokens stay valid. */
	public static synchronized String issueToken(String userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, userId);
		return token;
	}

	/** Null for an unknown token. */
	public static synchronized String userIdForToken(String token) {
		return tokens.get(token);
	}

	/**
	 * Another user sends content to toUserId, as if from another device. A connected client of
	 * toUserId gets it on the main looper. False when toUserId has blacklisted fromUserId.
	 */
	public static boolean send(String fromUserId, String toUserId, MessageContent content) {
		return !route(fromUserId, toUserId, content).rejected;
	}

	/** userId's messages with targetId, oldest first. */
	public static synchronized List<Message> messages(String userId, String targetId) {
		return new ArrayList<>(list(box(userId), targetId));
	}

	/** Drops userId's connection; the client's connection status listener hears DISCONNECTED. */
	public static void disconnect(String userId) {
		RongIMClient client;
		synchronized (RongIMHub.class) {
			client = clients.remove(userId);
			if (client != null) {
				client.userId = null;
			}
		}
		if (client != null) {
			post(client.changes::notifyInvalidated);
		}
	}

	/** Forgets every token, connection and message (between tests). */
	public static synchronized void reset() {
		for (RongIMClient client : clients.values()) {
			client.userId = null;
		}
		clients.clear();
		tokens.clear();
		boxes.clear();
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	static synchronized void attach(String userId, RongIMClient client) {
		if (client.userId != null) {
			clients.remove(client.userId);
		}
		RongIMClient old = clients.put(userId, client);
		if (old != null && old != client) {
			old.userId = null;
		}
		client.userId = userId;
	}

	/** Stores the message for both users and tells their connected clients; returns the sender's copy. */
	static Message route(String from, String to, MessageContent content) {
		final Message sent;
		Message got = null;
		RongIMClient sender;
		RongIMClient receiver = null;
		synchronized (RongIMHub.class) {
			int id = ++lastMessageId;
			sent = store(from, to, from, content, id, false);
			sent.rejected = box(to).blacklist.contains(from);
			if (!sent.rejected) {
				got = store(to, from, from, content, id, true);
				receiver = clients.get(to);
			}
			sender = clients.get(from);
		}
		if (sender != null) {
			sender.changed();
		}
		if (receiver != null) {
			final Message message = got;
			final RongIMClient client = receiver;
			post(() -> client.deliver(message));
		}
		return sent;
	}

	private static Message store(String owner, String target, String sender, MessageContent content, int id, boolean unread) {
		Message message = Message.obtain(target, RongIMClient.ConversationType.PRIVATE, content);
		message.messageId = id;
		message.senderUserId = sender;
		Box box = box(owner);
		list(box, target).add(message);
		Conversation conversation = box.conversations.get(target);
		if (conversation == null) {
			conversation = new Conversation(target);
			box.conversations.put(target, conversation);
		}
		conversation.latestMessage = content;
		conversation.order = id;
		if (unread) {
			conversation.unreadMessageCount++;
		}
		return message;
	}

	/** A user who is not connected (null) gets an empty box that is not kept. */
	private static Box box(String userId) {
		if (userId == null) {
			return new Box();
		}
		Box box = boxes.get(userId);
		if (box == null) {
			box = new Box();
			boxes.put(userId, box);
		}
		return box;
	}

	private static List<Message> list(Box box, String target) {
		List<Message> list = box.messages.get(target);
		if (list == null) {
			list = new ArrayList<>();
			box.messages.put(target, list);
		}
		return list;
	}

	static synchronized List<Conversation> conversations(String owner) {
		List<Conversation> list = new ArrayList<>(box(owner).conversations.values());
		list.sort((a, b) -> a.top != b.top ? (a.top ? -1 : 1) : b.order - a.order);
		return list;
	}

	static synchronized Conversation conversation(String owner, String target) {
		return box(owner).conversations.get(target);
	}

	/** target null: the total over all conversations. */
	static synchronized int unreadCount(String owner, String target) {
		int count = 0;
		for (Conversation conversation : box(owner).conversations.values()) {
			if (target == null || target.equals(conversation.targetId)) {
				count += conversation.unreadMessageCount;
			}
		}
		return count;
	}

	static synchronized void markRead(String owner, String target) {
		Conversation conversation = box(owner).conversations.get(target);
		if (conversation != null) {
			conversation.unreadMessageCount = 0;
		}
	}

	static synchronized void removeConversation(String owner, String target) {
		box(owner).conversations.remove(target);
	}

	static synchronized void clearMessages(String owner, String target) {
		Box box = box(owner);
		box.messages.remove(target);
		Conversation conversation = box.conversations.get(target);
		if (conversation != null) {
			conversation.latestMessage = null;
			conversation.unreadMessageCount = 0;
		}
	}

	static synchronized void clearConversations(String owner) {
		Box box = box(owner);
		box.conversations.clear();
		box.messages.clear();
	}

	/** Pinning a conversation that does not exist yet makes an empty one. */
	static synchronized void setTop(String owner, String target, boolean top) {
		Box box = box(owner);
		Conversation conversation = box.conversations.get(target);
		if (conversation == null) {
			conversation = new Conversation(target);
			box.conversations.put(target, conversation);
		}
		conversation.top = top;
	}

	static synchronized ConversationNotificationStatus notificationStatus(String owner, String target) {
		ConversationNotificationStatus status = box(owner).notification.get(target);
		return status == null ? ConversationNotificationStatus.NOTIFY : status;
	}

	static synchronized void setNotificationStatus(String owner, String target, ConversationNotificationStatus status) {
		box(owner).notification.put(target, status);
	}

	static synchronized boolean blacklist(String owner, String other, boolean add) {
		if (add) {
			box(owner).blacklist.add(other);
		} else {
			box(owner).blacklist.remove(other);
		}
		return true;
	}

	static synchronized boolean isBlacklisted(String owner, String other) {
		return box(owner).blacklist.contains(other);
	}
}
