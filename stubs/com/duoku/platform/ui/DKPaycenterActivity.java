// Stand-in for the Duoku SDK's pay center (function_code 2001): it shows the order it was given and
// answers unpaid; it has no pay button.
package com.duoku.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duoku.platform.DkPlatform;

public class DKPaycenterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = DkPlatform.screen(this);
		for (String key : new String[] { "cp_gamebi_name", "cp_amount", "cp_exchange_ratio", "cp_order_id", "cp_pay_desc" }) {
			TextView line = new TextView(this);
			line.setText(key + "=" + getIntent().getStringExtra(key));
			layout.addView(line);
		}
		DkPlatform.answerButton(this, layout, "取消", () -> "{\"state_code\":-1,\"message\":\"取消支付\"}");
	}
}
