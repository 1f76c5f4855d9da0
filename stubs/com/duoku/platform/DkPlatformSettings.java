// Stand-in for the Duoku SDK (sign-in and billing): the settings that the game hands to init.
package com.duoku.platform;

import android.content.pm.ActivityInfo;

public class DkPlatformSettings {
	public static final int SCREEN_ORIENTATION_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

	public enum GameCategory {
		ONLINE_Game
	}

	GameCategory category;
	String appid;
	String appkey;
	int orient;

	public void setGameCategory(GameCategory category) {
		this.category = category;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setOrient(int orient) {
		this.orient = orient;
	}
}
