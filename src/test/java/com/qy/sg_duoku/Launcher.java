/*
 * Plays the user's and the native game's parts: step either acts on the UI (type, click, back) or
 * dispatches a name through SDKManager.InVokeVoidMethod. It then idles the main looper and builds
 * every activity the app started, so top() is always the newest screen. run feeds it lines, closes
 * finished screens and prints what changed. main runs that single test through JUnitCore so it
 * works as a program, and JobsTest calls start, step and top directly.
 */
package com.qy.sg_duoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qy.game.SDKManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs test2 under Robolectric and plays the host's and the native game's parts, one
 * command a line from standard input (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * Controllers of the open screens in start order, the last being top(); step adds to it and
	 * only run removes from it.
	 */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/**
	 * Toast count and log size already printed, so print shows only what is new since the last
	 * command.
	 */
	private int toasts;
	private int logs;

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		// Exit status 0 only when run passed, so a calling script can tell a crash from a normal
		// end of input.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException {
		start();
		print();
		// UTF-8, so that Chinese button texts in click commands match the labels.
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				step(line);
				// Closing a finished test2 destroys it, and its onDestroy ends the process.
				for (int i = screens.size() - 1; i >= 0; i--)
					if (screens.get(i).get().isFinishing())
						screens.remove(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
			print();
		}
	}

	test2 start() {
		// setup takes the activity through create, start and resume, so test2's onCreate and its
		// SDK init have run before this returns.
		screens.add(Robolectric.buildActivity(test2.class).setup());
		return (test2) top();
	}

	Activity top() {
		return screens.get(screens.size() - 1).get();
	}

	/** Runs one command and the main looper, then opens the screens that the app started. */
	void step(String line) {
		// The limit of 2 keeps spaces inside the argument: a recharge call splits into its name
		// and the whole JSON, while a lone word gives arg null.
		String[] words = line.trim().split(" ", 2);
		String arg = words.length > 1 ? words[1] : null;
		if (words[0].equals("type")) {
			((EditText) find(v -> v instanceof EditText)).setText(arg);
		} else if (words[0].equals("click")) {
			find(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(arg)).performClick();
		} else if (words[0].equals("back")) {
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			// As the native game calls the SDK.
			SDKManager.getInstance();
			SDKManager.InVokeVoidMethod(words[0], arg);
		}
		// Runs everything queued on the main looper, so what the command posted is done before
		// started activities are collected.
		shadowOf(Looper.getMainLooper()).idle();
		// Each startActivity is taken from the shadow application once; building with its intent
		// lets the new screen read the extras, as the pay center does.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			try {
				screens.add(Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
			} catch (ClassNotFoundException e) {
				// A started class that cannot be loaded is a setup error; it is rethrown unchecked
				// so run prints it as an error line.
				throw new IllegalStateException(e);
			}
		}
	}

	/** The first view that matches in the open dialog, else on the screen on top. */
	private View find(Predicate<View> match) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing dialog is searched; when it has no match the top screen is searched
		// instead.
		View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), match) : null;
		return found != null ? found : find(top().getWindow().getDecorView(), match);
	}

	/**
	 * Depth-first, the view before its children and children in order, so the first match in
	 * layout order wins.
	 */
	private static View find(View view, Predicate<View> match) {
		if (match.test(view))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Prints the new toast, the screen on top with its texts and the new log lines. */
	private void print() {
		if (ShadowToast.shownToastCount() > toasts)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
		StringBuilder texts = new StringBuilder("screen: " + top().getClass().getSimpleName());
		// find serves only as a walk here: the append chain is never null, so the predicate is
		// always false and every TextView (buttons included) is visited, the dialog's and then the
		// top screen's.
		find(v -> v instanceof TextView && texts.append(" [").append(((TextView) v).getText()).append("]") == null);
		System.out.println(texts);
		List<ShadowLog.LogItem> all = ShadowLog.getLogs();
		// Only lines logged since the last print, minus the framework tags listed.
		for (ShadowLog.LogItem item : all.subList(logs, all.size()))
			if (!item.tag.matches("LifecycleMonitor|WindowOnBackDispatcher|OverlayConfig"))
				System.out.println("log " + item.tag + ": " + item.msg);
		logs = all.size();
	}
}
