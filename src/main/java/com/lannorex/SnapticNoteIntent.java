package com.lannorex;

import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Link to the notes app: asks it to list the notes that carry a label.
 */
public class SnapticNoteIntent {

	public static final String ACTION_LIST_NOTES = "com.snaptic.intent.action.LIST_NOTES";
	public static final String EXTRA_LABEL = "label";

	private MainActivity activity;

	public SnapticNoteIntent(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 
	 * @param label Label of the notes to list
	 */
	public void listNotes(String label) {
		Intent intent = new Intent(ACTION_LIST_NOTES);
		intent.putExtra(EXTRA_LABEL, label);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			activity.displayError(R.string.notes_intent_error);
		}
	}
}
