/*
 * Lets the user edit one workout session: its name, its number of sets, and the ordered list of
 * timed intervals stored in the Interval table. The current session comes from the "session id"
 * preference, which every interval query, insert and the Save update filter on. Intervals are
 * added or edited in a modal dialog whose minute and second wheels write a total in seconds into a
 * text field. Each add, edit or drag reorder is written to the database at once, then the list is
 * reloaded and a new adapter set, while the session name and set count reach the Session table
 * only on Save. Every exit path starts the Session screen and finishes this one.
 */
package com.briredor.cyclingworkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briredor.cyclingworkout.Adapter.SessionsAdapter;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.briredor.cyclingworkout.SpinWheel.AbstractWheel;
import com.briredor.cyclingworkout.SpinWheel.OnWheelChangedListener;
import com.briredor.cyclingworkout.SpinWheel.OnWheelScrollListener;
import com.briredor.cyclingworkout.SpinWheelAdapter.AbstractWheelTextAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class Interval extends AppCompatActivity {
	EditText edt_sesint, edt_time, edt_intname;
	TextView intervaltitle, txt_noofset;
	Typeface typeface;
	/**
	 * In-memory copy of the current session's Interval rows; list positions from clicks and drops
	 * index into it, and it is cleared and refilled from the database after each change.
	 */
	ArrayList<Pojo> Intervallist = new ArrayList<Pojo>();
	DragSortListView listinterval;
	ImageView pluse_interval, ic_int_back;
	String value;
	/**
	 * listcountint counts rows while a drop rewrites them; setvalueint holds the parsed set count
	 * during a plus or minus click.
	 */
	int listcountint, setvalueint;
	Pojo itemint;
	Dialog dialogint;
	SQLiteDatabase db;
	DataBaseHelper myDbHelper;
	SessionsAdapter adapterinterval;
	/**
	 * Shared by both validators; each resets it to false before checking, so it reflects only the
	 * most recent validation.
	 */
	boolean errorint = false;
	Button interval_cancel, interval_save, minushint, pluseint;
	EditText editnoofsetint;
	InterstitialAd interstitial;
	RelativeLayout keyhideint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A throwaway WebView's user agent is checked for "Mobile", but either branch locks
		// portrait and loads the same layout.
		WebView wv = new WebView(this);
		String ua = wv.getSettings().getUserAgentString();
		if (ua.contains("Mobile")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_interval);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_interval);
		}
		// Colouring the status bar needs API 21 or later; any exception is caught so the screen
		// still opens.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(getResources().getColor(R.color.actionbar));
			}
		} catch (Exception ex) {
			ex.getMessage();
		}
		// Views must be looked up before listeners are attached, and the database opened before
		// the first query below.
		IdFromXml();
		OnClickFunctoin();
		openDatabase();

		typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

		ApplyFont();

		listinterval.setDropListener(onDropint);

		Intervallist.clear();
		db = myDbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM Interval WHERE sessionid="
								+ PreferenceConnector.readString(
								getApplicationContext(), "session id", ""),
						null);
		// On an empty result isAfterLast is already true, so the list stays empty; otherwise each
		// row becomes a Pojo built from columns 0 to 4 in table order.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Intervallist.add(new Pojo(cursor.getInt(0), cursor.getString(1),
					cursor.getString(2), cursor.getInt(3), cursor.getInt(4)));
			cursor.moveToNext();
		}
		cursor.close();

		adapterinterval = new SessionsAdapter(Interval.this, Intervallist,
				"add");
		listinterval.setAdapter(adapterinterval);

		// Name and set count are prefilled from preferences, not from the Session table.
		edt_intname.setText(PreferenceConnector.readString(
				getApplicationContext(), "session name", ""));
		editnoofsetint.setText(PreferenceConnector.readString(
				getApplicationContext(), "session set", ""));

		Tracker t = ((GoogleAnalyticsApp) getApplication())
				.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.setScreenName("Cycling Add Interval");
		t.send(new HitBuilders.AppViewBuilder().build());

		// The interstitial reuses the banner's unit id and the same request; its listener shows it
		// as soon as it finishes loading.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.banner_ad_unit_id));
		AdView adView = (AdView) findViewById(R.id.adViewint);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("").build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
	}

	public void displayInterstitial() {
		// Does nothing when the ad has not loaded.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void IdFromXml() {
		listinterval = (DragSortListView) findViewById(R.id.listviewint);
		keyhideint = (RelativeLayout) findViewById(R.id.actintkey);
		pluse_interval = (ImageView) findViewById(R.id.pluse_interval);
		ic_int_back = (ImageView) findViewById(R.id.ic_int_back);

		edt_intname = (EditText) findViewById(R.id.edt_intname);
		editnoofsetint = (EditText) findViewById(R.id.editnoofsetint);

		interval_cancel = (Button) findViewById(R.id.interval_cancel);
		interval_save = (Button) findViewById(R.id.interval_save);
		minushint = (Button) findViewById(R.id.minushint);
		pluseint = (Button) findViewById(R.id.pluseint);
		intervaltitle = (TextView) findViewById(R.id.intervaltitle);
		txt_noofset = (TextView) findViewById(R.id.txt_noofsetip);
	}

	private void ApplyFont() {
		intervaltitle.setTypeface(typeface);
		txt_noofset.setTypeface(typeface);
		interval_save.setTypeface(typeface);
		interval_cancel.setTypeface(typeface);
		editnoofsetint.setTypeface(typeface);
		edt_intname.setTypeface(typeface);
	}

	private void OnClickFunctoin() {

		edt_intname.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Done key on the session name acts as Save; returning false keeps
				// the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					interval_save.performClick();
				}
				return false;
			}
		});

		ic_int_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Interval.this, Session.class);
				startActivity(i);
				finish();
			}
		});

		keyhideint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboadrHide();
			}
		});

		pluse_interval.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In add mode the name argument is never shown, since only edit mode fills the
				// fields; the time "60" opens the wheels at 1 minute 0 seconds. The plus icon
				// stays disabled until either dialog button re-enables it, so only one add dialog
				// opens at a time.
				popupEditInterval(1, "df", "60", "add");
				pluse_interval.setEnabled(false);
			}
		});

		listinterval.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Passes the clicked entry's position value, name and time; EditInterval later
				// matches rows on that position value, not on the row id.
				int i = Intervallist.get(position).getIntpos();
				String catename = Intervallist.get(position).getIntname();
				String catetime = Intervallist.get(position).getInttime();
				popupEditInterval(i, catename, catetime, "edit");
			}
		});

		pluseint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty becomes 1, anything at or above 20 becomes 20, otherwise it goes up by
				// one: 19 gives 20, 25 gives 20.
				if (editnoofsetint.getText().toString().equals("")) {
					editnoofsetint.setText("1");
					editnoofsetint.setSelection(editnoofsetint.length());
				} else if (Integer.valueOf(editnoofsetint.getText().toString()) >= 20) {
					editnoofsetint.setText("20");
					editnoofsetint.setSelection(editnoofsetint.length());
				} else {
					setvalueint = Integer.valueOf(editnoofsetint.getText()
							.toString());
					int plusesetvalue = setvalueint + 1;
					editnoofsetint.setText(String.valueOf(plusesetvalue));
					editnoofsetint.setSelection(editnoofsetint.length());
				}
			}
		});
		minushint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field becomes 1, and 1 is the floor, so the count never goes below 1
				// through this button; a typed 0 also becomes 1.
				if (editnoofsetint.getText().toString().equals("")) {
					editnoofsetint.setText("1");
					editnoofsetint.setSelection(editnoofsetint.length());
				} else {
					setvalueint = Integer.valueOf(editnoofsetint.getText()
							.toString());
					if (setvalueint <= 1) {
						editnoofsetint.setText("1");
						editnoofsetint.setSelection(editnoofsetint.length());
					} else {
						int minussetvalue = setvalueint - 1;
						editnoofsetint.setText(String.valueOf(minussetvalue));
						editnoofsetint.setSelection(editnoofsetint.length());
					}
				}
			}
		});

		interval_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Interval.this, Session.class);
				startActivity(i);
				finish();
			}
		});

		interval_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// validate1 leaves errorint set when the session name or the set count is blank,
				// and nothing is saved in that case.
				validate1();
				if (!errorint) {
					String name = edt_intname.getText().toString();
					// validate1 has just ensured the field is not blank, so this parse sees text.
					int set = Integer.valueOf(editnoofsetint.getText()
							.toString());

					ContentValues values = new ContentValues();
					values.put("sessionname", name);
					values.put("sets", set);
					db = myDbHelper.getReadableDatabase();
					// Only the Session row whose sessionpos equals the stored session id is
					// changed; interval changes were already saved when they were made.
					db
							.update("Session",
									values,
									"sessionpos='"
											+ PreferenceConnector.readString(
											getApplicationContext(),
											"session id", "") + "'", null);
					Intent i = new Intent(Interval.this, Session.class);
					startActivity(i);
					finish();
				}
			}
		});
	}

	/**
	 * Tapping the background layout hides the soft keyboard, using that layout's window token.
	 */
	public void KeyboadrHide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keyhideint.getWindowToken(), 0);
	}

	private void openDatabase() {
		// A failure to create the database stops the app with an Error, while an SQLException on
		// opening is only printed and the screen carries on.
		myDbHelper = new DataBaseHelper(this.getApplicationContext());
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

	/**
	 * Moves the dragged item inside the adapter, then rewrites the session's rows in query order:
	 * row n gets the position, name, time and session id of Intervallist entry n, so row ids stay
	 * put while their contents follow the list order.
	 */
	DropListener onDropint = new DropListener() {
		@Override
		public void drop(int from, int to) {
			itemint = adapterinterval.getItem(from);
			adapterinterval.remove(itemint);
			adapterinterval.insert(itemint, to);
			listcountint = 0;
			db = myDbHelper.getReadableDatabase();

			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM Interval WHERE sessionid="
									+ PreferenceConnector.readString(
									getApplicationContext(), "session id", ""),
							null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ContentValues updateValues = new ContentValues();
				updateValues.put("intposition",
						Intervallist.get(listcountint).getIntpos());

				updateValues.put("intervalname",
						Intervallist.get(listcountint).getIntname());
				updateValues.put("intervaltime",
						Intervallist.get(listcountint).getInttime());
				updateValues.put("sessionid",
						Intervallist.get(listcountint).getSesid());
				db.update("Interval", updateValues,
						"indervalid='" + cursor.getInt(0) + "'", null);
				cursor.moveToNext();
				listcountint++;
			}
			cursor.moveToPosition(0);
			cursor.close();
			db = myDbHelper.getReadableDatabase();

			// Reloads from the database so the list and a fresh adapter match what was just
			// written.
			Intervallist.clear();
			db = myDbHelper.getReadableDatabase();
			Cursor cursor1 = db
					.rawQuery(
							"SELECT * FROM Interval WHERE sessionid="
									+ PreferenceConnector.readString(
									getApplicationContext(), "session id", ""),
							null);
			cursor1.moveToFirst();
			while (!cursor1.isAfterLast()) {
				Intervallist.add(new Pojo(cursor1.getInt(0), cursor1
						.getString(1), cursor1.getString(2), cursor1.getInt(3),
						cursor1.getInt(4)));
				cursor1.moveToNext();
			}
			cursor1.close();

			adapterinterval = new SessionsAdapter(Interval.this, Intervallist,
					"Edit");
			listinterval.setAdapter(adapterinterval);
		}
	};

	/**
	 * Builds the add or edit dialog; status "edit" prefills name and time and makes Done update,
	 * any other value makes Done insert.
	 */
	private void popupEditInterval(final int id, final String name1,
								   final String time, final String status) {
		dialogint = new Dialog(Interval.this);
		dialogint.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogint.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogint.setContentView(R.layout.editintervalwindow);
		dialogint.show();
		// Not cancelable, so the dialog closes only through its two buttons.
		dialogint.setCancelable(false);
		edt_sesint = (EditText) dialogint.findViewById(R.id.edt_intervaledit);
		edt_sesint.setTypeface(typeface);
		edt_time = (EditText) dialogint.findViewById(R.id.editintervaltime);
		edt_time.setTypeface(typeface);
		if (status.equals("edit")) {
			edt_sesint.setText(name1);
			edt_time.setText(time);
		}
		final Button txt_edit = (Button) dialogint.findViewById(R.id.edittxt_editint);
		txt_edit.setTypeface(typeface);
		TextView txt_inttime = (TextView) dialogint.findViewById(R.id.txt_inttime);
		txt_inttime.setTypeface(typeface);
		TextView txt_min_font = (TextView) dialogint.findViewById(R.id.txt_min_font);
		txt_min_font.setTypeface(typeface);
		TextView txt_sec_font = (TextView) dialogint.findViewById(R.id.txt_sec_font);
		txt_sec_font.setTypeface(typeface);

		final Button txt_done = (Button) dialogint.findViewById(R.id.edittxt_doneint);
		txt_done.setTypeface(typeface);

		// The static wheel lists are rebuilt with 0 to 59 each time the dialog opens.
		interval = new ArrayList<String>();
		intervalsec = new ArrayList<String>();
		for (int i = 0; i <= 59; i++) {
			interval.add(String.valueOf(i));
		}
		for (int k = 0; k <= 59; k++) {
			intervalsec.add(String.valueOf(k));
		}
		initWheel();

		// Splits seconds into wheel positions: "125" gives 125 % 3600 = 125, / 60 = 2 minutes, and
		// 125 % 60 = 5 seconds. Whole hours are dropped, so 3725 also shows 2:05.
		long minutes = (Integer.valueOf(time) % 3600) / 60;
		long secondsnew = Integer.valueOf(time) % 60;
		wheelmin.setCurrentItem((int) minutes);
		whellsec.setCurrentItem((int) secondsnew);

		// This button closes the dialog without saving.
		txt_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pluse_interval.setEnabled(true);
				dialogint.dismiss();
			}
		});
		txt_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves only when validateint passes, then re-enables the plus icon and closes the
				// dialog.
				validateint();
				if (!errorint) {

					if (status.equals("edit")) {
						EditInterval(id);
					} else {
						AddInterval();
					}
					pluse_interval.setEnabled(true);
					dialogint.dismiss();
				}
			}
		});
		edt_sesint.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					txt_done.performClick();
				}
				return false;
			}
		});
	}

	protected void validateint() {
		errorint = false;

		// Both checks always run, so the name error and the time toast can appear together.
		if (edt_sesint.getText().toString().trim().length() <= 0) {
			edt_sesint.setError(Html
					.fromHtml("<font color='white'>Please enter interval name"));
			errorint = true;
		} else {
			edt_sesint.setError(null);
		}
		// Only the exact text "0" counts as no time chosen, as when both wheels read zero.
		if (edt_time.getText().toString().equals("0")) {
			Toast.makeText(getApplicationContext(), "Select interval time",
					Toast.LENGTH_SHORT).show();
			errorint = true;
		} else {
			edt_time.setError(null);
		}
	}

	/**
	 * Checks the session name and set count before Save; a blank or whitespace-only value sets an
	 * error on the field and errorint.
	 */
	protected void validate1() {
		errorint = false;

		if (edt_intname.getText().toString().trim().length() <= 0) {
			edt_intname.setError(Html
					.fromHtml("<font color='white'>Please enter session name"));
			errorint = true;
		} else {
			edt_intname.setError(null);
		}
		if (editnoofsetint.getText().toString().trim().length() <= 0) {
			editnoofsetint.setError(Html
					.fromHtml("<font color='white'>Please enter number of sets"));
			errorint = true;
		} else {
			editnoofsetint.setError(null);
		}
	}

	private void AddInterval() {
		String name = edt_sesint.getText().toString();
		String inttime = edt_time.getText().toString();
		ContentValues values = new ContentValues();
		values.put("intervalname", name);
		values.put("intervaltime", inttime);
		values.put(
				"sessionid",
				PreferenceConnector.readString(getApplicationContext(),
						"session id", ""));

		// SQLiteDatabase.insert returns the new row id; that id is then stored as the row's
		// intposition, matched through indervalid.
		long servalCatID = db.insert("Interval", null, values);

		ContentValues update = new ContentValues();
		update.put("intposition", servalCatID);

		db.update("Interval", update, "indervalid='"
				+ servalCatID + "'", null);

		db = myDbHelper.getReadableDatabase();

		Intervallist.clear();
		db = myDbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM Interval WHERE sessionid="
								+ PreferenceConnector.readString(
								getApplicationContext(), "session id", ""),
						null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Intervallist.add(new Pojo(cursor.getInt(0), cursor.getString(1),
					cursor.getString(2), cursor.getInt(3), cursor.getInt(4)));
			cursor.moveToNext();
		}
		cursor.close();

		adapterinterval = new SessionsAdapter(Interval.this, Intervallist,
				"Edit");
		listinterval.setAdapter(adapterinterval);

	}

	/**
	 * Updates every row whose intposition equals the given value, then reloads the list as
	 * AddInterval does.
	 */
	private void EditInterval(int id) {
		String intname = edt_sesint.getText().toString();
		String inttime = edt_time.getText().toString();

		ContentValues values = new ContentValues();
		values.put("intervalname", intname);
		values.put("intervaltime", inttime);

		db = myDbHelper.getReadableDatabase();
		db.update("Interval", values, "intposition='" + id
				+ "'", null);

		Intervallist.clear();
		db = myDbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM Interval WHERE sessionid="
								+ PreferenceConnector.readString(
								getApplicationContext(), "session id", ""),
						null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Intervallist.add(new Pojo(cursor.getInt(0), cursor.getString(1),
					cursor.getString(2), cursor.getInt(3), cursor.getInt(4)));
			cursor.moveToNext();
		}
		cursor.close();

		adapterinterval = new SessionsAdapter(Interval.this, Intervallist,
				"Edit");
		listinterval.setAdapter(adapterinterval);
	}

	AbstractWheel wheelmin;
	AbstractWheel whellsec;
	/**
	 * Shared static lists of wheel labels; updateMin parses the label at each wheel's current
	 * index back into a number.
	 */
	public static ArrayList<String> interval;
	public static ArrayList<String> intervalsec;

	/**
	 * Both wheels are cyclic, show three items and start at 0; popupEditInterval then moves them
	 * to the passed time.
	 */
	private void initWheel() {
		wheelmin = getWheel(R.id.wheelmin);
		wheelmin.setVisibleItems(3);
		wheelmin.setViewAdapter(new CountryAdapter(this, interval, "min"));
		wheelmin.addChangingListener(changedListener);
		wheelmin.addScrollingListener(scrolledListener);
		wheelmin.setCyclic(true);
		wheelmin.setInterpolator(new AnticipateOvershootInterpolator());
		wheelmin.setCurrentItem(0);

		whellsec = getWheel(R.id.wheelsec);
		whellsec.setVisibleItems(3);
		whellsec.setViewAdapter(new CountryAdapter(this, intervalsec, "sec"));
		whellsec.addChangingListener(changedListener);
		whellsec.addScrollingListener(scrolledListener);
		whellsec.setCyclic(true);
		whellsec.setInterpolator(new AnticipateOvershootInterpolator());
		whellsec.setCurrentItem(0);

	}

	private AbstractWheel getWheel(int id) {
		// Wheels live inside the dialog layout, so this works only after dialogint has its content
		// view.
		return (AbstractWheel) dialogint.findViewById(id);
	}

	/**
	 * True while a wheel is being dragged, so per-step change events do not rewrite the time field
	 * mid-scroll.
	 */
	private boolean wheelScrolled = false;
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(AbstractWheel wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(AbstractWheel wheel) {
			wheelScrolled = false;
			// A finished scroll writes the final time once.
			updateMin();

		}
	};

	protected void updateMin() {
		int min = Integer.parseInt(interval.get(wheelmin.getCurrentItem()));
		int conmin = 60;
		int sec = Integer.parseInt(intervalsec.get(whellsec.getCurrentItem()));

		// Total seconds from the two wheels: 2 minutes and 5 seconds give 2 * 60 + 5 = 125.
		int calculatedValue = (min * conmin) + sec;
		edt_time.setText(String.valueOf(calculatedValue));
	}

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// Changes outside a scroll update the time field at once.
			if (!wheelScrolled) {
				updateMin();
			}
		}
	};

	/**
	 * Wheel text adapter whose item count and labels come straight from the given list.
	 */
	public static final class CountryAdapter extends
			AbstractWheelTextAdapter {

		ArrayList<String> arrvalu;
		Activity activity;
		String option = "";

		public CountryAdapter(Context context, ArrayList<String> _arr,
							  String _option) {
			// Each item uses activity_interval_item with its text in country_name; the context
			// must be an Activity because of the cast below.
			super(context, R.layout.activity_interval_item, 0);
			arrvalu = _arr;
			activity = (Activity) context;
			setItemTextResource(R.id.country_name);
			option = _option;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return arrvalu.size();
		}

		@Override
		public CharSequence getItemText(int index) {
			return arrvalu.get(index);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports this screen's start and stop to Google Analytics so its visits are measured.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onBackPressed() {

		// Back, like the back icon and Cancel, returns to Session without saving the name or set
		// count.
		Intent i = new Intent(Interval.this, Session.class);
		startActivity(i);
		finish();
	}
}
