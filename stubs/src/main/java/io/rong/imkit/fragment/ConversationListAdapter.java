// Stand-in for the Rong IM SDK's conversation list adapter: rows of name (unread count) and latest text.
package io.rong.imkit.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;

public class ConversationListAdapter extends ArrayAdapter<UIConversation> {
	ConversationListAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView == null ? new TextView(getContext()) : (TextView) convertView;
		UIConversation conversation = getItem(position);
		int unread = conversation.getUnReadMessageCount();
		row.setPadding(24, 24, 24, 24);
		row.setText(conversation.getUIConversationTitle() + (unread > 0 ? " (" + unread + ")" : "") + "\n" + conversation.getConversationContent());
		return row;
	}
}
