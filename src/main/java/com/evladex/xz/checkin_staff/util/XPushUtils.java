/*
 * Registers the device with JPush under an alias and a tag set. Each request's callback only logs:
 * code 0 at info level, any other code at error level. setJpushAliasAndTags sends the alias
 * request and then the tag request without waiting for the first result.
 */
package com.evladex.xz.checkin_staff.util;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class XPushUtils {
	
	/**
	 * 设置别名
	 */
	public static void setJPushAlias(Context context,String key){
		JPushInterface.setAlias(context, key, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tagSet) {
				if (code==0) {
					Log.i("xpush", "setAlias code="+code+",arg1="+alias);
				}else{
					Log.e("xpush", "setAlias code="+code+",arg1="+alias);
				}
			}
		});
	}
	/**
	 * 设置tag
	 */
	public static void setJPushTag(Context context,Set<String> keys){
		JPushInterface.setTags(context, keys ,new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tagSet) {
				if (code==0) {
					// The tag callback logs its alias argument, not tagSet.
					Log.i("xpush", "setJPushTag code="+code+",arg1="+alias);
				}else{
					Log.e("xpush", "setJPushTag code="+code+",arg1="+alias);
				}
			}
		});
		
	}
	
	public static void setJpushAliasAndTags(Context context,String alias,Set<String> tags){
		setJPushAlias(context, alias);
		setJPushTag(context, tags);
	}
	
	
}
