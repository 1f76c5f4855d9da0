/*
 * Runs the Cocos2d-x game activity: loading the class loads the cocos2dcpp native library, and
 * onCreate stores the activity in the static ctx before initializing the SDK, because initSdk and
 * SDKManager's Intents and toasts read it. It keeps the screen on, asks for confirmation on the
 * back key, and on destruction releases DkPlatform and ends the process.
 */
package com.qy.sg_duoku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.duoku.platform.DkPlatform;
import com.qy.game.SDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class test2 extends Cocos2dxActivity {
	static {
		System.loadLibrary("cocos2dcpp");
	}
	/**
	 * Null until onCreate runs; SDKManager reads it through getTestContent.
	 */
	private static Activity ctx = null;
	private static test2 m_Instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		((SDKManager) SDKManager.getInstance()).initSdk();
		//  添加常亮  
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are red, green, blue, alpha, depth and stencil bits: 565 color without
		// alpha, 16-bit depth, 8-bit stencil.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	public static Activity getTestContent() {
		return ctx;
	}

	public static test2 getInstance() {
		if (m_Instance == null) {
			m_Instance = new test2();
		}
		return m_Instance;
	}
	// 按下回退键时弹出退出确认对话框，事件仍交给父类的dispatchKeyEvent处理。
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序
				finish();
				break;
			case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN opens the dialog, so one press shows one dialog; the event still goes
		// on to the parent class.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AlertDialog isExit = new AlertDialog.Builder(this).create(); // 创建对话框
			isExit.setTitle("提示"); // 设置对话框标题
			isExit.setMessage("您确定要退出游戏？"); // 设置显示的内容
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener); // 设置取消按钮
			isExit.show(); // 显示对话框
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DkPlatform.destroy(this);
		// Ending the process discards all static state, including ctx and the SDKManager
		// singleton.
		System.exit(0);
	}

}
