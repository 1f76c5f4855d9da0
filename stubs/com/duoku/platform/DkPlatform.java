// Stand-in for the Duoku SDK (sign-in and billing): it opens the SDK's screens, hands their answers
// to the game's callback and shows the floating tool that switches account. It signs in and bills
// nobody.
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.function.Supplier;

public class DkPlatform {
	private static IDKSDKCallBack suspendWindowCallBack;
	private static IDKSDKCallBack screenCallBack;
	private static Button tool;

	public static void init(Context context, DkPlatformSettings settings) {
		destroy(context);
		Log.i("DkPlatform", "init " + settings.category + " " + settings.appid + " " + settings.appkey
				+ (settings.orient == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE ? " landscape" : " portrait"));
		tool = new Button(context);
		tool.setText("切换账号");
		tool.setOnClickListener(v -> {
			if (suspendWindowCallBack != null)
				suspendWindowCallBack.onResponse("{\"state_code\":2005}");
		});
		((Activity) context).addContentView(tool, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
		suspendWindowCallBack = callBack;
	}

	/** Starts the intent's screen; its answer goes to callBack. */
	public static void invokeActivity(Context context, Intent intent, IDKSDKCallBack callBack) {
		screenCallBack = callBack;
		context.startActivity(intent);
	}

	/** Hands an answer to the callback of the screen invoked last. */
	public static void respond(String json) {
		screenCallBack.onResponse(json);
	}

	public static void destroy(Context context) {
		if (tool != null)
			((ViewGroup) tool.getParent()).removeView(tool);
		tool = null;
	}

	public static LinearLayout screen(Activity screen) {
		LinearLayout layout = new LinearLayout(screen);
		layout.setOrientation(LinearLayout.VERTICAL);
		screen.setContentView(layout);
		return layout;
	}

	/** Adds a button that closes the screen and answers the JSON that json gives. */
	public static void answerButton(Activity screen, LinearLayout layout, String text, Supplier<String> json) {
		Button button = new Button(screen);
		button.setText(text);
		button.setOnClickListener(v -> {
			screen.finish();
			respond(json.get());
		});
		layout.addView(button);
	}
}
