/*
 * Robolectric tests of the reset-to-defaults confirmation that opens from Home's settings menu.
 * changeAllThenAskForReset changes the workout tables, several stored settings, the beep toggle
 * and the saved playlist, checks that Home shows the change, and then opens the confirmation
 * dialog. One test confirms and compares each working table with its d-suffixed copy and each
 * setting with its factory value, both on the open Home and after a fresh launch. The other test
 * cancels and checks that every change survives.
 */
package com.briredor.cyclingworkout;

import static com.briredor.cyclingworkout.WorkoutEditingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CompoundButton;

import com.briredor.cyclingworkout.Adapter.PojoSelected;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Reset to defaults from Home's settings menu: confirm restores the factory state. */
@RunWith(RobolectricTestRunner.class)
public class ResetDefaultsTest {

    /**
     * Application context shared by the database helper, SharedPreference and PreferenceConnector,
     * so the tests and the activities read the same stores.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Home.songsList is static, so a playlist loaded in one test would otherwise still be there in
     * the next.
     */
    @Before
    @After
    public void noPlaylistInMemory() {
        Home.songsList.clear();
    }

    /** Rows of a table without their own id column, one string per row. */
    private String rows(String table) {
        StringBuilder out = new StringBuilder();
        SQLiteDatabase db = new DataBaseHelper(ctx).getReadableDatabase();
        // Column 0 is skipped, so a row (5, Hills, 2) becomes "Hills,2," and a newline, and tables
        // whose ids differ still compare equal; a null cell appends "null". The try block closes
        // the cursor.
        try (Cursor c = db.rawQuery("SELECT * FROM " + table, null)) {
            while (c.moveToNext()) {
                for (int i = 1; i < c.getColumnCount(); i++) out.append(c.getString(i)).append(',');
                out.append('\n');
            }
        }
        return out.toString();
    }

    /** Changes the workouts, the settings and the playlist, then opens the reset's confirmation. */
    private Home changeAllThenAskForReset() {
        // Database writes come before Home launches, so Home loads the changed data: a new "Hills"
        // category at position 2 with a session, a new time for Build, and Recover deleted.
        SQLiteDatabase db = new DataBaseHelper(ctx).getWritableDatabase();
        db.execSQL("INSERT INTO category (categorytype, catpos) VALUES (?, ?)",
                new Object[]{"Hills", 2});
        db.execSQL("INSERT INTO Session (sessionname, sets, catid, sessionpos) VALUES (?, ?, ?, ?)",
                new Object[]{"Climb", 3, 2, 3});
        db.execSQL("UPDATE Interval SET intervaltime = ? WHERE intervalname = ?",
                new Object[]{"90", "Build"});
        db.execSQL("DELETE FROM Interval WHERE intervalname = ?", new Object[]{"Recover"});
        PojoSelected song = new PojoSelected();
        song.setSongName("Alpha.mp3");
        song.setSongId(7);
        song.setSelected(true);
        ArrayList<PojoSelected> playlist = new ArrayList<>();
        playlist.add(song);
        // One saved favourite makes Home load a one-song playlist, as the size check below
        // confirms.
        new SharedPreference().saveFavorites(ctx, playlist);

        Home home = AppStart.launchHome();
        // Opens the menu, shows list2 and flips the beep toggle, which the cancel test later reads
        // back as beepsoundstatus "false".
        home.findViewById(R.id.img_menu).performClick();
        home.findViewById(R.id.list2).performClick();
        ((CompoundButton) home.findViewById(R.id.tgb_beep)).performClick();
        // Written after launch, so only the stored values change, not anything Home already shows.
        for (String key : new String[]{"beepsound", "timerdelay", "age"}) {
            PreferenceConnector.writeString(ctx, key, "9");
        }
        PreferenceConnector.writeString(ctx, "sessionstatus", "false");
        // Confirms the changed data reached Home before the reset, so the later checks cannot pass
        // by default.
        assertEquals("Hills", text(home, R.id.txt_workout));
        assertEquals(1, Home.songsList.size());

        AppStart.fromSettingsMenu(home, R.id.txt_resetm);
        return home;
    }

    @Test
    public void confirmBringsBackTheFactoryWorkoutsSettingsAndEmptyPlaylist() {
        Home home = changeAllThenAskForReset();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.okinalert).performClick();
        // Tapping OK dismisses the dialog.
        assertFalse(confirm.isShowing());

        assertEquals(rows("categoryd"), rows("category"));
        assertEquals(rows("Sessiond"), rows("Session"));
        assertEquals(rows("Intervald"), rows("Interval"));
        // The cleared keys read back as "" rather than the "x" fallback, so reset stores empty
        // strings instead of removing the keys.
        assertEquals("", PreferenceConnector.readString(ctx, "beepsound", "x"));
        assertEquals("", PreferenceConnector.readString(ctx, "age", "x"));
        assertEquals("true", PreferenceConnector.readString(ctx, "beepsoundstatus", ""));
        assertEquals("true", PreferenceConnector.readString(ctx, "sessionstatus", ""));
        // The open Home refreshes in place to the default workout and its first session, and a
        // fresh launch keeps the same state.
        assertEquals("Beginner Ride", text(home, R.id.txt_workout));
        assertEquals("Warm up", text(home, R.id.txt_session_name));
        assertEquals(View.GONE, home.findViewById(R.id.list2).getVisibility());
        assertTrue(((CompoundButton) home.findViewById(R.id.tgb_beep)).isChecked());
        assertEquals(0, Home.songsList.size());
        assertEquals(0, new SharedPreference().getFavorites(ctx).size());

        Home next = AppStart.launchHome();
        assertEquals("Beginner Ride", text(next, R.id.txt_workout));
        assertEquals(0, Home.songsList.size());
    }

    @Test
    public void cancelChangesNothing() {
        // Snapshots taken before any change let the assertNotEquals below prove that the setup
        // changed the tables, so the equality after cancel means something.
        String sessions = rows("Session");
        String intervals = rows("Interval");
        Home home = changeAllThenAskForReset();
        String before = rows("category") + rows("Session") + rows("Interval");
        // The feedback button acts as cancel in this dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.feedback).performClick();

        assertEquals(before, rows("category") + rows("Session") + rows("Interval"));
        assertNotEquals(sessions + intervals, rows("Session") + rows("Interval"));
        assertEquals("9", PreferenceConnector.readString(ctx, "beepsound", ""));
        assertEquals("false", PreferenceConnector.readString(ctx, "beepsoundstatus", ""));
        assertEquals("Hills", text(home, R.id.txt_workout));
        assertEquals(1, Home.songsList.size());
        assertEquals(1, new SharedPreference().getFavorites(ctx).size());
    }
}
