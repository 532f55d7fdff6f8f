// Stand-in for JPush's alias/tags result callback (cn.jpush.android.api.TagAliasCallback), under
// the obfuscated name the app uses; a(responseCode, alias, tags) = gotResult, 0 = success.
package cn.jpush.android.b;

import java.util.Set;

public interface h {
	void a(int responseCode, String alias, Set<String> tags);
}
