// Stand-in for JPush's alias/tags result callback; gotResult's responseCode 0 = success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
