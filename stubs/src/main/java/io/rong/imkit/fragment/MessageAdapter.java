// Part of the Rong IM SDK stand-in (no Rong class): rows of the conversation view, the sender's
// name (tap: the portrait click) beside the message text (tap on the row: the message click).
package io.rong.imkit.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class MessageAdapter extends ArrayAdapter<RongIMClient.Message> {
	final View.OnClickListener nameListener;

	MessageAdapter(Context context, View.OnClickListener nameListener) {
		super(context, 0);
		this.nameListener = nameListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RongIMClient.Message message = getItem(position);
		RongIMClient.UserInfo info = RongIM.getInstance().getUserInfo(message.getSenderUserId());
		TextView name = new TextView(getContext());
		name.setText((info == null ? message.getSenderUserId() : info.getName()) + "：");
		name.setTag(message);
		name.setOnClickListener(nameListener);
		TextView text = new TextView(getContext());
		text.setText(MessageText.of(message.getContent()));
		LinearLayout row = new LinearLayout(getContext());
		row.setPadding(24, 16, 24, 16);
		row.addView(name);
		row.addView(text);
		return row;
	}
}
