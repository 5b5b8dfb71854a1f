// Stand-in for the JPush push SDK: the answer to setAlias/setAliasAndTags (code 0 = set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
