/*
 * Extends the IM library's conversation list with an options menu and its own handling of row
 * taps. The menu comes from menu_chat_list, and its clear-all item is hidden while clearAllHidden
 * is true. Choosing that item asks for confirmation, and the confirm button is handled by
 * ClearConversationsListener. A row tap opens the chat through RongUserHelper.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.RongUserHelper;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;

public class Fragment_Conversation_List extends ConversationListFragment {

    /**
     * Read in onPrepareOptionsMenu, so a change shows up the next time the menu is prepared.
     */
    public boolean clearAllHidden;

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Without this call the fragment gets no onCreateOptionsMenu or onPrepareOptionsMenu
        // callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            Logger.d("--conversion list getview not null--");
        } else {
            Logger.d("--conversion list getview null");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A user not yet cached opens the chat with the row's title; any other failure is printed
        // and the tap is ignored.
        try {
            UIConversation uiConversation = mConversationListAdapter.getItem(position);
            RongIMClient.UserInfo userInfo = RongUserHelper.getInstance().getUserInfo(uiConversation.getTargetId());
            RongUserHelper.startTalking(getActivity(), uiConversation.getTargetId(), userInfo == null ? uiConversation.getUIConversationTitle() : userInfo.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem relies on menu_chat_list having been inflated, which happens in
        // onCreateOptionsMenu.
        menu.findItem(R.id.menu_chat_list_clear_all).setVisible(!clearAllHidden);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_chat_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.menu_chat_list_clear_all) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.tip)
                    .setMessage(R.string.menu_chat_list_clear_all_notice)
                    .setPositiveButton(R.string.confirm, new ClearConversationsListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
        // The super result is returned even after the dialog is shown, so this method does not
        // itself report the item as consumed.
        return super.onOptionsItemSelected(menuItem);
    }
}
