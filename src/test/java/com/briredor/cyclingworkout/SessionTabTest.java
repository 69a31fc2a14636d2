/*
 * Robolectric tests of SessionTab, which edits a workout's sessions and intervals in two drag-sort
 * lists. Each test first installs a WebView user agent that sends the app down the tablet path.
 * The tests reach SessionTab from Home's edit button or from Workout's list, change data through
 * its dialogs and list moves, and check both the screen and the database through
 * WorkoutEditingTest's helpers. The first follows the edits through save into Workout and back to
 * Home; the second covers set-count validation and deleting sessions until none are left.
 */
package com.briredor.cyclingworkout;

import static com.briredor.cyclingworkout.WorkoutEditingTest.confirm;
import static com.briredor.cyclingworkout.WorkoutEditingTest.error;
import static com.briredor.cyclingworkout.WorkoutEditingTest.intervalsOf;
import static com.briredor.cyclingworkout.WorkoutEditingTest.rowText;
import static com.briredor.cyclingworkout.WorkoutEditingTest.rows;
import static com.briredor.cyclingworkout.WorkoutEditingTest.text;
import static com.briredor.cyclingworkout.WorkoutEditingTest.type;
import static com.briredor.cyclingworkout.WorkoutEditingTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebSettings;

/** Job 8: SessionTab on the tablet path (a WebView user agent without "Mobile"). */
@RunWith(RobolectricTestRunner.class)
public class SessionTabTest {

