/*
 * Edits one workout category: its name, the sessions stored under it and the timed intervals of
 * whichever session is selected, all kept in the SQLite tables category, Session and Interval. The
 * category comes from the "category idact" preference, and the selected session is passed between
 * methods through the "session id", "session name" and "session set" preferences, which
 * IntervalWindow, AddInterval, the drop listeners and the save button read back. onCreate binds
 * views, opens the database, lists the sessions and then calls SelectInterval to select the first
 * one. Non-cancellable popups add sessions and add or edit intervals. After each write the
 * affected list is queried again and given a new adapter.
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
import android.view.View.OnClickListener;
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
import com.briredor.cyclingworkout.Adapter.WorkoutAdapter;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.briredor.cyclingworkout.SpinWheel.AbstractWheel;
import com.briredor.cyclingworkout.SpinWheel.OnWheelChangedListener;
import com.briredor.cyclingworkout.SpinWheel.OnWheelScrollListener;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Both lists, both popups and the save path share these fields; db is reassigned by most methods
 * and is whichever handle was fetched last.
 */
public class SessionTab extends AppCompatActivity {

	RelativeLayout keyhide;
	Dialog dialog;
	DataBaseHelper myDbHelper;
	SQLiteDatabase db;
	/**
	 * Sessions of the current category in query order; a row's index in this list equals its
	 * position in the session list, which onDrop and the row click rely on.
	 */
	ArrayList<Pojo> Sessionlist = new ArrayList<Pojo>();
	WorkoutAdapter adapter;
	DragSortListView list;
	ImageView pluse_session;
	ImageView ic_tab_back;
	String value;
	EditText sesname;
	EditText editnoofset;
	Button session_cancel;
	Button session_save;
	EditText actedt_workout;
	Pojo item;
	TextView txt_ses_tit;
	/**
	 * Set by validate and validate1 and read by their callers straight after the call.
	 */
	boolean error = false;
	Typeface typeface;
	public DragSortListView listinterval;
	/**
	 * True while a wheel is being scrolled, so changedListener skips recomputing the time until
	 * scrolling finishes.
	 */
	private boolean wheelScrolled = false;
	SessionsAdapter adapterinterval;
	Pojo itemint;
	public EditText edt_intname;
	public EditText editnoofsetint;
	Dialog dialogint;
	/**
	 * Wheel labels "0" to "59", rebuilt in popupEditInterval; each label's index equals its value,
	 * which updateMin relies on.
	 */
	ArrayList<String> interval;
	ArrayList<String> intervalsec;
	AbstractWheel wheelmin;
	ImageView pluse_interval;
	AbstractWheel whellsec;
	EditText edt_sesint;
	EditText edt_time;
	Button interval_cancel;
	Button interval_save;
	/**
	 * Set by validateint and validate1int and read by the interval popup's done button.
	 */
	boolean errorint = false;
	Button minushint;
	Button pluseint;
	TextView txt_int_tit;
	TextView txt_noofsettab;
	EditText edt_ses;
	int setvalue;
	int setvalueint;
	/**
	 * Running row index used while onDrop and onDropint rewrite the stored rows.
	 */
	int listcount;
	int listcountint;
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// A WebView's user agent is read only to tell phone from tablet by its "Mobile" token;
			// both branches set landscape and the same layout.
			if (new WebView(this).getSettings().getUserAgentString().contains("Mobile"))
			{
			    //phone
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				setContentView(R.layout.activity_session_tab);
			}
			else
			{
			    //tablet
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				setContentView(R.layout.activity_session_tab);
			}
			// Status bar colouring needs API 21 or later; any exception is swallowed so styling
			// cannot stop the activity from opening.
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Window window = getWindow();
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.setStatusBarColor(getResources().getColor(R.color.actionbar));
				}
			}catch(Exception e){
				e.getMessage();
			}
		
		// Views must be bound first, because the listener, font and drop listener setup all
		// dereference the view fields, and the database must be open before the queries below.
		IdFromXml();
		OnClickFunction();
		openDatabase();
		typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		ApplyFont();
		list.setDropListener(onDrop);
		listinterval.setDropListener(onDropint);

		Sessionlist.clear();
		db = myDbHelper.getReadableDatabase();
		// The category id preference is appended to the SQL as is; columns 0 to 4 go into each
		// Pojo in table order, with column 0 the row id that onDrop updates and column 4 the
		// position that SelectInterval reads.
		Cursor cur1 = db.rawQuery("SELECT * FROM Session WHERE catid="+PreferenceConnector.readString(getApplicationContext(), "category idact", ""), null);
		// With zero rows the cursor is already after the last row, so the loop never runs and the
		// list stays empty.
		cur1.moveToFirst();
		while (!cur1.isAfterLast()) {
			Sessionlist.add(new Pojo(cur1.getInt(0), cur1.getString(1),
					cur1.getInt(2),cur1.getInt(3),cur1.getInt(4)));
			cur1.moveToNext();
		}
		cur1.close();
		adapter = new WorkoutAdapter(this,
				Sessionlist,"0");
		try {
			list.setAdapter(adapter);
		}catch (Exception e){
			e.getMessage();
		}

		// The editable workout name starts from the cached category name preference.
		actedt_workout.setText(PreferenceConnector.readString(getApplicationContext(), "category nameact", ""));
		// Runs after the session adapter is set, so the first session's intervals appear on
		// opening.
		SelectInterval();
		Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.setScreenName("Cycling Session Tab");
		t.send(new HitBuilders.AppViewBuilder().build());

		// The interstitial uses the banner's ad unit id and the same request as the banner, and it
		// shows itself from onAdLoaded as soon as it has loaded.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

		AdView adView = (AdView) this.findViewById(R.id.adViewsestab);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("")
				.build();
		adView.loadAd(adRequest);

		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener(){

			@Override
			public void onAdLoaded() {
				// Call displayInterstitial() function
				displayInterstitial();
			}
		});
	}

	/**
	 * Reopens the database, then, if the category has any session, stores the first row's column
	 * 4, name and set count as the selected session and fills the interval list. For example a
	 * first row with name "Warmup", 3 sets and column 4 equal to 7 stores "7", "Warmup" and "3".
	 * With no sessions the three preferences keep whatever they held before and the interval list
	 * is left as it was.
	 */
	public void SelectInterval(){
		openDatabase();
		db = myDbHelper.getReadableDatabase();
		Cursor cur2 = db.rawQuery("SELECT * FROM Session WHERE catid="+PreferenceConnector.readString(getApplicationContext(), "category idact", ""), null);
		cur2.moveToFirst();
		if(cur2.getCount()!=0) {
			int pos = cur2.getInt(4);
			PreferenceConnector.writeString(getApplicationContext(), "session id", String.valueOf(pos));
			PreferenceConnector.writeString(getApplicationContext(), "session name", cur2.getString(1));
			PreferenceConnector.writeString(getApplicationContext(), "session set", String.valueOf(cur2.getInt(2)));
			IntervalWindow();
		}
		cur2.close();
	}

	/**
	 * Shows the interstitial only once it has loaded; calling it earlier does nothing.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Lists the intervals whose sessionid equals the "session id" preference and fills the session
	 * name and set fields from the other two preferences, so callers must write all three before
	 * calling. Interval rows map column 0 to the row id, 1 to the name and 2 to the time in
	 * seconds as text.
	 */
	public void IntervalWindow(){
		Intervallist.clear();
		db = myDbHelper.getReadableDatabase();
		Cursor cur1 = db.rawQuery("SELECT * FROM Interval WHERE sessionid="+PreferenceConnector.readString(getApplicationContext(), "session id", ""), null);
		cur1.moveToFirst();
		while (!cur1.isAfterLast()) {
			Intervallist.add(new Pojo(
					cur1.getInt(0), cur1.getString(1),cur1.getString(2),cur1.getInt(3),cur1.getInt(4)));
			cur1.moveToNext();
		}
		cur1.close();
		adapterinterval = new SessionsAdapter(
				this, Intervallist,"add");
		listinterval.setAdapter(adapterinterval);

		edt_intname.setText(PreferenceConnector.readString(getApplicationContext(), "session name", ""));
		editnoofsetint.setText(PreferenceConnector.readString(getApplicationContext(), "session set", ""));
	}


	/**
	 * Moves the dragged session in the adapter, then writes the new order back to the database
	 * without changing row ids.
	 */
	DropListener onDrop = new DropListener() {

		@Override
		public void drop(int from, int to) {

			// The rewrite below reads Sessionlist in its new order, so it depends on remove and
			// insert reordering that same list.
			item = adapter.getItem(from);
			adapter.remove(item);
			adapter.insert(item, to);
			listcount = 0;
			db = myDbHelper.getReadableDatabase();
			Cursor cur5 = db.rawQuery("SELECT * FROM Session WHERE catid="+PreferenceConnector.readString(getApplicationContext(), "category idact", ""), null);
			cur5.moveToFirst();
			// Walks the stored rows in query order and copies the k-th list entry's position,
			// name, sets and category into the k-th row. For example, with rows 5 (A) and 6 (B),
			// dragging B to the top writes B's values into row 5 and A's into row 6. Because
			// sessionpos moves with the content and intervals store that value as their sessionid,
			// each session keeps its intervals after a reorder.
			while (!cur5.isAfterLast()) {

				ContentValues updat1 = new ContentValues();
				updat1.put("sessionpos", Sessionlist.get(listcount).getSespos());
				updat1.put("sessionname", Sessionlist.get(listcount).getSesname());
				updat1.put("sets", Sessionlist.get(listcount).getSet());
				updat1.put("catid", Sessionlist.get(listcount).getCat_id());
				db.update("Session", updat1,
						"sessionid='" + cur5.getInt(0) + "'", null);
				cur5.moveToNext();
				listcount++;
			}
			cur5.moveToPosition(0);
			cur5.close();
			db = myDbHelper.getReadableDatabase();
			// Reloads from the database so the list shows the rows exactly as now stored.
			Sessionlist.clear();

			db = myDbHelper.getReadableDatabase();
			Cursor cur4 = db.rawQuery("SELECT * FROM Session WHERE catid="+PreferenceConnector.readString(getApplicationContext(), "category idact", ""), null);
			cur4.moveToFirst();
			while (!cur4.isAfterLast()) {
				Sessionlist.add(new Pojo(cur4.getInt(0), cur4.getString(1),
						cur4.getInt(2),cur4.getInt(3),cur4.getInt(4)));
				cur4.moveToNext();
			}
			cur4.close();
			adapter = new WorkoutAdapter(
					SessionTab.this, Sessionlist,"0");
			list.setAdapter(adapter);

		}
	};


	/**
	 * Intervals of the selected session in query order; indexes match rows of the interval list.
	 */
	ArrayList<Pojo> Intervallist = new ArrayList<Pojo>();
	/**
	 * Interval version of onDrop: row k of the query takes the k-th reordered interval's position,
	 * name, time and session, so row ids stay put while intposition values move with their
	 * intervals.
	 */
	DropListener onDropint = new DropListener() {

		@Override
		public void drop(int from, int to) {

			itemint = adapterinterval.getItem(from);
			adapterinterval.remove(itemint);
			adapterinterval.insert(itemint, to);
			listcountint = 0;
			db = myDbHelper.getReadableDatabase();
			Cursor cur5 = db.rawQuery("SELECT * FROM Interval WHERE sessionid="+PreferenceConnector.readString(getApplicationContext(), "session id", ""), null);
			cur5.moveToFirst();
			while (!cur5.isAfterLast()) {

				ContentValues updat1 = new ContentValues();
				updat1.put("intposition", Intervallist.get(listcountint).getIntpos());
				updat1.put("intervalname", Intervallist.get(listcountint).getIntname());
				updat1.put("intervaltime", Intervallist.get(listcountint).getInttime());
				updat1.put("sessionid", Intervallist.get(listcountint).getSesid());
				db.update("Interval", updat1,
						"indervalid='" + cur5.getInt(0) + "'", null);
				cur5.moveToNext();
				listcountint++;
			}
			cur5.moveToPosition(0);
			cur5.close();
			db = myDbHelper.getReadableDatabase();
			Intervallist.clear();

			db = myDbHelper.getReadableDatabase();
			Cursor cur4 = db.rawQuery("SELECT * FROM Interval WHERE sessionid="+PreferenceConnector.readString(getApplicationContext(), "session id",""), null);
			cur4.moveToFirst();
			while (!cur4.isAfterLast()) {
				Intervallist.add(new Pojo(cur4.getInt(0), cur4.getString(1),cur4.getString(2),cur4.getInt(3),cur4.getInt(4)));
				cur4.moveToNext();
			}
			cur4.close();
			// The rebuilt adapter gets mode "Edit", where IntervalWindow passes "add".
			adapterinterval = new SessionsAdapter(
					SessionTab.this, Intervallist,"Edit");
			listinterval.setAdapter(adapterinterval);

		}
	};


	/**
	 * Recomputes the interval time once when a scroll ends, covering changes that changedListener
	 * skipped mid-scroll.
	 */
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(AbstractWheel wheel) {
			wheelScrolled = true;
		}
		@Override
		public void onScrollingFinished(AbstractWheel wheel) {
			wheelScrolled = false;
			updateMin();
		}
	};

	/**
	 * Recomputes the time on each wheel change that is not part of a scroll, such as a tap or a
	 * programmatic setCurrentItem.
	 */
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
				updateMin();
			}
		}
	};

	/**
	 * Binds the activity layout's views; the popups bind their own views each time they open.
	 */
	private void IdFromXml() {
		list = (DragSortListView) findViewById(R.id.listviewses);
		keyhide = (RelativeLayout) findViewById(R.id.actseskey);
		pluse_session = (ImageView) findViewById(R.id.pluse_session);
		ic_tab_back = (ImageView) findViewById(R.id.ic_tab_back);
		session_cancel = (Button) findViewById(R.id.sessiontab_cancel);
		session_save = (Button) findViewById(R.id.sessiontab_save);
		actedt_workout = (EditText) findViewById(R.id.actedt_workout);
		txt_ses_tit = (TextView) findViewById(R.id.txt_ses_tit);
		listinterval = (DragSortListView) findViewById(R.id.listviewint);
		pluse_interval = (ImageView) findViewById(R.id.pluse_interval);
		edt_intname = (EditText) findViewById(R.id.edt_intname);
		editnoofsetint = (EditText) findViewById(R.id.editnoofsetint);
		minushint = (Button) findViewById(R.id.minushint);
		pluseint = (Button) findViewById(R.id.pluseint);
		txt_int_tit = (TextView) findViewById(R.id.txt_int_tit);
		txt_noofsettab = (TextView) findViewById(R.id.txt_noofsettab);
	}

	private void ApplyFont() {
		session_cancel.setTypeface(typeface);
		session_save.setTypeface(typeface);
		actedt_workout.setTypeface(typeface);
		txt_ses_tit.setTypeface(typeface);
		edt_intname.setTypeface(typeface);
		editnoofsetint.setTypeface(typeface);
		minushint.setTypeface(typeface);
		pluseint.setTypeface(typeface);
		txt_int_tit.setTypeface(typeface);
		txt_noofsettab.setTypeface(typeface);
	}

	private void OnClickFunction() {
		// The Done key on either name field saves the whole screen.
		actedt_workout.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					session_save.performClick();
				}
				return false;
			}
		});

		edt_intname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					session_save.performClick();
				}
				return false;
			}
		});


		// The "editbackpress" preference picks the screen to return to: "home" leads to Home, any
		// other value to Workout; onBackPressed routes the same way.
		ic_tab_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferenceConnector.readString(getApplicationContext(), "editbackpress", "").equals("home")) {
					Intent tab = new Intent(SessionTab.this, Home.class);
					startActivity(tab);
					finish();
				} else {
					Intent tab = new Intent(SessionTab.this, Workout.class);
					startActivity(tab);
					finish();
				}
			}
		});


		// Both plus buttons stay disabled while a popup is open, so only one popup exists at a
		// time; the popups' cancel and add buttons enable them again.
		pluse_session.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pluse_session.setEnabled(false);
				pluse_interval.setEnabled(false);
				AddSessionpopup();
			}
		});

		keyhide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboadrHide();
			}
		});

		// Tapping a session highlights it and makes it the selected session, then reloads the
		// interval list for it.
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									final int position, long id) {

				// Only the rows on screen are children of the list, so only those are reset to the
				// card colour before the tapped row is highlighted.
				for (int j = 0; j < parent.getChildCount(); j++)
					parent.getChildAt(j).setBackgroundColor(
							getResources().getColor(R.color.listcard));

				View rowt = view;
				rowt.getFocusables(position);
				list.setItemChecked(position, true);
				view.setBackgroundColor(getResources().getColor(R.color.progresbg));

				// The stored session id is the session's position value, which is also the
				// sessionid stored in its intervals.
				int i = Sessionlist.get(position).getSespos();
				String catename = Sessionlist.get(position).getSesname();
				int setval = Sessionlist.get(position).getSet();
				PreferenceConnector.writeString(getApplicationContext(),
						"session id", String.valueOf(i));
				PreferenceConnector.writeString(getApplicationContext(), "session name",
						catename);
				PreferenceConnector.writeString(getApplicationContext(), "session set",
						String.valueOf(setval));
				IntervalWindow();

			}
		});

		// Leaves for Workout without writing anything.
		session_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ine = new Intent(SessionTab.this, Workout.class);
				startActivity(ine);
				finish();
			}
		});

		// Saves the category name, then the selected session's name and set count, then returns to
		// Workout.
		session_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				validate();
				if (!error) {
					String name = actedt_workout.getText().toString();

					ContentValues valuesa = new ContentValues();
					valuesa.put("categorytype", name);

					db = myDbHelper.getReadableDatabase();
					// Renames the category row whose catpos equals the category id preference.
					db.update("category", valuesa,
							"catpos='" + PreferenceConnector.readString(getApplicationContext(), "category idact", "") + "'", null);

					String wrkstatus = PreferenceConnector.readString(getApplicationContext(), "workout status", "");
					String catid = PreferenceConnector.readString(getApplicationContext(), "category idact", "");
					// When the edited category is the one recorded under "workout status", its
					// cached name is kept in step.
					if (wrkstatus.equals(catid)) {
						PreferenceConnector.writeString(getApplicationContext(), "category name", name);
					}

					String name1 = edt_intname.getText().toString();
					// validate() has refused an empty set count, and the field takes digits only.
					int set = Integer.valueOf(editnoofsetint.getText().toString());

					ContentValues values1 = new ContentValues();
					values1.put("sessionname", name1);
					values1.put("sets", set);

					String Sessionidselected = PreferenceConnector.readString(getApplicationContext(), "session id", "");
					// A selected session id of "0" stops the save with a toast, after the category
					// name has already been written.
					if (Sessionidselected.equals("0")) {
						Toast.makeText(getApplicationContext(), "Please add a session to proceed further", Toast.LENGTH_LONG).show();
					}else {

						db = myDbHelper.getReadableDatabase();
						// The session is matched on sessionpos, because the "session id"
						// preference holds a position value.
						db.update("Session", values1,
								"sessionpos='" + PreferenceConnector.readString(getApplicationContext(), "session id", "") + "'", null);

						Intent i = new Intent(SessionTab.this,
								Workout.class);
						startActivity(i);
						finish();
					}
				}
			}
		});

		// Adding an interval needs a selected session; the popup opens in add mode with
		// placeholder values, so the name field starts empty and the wheels are set from 60
		// seconds, one minute.
		pluse_interval.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String Sessionidselected = PreferenceConnector.readString(getApplicationContext(), "session id", "");
				if (Sessionidselected.equals("0")) {
					Toast.makeText(getApplicationContext(), "Please add a session to proceed further",Toast.LENGTH_LONG).show();
				} else {
					pluse_session.setEnabled(false);
					pluse_interval.setEnabled(false);
					popupEditInterval(1, "df", "60", "add");
				}
			}
		});

		// Opens the popup in edit mode with the tapped interval's position, name and time; the
		// position is what EditInterval matches on.
		listinterval.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									final int position, long id) {


				int i = Intervallist.get(position).getIntpos();
				String catename = Intervallist.get(position).getIntname();
				String catetime = Intervallist.get(position).getInttime();

				popupEditInterval(i, catename, catetime,"edit");

			}
		});

		// Steps the set count up, treating empty text as 1 and holding at 20: "19" becomes "20",
		// while "20" or "25" becomes "20". The cursor is moved to the end after each change.
		pluseint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(editnoofsetint.getText().toString().equals("")){
					editnoofsetint.setText("1");
					editnoofsetint.setSelection(editnoofsetint.length());
				}else if(Integer.valueOf(editnoofsetint.getText().toString())>=20){
					editnoofsetint.setText("20");
					editnoofsetint.setSelection(editnoofsetint.length());
				}else{


					setvalueint =  Integer.valueOf(editnoofsetint.getText().toString());
					int plusesetvalue = setvalueint + 1;
					editnoofsetint.setText(String.valueOf(plusesetvalue));
					editnoofsetint.setSelection(editnoofsetint.length());
				}

			}

		});

		minushint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(editnoofsetint.getText().toString().equals("")){
					editnoofsetint.setText("1");
					editnoofsetint.setSelection(editnoofsetint.length());
				} else {
					setvalueint =  Integer.valueOf(editnoofsetint.getText().toString());
					// Minus holds at 1 and does not go lower from there; empty text and a typed 0
					// become 1.
					if(setvalueint<=1) {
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
	}

	/**
	 * Checks the workout name, session name and set count, marks each blank field with an error
	 * and clears the error on filled ones; error ends true if any field failed. Trimming makes
	 * text of only spaces count as blank.
	 */
	protected void validate() {
		error = false;

		if (actedt_workout.getText().toString().trim().length() <= 0) {
			actedt_workout.setError(Html.fromHtml("<font color='white'>Please enter workout name"));
			error = true;
		} else {
			actedt_workout.setError(null);
		}

		if (edt_intname.getText().toString().trim().length() <= 0) {
			edt_intname.setError(Html.fromHtml("<font color='white'>Please enter session name"));
			error = true;
		} else {
			edt_intname.setError(null);
		}

		if (editnoofsetint.getText().toString().trim().length() <= 0) {
			editnoofsetint.setError(Html.fromHtml("<font color='white'>Please enter number of sets"));
			error = true;
		} else {
			editnoofsetint.setError(null);
		}

	}

	/**
	 * Checks the popup's session name and set count and shares the error flag with validate.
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

	/**
	 * Hides the soft keyboard when the background layout is tapped, using that layout's window
	 * token.
	 */
	public void KeyboadrHide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keyhide.getWindowToken(), 0);
	}

	/**
	 * Failing to create the database throws an Error that ends the app; failing to open it only
	 * prints the stack trace and continues.
	 */
	public void openDatabase() {
		// SelectInterval opens the database again after onCreate has, so the helper it replaces
		// is closed first.
		if (myDbHelper != null) {
			myDbHelper.close();
		}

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

	/**
	 * Builds the add-session popup. It cannot be cancelled with the back key, so its cancel and
	 * add buttons are the only ways out, and both enable the plus buttons again.
	 */
	public void AddSessionpopup() {

		dialog = new Dialog(SessionTab.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.sessionwindowpopup);
		dialog.show();

		dialog.setCancelable(false);

		sesname = (EditText) dialog.findViewById(R.id.popupedt_ses);
		sesname.setTypeface(typeface);

		editnoofset = (EditText) dialog.findViewById(R.id.editnoofsetpopup);
		editnoofset.setTypeface(typeface);

		TextView txt_noofsetsp = (TextView) dialog.findViewById(R.id.txt_noofsetsp);
		txt_noofsetsp.setTypeface(typeface);

		Button btn_wrkcancel = (Button) dialog.findViewById(R.id.btn_sescancel);
		btn_wrkcancel.setTypeface(typeface);

		final Button btn_wrkadd = (Button) dialog.findViewById(R.id.btn_sesadd);
		btn_wrkadd.setTypeface(typeface);

		final Button pluse = (Button) dialog.findViewById(R.id.plusepopup);
		final Button minush = (Button) dialog.findViewById(R.id.minushpopup);

		// The Done key on the name field acts as the add button.
		sesname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					btn_wrkadd.performClick();
				}
				return false;
			}
		});


		// Same 1 to 20 stepping as the main screen's plus button, applied to the popup's set
		// count.
		pluse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(editnoofset.getText().toString().equals("")){
					editnoofset.setText("1");
					editnoofset.setSelection(editnoofset.length());
				}else if(Integer.valueOf(editnoofset.getText().toString())>=20){
					editnoofset.setText("20");
					editnoofset.setSelection(editnoofset.length());
				}else{

					setvalue =  Integer.valueOf(editnoofset.getText().toString());
					int plusesetvalue = setvalue + 1;
					editnoofset.setText(String.valueOf(plusesetvalue));
					editnoofset.setSelection(editnoofset.length());
				}

			}
		});

		// Same stepping down as the main screen's minus button: holds at 1, and empty text becomes
		// 1.
		minush.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(editnoofset.getText().toString().equals("")){
					editnoofset.setText("1");
					editnoofset.setSelection(editnoofset.length());
				}else {
					setvalue =  Integer.valueOf(editnoofset.getText().toString());
					if(setvalue<=1) {
						editnoofset.setText("1");
						editnoofset.setSelection(editnoofset.length());
					}else {
						int minussetvalue = setvalue - 1;
						editnoofset.setText(String.valueOf(minussetvalue));
						editnoofset.setSelection(editnoofset.length());
					}
				}
			}
		});

		btn_wrkcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pluse_session.setEnabled(true);
				pluse_interval.setEnabled(true);
				dialog.dismiss();
			}
		});

		// Inserts the session, gives it a default interval, refreshes the session list and selects
		// the new session.
		btn_wrkadd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				validate1();
				if (!error) {
					String name = sesname.getText().toString();
					// validate1 has refused an empty set count; the parse expects the field to
					// hold digits.
					int set = Integer.valueOf(editnoofset.getText().toString());

					ContentValues valuesb = new ContentValues();
					valuesb.put("sessionname", name);
					valuesb.put("sets", set);
					valuesb.put("catid", PreferenceConnector.readString(getApplicationContext(), "category idact", ""));
					long servalCatID = db.insert("Session", null, valuesb);

					// The new row's id is copied into sessionpos, so position and id match on
					// insert; for example a new row 12 gets sessionpos 12.
					ContentValues update = new ContentValues();
					update.put("sessionpos", servalCatID);
					db.update("Session", update, "sessionid='" + servalCatID + "'", null);

					db = myDbHelper.getReadableDatabase();
					Sessionlist.clear();
					Cursor cur = db.rawQuery("SELECT * FROM Session WHERE catid="+PreferenceConnector.readString(getApplicationContext(), "category idact", ""), null);
					cur.moveToFirst();
					while (!cur.isAfterLast()) {
						Sessionlist.add(new Pojo(cur.getInt(0), cur.getString(1),
								cur.getInt(2),cur.getInt(3),cur.getInt(4)));
						cur.moveToNext();
					}
					cur.close();
					adapter = new WorkoutAdapter(
							SessionTab.this, Sessionlist,"0");
					list.setAdapter(adapter);
					dialog.dismiss();
					pluse_session.setEnabled(true);
					pluse_interval.setEnabled(true);
					// Each new session starts with one interval named "Interval" of 60 seconds,
					// linked by the new row id.
					AddIntervaldefauld(servalCatID);

					// These three preferences make the new session the selected one before
					// IntervalWindow lists its interval.
					PreferenceConnector.writeString(getApplicationContext(),
							"session id", String.valueOf(servalCatID));
					PreferenceConnector.writeString(getApplicationContext(), "session name",
							sesname.getText().toString());
					PreferenceConnector.writeString(getApplicationContext(), "session set",
							editnoofset.getText().toString());
					IntervalWindow();
				}

			}
		});
	}

	/**
	 * Inserts the default interval under the given session value, then copies the interval's new
	 * row id into its intposition.
	 */
	private void AddIntervaldefauld(long servalCatID){
		String name = "Interval";
		String inttime = "60";
		ContentValues valuesc = new ContentValues();
		valuesc.put("intervalname", name);
		valuesc.put("intervaltime", inttime);
		valuesc.put("sessionid", servalCatID);
		long servalCatIDint = db.insert("Interval", null, valuesc);

		ContentValues update = new ContentValues();
		update.put("intposition", servalCatIDint);
		db.update("Interval", update, "indervalid='" + servalCatIDint + "'", null);


	}

	/**
	 * Builds the interval popup for add or edit. Only status "edit" prefills the name and time
	 * fields; in either mode the time seeds the wheels. id is the interval's intposition and is
	 * used only when editing.
	 */
	private void popupEditInterval(final int id,final String name,final String time,final String status) {

		dialogint = new Dialog(SessionTab.this);
		dialogint.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogint.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogint.setContentView(R.layout.editintervalwindow);
		dialogint.show();

		dialogint.setCancelable(false);

		edt_sesint = (EditText) dialogint.findViewById(R.id.edt_intervaledit);
		if(status.equals("edit")){
			edt_sesint.setText(name);
		}
		edt_sesint.setTypeface(typeface);

		edt_time = (EditText) dialogint.findViewById(R.id.editintervaltime);
		if(status.equals("edit")){
			edt_time.setText(time);
		}
		edt_time.setTypeface(typeface);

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

		// Wheel labels are rebuilt on every open, before initWheel attaches them.
		interval = new ArrayList<String>();
		intervalsec = new ArrayList<String>();
		for(int i = 0;i<=59;i++)
		{
			interval.add(String.valueOf(i));
		}
		for(int k = 0;k<=59;k++)
		{
			intervalsec.add(String.valueOf(k));
		}
		initWheel();

		//translate mins from time values
		long minutes=(Integer.valueOf(time)%3600)/60;
		long secondsnew=Integer.valueOf(time)%60;

		wheelmin.setCurrentItem((int) minutes);
		whellsec.setCurrentItem((int) secondsnew);

		edt_sesint.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					txt_done.performClick();
				}
				return false;
			}
		});

		// This button closes the popup without saving.
		txt_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogint.dismiss();
				pluse_session.setEnabled(true);
				pluse_interval.setEnabled(true);
			}
		});

		// Saves only after validateint passes; the status chosen when the popup opened picks
		// between editing and adding.
		txt_done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				validateint();
				if (!errorint) {
					if(status.equals("edit"))
					{
						EditInterval(id);
					}else {
						AddInterval();
					}
					pluse_session.setEnabled(true);
					pluse_interval.setEnabled(true);
					dialogint.dismiss();
				}
			}
		});

	}

	/**
	 * Rejects a blank interval name and a time of exactly "0", which is both wheels at zero; the
	 * time check shows a toast rather than a field error. Any other time text passes.
	 */
	protected void validateint() {
		errorint = false;

		if (edt_sesint.getText().toString().trim().length() <= 0) {
			edt_sesint.setError(Html.fromHtml("<font color='white'>Please enter interval name"));
			errorint = true;
		} else {
			edt_sesint.setError(null);
		}

		if (edt_time.getText().toString().equals("0")) {
			Toast.makeText( getApplicationContext(),"Select interval time", Toast.LENGTH_SHORT).show();
			errorint= true;
		} else {
			edt_time.setError(null);
		}
	}


	/**
	 * Checks only the session name field, and reports through errorint rather than error.
	 */
	protected void validate1int() {
		errorint = false;

		if (edt_intname.getText().toString().trim().length() <= 0) {
			edt_intname.setError(Html.fromHtml("<font color='white'>Please enter session name"));
			errorint = true;
		} else {
			edt_intname.setError(null);
		}

	}

	/**
	 * Inserts an interval for the selected session from the popup's name and seconds, copies its
	 * row id into intposition, then reloads the interval list.
	 */
	private void AddInterval(){
		String name = edt_sesint.getText().toString();
		String inttime = edt_time.getText().toString();


		ContentValues valuesd = new ContentValues();
		valuesd.put("intervalname", name);
		valuesd.put("intervaltime", inttime);
		valuesd.put("sessionid", PreferenceConnector.readString(getApplicationContext(), "session id", ""));
		long servalCatID = db.insert("Interval", null, valuesd);

		ContentValues update = new ContentValues();
		update.put("intposition", servalCatID);
		db.update("Interval", update, "indervalid='" + servalCatID + "'", null);

		db = myDbHelper.getReadableDatabase();
		Intervallist.clear();
		db = myDbHelper.getReadableDatabase();
		Cursor cur4 = db.rawQuery("SELECT * FROM Interval WHERE sessionid="+PreferenceConnector.readString(getApplicationContext(), "session id", ""), null);
		cur4.moveToFirst();
		while (!cur4.isAfterLast()) {
			Intervallist.add(new Pojo(cur4.getInt(0), cur4.getString(1),cur4.getString(2),cur4.getInt(3),cur4.getInt(4)));
			cur4.moveToNext();
		}
		cur4.close();
		adapterinterval = new SessionsAdapter(
				SessionTab.this, Intervallist,"Edit");
		listinterval.setAdapter(adapterinterval);
	}

	/**
	 * Rewrites name and time of the interval whose intposition equals id. intposition values move
	 * with intervals during a reorder, so this still finds the tapped interval after drags.
	 */
	private void EditInterval(int id){
		String intname = edt_sesint.getText().toString();
		String inttime = edt_time.getText().toString();


		ContentValues values = new ContentValues();
		values.put("intervalname", intname);
		values.put("intervaltime", inttime);

		db = myDbHelper.getReadableDatabase();
		db.update("Interval", values,
				"intposition='" + id + "'", null);

		Intervallist.clear();
		db = myDbHelper.getReadableDatabase();
		Cursor cur4 = db.rawQuery("SELECT * FROM Interval WHERE sessionid="+PreferenceConnector.readString(getApplicationContext(), "session id", ""), null);
		cur4.moveToFirst();
		while (!cur4.isAfterLast()) {
			Intervallist.add(new Pojo(cur4.getInt(0), cur4.getString(1),cur4.getString(2),cur4.getInt(3),cur4.getInt(4)));
			cur4.moveToNext();
		}
		cur4.close();
		adapterinterval = new SessionsAdapter(
				SessionTab.this, Intervallist,"Edit");
		listinterval.setAdapter(adapterinterval);
	}
	/**
	 * Sets up both wheels with three visible labels, wrap-around scrolling and a start at 0. Both
	 * share the same two listeners, so turning either wheel refreshes the time field. It needs
	 * dialogint's content set and the label lists built first.
	 */
	private void initWheel() {
		wheelmin = (AbstractWheel) dialogint.findViewById(R.id.wheelmin);
		wheelmin.setVisibleItems(3);
		wheelmin.setViewAdapter(new Interval.CountryAdapter(this, interval, "min"));
		wheelmin.addChangingListener(changedListener);
		wheelmin.addScrollingListener(scrolledListener);
		wheelmin.setCyclic(true);
		wheelmin.setInterpolator(new AnticipateOvershootInterpolator());
		wheelmin.setCurrentItem(Integer.valueOf(0));

		whellsec = (AbstractWheel) dialogint.findViewById(R.id.wheelsec);
		whellsec.setVisibleItems(3);
		whellsec.setViewAdapter(new Interval.CountryAdapter(this, intervalsec, "sec"));
		whellsec.addChangingListener(changedListener);
		whellsec.addScrollingListener(scrolledListener);
		whellsec.setCyclic(true);
		whellsec.setInterpolator(new AnticipateOvershootInterpolator());
		whellsec.setCurrentItem(Integer.valueOf(0));

	}

	/**
	 * Looks up a view in the interval popup by id.
	 */
	private AbstractWheel getWheel(int id) {
		return (AbstractWheel) dialogint.findViewById(id);
	}
	/**
	 * Converts the two wheels into total seconds and writes them to the time field, which
	 * AddInterval and EditInterval store. Example: 2 and 5 give 2 * 60 + 5 = 125; the largest
	 * value is 59 * 60 + 59 = 3599.
	 */
	protected void updateMin() {
		int min = Integer.parseInt(interval.get(wheelmin.getCurrentItem()));
		int conmin = 60;
		int sec = Integer.parseInt(intervalsec.get(whellsec.getCurrentItem()));
		int calculatedValue = min*conmin+sec;
		edt_time.setText(String.valueOf(calculatedValue));
	}

	/**
	 * Routes back the same way as the back icon: "home" opens Home, any other value opens Workout.
	 */
	@Override
	public void onBackPressed() {
		if (PreferenceConnector.readString(getApplicationContext(),
				"editbackpress", "").equals("home")) {
			Intent tab = new Intent(SessionTab.this, Home.class);
			startActivity(tab);
			finish();
		} else {
			Intent tab = new Intent(SessionTab.this, Workout.class);
			startActivity(tab);
			finish();
		}	}

	/**
	 * Reports this screen's start to Google Analytics; onStop reports the matching stop.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
