package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.os.Message;

import com.orhanobut.logger.Logger;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * On confirm, removes every conversation from RongIM as a private conversation keyed by its target
 * id, then tells the list fragment with code 1101.
 */
class ClearConversationsListener implements DialogInterface.OnClickListener {
    final Fragment_Conversation_List fragment;

    ClearConversationsListener(Fragment_Conversation_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Logger.d("clear conversations");
        List<RongIMClient.Conversation> conversations = RongIM.getInstance().getConversationList();
        for (RongIMClient.Conversation conversation : conversations) {
            RongIM.getInstance().removeConversation(fragment.getActivity(), RongIMClient.ConversationType.PRIVATE, conversation.getTargetId());
        }

        // The message goes straight to rongHandleMessage instead of a queue, so it runs inside
        // this click callback.
        Message mes = new Message();
        mes.what = 1101;
        fragment.rongHandleMessage(mes);
    }
}
