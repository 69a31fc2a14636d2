package com.briredor.cyclingworkout;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the past events of the device calendar, latest first, with their titles, times and
 * descriptions. Home opens it only once READ_CALENDAR is granted. Leaving, by the icon or the
 * system back key, returns to Home.
 */
public class CalendarView extends AppCompatActivity {

    ImageView ic_calendar_back;
    TextView calendartitle;
    ListView calendarlist;
    Typeface typeface, typefacebold;
    ArrayList<String[]> events = new ArrayList<String[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones get portrait, tablets get landscape, as on the other screens.
        setRequestedOrientation(new WebView(this).getSettings().getUserAgentString().contains("Mobile")
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_calendar_view);

        // Status bar colouring needs API 21 or later; on failure the default colour stays.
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

        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");

        ic_calendar_back = (ImageView) findViewById(R.id.ic_calendar_back);
        calendartitle = (TextView) findViewById(R.id.calendartitle);
        calendarlist = (ListView) findViewById(R.id.calendarlist);
        calendartitle.setTypeface(typefacebold);

        ic_calendar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home is started again and this screen finished, as About does.
                Intent home = new Intent(CalendarView.this, Home.class);
                startActivity(home);
                finish();
            }
        });

        readPastEvents();
        calendarlist.setAdapter(new EventAdapter());
    }

    /**
     * Fills events with title, time and description of each event that started before now,
     * latest first. With no calendar provider the list stays empty.
     */
    private void readPastEvents() {
        events.clear();
        String[] projection = {CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND, CalendarContract.Events.DESCRIPTION};
        Cursor cursor = getContentResolver().query(CalendarContract.Events.CONTENT_URI, projection,
                CalendarContract.Events.DTSTART + " < ?",
                new String[]{String.valueOf(System.currentTimeMillis())},
                CalendarContract.Events.DTSTART + " DESC");
        if (cursor == null) {
            return;
        }
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        while (cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
            int endColumn = cursor.getColumnIndex(CalendarContract.Events.DTEND);
            // Repeating events have a duration instead of an end.
            String time = format.format(new Date(cursor.getLong(
                    cursor.getColumnIndex(CalendarContract.Events.DTSTART))));
            if (!cursor.isNull(endColumn)) {
                time = time + " - " + format.format(new Date(cursor.getLong(endColumn)));
            }
            String description = cursor.getString(
                    cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
            events.add(new String[]{title == null ? "" : title, time,
                    description == null ? "" : description});
        }
        cursor.close();
    }

    /**
     * One calendar_row per event.
     */
    class EventAdapter extends ArrayAdapter<String[]> {

        EventAdapter() {
            super(CalendarView.this, R.layout.calendar_row, events);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.calendar_row,
                        parent, false);
            }
            String[] event = getItem(position);
            TextView eventtitle = (TextView) convertView.findViewById(R.id.eventtitle);
            TextView eventtime = (TextView) convertView.findViewById(R.id.eventtime);
            TextView eventdescription = (TextView) convertView.findViewById(R.id.eventdescription);
            eventtitle.setText(event[0]);
            eventtitle.setTypeface(typefacebold);
            eventtime.setText(event[1]);
            eventtime.setTypeface(typeface);
            eventdescription.setText(event[2]);
            eventdescription.setTypeface(typeface);
            // An event without a description shows no empty line for it.
            eventdescription.setVisibility(event[2].length() == 0 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the on-screen back icon.
        ic_calendar_back.performClick();
    }
}
