// Part of the JPush stand-in: answers an alias/tags request on the main looper.
package cn.jpush.android.b;

import java.util.Set;

class AliasTagsAnswer implements Runnable {
	final h callback;
	final String alias;
	final Set<String> tags;

	AliasTagsAnswer(h callback, String alias, Set<String> tags) {
		this.callback = callback;
		this.alias = alias;
		this.tags = tags;
	}

	@Override
	public void run() {
		callback.a(0, alias, tags);
	}
}
