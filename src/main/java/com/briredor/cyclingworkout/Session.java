/*
 * Lists the sessions of one category, whose id is read from the "category idact" preference, in a
 * drag-sort list backed by Sessionlist. It also lets the user rename that category, add a session
 * through a popup, and reorder sessions by dragging. Adding a session inserts a Session row and a
 * default Interval row, stores the new session in preferences and opens the Interval screen. Ids
 * and names pass between screens only through preference keys. The db field is shared by every
 * handler, so openDatabase has to run in onCreate before any query or click can use it.
 */
package com.briredor.cyclingworkout;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briredor.cyclingworkout.Adapter.WorkoutAdapter;
import com.mobeta.android.dslv.DragSortListView;

import java.io.IOException;
import java.util.ArrayList;

public class Session extends AppCompatActivity {
	/**
	 * Last number parsed from the set count field by the plus or minus button.
	 */
	int setvalue;
	/**
	 * Fields of the add-session popup; they stay null until AddSessionpopup runs, and validate1
	 * reads them.
	 */
	EditText sesname, editnoofset;
	DataBaseHelper myDbHelper;
	DragSortListView list;
	RelativeLayout keyhide;
	ImageView pluse_session, ic_ses_back;
	/**
	 * Rows shown by the list; each reload clears it and refills it from the Session table, and the
	 * drop handler reads it by index.
	 */
	ArrayList<Pojo> Sessionlist = new ArrayList<Pojo>();
	Button session_save, session_cancel;
	Typeface typeface;
	/**
	 * Reassigned by several handlers; AddInterval and the popup's add handler insert through
	 * whatever helper database it last held.
	 */
	SQLiteDatabase db;
	EditText actedt_workout;
	WorkoutAdapter adapter;
	/**
	 * Used only by the drop handler.
	 */
	Pojo item;
	int listcount;
	TextView sessiontitle, txt_noofsetsp;
	Dialog dialog;
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView wv = new WebView(this);
		String ua = wv.getSettings().getUserAgentString();

