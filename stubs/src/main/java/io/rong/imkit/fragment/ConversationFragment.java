// Stand-in for the Rong IM SDK (io.rong.imkit.fragment.ConversationFragment): a plain one-to-one
// chat view. The target comes from the host activity's Intent data Uri (?targetId=...): a ListView
// of the messages and a bar with 图片 (onImageRichTextClick), 位置 (the app's LocationProvider,
// which never answers), an EditText and 发送, which sends a TextMessage.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final int MESSAGE_COUNT = 100;
	private String mTargetId;
	private MessageAdapter mAdapter;
	private EditText mInput;
	private Button mImage;
	private Button mLocation;
	private Button mSend;
	private RongIMClient mClient;
	private final ChangeObserver mObserver = new ChangeObserver(this::refresh);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		mTargetId = getActivity().getIntent().getData().getQueryParameter("targetId");
		mAdapter = new MessageAdapter(context, this);
		ListView list = new ListView(context);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mImage = button(context, "图片");
		mLocation = button(context, "位置");
		mSend = button(context, "发送");
		mInput = new EditText(context);
		LinearLayout bar = new LinearLayout(context);
		bar.addView(mImage);
		bar.addView(mLocation);
		bar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(mSend);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	private Button button(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onResume() {
		super.onResume();
		mClient = RongIM.getInstance().getRongIMClient();
		mClient.registerDataSetObserver(mObserver);
		refresh();
	}

	@Override
	public void onPause() {
		mClient.unregisterDataSetObserver(mObserver);
		super.onPause();
	}

	/** The kit has no picker of its own here; subclasses pick and call publishBitmap. */
	public void onImageRichTextClick() {
	}

	/** Sends the image file; may be called from any thread. */
	public void publishBitmap(Uri uri) {
		send(ImageMessage.obtain(uri));
	}

	private void send(RongIMClient.MessageContent content) {
		RongIM.getInstance().sendMessage(RongIMClient.ConversationType.PRIVATE, mTargetId, content, null);
	}

	/** While the view is shown its conversation counts as read. */
	void refresh() {
		mClient.clearMessagesUnreadStatus(RongIMClient.ConversationType.PRIVATE, mTargetId);
		mAdapter.clear();
		mAdapter.addAll(mClient.getLatestMessages(RongIMClient.ConversationType.PRIVATE, mTargetId, MESSAGE_COUNT));
	}

	@Override
	public void onClick(View view) {
		RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
		if (view == mSend) {
			String text = mInput.getText().toString();
			if (text.trim().length() > 0) {
				send(TextMessage.obtain(text));
				mInput.setText("");
			}
		} else if (view == mImage) {
			onImageRichTextClick();
		} else if (view == mLocation) {
			if (RongIM.getLocationProvider() != null) {
				RongIM.getLocationProvider().onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
				});
			}
		} else if (listener != null) {
			// A sender name: the portrait click, with the provider's user info or a bare one.
			String senderId = ((RongIMClient.Message) view.getTag()).getSenderUserId();
			RongIMClient.UserInfo info = RongIM.getInstance().getUserInfo(senderId);
			listener.onClickUserPortrait(getActivity(), RongIMClient.ConversationType.PRIVATE, info != null ? info : new RongIMClient.UserInfo(senderId, senderId, null));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
		if (listener != null) {
			listener.onClickMessage(getActivity(), mAdapter.getItem(position));
		}
	}
}
