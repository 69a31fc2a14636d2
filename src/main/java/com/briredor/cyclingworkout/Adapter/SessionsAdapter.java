/*
 * Shows the intervals of the current session as rows with a name and a seconds count, each with a
 * delete icon. The icon opens a confirmation dialog. Confirming deletes the Interval rows that
 * match the row's intpos and calls Refershlist. Refershlist reloads every Interval row whose
 * sessionid equals the saved "session id" preference into the adapter's backing list and redraws
 * it. The database helper is made once and shared by getView, the delete step and Refershlist.
 */
package com.briredor.cyclingworkout.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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

import java.io.IOException;
import java.util.ArrayList;

public class SessionsAdapter extends ArrayAdapter<Pojo> {
	Activity act;
	private final Context context;
	private final ArrayList<Pojo> intervallist;

	Typeface typeface;
	Dialog dialog;
	SQLiteDatabase db;
	DataBaseHelper myDbHelper;
	String value;

	public SessionsAdapter(Context context, ArrayList<Pojo> itemsArrayList,
			String value) {

		super(context, R.layout.intervalcard, itemsArrayList);
		// The context must be an Activity, since it is cast here and later used for assets,
		// dialogs and preferences.
		act = (Activity) context;
		this.context = context;
		this.intervallist = itemsArrayList;
		this.value = value;
		typeface = Typeface.createFromAsset(act.getAssets(),
				"OpenSans-Regular.ttf");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is never reused; each call inflates a new row.
		View rowView = inflater.inflate(R.layout.intervalcard, parent, false);
		final ViewHolder holder = new ViewHolder();

		// Called for every row, so myDbHelper is set before a delete confirmation or a refresh
		// uses it; only the first call makes the helper.
		openDatabase();

		holder.txt_intname = (TextView) rowView.findViewById(R.id.txt_intname);
		holder.txt_intname.setTypeface(typeface);
		holder.txt_inttime = (TextView) rowView.findViewById(R.id.txt_inttime);
		holder.txt_inttime.setTypeface(typeface);
		holder.img_suffleint = (ImageView) rowView
				.findViewById(R.id.img_suffleint);
		holder.img_infoint = (ImageView) rowView.findViewById(R.id.img_infoint);
		holder.img_deleteint = (ImageView) rowView
				.findViewById(R.id.img_deleteint);

		
		// An empty list leaves both texts blank.
		if (intervallist.size() <= 0) {
			holder.txt_intname.setText("");
			holder.txt_inttime.setText("");
		} else {
			holder.txt_intname.setText(intervallist.get(position)
					.getIntname());
			// The time is shown with a label: an inttime of 30 shows "Seconds: 30".
			holder.txt_inttime.setText("Seconds: " + intervallist.get(position)
					.getInttime());
		}
		// Deletion is keyed by the item's intpos, not by its list position.
		holder.img_deleteint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = intervallist.get(position).getIntpos();
				popup(i);
			}
		});
		return rowView;

	}

	public static class ViewHolder {

		public TextView intervalnamefont;
		public TextView setfont;
		public TextView txt_intname;
		public TextView txt_inttime;

		public ImageView img_deleteint;
		public ImageView img_infoint;
		public ImageView img_suffleint;
		int sessionId;

	}

	/**
	 * Builds the same kind of confirmation dialog as the category list; only the okinalert button
	 * deletes anything.
	 */
	public void popup(final int which) {

		dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.popup_dilog);

		dialog.show();
		// The dialog cannot be closed with Back or an outside touch, so it closes only through one
		// of its two buttons.
		dialog.setCancelable(false);
		typeface = Typeface.createFromAsset(act.getAssets(),
				"OpenSans-Regular.ttf");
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
				// Removes every Interval row whose intposition equals the id: which 4 gives the
				// clause "intposition=4".
				db.delete("Interval", "intposition=" + which, null);
				// Reloading from the table, rather than removing one item from the list, keeps the
				// list matched to what the database now holds.
				Refershlist();
			}
		});

		feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	public void Refershlist() {
		// This makes sure the helper exists even if this method runs before any row has been
		// drawn.
		openDatabase();
		intervallist.clear();

		db = myDbHelper.getReadableDatabase();
		// The session id is passed as a bound argument, and the empty string is used when no
		// "session id" preference is saved.
		Cursor cur4 = db
				.rawQuery(
						"SELECT * FROM Interval WHERE sessionid=?",
						new String[] { PreferenceConnector.readString(act,
								"session id", "") });
		cur4.moveToFirst();

		while (!cur4.isAfterLast()) {

			// Columns are read by index in the order int, text, text, int, int, which must match
			// this five-argument Pojo constructor.
			intervallist.add(new Pojo(cur4.getInt(0), cur4.getString(1), cur4
					.getString(2), cur4.getInt(3), cur4.getInt(4)));
			cur4.moveToNext();
		}

		cur4.close();
		// Because intervallist is the adapter's own backing list, this redraws every row from the
		// reloaded data.
		notifyDataSetChanged();
	}

	/**
	 * Makes the helper on the first call and returns at once on every later call.
	 */
	private void openDatabase() {
		// One helper serves every row of this adapter; it is made once and kept open.
		if (myDbHelper != null) {
			return;
		}

		myDbHelper = new DataBaseHelper(act);
		try {

			myDbHelper.createDataBase();

		} catch (IOException ioe) {

			// A failure to create the database becomes an Error, which ends the app unless
			// something catches it.
			throw new Error("Unable to create database");

		}
		// open database
		try {

			myDbHelper.openDataBase();

		} catch (SQLException sqle) {

			// An open failure is only logged; the helper stays set, so later calls do not try to
			// open it again.
			sqle.printStackTrace();

		}

	}

}
