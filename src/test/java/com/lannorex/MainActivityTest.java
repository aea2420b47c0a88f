/*
 * Checks MainActivity's UI without the network. It covers the window title for the language pair,
 * the validation messages in the result WebView, the swap button, and the options menu items by
 * id: 1 market, 2 notes, 3 help and 4 languages. It also checks that the pair survives into a new
 * instance. The helpers read the title, the last plain data of the WebView and the latest alert
 * message. When no activity handles an intent, the market and notes items must fall back to an
 * error alert.
 */
package com.lannorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// setup() drives the activity to resumed and visible so menus and dialogs work at once;
		// the controller is kept for teardown in pairIsRestoredInNewInstance.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private String title() {
		return shadowOf(activity.getWindow()).getTitle().toString();
	}

	private String shownMessage() {
		// Sees only loadData calls; pages loaded with a base URL are not returned here.
		return shadowOf((WebView) activity.findViewById(R.id.wvResult)).getLastLoadData().data;
	}

	private String alertMessage() {
		// Reads the most recently shown AlertDialog, so call it right after the action that shows
		// one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void startsWithEnglishSpanish() {
		assertEquals("Lexicon Dictionary - English Spanish", title());
		assertTrue(activity.findViewById(R.id.adView).isShown());
	}

	@Test
	public void searchButtonAsksForWordAndDifferentLanguages() {
		activity.findViewById(R.id.submitButton).performClick();
		assertEquals("Please enter a word", shownMessage());
		((TextView) activity.findViewById(R.id.txtLang)).setText("house");
		// Position 10 of the to list must hold the default from language for the same-language
		// message to appear.
		activity.getSelectTo().setSelection(10);
		activity.findViewById(R.id.submitButton).performClick();
		assertEquals("Please select different languages", shownMessage());
	}

	@Test
	public void swapTradesLanguages() {
		activity.findViewById(R.id.changeButton).performClick();
		assertEquals("Spanish", activity.getSelectFrom().getSelectedItem());
		assertEquals("English", activity.getSelectTo().getSelectedItem());
		assertEquals("Lexicon Dictionary - Spanish English", title());
		assertEquals("Spanish->English", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selectLanguagesDialogFromMenu() {
		shadowOf(activity).clickMenuItem(4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Positions 14 and 17 are French and German, as the title assertion shows; OK applies them
		// and dismisses the dialog.
		activity.getSelectFrom().setSelection(14);
		activity.getSelectTo().setSelection(17);
		dialog.findViewById(R.id.fromToOkButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Lexicon Dictionary - French German", title());
	}

	@Test
	public void helpDialogFromMenu() {
		shadowOf(activity).clickMenuItem(3);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(activity.getString(R.string.help_dialog_text_withoutnotes), alertMessage());
	}

	@Test
	public void pairIsRestoredInNewInstance() {
		activity.getSelectFrom().setSelection(14);
		activity.getSelectTo().setSelection(17);
		// No saved-instance bundle reaches the new instance, so the French-German pair can only
		// come from state the activity stored itself.
		controller.pause().stop().destroy();
		start();
		assertEquals("French", activity.getSelectFrom().getSelectedItem());
		assertEquals("German", activity.getSelectTo().getSelectedItem());
		assertEquals("Lexicon Dictionary - French German", title());
	}

	@Test
	public void notesListAsksNotesAppOrShowsError() {
		shadowOf(activity).clickMenuItem(2);
		// The first click is recorded without any check for a handler, so its intent can be
		// inspected here.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SnapticNoteIntent.ACTION_LIST_NOTES, intent.getAction());
		assertEquals(activity.getString(R.string.note_label), intent.getStringExtra(SnapticNoteIntent.EXTRA_LABEL));
		// From here on, startActivity throws ActivityNotFoundException for unresolved intents.
		// SnapticNoteIntent catches that exception and shows notes_intent_error through
		// displayError.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(2);
		assertEquals(activity.getString(R.string.notes_intent_error), alertMessage());
	}

	@Test
	public void marketPageOpensOrShowsError() {
		shadowOf(activity).clickMenuItem(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://market.android.com/search?q=lexicon", intent.getDataString());
		// Same handler check as for notes, so the second market click must end in
		// market_error_message.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(1);
		assertEquals(activity.getString(R.string.market_error_message), alertMessage());
	}
}
