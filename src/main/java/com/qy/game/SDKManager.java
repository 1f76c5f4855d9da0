/*
 * Connects the game to the Duoku platform SDK. Callers name an operation by string through
 * InVokeVoidMethod, which maps it to an int code and posts it, with a JSON string payload, to a
 * static Handler. That Handler runs the matching method on the shared singleton, so m_sdk must be
 * created through getInstance before any message is handled. Login and recharge screens are opened
 * with Intents built around the activity from test2.getTestContent. Their results come back as
 * JSON in IDKSDKCallBack responses, and login success and logout requests are forwarded through
 * AndroidNDKHelper.SendMessageWithParameters.
 */
package com.qy.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.qy.sg_duoku.test2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * @brief	SDK接口类，此类中参数用json格式统一
 */

public class SDKManager {

	private static final int SDK_LOGIN = 2;
	private static final int SDK_INITTOOLBAR = 3;
	private static final int SDK_USERCENTER = 4;
	private static final int SDK_RECHARGE = 5;
	private static final int SDK_INIT = 6;
	private static final int SDK_SND_CHARGE = 7;
	private static final int SDK_SUBMIT_ROLE = 8;
	private static final int SDK_COUNTMSG = 9;

	private static SDKManager m_sdk = null;
	/**
	 * Maps the names accepted by InVokeVoidMethod to message codes; the key for SDK_USERCENTER is
	 * SDK_SHOWCENTER, so callers must use that name to reach showUserCenter.
	 */
	private static final Map<String, Integer> methodMap = new HashMap<String, Integer>();
	static {
		methodMap.put("SDK_LOGIN", SDK_LOGIN);
		methodMap.put("SDK_INITTOOLBAR", SDK_INITTOOLBAR);
		methodMap.put("SDK_SHOWCENTER", SDK_USERCENTER);
		methodMap.put("SDK_RECHARGE", SDK_RECHARGE);
		methodMap.put("SDK_INIT", SDK_INIT);
		methodMap.put("SDK_SND_CHARGE", SDK_SND_CHARGE);
		methodMap.put("SDK_SUBMIT_ROLE", SDK_SUBMIT_ROLE);
		methodMap.put("SDK_COUNTMSG", SDK_COUNTMSG);
	}

