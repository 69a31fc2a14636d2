/*
 * Shows a list of sessions as cards with a name and a set count, and lets the user delete a
 * session after confirming in a dialog. The constructor opens the database and loads a font.
 * getView fills each row and links its delete icon to popup with that row's session position.
 * Confirming deletes the Session row and its Interval rows, then reloads the list for the category
 * stored under "category idact". When value is "0", it also updates the SessionTab editor and the
 * stored session preferences.
 */
package com.briredor.cyclingworkout.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briredor.cyclingworkout.DataBaseHelper;
import com.briredor.cyclingworkout.Pojo;
import com.briredor.cyclingworkout.PreferenceConnector;
import com.briredor.cyclingworkout.R;
import com.briredor.cyclingworkout.SessionTab;

import java.io.IOException;
import java.util.ArrayList;

public class WorkoutAdapter extends ArrayAdapter<Pojo> {
	private ArrayList<Pojo> sessionlist = new ArrayList<Pojo>();
	/**
	 * Static, so all adapters share one inflater, created from ctx the first time getView runs.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	DataBaseHelper myDbHelper;
	Context ctx;
	SQLiteDatabase db;
	Dialog dialog;
	Typeface typeface;
	/**
	 * Filled only when a deletion leaves the category with no sessions, then handed to a
	 * SessionsAdapter for the interval list.
	 */
	ArrayList<Pojo> Interval_list = new ArrayList<Pojo>();
	/**
	 * Only "0" makes a confirmed delete also update the SessionTab editor and preferences.
	 */
	String value;
	public WorkoutAdapter(Context context, ArrayList<Pojo> itemsArrayList,String value) {
		super(context, R.layout.sessioncard, itemsArrayList);
		// The context must be an Activity or this cast throws; popup further treats it as a
		// SessionTab.
		this.activity = (Activity) context;
		this.ctx = context;
		this.sessionlist = itemsArrayList;
		this.value = value;
		// Must run before getView or popup, because both use myDbHelper.
		openDatabase();
		typeface = Typeface.createFromAsset(activity.getAssets(),"OpenSans-Regular.ttf");
	}
	
