package com.prisaria.muzhi;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.AbstractList;
import java.util.List;

/**
 * The signed-in user's IM conversations. The list reads the IM client each time, so it is always
 * current.
 */
public class ChatSessions {
    public static final List<RongIMClient.Conversation> sessions = new AbstractList<RongIMClient.Conversation>() {
        @Override
        public RongIMClient.Conversation get(int index) {
            return RongIM.getInstance().getConversationList().get(index);
        }

        @Override
        public int size() {
            return RongIM.getInstance().getConversationList().size();
        }
    };
}