    /**
     * Runs before any activity exists, so the user agent is in place when the app first reads it.
     */
    @Before
    public void tablet() {
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15; Tab) AppleWebKit/537.36 Safari/537.36");
    }

    @Test
    public void editsSessionsAndIntervalsSideBySideAndHomeRunsThem() {
        Home home = AppStart.launchHome();
        home.findViewById(R.id.img_edit).performClick();
        SessionTab tab = AppStart.next(home, SessionTab.class);
        DragSortListView sessions = tab.findViewById(R.id.listviewses);
        DragSortListView intervals = tab.findViewById(R.id.listviewint);
        assertEquals("Sprints", rowText(sessions, 1, R.id.txt_sesname));
        assertEquals("Warm up", text(tab, R.id.edt_intname));
        assertEquals("Build", rowText(intervals, 1, R.id.txt_intname));

        // Clicking a session row loads that session into the editor: its name, its 2 sets and its
        // intervals.
        sessions.performItemClick(sessions.getChildAt(1), 1, 1);
        assertEquals("Sprints", text(tab, R.id.edt_intname));
        assertEquals("2", text(tab, R.id.editnoofsetint));
        assertEquals("Seconds: 40", rowText(intervals, 1, R.id.txt_inttime));

        tab.findViewById(R.id.pluse_session).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.popupedt_ses, "Climb");
        // One plusepopup click here and one pluseint click before saving leave Climb with 3 sets,
        // as the query after save checks.
        add.findViewById(R.id.plusepopup).performClick();
        add.findViewById(R.id.btn_sesadd).performClick();
        // The new session becomes the selected one and starts with a single interval named
        // "Interval".
        assertEquals("Climb", text(tab, R.id.edt_intname));
        assertEquals("Interval", rowText(intervals, 0, R.id.txt_intname));

        tab.findViewById(R.id.pluse_interval).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Adds Seated at 0 min 45 s, then edits the default interval to 2 min 0 s; times are
        // stored in seconds, so 2 min becomes 120.
        type(popup, R.id.edt_intervaledit, "Seated");
        wheel(popup, R.id.wheelmin).setCurrentItem(0);
        wheel(popup, R.id.wheelsec).setCurrentItem(45);
        popup.findViewById(R.id.edittxt_doneint).performClick();
        intervals.performItemClick(intervals.getChildAt(0), 0, 0);
        popup = ShadowDialog.getLatestDialog();
        assertEquals("Interval", text(popup, R.id.edt_intervaledit));
        wheel(popup, R.id.wheelmin).setCurrentItem(2);
        popup.findViewById(R.id.edittxt_doneint).performClick();
        assertEquals("Interval 120|Seated 45", intervalsOf(3));

        // Both moves are expected to reach the database: the session query orders by sessionid and
        // shows Climb first, and Seated now comes before Interval.
        intervals.moveItem(1, 0);
        sessions.moveItem(2, 0);
        assertEquals("Climb|Warm up|Sprints", rows("SELECT sessionname FROM Session ORDER BY sessionid"));
        assertEquals("Seated 45|Interval 120", intervalsOf(3));
        assertEquals("Seated", rowText(intervals, 0, R.id.txt_intname));

        // Saving stores the new name and the set count, then opens Workout; its back button
        // returns to a Home that shows Climb and its first interval, 45 s shown as 00:45.
        type(tab, R.id.actedt_workout, "Tab Ride");
        tab.findViewById(R.id.pluseint).performClick();
        tab.findViewById(R.id.sessiontab_save).performClick();
        assertEquals("Tab Ride", rows("SELECT categorytype FROM category"));
        assertEquals("Climb 3", rows("SELECT sessionname, sets FROM Session WHERE sessionpos=3"));
        Workout workout = AppStart.next(tab, Workout.class);
        workout.findViewById(R.id.ic_work_back).performClick();
        home = AppStart.next(workout, Home.class);
        assertEquals("Tab Ride", text(home, R.id.txt_workout));
        assertEquals("Climb", text(home, R.id.txt_session_name));
        assertEquals("Seated", text(home, R.id.txt_interval_name));
        assertEquals("00:45", text(home, R.id.txt_interval_time));
    }

    @Test
    public void deletingTheSelectedSessionSelectsTheFirstLeftAndItsIntervals() {
        Home home = AppStart.launchHome();
        home.findViewById(R.id.add_workout).performClick();
        Workout workout = AppStart.next(home, Workout.class);
        ListView list = workout.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        SessionTab tab = AppStart.next(workout, SessionTab.class);
        DragSortListView sessions = tab.findViewById(R.id.listviewses);
        DragSortListView intervals = tab.findViewById(R.id.listviewint);
        assertEquals("Warm up", text(tab, R.id.edt_intname));
        type(tab, R.id.actedt_workout, "Renamed");
        // An empty set count blocks the save: the field shows an error, the screen stays open and
        // the category name is not written.
        type(tab, R.id.editnoofsetint, "");
        tab.findViewById(R.id.sessiontab_save).performClick();
        assertEquals("Please enter number of sets", error(tab, R.id.editnoofsetint));
        assertFalse(tab.isFinishing());
        assertEquals("Beginner Ride", rows("SELECT categorytype FROM category"));

        // With Sprints selected, deleting Warm up at row 0 keeps Sprints in the editor, and no
        // intervals are left for 1.
        sessions.performItemClick(sessions.getChildAt(1), 1, 1);
        confirm(sessions, 0, R.id.img_deleteses, true);
        assertEquals("Sprints", text(tab, R.id.edt_intname));
        assertEquals("", intervalsOf(1));

        tab.findViewById(R.id.pluse_session).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.popupedt_ses, "Climb");
        // An empty set count keeps the add dialog open with an error, while "1" lets the add go
        // through.
        type(add, R.id.editnoofsetpopup, "");
        add.findViewById(R.id.btn_sesadd).performClick();
        assertTrue(add.isShowing());
        assertEquals("Please enter number of sets", error(add, R.id.editnoofsetpopup));
        type(add, R.id.editnoofsetpopup, "1");
        add.findViewById(R.id.btn_sesadd).performClick();
        // Deleting the selected new session falls back to the first one left, Sprints, whose id 2
        // is stored as "session id" and whose two intervals are shown again.
        confirm(sessions, 1, R.id.img_deleteses, true);
        assertEquals("2", PreferenceConnector.readString(RuntimeEnvironment.getApplication(), "session id", ""));
        assertEquals("Sprints", text(tab, R.id.edt_intname));
        assertEquals(2, intervals.getAdapter().getCount());
        intervals.performItemClick(intervals.getChildAt(1), 1, 1);
        assertEquals("Recover", text(ShadowDialog.getLatestDialog(), R.id.edt_intervaledit));
        ShadowDialog.getLatestDialog().findViewById(R.id.edittxt_editint).performClick();

        // Deleting the last session stores "0", empties the name, resets the sets to "1" and
        // clears the intervals; adding an interval is then refused with a toast.
        confirm(sessions, 0, R.id.img_deleteses, true);
        assertEquals("0", PreferenceConnector.readString(RuntimeEnvironment.getApplication(), "session id", ""));
        assertEquals("", text(tab, R.id.edt_intname));
        assertEquals("1", text(tab, R.id.editnoofsetint));
        assertEquals(0, intervals.getAdapter().getCount());
        tab.findViewById(R.id.pluse_interval).performClick();
        assertEquals("Please add a session to proceed further", ShadowToast.getTextOfLatestToast());
        // Back from SessionTab leads to Workout.
        tab.onBackPressed();
        AppStart.next(tab, Workout.class);
    }
}
