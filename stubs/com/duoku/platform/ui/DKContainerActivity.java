// Stand-in for the Duoku SDK's login screen (function_code 1001): an account field, 登录 and 取消.
// The user id follows from the account; each login gets a new session id.
package com.duoku.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.duoku.platform.DkPlatform;

import java.util.UUID;

import org.json.JSONObject;

public class DKContainerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = DkPlatform.screen(this);
		EditText account = new EditText(this);
		account.setHint("账号");
		layout.addView(account);
		DkPlatform.answerButton(this, layout, "登录", () -> {
			String name = account.getText().toString();
			return "{\"state_code\":1021,\"user_name\":" + JSONObject.quote(name) + ",\"user_id\":\""
					+ (name.hashCode() & Integer.MAX_VALUE) + "\",\"user_sessionid\":\"" + UUID.randomUUID() + "\"}";
		});
		DkPlatform.answerButton(this, layout, "取消", () -> "{\"state_code\":1106}");
	}
}
