/*
 * Shows category names in card rows and lets the user delete a category through a confirmation
 * dialog. getView inflates a row, fills in the name, hides the row icons when value is "workout",
 * and wires the delete icon to popup with that row's catpos. Confirming the dialog deletes the
 * category and its Session rows. It then reloads the whole category table into the list the
 * adapter was built on and redraws the list. It also clears two saved preferences when the deleted
 * id is the one stored under "category status".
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

public class CategoryAdapter extends ArrayAdapter<Pojo> {
	Activity act;
	private final Context context;
	private final ArrayList<Pojo> Categorylist;
	Typeface typeface;
	Dialog dialog;
	SQLiteDatabase db;
	DataBaseHelper myDbHelper;
	/**
	 * Only the exact text "workout" hides the three row icons; it must not be null, since getView
	 * calls equals on it.
	 */
	String value;

	public CategoryAdapter(Context context, ArrayList<Pojo> itemsArrayList,
			String value) {

		super(context, R.layout.workoutcard, itemsArrayList);
		// The context must be an Activity: the cast fails for any other Context, and act is later
		// needed for assets and dialogs.
		act = (Activity) context;
		this.context = context;
		this.Categorylist = itemsArrayList;
		this.value = value;
		// The font is loaded once here and set on the name view of every row.
		typeface = Typeface.createFromAsset(act.getAssets(),
				"OpenSans-Regular.ttf");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is never reused, so each call inflates a new row and makes a new holder.
		View rowView = inflater.inflate(R.layout.workoutcard, parent, false);
		final ViewHolder holder = new ViewHolder();

		// Called for every row, so myDbHelper is always set before a delete confirmation can use
		// it; only the first call makes the helper.
		openDatabase();
		holder.txt_catname = (TextView) rowView.findViewById(R.id.txt_catname);
		holder.txt_catname.setTypeface(typeface);

		holder.img_info = (ImageView) rowView.findViewById(R.id.img_info);
		holder.img_delete = (ImageView) rowView.findViewById(R.id.img_delete);
		holder.img_suffle = (ImageView) rowView.findViewById(R.id.img_suffle);

		// An empty list shows "No Data"; otherwise the name comes from the item at position.
		if (Categorylist.size() <= 0) {
			holder.txt_catname.setText("No Data");
		} else {
			holder.txt_catname.setText(Categorylist.get(position).getCat_name());
		}

		if (value.equals("workout")) {
			holder.img_delete.setVisibility(View.GONE);
			holder.img_info.setVisibility(View.GONE);
			holder.img_suffle.setVisibility(View.GONE);
		}

		// Deletion is keyed by the item's catpos, not by its list index: a row at position 2 whose
		// catpos is 7 calls popup(7).
		holder.img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = Categorylist.get(position).getCatpos();
				popup(i);
			}
		});
		return rowView;

	}

	public static class ViewHolder {
		public TextView catgdescription;
		public TextView txt_catname;
		public ImageView img_delete;
		public ImageView img_info;
		public ImageView img_suffle;
	}

	/**
	 * Builds a dialog with no title on a transparent background; the okinalert button runs the
	 * delete, and the feedback button only closes the dialog.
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
				
				  // The same id removes both the category and its sessions: which 7 deletes
				  // category rows with catpos=7 and Session rows with catid=7.
				  db.delete( "category",
			                "catpos=" + which, null);
				  db.delete( "Session",
				                "catid=" + which, null);
				
				
				db = myDbHelper.getReadableDatabase();
				// The list is cleared and rebuilt from the whole table, so afterwards it matches
				// the table row for row.
				Categorylist.clear();
			
				Cursor cur2=db.rawQuery("SELECT * FROM category;", null);
				// On an empty table isAfterLast is already true, the loop never runs, and the list
				// stays empty.
				cur2.moveToFirst();
				
				while (!cur2.isAfterLast()) {

					// Columns are read by index, so the category table's column order must be int,
					// text, int to match this Pojo constructor.
					Categorylist.add(new Pojo(cur2.getInt(0),cur2.getString(1),cur2.getInt(2)));
					cur2.moveToNext();
				}

				cur2.close();
				// Because Categorylist is the adapter's own backing list, this redraws every row
				// from the refilled data.
				notifyDataSetChanged();
				// "category name" and "workout status" are cleared only when the stored "category
				// status" equals the deleted id. A non-numeric stored value makes parseInt throw.
				String  string=PreferenceConnector.readString(getContext(), "category status",null);
				if(string!=null)
				{
					int i=Integer.parseInt(PreferenceConnector.readString(getContext(), "category status",""));
					if(i==which)
					{
						PreferenceConnector.writeString(getContext(), "category name", "");
						PreferenceConnector.writeString(getContext(), "workout status", "");
					}
				}
				
			}
		});

		feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Makes the helper on the first call only and then returns at once on every later call.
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
			// something higher up catches it.
			throw new Error("Unable to create database");

		}
		// open database
		try {

			myDbHelper.openDataBase();

		} catch (SQLException sqle) {

			// An open failure is only logged; myDbHelper stays set, so later calls do not try to
			// open it again.
			sqle.printStackTrace();

		}

	}
}
