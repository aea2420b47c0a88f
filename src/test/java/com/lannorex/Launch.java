/*
 * Builds MainActivity through the full create-to-visible lifecycle under Robolectric and can pick
 * a language pair through the select-languages dialog. It can also submit a word, with the pair
 * and word read from the from, to and word system properties. It then prints the window title and
 * whatever the result WebView last loaded. Inputs flow into the spinners and text field, through
 * the activity's own handlers, and out through the WebView shadow. LookupTest reuses awaitResult
 * to pump the main looper while a lookup posts its page.
 */
package com.lannorex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: Robolectric hosts MainActivity as a device would. Not a test (surefire's patterns skip it):
 * mvn -q test -Dtest=Launch [-Dfrom=Language -Dto=Language] [-Dword=word]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
		String from = System.getProperty("from");
		String to = System.getProperty("to");
		if (from != null || to != null) {
			// The menu item must show the dialog first: the OK button clicked below is looked up
			// on the latest dialog.
			shadowOf(activity).clickMenuItem(4); // MENU_SELECT_LANGUAGES
			if (from != null) {
				// The name must match an entry of FROM_LANGUAGES exactly, otherwise indexOf yields
				// -1.
				activity.getSelectFrom().setSelection(Arrays.asList(MainActivity.FROM_LANGUAGES).indexOf(from));
			}
			if (to != null) {
				activity.getSelectTo().setSelection(Arrays.asList(MainActivity.TO_LANGUAGES).indexOf(to));
			}
			ShadowDialog.getLatestDialog().findViewById(R.id.fromToOkButton).performClick();
		}
		WebView wvResult = (WebView) activity.findViewById(R.id.wvResult);
		String word = System.getProperty("word");
		if (word != null) {
			((TextView) activity.findViewById(R.id.txtLang)).setText(word);
			activity.findViewById(R.id.submitButton).performClick();
			if (shadowOf(wvResult).getLastLoadData() == null) {
				awaitResult(wvResult);
			}
		}
		// Runs tasks still queued on the main looper so the printed title and content reflect
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(shadowOf(activity.getWindow()).getTitle());
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(wvResult).getLastLoadDataWithBaseURL();
		ShadowWebView.LoadData message = shadowOf(wvResult).getLastLoadData();
		// The page loaded with a base URL (a lookup result) wins over plain data such as a
		// message, and an empty line is printed when neither exists.
		System.out.println(page != null ? page.data : message != null ? message.data : "");
	}

	/** Runs what the lookup thread posts until its page is loaded. */
	static void awaitResult(WebView wvResult) throws InterruptedException {
		// At most 100 rounds of 100 ms, about 10 seconds, then it returns either way; idling runs
		// the Runnables the lookup thread posted, which is where the page is loaded.
		for (int i = 0; i < 100 && shadowOf(wvResult).getLastLoadDataWithBaseURL() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
