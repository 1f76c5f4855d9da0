/*
 * Sends a method name and its JSON parameters, as a string, to the native handler; SetNDKReciever
 * only stores the receiver it is given.
 */
package com.qy.game;

import org.json.JSONObject;

/*
 * @brief	Java与c++层之间的消息通道
 */
public class AndroidNDKHelper {

	private static Object m_receiver = null;

	// 由本地库cocos2dcpp实现，params为null时没有参数
	private static native void CPPNativeCallHandler(String method, String params);

	public static void SetNDKReciever(Object receiver) {
		m_receiver = receiver;
	}

	public static void SendMessageWithParameters(String methodName, JSONObject params) {
		CPPNativeCallHandler(methodName, params == null ? null : params.toString());
	}
}
