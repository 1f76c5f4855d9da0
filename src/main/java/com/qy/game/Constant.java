/*
 * Holds the SDK credentials and the pt value; SDKManager passes appID and appKEY to the platform
 * and puts pt into login messages.
 */
package com.qy.game;

/*
 * @brief 常量信息,记录源游戏ID,平台ID,密钥等
 */
public class Constant {
	
	public static final String appID = "YOUR_APP_ID";  //appID
	public static final String appKEY = "YOUR_APP_KEY";   //appKEY
	public static final String secret="YOUR_SECRET"; 
	public static final int pt = 9; 
	

}
