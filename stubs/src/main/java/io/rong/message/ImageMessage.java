// Stand-in for the Rong IM SDK (io.rong.message.ImageMessage): an image by local file Uri. Nothing is
// uploaded, so there is no remote Uri; the receiver gets the same object, so in this process the
// sender's file is its local copy.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.RongIMClient;

public class ImageMessage extends RongIMClient.MessageContent {
	private final Uri localUri;

	private ImageMessage(Uri localUri) {
		super("RC:ImgMsg");
		this.localUri = localUri;
	}

	public static ImageMessage obtain(Uri localUri) {
		return new ImageMessage(localUri);
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return null;
	}

	@Override
	public byte[] encode() {
		return json("imageUri", String.valueOf(localUri));
	}
}