	/**
	 * Holds a row's views and is stored as the view's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		public TextView txt_sessonname,txt_sets;
		public ImageView imgdelete,img_infoses,img_suffleses;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		db = myDbHelper.getReadableDatabase();
		try {
			if (inflater == null) {
				inflater = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			if (convertView == null) {
				vi = inflater.inflate(R.layout.sessioncard, null);
				holder = new ViewHolder();
				holder.txt_sessonname = (TextView) vi.findViewById(R.id.txt_sesname);
				holder.txt_sessonname.setTypeface(typeface);
				holder.txt_sets = (TextView) vi.findViewById(R.id.txt_sesset);
				holder.txt_sets.setTypeface(typeface);
				holder.imgdelete = (ImageView) vi.findViewById(R.id.img_deleteses);
				holder.img_infoses = (ImageView) vi.findViewById(R.id.img_infoses);
				holder.img_suffleses = (ImageView) vi.findViewById(R.id.img_suffleses);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			if (sessionlist.size() <= 0) {
				holder.txt_sessonname.setText("");
				holder.txt_sets.setText("");
			} else {
				holder.txt_sessonname.setText(sessionlist.get(position).getSesname());
				// A set of 3 shows as "Set: 3".
				holder.txt_sets.setText("Set: " + String.valueOf(sessionlist.get(position).getSet()));
			}

			// The listener is attached on every bind so a recycled row deletes its current item.
			// The key is getSespos, not the list index.
			holder.imgdelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = sessionlist.get(position).getSespos();
					popup(i);
				}
			});
		} catch (Exception e) {
			// Any exception while binding is dropped, and vi is returned as far as it was filled.
			e.getMessage();
		}
		return vi;
	}

	/**
	 * which is used as both Session.sessionpos and Interval.sessionid, so one number removes a
	 * session and its intervals.
	 */
	public void popup(final int which) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.popup_dilog);
		dialog.show();
		// The dialog cannot be cancelled, so only the ok or feedback button closes it.
		dialog.setCancelable(false);
		typeface = Typeface.createFromAsset(activity.getAssets(),"OpenSans-Regular.ttf");
		TextView finalresult = (TextView) dialog.findViewById(R.id.timerend);
		finalresult.setTypeface(typeface);
		Button ok = (Button) dialog.findViewById(R.id.okinalert);
		ok.setTypeface(typeface);
		Button feedback = (Button) dialog.findViewById(R.id.feedback);
		feedback.setTypeface(typeface);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				db = myDbHelper.getReadableDatabase();
				db.delete("Session", "sessionpos" + "=" + which, null);

				db.delete("Interval", "sessionid" + "=" + which, null);
				// sessionlist is the same list given to the ArrayAdapter superclass, so clearing
				// and refilling it changes what the adapter shows.
				sessionlist.clear();
				db = myDbHelper.getReadableDatabase();
				Cursor cur1 = db
						.rawQuery(
								"SELECT * FROM Session WHERE catid="
										+ PreferenceConnector.readString(
												activity, "category idact", ""),
								null);
				cur1.moveToFirst();
				while (!cur1.isAfterLast()) {
					// Columns 0 to 4 of each Session row map, in order, to the Pojo constructor.
					sessionlist.add(new Pojo(cur1.getInt(0), cur1.getString(1),
							cur1.getInt(2), cur1.getInt(3), cur1.getInt(4)));
					cur1.moveToNext();
				}
				cur1.close();
				notifyDataSetChanged();
				if(value.equals("0")){				
					// Applies when the deleted session was the one stored as selected, so a new
					// selection has to be chosen.
					if (PreferenceConnector.readString(getContext(),
							"session id", "").equals(String.valueOf(which))) {
						try {
							Cursor cur2 = db.rawQuery("SELECT * FROM Session WHERE catid="+ PreferenceConnector.readString(getContext(),
									"category idact", ""), null);
							cur2.moveToFirst();								
							// Counts the sessions left in the category after the delete.
							int total = cur2.getCount();
														
							// No sessions are left: the editor and the stored "session name" and
							// "session set" reset to an empty name and one set, "session id"
							// becomes "0", and intervals load for session 0.
							if (total == 0) {							
								((SessionTab) activity).edt_intname.setText("");
								((SessionTab) activity).editnoofsetint.setText("1");
								PreferenceConnector.writeString(getContext(),
										"session id", "0");
								PreferenceConnector.writeString(getContext(),
										"session name", "");
								PreferenceConnector.writeString(getContext(),
										"session set", "1");
								((SessionTab) activity).IntervalWindow();
							} else {
								// The first remaining row becomes the selection; its column 4 is
								// stored as the new "session id" and drives IntervalWindow's
								// interval query.
								int pos = cur2.getInt(4);							
							
								PreferenceConnector
										.writeString(getContext(),
												"session id",
												String.valueOf(pos));
								PreferenceConnector.writeString(getContext(),
										"session name", cur2.getString(1));
								PreferenceConnector.writeString(getContext(),
										"session set",
										String.valueOf(cur2.getInt(2)));							
								((SessionTab) activity).IntervalWindow();
								
							}
							((SessionTab) activity).edt_intname.setText(PreferenceConnector
								.readString(getContext(),
										"session name", ""));
								((SessionTab) activity).editnoofsetint.setText(PreferenceConnector
								.readString(getContext(),
										"session set", ""));
							cur2.close();
						} catch (Exception e) {
							e.getMessage();
						}
					} else {
						 	// Applies when the deleted session was not the selected one; only a
						 	// category left empty needs handling.
						 	Cursor cur3 = db.rawQuery("SELECT * FROM Session WHERE catid="+ PreferenceConnector.readString(getContext(),"category idact", ""), null);
							cur3.moveToFirst();								
							int total = cur3.getCount();
							
							if (total == 0) {							
								((SessionTab) activity).edt_intname.setText("");
								((SessionTab) activity).editnoofsetint.setText("1");
								PreferenceConnector.writeString(getContext(),"session id", "0");
								// Reads back the "0" just written, so this loads the intervals
								// stored under session 0.
								Cursor cur25 = db.rawQuery("SELECT * FROM Interval WHERE sessionid="
										+ PreferenceConnector
														.readString(
																getContext(),
																"session id",
																""), null);
								cur25.moveToFirst();
								while (!cur25.isAfterLast()) {
									Interval_list.add(new Pojo(cur25.getInt(0),
											cur25.getString(1), cur25
													.getString(2), cur25
													.getInt(3), cur25.getInt(4)));
									cur25.moveToNext();
								}
								cur25.close();
								// The "add" mode adapter replaces the adapter on SessionTab's
								// interval list.
								SessionsAdapter adapterinterval = new SessionsAdapter(
										activity, Interval_list,"add");
								((SessionTab) activity).listinterval.setAdapter(adapterinterval);
							}
							cur3.close();
					}
				}
			}
		});
		// Closes the dialog without deleting anything.
		feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	/**
	 * A failure in createDataBase is fatal and raises an Error. A SQLException from openDataBase
	 * is only printed, and construction goes on.
	 */
	private void openDatabase() {
		myDbHelper = new DataBaseHelper(activity);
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
}
