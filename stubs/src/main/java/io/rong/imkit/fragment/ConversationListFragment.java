// Stand-in for the Rong IM SDK (io.rong.imkit.fragment.ConversationListFragment): a plain ListView
// of the connected user's conversations, kept current from RongIMHub. A tap does nothing here;
// subclasses override onItemClick. The list is the host app's layout im_conversation_list, so the
// app sets its geometry, as it overrides an SDK's own layout.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;

public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {
	protected ConversationListAdapter mConversationListAdapter;
	private final ChangeObserver observer = new ChangeObserver(this::refresh);
	private RongIMClient client;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mConversationListAdapter = new ConversationListAdapter(getActivity());
		ListView list = (ListView) inflater.inflate(getResources().getIdentifier("im_conversation_list", "layout", getActivity().getPackageName()), container, false);
		list.setAdapter(mConversationListAdapter);
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		client = RongIM.getInstance().getRongIMClient();
		client.registerDataSetObserver(observer);
		refresh();
	}

	@Override
	public void onPause() {
		client.unregisterDataSetObserver(observer);
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/** Every message reloads the list. */
	public void rongHandleMessage(Message msg) {
		refresh();
	}

	void refresh() {
		RongIM im = RongIM.getInstance();
		mConversationListAdapter.clear();
		for (RongIMClient.Conversation conversation : im.getConversationList()) {
			RongIMClient.UserInfo info = im.getUserInfo(conversation.getTargetId());
			String title = info == null ? conversation.getTargetId() : info.getName();
			mConversationListAdapter.add(new UIConversation(conversation.getTargetId(), title, MessageText.of(conversation.getLatestMessage()), conversation.getUnreadMessageCount()));
		}
	}
}
