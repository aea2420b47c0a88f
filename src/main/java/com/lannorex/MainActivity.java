/*
 * Runs the dictionary screen: a text field with network-backed autocomplete, a WebView that shows
 * the looked-up translation, and a dialog with two spinners for the language pair. A lookup starts
 * from the submit button, the Enter key or a picked suggestion. performNetworkLookup reads the
 * field and spinners, fetches on a new thread and posts mUpdateDisplayRunnable to the main thread
 * to render the HTML. The volatile isCompleted flag is shared by the key listener, the lookup path
 * and the suggestion filter, which fetches only while it is false. Spinner positions are saved to
 * preferences on pause and restored on resume.
 */
package com.lannorex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends Activity{

	/**
	 * One instance serves every lookup and suggestion request, and the adapter reaches it through
	 * getDictionary.
	 */
	private Dictionary dictionary = new Dictionary();
	private WebView wvResult;
	private ImageButton submitButton;
	private ImageButton changeButton;
	private Button fromToOkButton;
	private String strWord;
	private String strSelectFrom;
	private String strSelectTo;
	private MainActivity instance;
	private AutoCompleteTextView txtLang;
	private Dialog selectLanguagesDialog;
	/**
	 * False while the user is typing, so the suggestion filter may query the network. It is set
	 * true when a lookup starts or its display finishes, so a pending filter result is dropped
	 * instead of reopening the dropdown over the answer.
	 */
	private volatile Boolean isCompleted = false;
	
	private ImageButton noteButton;
	private SnapticNoteIntent _noteIntent;
	
	private SuggestionAdapter adapterSuggestion;
	/**
	 * Set when a dropdown suggestion is clicked, so the Enter release that triggered the click
	 * does not start a second lookup.
	 */
	private boolean isSuggestionSelected = false;

	final String mimeType = "text/html";
	final String encoding = "utf-8";
	/**
	 * Written by the lookup thread and read by mUpdateDisplayRunnable on the main thread after the
	 * Handler post.
	 */
	private String result ="";

	/**
	 * The spinners save and restore selections by index into these arrays, so reordering or
	 * inserting an entry changes which language a saved position refers to.
	 */
	final static String[] FROM_LANGUAGES = {
		"Albanian",
		"Arabic",
		"Breton",
		"Catalan",
		"Chinese Simplified",
		"Chinese Traditional",
		"Corsican",
		"Czech",
		"Danish",
		"Dutch",
		"English",
		"Esperanto",
		"Estonian",
		"Finnish",
		"French",
		"Gaelic",
		"Georgian",
		"German",
		"Greek",
		"Hebrew",
		"Hungarian",
		"Icelandic",
		"Indonesian",
		"Italian",
		"Japanese",
		"Korean",
		"Kurdish",
		"Latvian",
		"Lithuanian",
		"Malagasy",
		"Norwegian",
		"Polish",
		"Portuguese Brazil",
		"Portuguese Portugal",
		"Romanian",
		"Russian",
		"Serbo Croat",
		"Slovak",
		"Slovenian",
		"Spanish",
		"Swahili",
		"Swedish",
		"Turkish",
		"Vietnamese",
		"Yiddish",
		"Walloon",
		"Welsh"
		
	};
	final static String[] TO_LANGUAGES = {
		"Albanian",
		"Arabic",
		"Breton",
		"Catalan",
		"Chinese Simplified",
		"Chinese Traditional",
		"Corsican",
		"Czech",
		"Danish",
		"Dutch",
		"English",
		"Esperanto",
		"Estonian",
		"Finnish",
		"French",
		"Gaelic",
		"Georgian",
		"German",
		"Greek",
		"Hebrew",
		"Hungarian",
		"Icelandic",
		"Indonesian",
		"Italian",
		"Japanese",
		"Korean",
		"Kurdish",
		"Latvian",
		"Lithuanian",
		"Malagasy",
		"Norwegian",
		"Polish",
		"Portuguese Brazil",
		"Portuguese Portugal",
		"Romanian",
		"Russian",
		"Serbo Croat",
		"Slovak",
		"Slovenian",
		"Spanish",
		"Swahili",
		"Swedish",
		"Turkish",
		"Vietnamese",
		"Yiddish",
		"Walloon",
		"Welsh"
		
	};
	private Spinner selectFrom;
	private Spinner selectTo;
	/**
	 * These are fallback positions used when no preference is saved: index 10 of FROM_LANGUAGES
	 * and index 39 of TO_LANGUAGES.
	 */
	private int iDefaultFrom = 10; // english
	private int iDefaultTo = 39; // spanish
	private static final int DIALOG_HELP = 1;
	private static final int MENU_LANNOREX_APPS = 1;
	private static final String LANNOREX_MARKET_URI = "http://market.android.com/search?q=lexicon";
	private static final int DIALOG_SELECT_LANGUAGES = 2;
	private static final int MENU_NOTE_LIST = 2;
	private static final int MENU_HELP = 3;
	private static final int MENU_SELECT_LANGUAGES = 4;
	private static final String LANNOREX_PACKAGE_NAME = "lexicon";
	private static final boolean IS_MARKET_AVAILABLE = false;
	private static final boolean IS_NOTES_AVAILABLE = false;
	/**
	 * Created along with the activity on the main thread, so runnables posted to it run where
	 * views may be touched.
	 */
	private final Handler mHandler = new Handler();
	private final Runnable mUpdateDisplayRunnable = new Runnable() {
		@Override
        public void run() {
			// A null base URL and an about:blank history entry let the HTML string render as a
			// standalone page, and updateDisplay then restores the input state.
			wvResult.loadDataWithBaseURL(null,result, mimeType, encoding, "about:blank");
			updateDisplay();
        }
	};		

	/**
	 * Ends a lookup on the main thread. It marks the lookup complete, selects the text so the next
	 * typed word replaces it, closes the dropdown and stops the progress indicator.
	 */
	private void updateDisplay() {
		isCompleted = true;
		txtLang.selectAll();
		txtLang.dismissDropDown();
	    setProgressBarIndeterminateVisibility(false);
	    // make sure the input field has the focus
	    if(txtLang.isFocused() == false){
	    	txtLang.requestFocus();	    	
	    }

	}
	
	@Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Kept so displayError can fetch strings through it.
		instance = this;
		_noteIntent = new SnapticNoteIntent(this);
		// Must come before setContentView, because window features can only be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(false);

        setContentView(R.layout.main);
        wvResult = (WebView)findViewById(R.id.wvResult);
        txtLang = (AutoCompleteTextView)findViewById(R.id.txtLang);
   
        // The adapter supplies its own list and filter, so suggestions come from the network
        // rather than from items stored in ArrayAdapter.
        adapterSuggestion = new SuggestionAdapter(this,android.R.layout.simple_dropdown_item_1line);
        txtLang.setAdapter(adapterSuggestion);

        txtLang.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter down shows the wait message and progress indicator. Enter up first
				// completes an open dropdown, which may fire the item click below, and then looks
				// up only if no suggestion click already did. All other paths, including Enter
				// down and the release after a suggestion, clear isCompleted so the filter resumes
				// fetching. Returning false leaves the event to the view.
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					if(event.getAction() == KeyEvent.ACTION_UP){
						if(txtLang.isPopupShowing()){
							txtLang.performCompletion();
						}
						if(isSuggestionSelected == false){
							performNetworkLookup();     
							isCompleted = true;
							return false;
						}
						else{
							isSuggestionSelected = false;
						}
					}
					else if(event.getAction() == KeyEvent.ACTION_DOWN){
						wvResult.loadData(getString(R.string.waitMessage), mimeType, encoding);
					    setProgressBarIndeterminateVisibility(true);
					}
				}
				isCompleted = false;
				return false;
			}
        });
        
        
        txtLang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// Flagged first so that the Enter release, if one follows, skips its own lookup.
				isSuggestionSelected = true;
				wvResult.loadData(getString(R.string.waitMessage), mimeType, encoding);
			    setProgressBarIndeterminateVisibility(true);
				performNetworkLookup();
			}
		});
        
        submitButton = (ImageButton)findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// An empty word or identical languages show a message instead of fetching. Only
            	// this path checks for equal languages before calling performNetworkLookup.
            	strWord = txtLang.getText().toString();
            	strSelectFrom = (String) selectFrom.getSelectedItem();
            	strSelectTo = (String) selectTo.getSelectedItem();
            	if(strWord.length()<1){
            		wvResult.loadData("Please enter a word", mimeType, encoding);
            	}
            	else if(strSelectFrom.equals(strSelectTo)){
            		wvResult.loadData("Please select different languages", mimeType, encoding);
            	}
            	else{
            		performNetworkLookup();
            	}
            }
        });
        
        
    	// The spinners live in this dialog rather than the main layout, so they are looked up on
    	// it. onCreateDialog hands back this same object, which keeps the spinner fields valid.
    	selectLanguagesDialog = new Dialog(this);
    	selectLanguagesDialog.setContentView(R.layout.select_from_to_dialog);
        selectFrom = (Spinner)selectLanguagesDialog.findViewById(R.id.selectFrom);
        // Application of the Array to the Spinner
        ArrayAdapter<String> adapterSelectFrom = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, FROM_LANGUAGES);
        selectFrom.setAdapter(adapterSelectFrom);
     
        selectTo = (Spinner)selectLanguagesDialog.findViewById(R.id.selectTo);
        // Application of the Array to the Spinner
        ArrayAdapter<String> adapterSelectTo = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, TO_LANGUAGES);
        selectTo.setAdapter(adapterSelectTo);
        
        
        changeButton = (ImageButton)findViewById(R.id.changeButton);
        changeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Swaps the two positions, so from 10 and to 39 become from 39 and to 10.
				// setLannorexTitle reloads strSelectFrom and strSelectTo from the spinners, so the
				// toast shows the swapped pair.
				selectFrom = (Spinner)selectLanguagesDialog.findViewById(R.id.selectFrom);
				selectTo = (Spinner)selectLanguagesDialog.findViewById(R.id.selectTo);
				int posFrom = selectFrom.getSelectedItemPosition();
				int posTo = selectTo.getSelectedItemPosition();
				selectFrom.setSelection(posTo);
				selectTo.setSelection(posFrom);
				setLannorexTitle();
				Toast.makeText(MainActivity.this, strSelectFrom + "->" +  strSelectTo, Toast.LENGTH_SHORT).show();
			}
		});
        
        fromToOkButton = (Button)selectLanguagesDialog.findViewById(R.id.fromToOkButton);
        fromToOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hide keeps the dialog and its spinners for the next showDialog call, and the
				// title is refreshed from the chosen pair.
				selectLanguagesDialog.hide();
				setLannorexTitle();
			}
		});
        
        showAdmob();
    }
	
	private void setLannorexTitle() {
		// Also refreshes the cached strSelectFrom and strSelectTo fields that other handlers read.
		strSelectFrom = (String) selectFrom.getSelectedItem();
    	strSelectTo = (String) selectTo.getSelectedItem();
		getWindow().setTitle("Lexicon Dictionary" + " - " +  strSelectFrom  + " " + strSelectTo);
	}

	private void performNetworkLookup() {
		// Set before the thread starts, so any suggestion filtering running meanwhile drops its
		// results.
		isCompleted = true;
		strWord = txtLang.getText().toString();
		strSelectFrom = (String) selectFrom.getSelectedItem();
    	strSelectTo = (String) selectTo.getSelectedItem();
    	if(strWord.length()<1){
    		wvResult.loadData(this.getString(R.string.emptyWord), mimeType, encoding);
    	    setProgressBarIndeterminateVisibility(false);
    	}
    	else{
			// Copied into finals so the worker uses the values read now, even if the fields change
			// before it runs.
			final String word = strWord, selectFromLanguage = strSelectFrom, selectToLanguage = strSelectTo;
			Thread t1 = new Thread(new Runnable() {
				@Override
				public void run(){
					result = getDictionary().getResult(word,selectFromLanguage,selectToLanguage);
					// The flag stays false from here until updateDisplay sets it true again on the
					// main thread.
					isCompleted = false;
					// Views may only be changed on the main thread, so the WebView update goes
					// through the Handler.
					mHandler.post(mUpdateDisplayRunnable);
				}
			});
	        t1.start();         		
    	}
  	
	}
	
	private void showAdmob() {
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest request = new AdRequest();
        adView.loadAd(request);
	}

	public Dictionary getDictionary() {
		return dictionary;
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Only these two entries are added. onOptionsItemSelected returns false for any id it does
		// not list, which leaves that id to the framework.
		menu.add(0, MENU_SELECT_LANGUAGES, 0, this.getString(R.string.menu_select_languages));
		menu.add(0,MENU_HELP, 0, getString(R.string.menu_help));
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        
	        case MENU_LANNOREX_APPS:
	        	displayLannorexAppsMarketPage();
                break;
	        case MENU_SELECT_LANGUAGES:
	    		showDialog(DIALOG_SELECT_LANGUAGES);
	        	break;
	        case MENU_HELP:
	    		showDialog(DIALOG_HELP);
	        	break;
	        case MENU_NOTE_LIST:
				_noteIntent.listNotes(getString(R.string.note_label));
	        	break;
 	        default:
	            result = false;
                break;
        }
        return result;
    }
    
    
    private void displayLannorexAppsMarketPage() {
		try {
			// startActivity throws when no app can open the URI, and any exception here shows the
			// error dialog instead.
			Uri uri = Uri.parse(LANNOREX_MARKET_URI);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
			
		}
		catch(Exception e) {
			e.printStackTrace();
			displayError(R.string.market_error_message);		
		}

	}

	void displayError(int messageId) {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle(
						R.string.error_dialog_title).setMessage(messageId)
				.setPositiveButton(instance.getString(R.string.ok_button), null).show();
	}

    @Override
    protected Dialog onCreateDialog(int id) {
    	// Ids other than the two dialogs return null. Managed dialogs are cached by the activity,
    	// so this runs once per id.
    	Dialog result = null;
    	switch(id) {
			case DIALOG_HELP:
				AlertDialog helpDialog  = new AlertDialog.Builder(MainActivity.this)
				.setTitle(R.string.help_dialog_title)
				.setPositiveButton("Ok", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) { 
							}
						})
				.create();
				helpDialog.setMessage(getString(R.string.help_dialog_text_withoutnotes));
				result = helpDialog;
				break;		
			
			case DIALOG_SELECT_LANGUAGES:
	        	selectLanguagesDialog.setTitle(this.getString(R.string.select_languages_dialog_title));
	        	result = selectLanguagesDialog;
	            break;

    	}
		return result;
    }
 
    
  
    
    
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Stores positions rather than names, and onResume restores them by index.
		editor.putInt("selectFrom", selectFrom.getSelectedItemPosition());
		editor.putInt("selectTo", selectTo.getSelectedItemPosition());
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		// Runs after onCreate, so the spinners already exist. Positions missing from preferences
		// fall back to the defaults.
		selectFrom.setSelection(prefs.getInt("selectFrom",iDefaultFrom));
		selectTo.setSelection(prefs.getInt("selectTo",iDefaultTo));
		setLannorexTitle();
	}


	public Spinner getSelectFrom() {
		return selectFrom;
	}


	public Spinner getSelectTo() {
		return selectTo;
	}


	
	/**
	 * Replaces the storage of ArrayAdapter with its own list, which the filter refills from the
	 * network for each typed constraint.
	 */
	private class SuggestionAdapter extends ArrayAdapter<String>{

		private List<String> list = new ArrayList<String>();

		public SuggestionAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);

		}	
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}		

		@Override
		public long getItemId(int position) {
			return position;
		}		
		
		/**
		 * Makes a blocking network request. It is called only from performFiltering, which Filter
		 * runs on a worker thread.
		 */
		public List<String> update(String word){
			String selectFrom = (String) getSelectFrom().getSelectedItem();
			String selectTo = (String) getSelectTo().getSelectedItem();
			list = getDictionary().getSuggestions(word,selectFrom,selectTo);
			return list;
		}
		
		@Override
	    public Filter getFilter() {
	        Filter filter = new Filter() {

	        @Override
	            public void publishResults(CharSequence constraint, FilterResults results) {
	                if (results != null) {
	                	setList((List<String>) results.values);
	                	notifyDataSetChanged();

	                }
	            }

	            @Override
	            public FilterResults performFiltering(CharSequence constraint) {
	                // Queries only while isCompleted is false. Suggestions are kept only if they
	                // start with the typed text, so for "cat" the entry "catalog" stays and
	                // "scatter" is dropped. isCompleted is checked again after the fetch, because
	                // a lookup may have started meanwhile.
	                FilterResults filterResults = null;
	                if (constraint != null) {
	                	if(isCompleted == false){
	                		filterResults = new FilterResults();
		                    List<String> l = update(constraint.toString());
		                    List<String> filteredList = new ArrayList<String>();
		                    Iterator<String> iter = l.iterator();
		                    while(iter.hasNext()){
		                    	String element = iter.next();
		                    	if(constraint != null && element.startsWith(constraint.toString(),0)){
		                    		filteredList.add(element);
		                    	}
		                    }
		                    filterResults.values = filteredList;
		                    filterResults.count = filteredList.size();
		                    return isCompleted? null : filterResults;
	                	}
	                }
	                return filterResults;
	            }
	        };
	        return filter;
	    }

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}
	}




} // End of class
