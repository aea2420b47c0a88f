/*
 * Drives lookups and suggestions end to end against a LexiconServer started on a free port for
 * each test. The app's HTTP reaches that server through the http.proxyHost and http.proxyPort
 * system properties. Each test types or keys input into the activity, then page() waits for the
 * result through Launch.awaitResult. page() also asserts, using the shadow below, that the page
 * was loaded on the main looper's thread. The last test points the proxy at a port with no
 * listener to reach the network-error path.
 */
package com.lannorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import lexicon.LexiconServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LookupTest.ShadowMainThreadWebView.class)
public class LookupTest {

	/** Notes the thread that loads a page: a device's WebView takes calls on the main thread alone. */
	@Implements(WebView.class)
	public static class ShadowMainThreadWebView extends ShadowWebView {
		/**
		 * Static so page() can read it without the shadow instance; it is never reset, so it holds
		 * the thread of the latest load in the JVM.
		 */
		static Thread loadThread;

		@Implementation
		@Override
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			loadThread = Thread.currentThread();
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}
	}

	private HttpServer server;
	private MainActivity activity;
	private AutoCompleteTextView txtLang;
	private WebView wvResult;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from getAddress for the
		// proxy setting.
		server = LexiconServer.start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		activity = Robolectric.setupActivity(MainActivity.class);
		txtLang = (AutoCompleteTextView) activity.findViewById(R.id.txtLang);
		wvResult = (WebView) activity.findViewById(R.id.wvResult);
	}

	@After
	public void stop() {
		// System properties are JVM-wide, so clearing them keeps later tests from routing through
		// this stopped server.
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private String page() throws InterruptedException {
		Launch.awaitResult(wvResult);
		// Identity check: the page must be loaded on the main thread, not on the thread that
		// fetched it.
		assertSame(Looper.getMainLooper().getThread(), ShadowMainThreadWebView.loadThread);
		return shadowOf(wvResult).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void searchButtonShowsTranslationPage() throws Exception {
		txtLang.setText("house");
		activity.findViewById(R.id.submitButton).performClick();
		assertTrue(page().contains("<li>casa</li>"));
	}

	@Test
	public void enterKeyLooksUpWord() throws Exception {
		// A key-up with an empty field loads the emptyWord message; with text, the key-down only
		// shows the wait message, and the page is checked after the matching key-up.
		txtLang.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(activity.getString(R.string.emptyWord), shadowOf(wvResult).getLastLoadData().data);
		txtLang.setText("dog");
		txtLang.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(activity.getString(R.string.waitMessage), shadowOf(wvResult).getLastLoadData().data);
		txtLang.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(page().contains("<li>perro</li>"));
	}

	@Test
	public void suggestionsFillDropdownAndPickingOneLooksItUp() throws Exception {
		txtLang.setText("ho");
		ListAdapter adapter = txtLang.getAdapter();
		// Suggestions arrive asynchronously, so this polls like awaitResult, idling the main
		// looper so the posted adapter update can run.
		for (int i = 0; i < 100 && adapter.getCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<Object> words = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			words.add(adapter.getItem(i));
		}
		// Order is the server's first-seen order from words.tsv for the default pair, with
		// duplicates dropped by its LinkedHashSet.
		assertEquals(List.of("house", "home", "horse", "hot"), words);
		txtLang.showDropDown();
		// Clicking position 0 fills the field with "house" and, as the assertions show, starts a
		// lookup without the search button.
		ShadowListPopupWindow.getLatestListPopupWindow().getListView().performItemClick(null, 0, 0);
		assertEquals("house", txtLang.getText().toString());
		assertTrue(page().contains("<li>casa</li>"));
	}

	@Test
	public void unreachableServiceShowsNetworkError() throws Exception {
		// Binding port 0 and closing the socket leaves a port with no listener, so the proxy
		// connection is refused and the error text is loaded as the page.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		txtLang.setText("house");
		activity.findViewById(R.id.submitButton).performClick();
		assertEquals("Network Error. Check your connection.", page());
	}
}
