/*
 * Edits workouts, sessions and intervals on the screens reached from Home, using taps, list drags,
 * popups and confirmation dialogs. It then checks the views, the database rows and what Home shows
 * afterwards. Each screen is reached with AppStart.next from the one before. Each popup is taken
 * as the latest dialog right after the click that shows it. Database contents are read by raw SQL
 * through rows(). Lists are read only after the main looper is idled, so pending redraws have run.
 * Unclosed resources show up as a change in ShadowCloseGuard's error count across a delete. The
 * settings and wheel tests also use these static helpers.
 */
package com.briredor.cyclingworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briredor.cyclingworkout.SpinWheel.AbstractWheel;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 6 and 7 on the phone path: Workout, Session and Interval, started from Home. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutEditingTest {

    /** Adds a workout through Home's add item and Workout's popup; returns the Session it opens. */
    private static Session addWorkoutFromHome(Home home, String name) {
        home.findViewById(R.id.add_workout).performClick();
        Workout workout = AppStart.next(home, Workout.class);
        workout.findViewById(R.id.pluse_workout).performClick();
        // The latest dialog must be taken right after the click, before anything else can show a
        // dialog.
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.edt_wrkname, name);
        add.findViewById(R.id.btn_wrkadd).performClick();
        return AppStart.next(workout, Session.class);
    }

    @Test
    public void workoutScreenAddsReordersDeletesWithItsSessionsAndOpensSession() {
        Home home = AppStart.launchHome();
        Session session = addWorkoutFromHome(home, "Hills");
        // The new workout's name appears on the Session screen it opens.
        assertEquals("Hills", text(session, R.id.actedt_workout));
        session.findViewById(R.id.ic_ses_back).performClick();
        Workout workout = AppStart.next(session, Workout.class);

        DragSortListView list = workout.findViewById(R.id.listview);
        // The query has no ORDER BY, so the stored row order itself must follow the drag.
        list.moveItem(1, 0);
        assertEquals("Hills|Beginner Ride", rows("SELECT categorytype FROM category"));
        assertEquals("Hills", rowText(list, 0, R.id.txt_catname));

        // Cancel closes the confirmation and leaves both workouts stored.
        confirm(list, 1, R.id.img_delete, false);
        assertEquals("Hills|Beginner Ride", rows("SELECT categorytype FROM category"));
        // The count is taken first so that only leaks from the delete, and the redraw it causes,
        // fail the check.
        int open = ShadowCloseGuard.getErrors().size();
        confirm(list, 1, R.id.img_delete, true);
        assertEquals("redrawn rows open no database", open, ShadowCloseGuard.getErrors().size());
        // Deleting Beginner Ride also removes its sessions; the Session table ends up empty
        // because Hills has none.
        assertEquals("Hills", rows("SELECT categorytype FROM category"));
        assertEquals("", rows("SELECT * FROM Session"));
        assertEquals(1, list.getAdapter().getCount());

        // Tapping the one remaining row opens Session for Hills.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Hills", text(AppStart.next(workout, Session.class), R.id.actedt_workout));
    }

    @Test
    public void sessionScreenReordersDeletesAddsRenamesAndHomeRunsIt() {
        Home home = AppStart.launchHome();
        // The edit icon opens Session for the workout Home shows, the seeded Beginner Ride.
        home.findViewById(R.id.img_edit).performClick();
        Session session = AppStart.next(home, Session.class);
        DragSortListView list = session.findViewById(R.id.listviewses);
        assertEquals("Warm up", rowText(list, 0, R.id.txt_sesname));
        assertEquals("Set: 2", rowText(list, 1, R.id.txt_sesset));

        // Ordered by sessionid, the rows now list Sprints first, so the drag is stored in id order
        // and each session keeps its own sets.
        list.moveItem(1, 0);
        assertEquals("Sprints 2|Warm up 1", rows("SELECT sessionname, sets FROM Session ORDER BY sessionid"));
        // Deleting Warm up also removes its intervals, leaving only the two that belong to
        // Sprints.
        confirm(list, 1, R.id.img_deleteses, true);
        assertEquals("Sprints", rows("SELECT sessionname FROM Session"));
        assertEquals("Sprint|Recover", rows("SELECT intervalname FROM Interval ORDER BY indervalid"));

        session.findViewById(R.id.pluse_session).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.popupedt_ses, "Climb");
        // From 1 set, two plus clicks and one minus click leave 2.
        add.findViewById(R.id.plusepopup).performClick();
        add.findViewById(R.id.plusepopup).performClick();
        add.findViewById(R.id.minushpopup).performClick();
        add.findViewById(R.id.btn_sesadd).performClick();
        Interval interval = AppStart.next(session, Interval.class);
        assertEquals("Climb", text(interval, R.id.edt_intname));
        assertEquals("2", text(interval, R.id.editnoofsetint));
        // A new session opens Interval with one interval of 60 seconds already listed.
        assertEquals("Seconds: 60", rowText(interval.findViewById(R.id.listviewint), 0, R.id.txt_inttime));

        interval.findViewById(R.id.ic_int_back).performClick();
        session = AppStart.next(interval, Session.class);
        type(session, R.id.actedt_workout, "Ride");
        // Saving stores the new name and goes to Workout; back from there, Home shows Ride's first
        // session and interval.
        session.findViewById(R.id.session_save).performClick();
        Workout workout = AppStart.next(session, Workout.class);
        workout.findViewById(R.id.ic_work_back).performClick();
        home = AppStart.next(workout, Home.class);
        assertEquals("Ride", text(home, R.id.txt_workout));
        assertEquals("Sprints", text(home, R.id.txt_session_name));
        assertEquals("Sprint", text(home, R.id.txt_interval_name));

        home.findViewById(R.id.img_edit).performClick();
        session = AppStart.next(home, Session.class);
        // Back from Session goes straight to Home.
        session.onBackPressed();
        AppStart.next(session, Home.class);
    }

    @Test
    public void intervalScreenAddsEditsReordersDeletesSavesAndHomeRunsIt() {
        Interval interval = openInterval(0);
        ListView list = interval.findViewById(R.id.listviewint);
        // Row 0 of the sessions is Warm up, which holds Easy spin and Build at 30 seconds.
        assertEquals("Warm up", text(interval, R.id.edt_intname));
        assertEquals("Easy spin", rowText(list, 0, R.id.txt_intname));
        assertEquals("Seconds: 30", rowText(list, 1, R.id.txt_inttime));

        interval.findViewById(R.id.pluse_interval).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        type(popup, R.id.edt_intervaledit, "Spin");
        // The wheels are set directly: 0 minutes and 45 seconds store 45.
        wheel(popup, R.id.wheelmin).setCurrentItem(0);
        wheel(popup, R.id.wheelsec).setCurrentItem(45);
        popup.findViewById(R.id.edittxt_doneint).performClick();
        assertFalse(popup.isShowing());

        list.performItemClick(list.getChildAt(0), 0, 0);
        popup = ShadowDialog.getLatestDialog();
        assertEquals("Easy spin", text(popup, R.id.edt_intervaledit));
        // Easy spin's 60 seconds show as minute 1; with second 30 it is saved as 1 * 60 + 30 = 90.
        assertEquals(1, wheel(popup, R.id.wheelmin).getCurrentItem());
        type(popup, R.id.edt_intervaledit, "Easy");
        wheel(popup, R.id.wheelsec).setCurrentItem(30);
        popup.findViewById(R.id.edittxt_doneint).performClick();
        assertEquals("Easy 90|Build 30|Spin 45", intervalsOf(1));

        ((DragSortListView) list).moveItem(2, 0);
        // Moving Spin to the top rewrites the indervalid order, so the query lists it first.
        assertEquals("Spin 45|Easy 90|Build 30", intervalsOf(1));
        // Idling before counting CloseGuard errors keeps leaks from the drag's own refresh out of
        // the count.
        idle();
        int open = ShadowCloseGuard.getErrors().size();
        // After the move, row 2 is Build; once it is gone, row 1 shows Easy's 90 seconds.
        confirm(list, 2, R.id.img_deleteint, true);
        assertEquals("the refresh and redrawn rows open no database", open, ShadowCloseGuard.getErrors().size());
        assertEquals("Spin 45|Easy 90", intervalsOf(1));
        assertEquals("Seconds: 90", rowText(list, 1, R.id.txt_inttime));

        // The plus next to the sets field raises Warm up's 1 set to 2 before the save.
        interval.findViewById(R.id.pluseint).performClick();
        type(interval, R.id.edt_intname, "Warm");
        interval.findViewById(R.id.interval_save).performClick();
        // Saving rewrites the session's name and sets in place, then returns to Session.
        assertEquals("Warm 2|Sprints 2", rows("SELECT sessionname, sets FROM Session ORDER BY sessionid"));
        Session session = AppStart.next(interval, Session.class);
        session.onBackPressed();
        Home home = AppStart.next(session, Home.class);
        // Home runs the first interval of the first session, so it now shows Spin's 45 seconds.
        assertEquals("Warm", text(home, R.id.txt_session_name));
        assertEquals("Spin", text(home, R.id.txt_interval_name));
        assertEquals("00:45", text(home, R.id.txt_interval_time));
    }

    @Test
    public void aSixthWorkoutEmptyNamesEmptySetsZeroTimeAndSetsOutside1To20AreRefused() {
        Home home = AppStart.launchHome();
        home.findViewById(R.id.add_workout).performClick();
        Workout workout = AppStart.next(home, Workout.class);
        // Beginner Ride is workout 1, so four more, W2 to W5, reach the limit of five.
        for (int n = 2; n <= 5; n++) {
            workout.findViewById(R.id.pluse_workout).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            // A name made only of a space is refused like an empty one; the dialog stays open with
            // an error on its field.
            type(add, R.id.edt_wrkname, " ");
            add.findViewById(R.id.btn_wrkadd).performClick();
            assertTrue(add.isShowing());
            assertEquals("Please enter workout name", error(add, R.id.edt_wrkname));
            type(add, R.id.edt_wrkname, "W" + n);
            add.findViewById(R.id.btn_wrkadd).performClick();
            Session session = AppStart.next(workout, Session.class);
            session.findViewById(R.id.ic_ses_back).performClick();
            workout = AppStart.next(session, Workout.class);
        }
        // Kept to show that the sixth add opens no new dialog and only shows a toast.
        Dialog last = ShadowDialog.getLatestDialog();
        workout.findViewById(R.id.pluse_workout).performClick();
        assertEquals("Maximum workout limit reached", ShadowToast.getTextOfLatestToast());
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertEquals("5", rows("SELECT count(*) FROM category"));

        ListView list = workout.findViewById(R.id.listview);
        // Row 4 is W5, the newest workout.
        list.performItemClick(list.getChildAt(4), 4, 4);
        Session session = AppStart.next(workout, Session.class);
        session.findViewById(R.id.pluse_session).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.btn_sesadd).performClick();
        assertTrue(add.isShowing());
        assertEquals("Please enter session name", error(add, R.id.popupedt_ses));
        // Minus at 1 leaves 1, the lowest number of sets.
        add.findViewById(R.id.minushpopup).performClick();
        assertEquals("1", text(add, R.id.editnoofsetpopup));
        type(add, R.id.popupedt_ses, "S");
        type(add, R.id.editnoofsetpopup, "");
        add.findViewById(R.id.btn_sesadd).performClick();
        assertTrue(add.isShowing());
        assertEquals("Please enter number of sets", error(add, R.id.editnoofsetpopup));
        // Two plus clicks from 19 stop at 20, the highest.
        type(add, R.id.editnoofsetpopup, "19");
        add.findViewById(R.id.plusepopup).performClick();
        add.findViewById(R.id.plusepopup).performClick();
        assertEquals("20", text(add, R.id.editnoofsetpopup));
        add.findViewById(R.id.btn_sesadd).performClick();
        Interval interval = AppStart.next(session, Interval.class);

        interval.findViewById(R.id.pluse_interval).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Done with no name sets an error on the name field and saves nothing.
        popup.findViewById(R.id.edittxt_doneint).performClick();
        assertEquals("Please enter interval name", error(popup, R.id.edt_intervaledit));
        type(popup, R.id.edt_intervaledit, "I");
        // Minute 0, with the seconds wheel as the popup opened it, makes zero time; this is
        // refused with a toast and the popup stays open.
        wheel(popup, R.id.wheelmin).setCurrentItem(0);
        popup.findViewById(R.id.edittxt_doneint).performClick();
        assertEquals("Select interval time", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        // Beyond the four seeded intervals only one row exists, the Interval created with session
        // S, so the refused popup wrote nothing.
        assertEquals("Interval", rows("SELECT intervalname FROM Interval WHERE indervalid > 4"));

        // The Interval screen's own save checks its session name and sets fields the same way, and
        // the screen stays open on either error.
        type(interval, R.id.edt_intname, "");
        interval.findViewById(R.id.interval_save).performClick();
        assertEquals("Please enter session name", error(interval, R.id.edt_intname));
        type(interval, R.id.edt_intname, "S");
        type(interval, R.id.editnoofsetint, "");
        interval.findViewById(R.id.interval_save).performClick();
        assertEquals("Please enter number of sets", error(interval, R.id.editnoofsetint));
        assertFalse(interval.isFinishing());
    }

    @Test
    public void renamingTheSelectedWorkoutAfterDeletingAnotherShowsOnHome() {
        Home home = AppStart.launchHome();
        Session session = addWorkoutFromHome(home, "Hills");
        session.findViewById(R.id.ic_ses_back).performClick();
        Workout workout = AppStart.next(session, Workout.class);
        ListView list = workout.findViewById(R.id.listview);
        // Row 1 is Beginner Ride, so after the delete only Hills is left, at row 0.
        confirm(list, 1, R.id.img_delete, true);

        list.performItemClick(list.getChildAt(0), 0, 0);
        session = AppStart.next(workout, Session.class);
        // The rename of the remaining workout must reach Home even though another workout was
        // deleted before it.
        type(session, R.id.actedt_workout, "Ride");
        session.findViewById(R.id.session_save).performClick();
        workout = AppStart.next(session, Workout.class);
        workout.onBackPressed();
        assertEquals("Ride", text(AppStart.next(workout, Home.class), R.id.txt_workout));
    }

    /** Opens Interval from Home's edit icon for the session at row. */
    static Interval openInterval(int row) {
        Home home = AppStart.launchHome();
        home.findViewById(R.id.img_edit).performClick();
        Session session = AppStart.next(home, Session.class);
        ListView sessions = session.findViewById(R.id.listviewses);
        // The row index is passed as both the position and the id.
        sessions.performItemClick(sessions.getChildAt(row), row, row);
        return AppStart.next(session, Interval.class);
    }

    /** Taps the row's delete icon, then OK or Cancel in the confirmation. */
    static void confirm(ListView list, int row, int icon, boolean ok) {
        // Idling first makes sure the list has laid out its rows, so getChildAt(row) finds a view.
        idle();
        list.getChildAt(row).findViewById(icon).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // okinalert is the confirmation's OK button and feedback its Cancel button.
        ask.findViewById(ok ? R.id.okinalert : R.id.feedback).performClick();
        assertFalse(ask.isShowing());
        // Idling again lets the list refresh after the choice, before the caller reads it.
        idle();
    }

    static String intervalsOf(int session) {
        // The session id goes straight into the SQL; rows come back in indervalid order as name
        // and seconds, for example "Easy spin 60|Build 30".
        return rows("SELECT intervalname, intervaltime FROM Interval WHERE sessionid=" + session + " ORDER BY indervalid");
    }

    /** The rows of a query, columns joined by spaces and rows by "|". */
    static String rows(String sql) {
        // Each call opens the database through a new DataBaseHelper, so it sees what the screens
        // wrote; an empty result gives "".
        Cursor c = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                // The first column of each row gets a "|" before it unless the row is the first;
                // later columns get a space. A null column appears as "null".
                out.append(i == 0 ? (c.isFirst() ? "" : "|") : " ").append(c.getString(i));
            }
        }
        c.close();
        return out.toString();
    }

    /**
     * The generic findViewById assigns whatever view has this id to AbstractWheel; a view that is
     * not a wheel fails with ClassCastException.
     */
    static AbstractWheel wheel(Dialog popup, int id) {
        return popup.findViewById(id);
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Object root, int id, String text) {
        find(root, id).setText(text);
    }

    static String text(Object root, int id) {
        return find(root, id).getText().toString();
    }

    static String error(Object root, int id) {
        // String.valueOf turns a missing error into "null".
        return String.valueOf(find(root, id).getError());
    }

    static String rowText(ListView list, int row, int id) {
        // Idles first so the list's rows are drawn before the child at row is read.
        idle();
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static TextView find(Object root, int id) {
        // The root is handled as an Activity, then a Dialog, else a View; any other type fails the
        // cast.
        if (root instanceof Activity) {
            return ((Activity) root).findViewById(id);
        }
        return root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }
}