		// Both branches lock portrait and load the same layout, so the screen is set up the same
		// way whatever the user agent says.
		if (ua.contains("Mobile")) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_session);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_session);
		}

		// Status bar colouring needs Lollipop or later; any exception here is swallowed, so
		// onCreate carries on with the default status bar.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(getResources().getColor(R.color.actionbar));
			}
		} catch (Exception e) {
			e.getMessage();
		}
		// Views must be bound before listeners and the font are attached, and the database must be
		// open before the query below.
		IdFromXml();
		OnClickFunction();
		openDatabase();

		typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		ApplyFont();
		// onDrop is a field initializer, so it already exists when onCreate runs.
		list.setDropListener(onDrop);
		Sessionlist.clear();
		db = this.myDbHelper.getReadableDatabase();
		Cursor updateCursor = db.rawQuery("SELECT * FROM Session WHERE catid=" + PreferenceConnector.readString(getApplicationContext(), "category idact", ""), null);
		// On zero rows moveToFirst leaves the cursor after the last row, so the loop is skipped
		// and the list starts empty.
		updateCursor.moveToFirst();
		while (!updateCursor.isAfterLast()) {
			// Columns 0 to 4 map to session id, name, sets, category id and position, in the order
			// of the session Pojo constructor.
			Sessionlist.add(new Pojo(updateCursor.getInt(0), updateCursor.getString(1), updateCursor.getInt(2), updateCursor.getInt(3), updateCursor.getInt(4)));
			updateCursor.moveToNext();
		}
		updateCursor.close();
		adapter = new WorkoutAdapter(Session.this, Sessionlist, "1");
		list.setAdapter(adapter);
		// Prefills the editable category name that the save button writes back.
		actedt_workout.setText(PreferenceConnector.readString(getApplicationContext(), "category nameact", ""));
		Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.setScreenName("Cycling Add Session");
		t.send(new HitBuilders.AppViewBuilder().build());
		// One request loads both the banner and the interstitial, and the listener shows the
		// interstitial as soon as it has loaded.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		AdView mAdView = (AdView) findViewById(R.id.adViewses);
		AdRequest request = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("")
				.build();
		mAdView.loadAd(request);
		interstitial.loadAd(request);
		interstitial.setAdListener(new AdListener() {
			                           @Override
			                           public void onAdLoaded() {
				                           displayInterstitial();
			                           }
		                           }

		);
	}

	/**
	 * Does nothing if the ad is not loaded yet.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void IdFromXml() {
		list = (DragSortListView) findViewById(R.id.listviewses);
		keyhide = (RelativeLayout) findViewById(R.id.actseskey);
		pluse_session = (ImageView) findViewById(R.id.pluse_session);
		ic_ses_back = (ImageView) findViewById(R.id.ic_ses_back);
		session_cancel = (Button) findViewById(R.id.session_cancel);
		session_save = (Button) findViewById(R.id.session_save);
		actedt_workout = (EditText) findViewById(R.id.actedt_workout);
		sessiontitle = (TextView) findViewById(R.id.sessiontitle);
	}

	private void ApplyFont() {
		session_cancel.setTypeface(typeface);
		session_save.setTypeface(typeface);
		actedt_workout.setTypeface(typeface);
		sessiontitle.setTypeface(typeface);
	}

	private void OnClickFunction() {
		actedt_workout.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					session_save.performClick();
				}
				// Returning false lets the keyboard's default Done handling continue after the
				// save click.
				return false;
			}
		});

		ic_ses_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "editbackpress" preference picks the screen to return to: "home" goes to
				// Home, anything else to Workout. onBackPressed follows the same rule.
				if (PreferenceConnector.readString(getApplicationContext(), "editbackpress", "").equals("home")) {
					Intent intses = new Intent(Session.this, Home.class);
					startActivity(intses);
					finish();
				} else {
					Intent intses = new Intent(Session.this, Workout.class);
					startActivity(intses);
					finish();
				}
			}
		});

		pluse_session.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddSessionpopup();
				// The plus button stays disabled while the popup is open; only the popup's cancel
				// and add buttons enable it again.
				pluse_session.setEnabled(false);
			}
		});

		keyhide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboadrHide();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the row's position value, not its row id, under "session id". For a newly
				// added row the two are equal, because the add handler sets the position to the
				// new id.
				int i = Sessionlist.get(position).getSespos();
				String catename = Sessionlist.get(position).getSesname();
				int setval = Sessionlist.get(position).getSet();
				PreferenceConnector.writeString(getApplicationContext(), "session id", String.valueOf(i));
				PreferenceConnector.writeString(getApplicationContext(), "session name", catename);
				PreferenceConnector.writeString(getApplicationContext(), "session set", String.valueOf(setval));
				Intent work = new Intent(Session.this, Interval.class);
				startActivity(work);
				finish();
			}
		});

		session_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without saving the name field.
				Intent ine = new Intent(Session.this, Workout.class);
				startActivity(ine);
				finish();
			}
		});

		session_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate();
				if (!error) {
					String name = actedt_workout.getText().toString();
					ContentValues values = new ContentValues();
					values.put("categorytype", name);
					db = myDbHelper.getReadableDatabase();
					// Renames the category row whose catpos equals the current category id
					// preference.
					db.update("category", values, "catpos='" + PreferenceConnector.readString(getApplicationContext(), "category idact", "") + "'", null);
					// When the renamed category is the one held in "workout status", the cached
					// "category name" preference is updated too, so it matches the new name.
					if (PreferenceConnector.readString(getApplicationContext(), "workout status", "").equals(PreferenceConnector.readString(getApplicationContext(), "category idact", ""))) {
						PreferenceConnector.writeString(getApplicationContext(), "category name", name);
					}
					Intent ine = new Intent(Session.this, Workout.class);
					startActivity(ine);
					finish();
				}
			}
		});
	}

	/**
	 * Blank or whitespace-only input fails. The result goes into the shared error field, which
	 * callers must read right after the call.
	 */
	protected void validate() {
		error = false;
		if (actedt_workout.getText().toString().trim().length() <= 0) {
			actedt_workout.setError(Html.fromHtml("<font color='white'>Please enter workout name"));
			error = true;
		} else {
			actedt_workout.setError(null);
		}
	}

	/**
	 * Checks both popup fields before setting the result, so both errors can show at once.
	 */
	protected void validate1() {
		error = false;
		if (sesname.getText().toString().trim().length() <= 0) {
			sesname.setError(Html.fromHtml("<font color='white'>Please enter session name"));
			error = true;
		} else {
			sesname.setError(null);
		}
		if (editnoofset.getText().toString().trim().length() <= 0) {
			editnoofset.setError(Html.fromHtml("<font color='white'>Please enter number of sets"));
			error = true;
		} else {
			editnoofset.setError(null);
		}
	}

	public void KeyboadrHide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keyhide.getWindowToken(), 0);
	}

	boolean error = false;

	/**
	 * A failure to create the database throws Error and ends the app. A failure to open it is only
	 * printed, and the activity carries on.
	 */
	private void openDatabase() {
		myDbHelper = new DataBaseHelper(getApplication());
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
	}


	public void AddSessionpopup() {
		dialog = new Dialog(Session.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.sessionwindowpopup);
		dialog.show();
		// A non-cancelable dialog cannot be dismissed with back or an outside tap, so only the
		// cancel and add buttons close it. Both of them enable the plus button again.
		dialog.setCancelable(false);

		sesname = (EditText) dialog.findViewById(R.id.popupedt_ses);
		sesname.setTypeface(typeface);
		editnoofset = (EditText) dialog.findViewById(R.id.editnoofsetpopup);
		editnoofset.setTypeface(typeface);
		txt_noofsetsp = (TextView) dialog.findViewById(R.id.txt_noofsetsp);
		txt_noofsetsp.setTypeface(typeface);
		Button btn_wrkcancel = (Button) dialog.findViewById(R.id.btn_sescancel);
		btn_wrkcancel.setTypeface(typeface);
		final Button btn_wrkadd = (Button) dialog.findViewById(R.id.btn_sesadd);
		btn_wrkadd.setTypeface(typeface);
		Button pluse = (Button) dialog.findViewById(R.id.plusepopup);
		Button minush = (Button) dialog.findViewById(R.id.minushpopup);

		// Pressing Done on the session name keyboard acts like the add button.
		sesname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					btn_wrkadd.performClick();
				}
				return false;
			}
		});
		pluse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plus: an empty field becomes 1, any value of 20 or more becomes 20 (a typed 25
				// becomes 20), and smaller values go up by one (19 becomes 20). Each branch moves
				// the cursor to the end.
				if (editnoofset.getText().toString().equals("")) {
					editnoofset.setText("1");
					editnoofset.setSelection(editnoofset.length());
				} else if (Integer.valueOf(editnoofset.getText().toString()) >= 20) {
					editnoofset.setText("20");
					editnoofset.setSelection(editnoofset.length());
				} else {
					setvalue = Integer.valueOf(editnoofset.getText().toString());
					int plusesetvalue = setvalue + 1;
					editnoofset.setText(String.valueOf(plusesetvalue));
					editnoofset.setSelection(editnoofset.length());
				}
			}
		});
		// Minus: an empty field or a typed 0 becomes 1, 1 stays at 1, and anything else goes down
		// by one (5 becomes 4).
		minush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editnoofset.getText().toString().equals("")) {
					editnoofset.setText("1");
					editnoofset.setSelection(editnoofset.length());
				} else {
					setvalue = Integer.valueOf(editnoofset.getText().toString());
					if (setvalue <= 1) {
						editnoofset.setText("1");
						editnoofset.setSelection(editnoofset.length());
					} else {
						int minussetvalue = setvalue - 1;
						editnoofset.setText(String.valueOf(minussetvalue));
						editnoofset.setSelection(editnoofset.length());
					}
				}
			}
		});
		btn_wrkcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enables the plus button again; otherwise no new popup could be opened.
				pluse_session.setEnabled(true);
				dialog.dismiss();
			}
		});

		btn_wrkadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate1();
				if (!error) {
					String name = sesname.getText().toString();
					// The set count is parsed only after validate1 has confirmed the field is not
					// blank.
					int set = Integer.valueOf(editnoofset.getText().toString());
					ContentValues values = new ContentValues();
					values.put("sessionname", name);
					values.put("sets", set);
					values.put("catid", PreferenceConnector.readString(getApplicationContext(), "category idact", ""));
					// insert returns the new row id, or -1 if the insert fails.
					long servalCatID = db.insert("Session", null, values);

					ContentValues update = new ContentValues();
					// Sets the new row's position to its own id, so a new row with id 7 gets
					// sessionpos 7.
					update.put("sessionpos", servalCatID);
					db.update("Session", update, "sessionid='" + servalCatID + "'", null);
					db = myDbHelper.getReadableDatabase();
					// Reloads the list with the same query and column mapping as onCreate.
					Sessionlist.clear();
					Cursor cursor = db.rawQuery("SELECT * FROM Session WHERE catid=" + PreferenceConnector.readString(getApplicationContext(), "category idact", ""), null);
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						Sessionlist.add(new Pojo(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)));
						cursor.moveToNext();
					}
					cursor.close();
					adapter = new WorkoutAdapter(Session.this, Sessionlist, "1");
					list.setAdapter(adapter);

					dialog.dismiss();
					pluse_session.setEnabled(true);

					Intent intSession = new Intent(Session.this, Interval.class);
					// Every new session starts with one default interval.
					AddInterval(servalCatID);
					// Stores the new row id as "session id", along with the name and the raw set
					// text, for the Interval screen that opens next.
					PreferenceConnector.writeString(getApplicationContext(), "session id", String.valueOf(servalCatID));
					PreferenceConnector.writeString(getApplicationContext(), "session name", sesname.getText().toString());
					PreferenceConnector.writeString(getApplicationContext(), "session set", editnoofset.getText().toString());
					startActivity(intSession);
					finish();
				}
			}
		});
	}

	/**
	 * Inserts an interval named "Interval" with time "60", stored as text, under the given
	 * session. It then sets the new row's intposition to its own id, the same pattern used for
	 * sessions.
	 */
	private void AddInterval(long id) {
		String name = "Interval";
		String inttime = "60";

		ContentValues values = new ContentValues();
		values.put("intervalname", name);
		values.put("intervaltime", inttime);
		values.put("sessionid", id);
		long servalCatID = db.insert("Interval", null, values);

		ContentValues update = new ContentValues();
		update.put("intposition", servalCatID);
		db.update("Interval", update, "indervalid='" + servalCatID + "'", null);
	}

	// Writes the reordered list back over the stored rows, then reloads the list
	DragSortListView.DropListener onDrop =
			new DragSortListView.DropListener() {
				@Override
				public void drop(int from, int to) {
					// The adapter's remove and insert reorder the rows on screen. The loop below
					// reads Sessionlist, so it sees the new order only if the adapter works on
					// that same list.
					item = adapter.getItem(from);
					adapter.remove(item);
					adapter.insert(item, to);
					listcount = 0;
					db = myDbHelper.getReadableDatabase();
					Cursor updateCursor = db.rawQuery("SELECT * FROM Session WHERE catid=" + PreferenceConnector.readString(getApplicationContext(), "category idact", ""), null);
					updateCursor.moveToFirst();
					// Walks the stored rows in query order and overwrites the k-th row, matched by
					// its sessionid, with the k-th list entry's position, name, sets and category.
					// Row ids stay where they are and the contents move. For example, with A at
					// row 1 (pos 1) and B at row 2 (pos 2), dragging B to the top writes B with
					// pos 2 into row 1 and A with pos 1 into row 2.
					while (!updateCursor.isAfterLast()) {
						ContentValues values = new ContentValues();
						values.put("sessionpos", Sessionlist.get(listcount).getSespos());
						values.put("sessionname", Sessionlist.get(listcount).getSesname());
						values.put("sets", Sessionlist.get(listcount).getSet());
						values.put("catid", Sessionlist.get(listcount).getCat_id());
						db.update("Session", values, "sessionid='" + updateCursor.getInt(0) + "'", null);
						updateCursor.moveToNext();
						listcount = listcount + 1;
					}
					updateCursor.moveToPosition(0);
					updateCursor.close();
					db = myDbHelper.getReadableDatabase();
					// Rebuilds the list from the rewritten rows so the adapter shows what is
					// stored.
					Sessionlist.clear();
					db = myDbHelper.getReadableDatabase();
					Cursor cursor = db.rawQuery("SELECT * FROM Session WHERE catid=" + PreferenceConnector.readString(getApplicationContext(), "category idact", ""), null);
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						Sessionlist.add(new Pojo(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)));
						cursor.moveToNext();
					}
					cursor.close();
					adapter = new WorkoutAdapter(Session.this, Sessionlist, "1");
					list.setAdapter(adapter);
				}
			};

	@Override
	protected void onStart() {
		super.onStart();
		// The start report here pairs with the stop report in onStop, so analytics tracks the time
		// this screen is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onBackPressed() {
		// Follows the same return rule as the back icon, and finishes so this screen leaves the
		// back stack.
		if (PreferenceConnector.readString(getApplicationContext(), "editbackpress", "").equals("home")) {
			Intent intses = new Intent(Session.this, Home.class);
			startActivity(intses);
			finish();
		} else {
			Intent intses = new Intent(Session.this, Workout.class);
			startActivity(intses);
			finish();
		}
	}
}
