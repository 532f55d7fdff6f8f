// Stand-in for the Rong IM SDK (io.rong.message.VoiceMessage): a voice clip by Uri.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.RongIMClient;

public class VoiceMessage extends RongIMClient.MessageContent {
	private final Uri uri;

	private VoiceMessage(Uri uri) {
		super("RC:VcMsg");
		this.uri = uri;
	}

	public static VoiceMessage obtain(Uri uri) {
		return new VoiceMessage(uri);
	}

	public Uri getUri() {
		return uri;
	}

	@Override
	public byte[] encode() {
		// The SDK's VoiceMessage encodes the audio itself as Base64 with a duration; this stub
		// writes only the Uri text.
		return json("content", String.valueOf(uri));
	}
}
