// Stand-in for the Duoku SDK (sign-in and billing): the callback that gets each answer as JSON.
package com.duoku.platform;

public interface IDKSDKCallBack {
	void onResponse(String paramString);
}
