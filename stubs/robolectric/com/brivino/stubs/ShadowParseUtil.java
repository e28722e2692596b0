/* The native game's side of ParseUtil (see NativeGame). */
package com.brivino.stubs;

import com.brivino.ParseUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ParseUtil.class)
public class ShadowParseUtil {
	@Implementation
	protected static void downloadFileCallBack(int errCode, String fileName) {
		NativeGame.receive("downloadFileCallBack", errCode, fileName);
	}

	@Implementation
	protected static void checkResVersionCallBack(String json) {
		NativeGame.receive("checkResVersionCallBack", json);
	}

	@Implementation
	protected static void exchangeCallback(String result) {
		NativeGame.receive("exchangeCallback", result);
	}
}
