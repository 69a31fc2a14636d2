package com.briredor.cyclingworkout;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Opens the app's database, DB_NAME, creating it on first use. Callers read rows by column index,
 * so the column order below is part of the contract:
 * category(id, categorytype, catpos), Session(sessionid, sessionname, sets, catid, sessionpos),
 * Interval(indervalid, intervalname, intervaltime, sessionid, intposition) and history(id, url).
 * Session.catid holds a category's catpos and Interval.sessionid a session's sessionpos; each pos
 * column equals its own row's id when the row is made. intervaltime is a number of seconds kept
 * as text. categoryd, Sessiond and Intervald are factory copies with the same columns, read back
 * by the reset to defaults; both sets start with the default workout DEFAULT_WORKOUT.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "cyclingworkout.db";
    private static final int DB_VERSION = 1;

    public static final String DEFAULT_WORKOUT = "Beginner Ride";

    /** Default sessions: name, sets. */
    private static final Object[][] DEFAULT_SESSIONS = {
            {"Warm up", 1},
            {"Sprints", 2},
    };

    /** Default intervals: name, seconds, index of their session in DEFAULT_SESSIONS. */
    private static final Object[][] DEFAULT_INTERVALS = {
            {"Easy spin", "60", 0},
            {"Build", "30", 0},
            {"Sprint", "20", 1},
            {"Recover", "40", 1},
    };

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Makes sure the database exists, creating its tables and default workout when it does not.
     */
    public void createDataBase() throws IOException {
        try {
            getReadableDatabase();
        } catch (SQLiteException e) {
            throw new IOException("Cannot create " + DB_NAME, e);
        }
    }

    /**
     * Opens the database for reading and writing.
     */
    public void openDataBase() throws SQLException {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String[] suffixes = {"", "d"};
        for (String d : suffixes) {
            db.execSQL("CREATE TABLE category" + d + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "categorytype TEXT, catpos INTEGER)");
            db.execSQL("CREATE TABLE Session" + d + " (sessionid INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "sessionname TEXT, sets INTEGER, catid INTEGER, sessionpos INTEGER)");
            db.execSQL("CREATE TABLE Interval" + d + " (indervalid INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "intervalname TEXT, intervaltime TEXT, sessionid INTEGER, intposition INTEGER)");
            insertDefaults(db, d);
        }
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT)");
    }

    /**
     * Writes the default workout into the live tables (suffix "") or the factory ones ("d").
     * Rows are numbered from 1, with every pos column equal to its row's id.
     */
    private void insertDefaults(SQLiteDatabase db, String d) {
        ContentValues category = new ContentValues();
        category.put("id", 1);
        category.put("categorytype", DEFAULT_WORKOUT);
        category.put("catpos", 1);
        db.insert("category" + d, null, category);

        for (int i = 0; i < DEFAULT_SESSIONS.length; i++) {
            ContentValues session = new ContentValues();
            session.put("sessionid", i + 1);
            session.put("sessionname", (String) DEFAULT_SESSIONS[i][0]);
            session.put("sets", (Integer) DEFAULT_SESSIONS[i][1]);
            session.put("catid", 1);
            session.put("sessionpos", i + 1);
            db.insert("Session" + d, null, session);
        }

        for (int i = 0; i < DEFAULT_INTERVALS.length; i++) {
            ContentValues interval = new ContentValues();
            interval.put("indervalid", i + 1);
            interval.put("intervalname", (String) DEFAULT_INTERVALS[i][0]);
            interval.put("intervaltime", (String) DEFAULT_INTERVALS[i][1]);
            interval.put("sessionid", (Integer) DEFAULT_INTERVALS[i][2] + 1);
            interval.put("intposition", i + 1);
            db.insert("Interval" + d, null, interval);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only one version of the schema so far.
    }
}