	/**
	 * Creates the singleton lazily, but passes the current test2 activity to
	 * AndroidNDKHelper.SetNDKReciever on every call, not only the first; the return type is
	 * Object, so callers cast to SDKManager as test2.onCreate does.
	 */
	public static Object getInstance() {
		if (m_sdk == null)
			m_sdk = new SDKManager();

		AndroidNDKHelper.SetNDKReciever(test2.getTestContent());
		return m_sdk;
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that initializes this
	 * class, so the class must first be touched on a thread with a Looper (test2.onCreate does
	 * this on the UI thread); every posted SDK call then runs on that thread.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null payload becomes the empty string, so the JSON-parsing methods below get a
			// JSONException and keep their null or zero defaults.
			String param_str = "";
			if (msg.obj != null) {
				param_str = msg.obj.toString();
			} else {
				Log.d("zero", "method param is empty");
			}

			// Codes without a case are ignored; login, initToolBar, showUserCenter and initSdk do
			// not use the payload.
			switch (msg.what) {
			case SDK_LOGIN:
				m_sdk.login();
				break;
			case SDK_INITTOOLBAR:
				m_sdk.initToolBar();
				break;
			case SDK_USERCENTER:
				m_sdk.showUserCenter();
				break;
			case SDK_RECHARGE:
				m_sdk.ReCharge(param_str);//SDK充值接口　限制为sdk中的
				break;
			case SDK_INIT:
			{
				Log.d("zero", "initSdk");
				m_sdk.initSdk();//SDK初始化
				Log.d("zero", "initSdk");
			}
				break;
			case SDK_SND_CHARGE:
				m_sdk.sendMsg(param_str);//独立平台充值通知接口　限制为sdk中的(统计)
				break;
			case SDK_SUBMIT_ROLE:
				m_sdk.sendRoleMsg(param_str);//SDK提交角色信息接口　限制为sdk中的(统计)
				break;
			case SDK_COUNTMSG:
				m_sdk.SendTD(param_str);
				break;
			}
		}
	};

	/*
	 * 按方法名把调用转发到主线程的handler
	 */
	public static void InVokeVoidMethod(String methodName, String parms) {

		if (methodName == null || methodName.isEmpty()) {
			Log.e("zero", "methodName can not be empty");
		} else {
			Log.d("zero", "initSdk");
			Message msg = handler.obtainMessage();
			// The name must be one of the methodMap keys, e.g. "SDK_RECHARGE" gives what = 5, and
			// the JSON string travels in msg.obj.
			msg.what = methodMap.get(methodName);
			msg.obj = parms;
			// Posting instead of calling directly moves the SDK work onto the handler's thread,
			// whatever thread called this method.
			handler.sendMessage(msg);
		}
    }

	private void SendTD(String json) {
	}

	/**
	 * Expects JSON with keys yb, role, server and lev; parsing stops at the first missing key,
	 * leaving that value and every later one null.
	 */
	private void sendRoleMsg(String strParm) {
		Log.e("zero", "sendRoleMsg");
		String yb = null;
		String role = null;
		String server = null;
		String lev = null;
		try {
			JSONObject js = new JSONObject(strParm);
			yb = js.getString("yb");
			role = js.getString("role");
			server = js.getString("server");
			lev = js.getString("lev");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Keys combine the server with a label, e.g. server "s1", lev "30", yb "500", role "r"
		// give role → "r:500", "s1:等级" → "30" and "s1:元宝" → "500".
		Map<String, Object> kv = new HashMap<String, Object>();
		kv.put("role", role + ":" + yb);
		kv.put(server + ":等级", lev);
		kv.put(server + ":元宝", yb);
	}

	private void sendMsg(String strParm) {
		Log.e("zero", "sendCharge");
		String recharge = null;
		String role = null;
		String server = null;
		try {
			JSONObject js = new JSONObject(strParm);
			// Keys are read in order, so a missing key leaves it and the values after it null.
			recharge = js.getString("recharge");
			role = js.getString("role");
			server = js.getString("server");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/********************************** 充值接口 ********************************************/
	/**
	 * 生成打开支付中心的Intent
	 */
	private Intent getRechargeIntent(int amount, int exchangeRatio,
			String strGamebiName, String strOrderId, String strPayDesc) {
		// Amount and ratio are stored as strings; the Intent is built on the test2 activity, which
		// must already be set.
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 2001);
		bundle.putString("cp_amount", String.valueOf(amount));
		bundle.putString("cp_exchange_ratio", String.valueOf(exchangeRatio));
		bundle.putString("cp_order_id", strOrderId);
		bundle.putString("cp_pay_desc", strPayDesc);
		bundle.putString("cp_gamebi_name", strGamebiName);
		Intent intent = new Intent(test2.getTestContent(),
				DKPaycenterActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Expects {"billNo":...,"recharge":int,"name":...}; e.g.
	 * {"billNo":"A1","recharge":6,"name":"60"} opens the pay center with cp_amount "6",
	 * cp_exchange_ratio "10", cp_order_id "A1" and game coin name "60元宝". On a parse failure the
	 * later values keep null or 0, and the pay center is still opened with them.
	 */
	public void ReCharge(String strParm) {
		Log.e("zero", "Recharge");
		String billno = null;
		int recharge = 0;
		String name = null;
		try {
			JSONObject js = new JSONObject(strParm);
			billno = js.getString("billNo");
			recharge = js.getInt("recharge");
			// The suffix is added only when name parses; if the key is missing, name stays null
			// and does not become "null元宝".
			name = js.getString("name") + "元宝";

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("zero", billno + ":" + recharge + ":" + name);
		int exchangeRatio = 10;
		DkPlatform.invokeActivity(test2.getTestContent(), getRechargeIntent(
				recharge, exchangeRatio, name, billno, "元宝充值"),
				new IDKSDKCallBack() {
					@Override
					public void onResponse(String paramString) {
						// 充值结果回调
						Log.i(getClass().getName(), paramString);
						try {

							JSONObject jsonObject = new JSONObject(paramString);
							int mStateCode = jsonObject.getInt("state_code");
							String mMessage = jsonObject.getString("message");

							// Only state codes 0 and -1 show a toast; any other code, or a
							// response that fails to parse, is only logged.
							if (mStateCode == 0) {
								Toast.makeText(test2.getTestContent(),
										"请查看充值记录", Toast.LENGTH_LONG).show();
							} else if (mStateCode == -1) {
								Toast.makeText(test2.getTestContent(), "充值取消",
										Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/*************************************** 用户中心接口*************************************/
	/**
	 * 进入用户中心
	 */
	public void showUserCenter() {
		// Shows a toast only; no platform screen is opened here.
		Log.e("zero", "showUserCenter");
		Toast.makeText(test2.getTestContent(), "浮动工具打开用户中心",
				Toast.LENGTH_SHORT).show();
	}

	public void initToolBar() {
		Log.e("zero", "initToolBar");
	}

	public void initSdk() {
		// test2.onCreate calls this directly rather than through the handler; it configures an
		// online, landscape game with the keys from Constant, initializes DkPlatform with the
		// test2 activity, then registers the floating-window callback.
		DkPlatformSettings appInfo = new DkPlatformSettings();
		appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		appInfo.setAppid(Constant.appID);
		appInfo.setAppkey(Constant.appKEY);
		appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);

		// 初始化SDK
		DkPlatform.init(test2.getTestContent(), appInfo);
		Log.e("zero","zero------------------- init sdk");
		DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {
			@Override
			public void onResponse(String paramString) {
				int _stateCode = 0;
				try {
					JSONObject jsonObj = new JSONObject(paramString);

					_stateCode = jsonObj.getInt("state_code");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// If parsing fails the code stays 0 and nothing happens; only 2005 leads to
				// Logout.
				if (_stateCode == 2005) {
					// 切换用户
					Log.e("zero","DK_CHANGE_USER");
					Logout();
				}
			}
		});
	}

	public void Logout() {
		// Sends logoutReq with null parameters; the switch-user callback and login state 1004 both
		// end up here.
		AndroidNDKHelper.SendMessageWithParameters("logoutReq", null);
	}

	/**
	 * Like the recharge Intent, this needs the test2 activity to be set already.
	 */
	public Intent getLoginIntent() {
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 1001);// 进入登陆环节
		Intent intent = new Intent(test2.getTestContent(),
				DKContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	public void login() {
		Log.e("zero", "login");

		test2.getInstance();

		// The result arrives later in onResponse as JSON with state_code, user_name, user_id and
		// user_sessionid.
		DkPlatform.invokeActivity(test2.getTestContent(), getLoginIntent(),
				new IDKSDKCallBack() {
					@Override
					public void onResponse(String paramString) {
						int _loginState = 0;
						String _userName = null;
						String _userId = null;
						String _userSessionId = null;
						// Fields are read in order, so a missing key leaves it and every later
						// field null; a missing state_code leaves the state at 0, which matches no
						// branch below.
						try {
							JSONObject jsonObj = new JSONObject(paramString);

							_loginState = jsonObj.getInt("state_code");
							_userName = jsonObj.getString("user_name"); // 用户名
							_userId = jsonObj.getString("user_id"); // 用户ID
							_userSessionId = jsonObj
									.getString("user_sessionid"); // 用户连接ID
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						String tip="";
						
						Log.e("zero","zero-------------------");
						Log.e("zero","error"+_loginState);
						
						if (1021 == _loginState) {
							// 登录成功
							String CPPFunctionToBeCalled = "sendReq";	
							// For session "s1", name "n1" and id "u1" this gives
							// {"loginRsp":{"tokenKey":"s1","AccountName":"n1","uid":"u1","pt":9}};
							// pt is unquoted, so it is sent as a number, and a null field appears
							// as the text "null".
							String jsonStr = "{\"loginRsp\":{"+"\"tokenKey\":"+"\""+	_userSessionId		+"\""+","
							+"\"AccountName\":"+"\""+	_userName	+"\""+","
							+"\"uid\":"+"\""+	_userId	+"\""+","
							+"\"pt\":"+	Constant.pt	+
							"}}";
							
							//初始化JSON
							JSONObject prmsToSend = null;
							// If the assembled text is not valid JSON, e.g. because a value
							// contains a double quote, the else branch still sends sendReq, with
							// null parameters.
							try {
								prmsToSend = new JSONObject(jsonStr);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							//发送消息给c++层
							if ( prmsToSend != null )
							{
								//上传登录数据请求
								AndroidNDKHelper.SendMessageWithParameters(CPPFunctionToBeCalled, prmsToSend);
							}
							else
							{
								AndroidNDKHelper.SendMessageWithParameters(CPPFunctionToBeCalled, null);
							}					
							tip = "登录成功";
						}

						else if (1106 == _loginState) {
							tip="取消登录";
						}else if(_loginState == 1004)
						{
							Logout();
							tip="请重新登录";
						}

						// The toast is shown for every response, with an empty message when no
						// branch matched.
						Toast.makeText(test2.getTestContent(),tip, Toast.LENGTH_SHORT)
						.show();
					}

				});

	}
}
