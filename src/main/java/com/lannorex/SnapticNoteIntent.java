package com.lannorex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Link to the notes app: asks it to list the notes that carry a label.
 */
public class SnapticNoteIntent {

	public static final String ACTION_LIST_NOTES = "com.snaptic.intent.action.LIST_NOTES";
	public static final String EXTRA_LABEL = "label";

	private Activity activity;

	public SnapticNoteIntent(Activity activity) {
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
			new AlertDialog.Builder(activity)
					.setIcon(android.R.drawable.ic_dialog_alert).setTitle(
							R.string.error_dialog_title).setMessage(R.string.notes_intent_error)
					.setPositiveButton(R.string.ok_button, null).show();
		}
	}
}
