/*
 * Checks each feature by driving test2 through Launcher with the same commands a console user
 * types, then reading the screens, dialogs, toasts and log lines left behind. What reaches the
 * native side is read from log lines tagged cocos2dcpp, and DkPlatform.respond pushes the answers
 * that the stub screens have no button for.
 */
package com.qy.sg_duoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.duoku.platform.DkPlatform;

import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job as the program joins it: test2 under Robolectric, SDK calls as the native game makes them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private final Launcher launcher = new Launcher();

	/**
	 * Joins every message under tag, in order, with | so that one equals or regex check covers a
	 * whole sequence of calls.
	 */
	private static String log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("|"));
	}

	@Test
	public void launchShowsGameViewKeepsScreenOnAndInitialisesSdk() {
		test2 game = launcher.start();
		// Child 0 is the view that onCreateView returned; the SDK's 切换账号 button is added to the
		// content after it.
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("com.qy.sg_duoku", game.getPackageName());
		// The SDK stub logs the settings it was given, so this pins what test2 passes to
		// DkPlatform.init.
		assertEquals("init ONLINE_Game YOUR_APP_ID YOUR_APP_KEY landscape", log("DkPlatform"));
	}

	@Test
	public void backAsksBeforeExit() {
		test2 game = launcher.start();
		launcher.step("back");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("您确定要退出游戏？", shadowOf(dialog).getMessage().toString());
		// 取消 must leave the game open, and a second back must raise a fresh dialog before 确定
		// finishes the activity.
		launcher.step("click 取消");
		assertFalse(game.isFinishing());
		launcher.step("back");
		launcher.step("click 确定");
		assertTrue(game.isFinishing());
	}

	@Test
	public void loginAnswersReachNativeSide() {
		launcher.start();
		launcher.step("SDK_LOGIN");
		// top() is the login screen here because step builds every activity the command started,
		// and 1001 is the function code of that screen.
		assertEquals(1001, launcher.top().getIntent().getIntExtra("function_code", 0));
		launcher.step("type alice");
		launcher.step("click 登录");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The token is the stub's random session UUID and the uid is its digit string, so both are
		// matched by pattern; the actual log is the failure message.
		assertTrue(log("cocos2dcpp"), log("cocos2dcpp").matches(
				"sendReq \\{\"loginRsp\":\\{\"tokenKey\":\"[-0-9a-f]+\",\"AccountName\":\"alice\",\"uid\":\"\\d+\",\"pt\":9}}"));
		launcher.step("SDK_LOGIN");
		launcher.step("click 取消");
		assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
		launcher.step("SDK_LOGIN");
		// No login button answers 1004, so it is pushed into the still-open login screen's
		// callback, and the game must toast and then send logoutReq.
		DkPlatform.respond("{\"state_code\":1004}");
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(log("cocos2dcpp").endsWith("|logoutReq"));
	}

	@Test
	public void rechargeOpensPayCenterWithOrder() {
		launcher.start();
		launcher.step("SDK_RECHARGE {\"billNo\":\"b1\",\"recharge\":6,\"name\":\"60\"}");
		Bundle order = launcher.top().getIntent().getExtras();
		assertEquals(2001, order.getInt("function_code"));
		// Amount and bill number pass through unchanged, the ratio is always 10 and 元宝 is appended
		// to the name, so 60 becomes 60元宝.
		assertEquals("6|10|b1|元宝充值|60元宝", order.getString("cp_amount") + "|" + order.getString("cp_exchange_ratio") + "|"
				+ order.getString("cp_order_id") + "|" + order.getString("cp_pay_desc") + "|" + order.getString("cp_gamebi_name"));
		launcher.step("click 取消");
		assertEquals("充值取消", ShadowToast.getTextOfLatestToast());
		// Paid: an answer that the stand-in's pay center never gives.
		DkPlatform.respond("{\"state_code\":0,\"message\":\"ok\"}");
		assertEquals("请查看充值记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userCenterShowsToast() {
		launcher.start();
		launcher.step("SDK_SHOWCENTER");
		assertEquals("浮动工具打开用户中心", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchingAccountLogsOutNativeSide() {
		launcher.start();
		// The floating button answers state 2005 to the suspend-window callback, and the native
		// side must then see logoutReq and nothing else.
		launcher.step("click 切换账号");
		assertEquals("logoutReq", log("cocos2dcpp"));
	}

	@Test
	public void otherCallsReachTheirMethodsAndEmptyNameDispatchesNothing() {
		launcher.start();
		// Drops the startup lines so that the zero log holds only these calls.
		ShadowLog.clear();
		for (String call : new String[] { "SDK_INIT", "SDK_INITTOOLBAR", "SDK_SND_CHARGE", "SDK_SUBMIT_ROLE", "SDK_COUNTMSG", "" })
			launcher.step(call);
		// The joined sequence fixes the order and the method each name reaches; the empty name
		// must end with the methodName can not be empty line.
		assertEquals("initSdk|method param is empty|initSdk|zero------------------- init sdk|initSdk"
				+ "|initSdk|method param is empty|initToolBar|initSdk|method param is empty|sendCharge"
				+ "|initSdk|method param is empty|sendRoleMsg|initSdk|method param is empty|methodName can not be empty", log("zero"));
	}
}
