// Part of the JPush stand-in: answers an alias/tags request on the main looper.
package cn.jpush.android.api;

import java.util.Set;

class AliasTagsAnswer implements Runnable {
	final TagAliasCallback callback;
	final String alias;
	final Set<String> tags;

	AliasTagsAnswer(TagAliasCallback callback, String alias, Set<String> tags) {
		this.callback = callback;
		this.alias = alias;
		this.tags = tags;
	}

	@Override
	public void run() {
		callback.gotResult(0, alias, tags);
	}
}
