// Stand-in for the JPush push service's JPushInterface (cn.jpush.android.api), which no registry
// serves. It keeps the alias and tags it is given and reports code 0.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		callback.gotResult(0, JPushInterface.alias, tags);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.tags = tags;
		callback.gotResult(0, alias, JPushInterface.tags);
	}
}
