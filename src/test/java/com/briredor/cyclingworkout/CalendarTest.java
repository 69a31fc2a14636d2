/*
 * Checks, under Robolectric, how Home reaches the device calendar: the workout summary's calendar
 * button starts an event editor, and the settings menu's calendar item opens CalendarView only
 * once READ_CALENDAR is granted. The nested Calendar provider is registered under the calendar
 * authority and serves an in-memory events table that event fills before launch starts Home and
 * dismisses its first popup. The helpers share the home field, which the @After method uses to
 * cancel Home's countdown timer. started skips permission-request intents, so each test sees the
 * screen Home actually opened.
 */
package com.briredor.cyclingworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Job 14: the summary's calendar entry and CalendarView, behind READ_CALENDAR.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** The device's calendar provider, reduced to an events table that it queries as asked. */
    public static class Calendar extends ContentProvider {
        /**
         * The database has no path, so it lives only in memory and each provider built by
         * calendar() starts with no events.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Holds only the four columns that event writes, so any projection, selection or sort
            // order that query receives can name only these columns.
            db.execSQL("CREATE TABLE events (title TEXT, dtstart INTEGER, dtend INTEGER, description TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is not used: every content URI reads the one events table, and the caller's
            // projection, selection, arguments and order go straight to SQLite.
            return db.query("events", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the request uri, not a row uri; event does not use the result.
            db.insert("events", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Deleting and updating change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * One hour in milliseconds; event makes each entry last one HOUR, and the tests place events
     * at multiples of it from now.
     */
    private static final long HOUR = 3600000L;
    private Home home;

    private Home launch() {
        home = AppStart.launchHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.okinalert).performClick();
        return home;
    }

    @After
    public void stopTheTicks() {
        // Home's countdownTimer would go on posting ticks to the main looper after the test ends.
        // home stays null in the test that never launches Home.
        if (home != null) {
            home.countdownTimer.cancel();
        }
    }

    /**
     * Writes one event through the provider's own insert, ending one HOUR after start; a null
     * description goes in as SQL NULL.
     */
    private static void event(Calendar calendar, String title, long start, String description) {
        ContentValues v = new ContentValues();
        v.put(Events.TITLE, title);
        v.put(Events.DTSTART, start);
        v.put(Events.DTEND, start + HOUR);
        v.put(Events.DESCRIPTION, description);
        calendar.insert(Events.CONTENT_URI, v);
    }

    private static Calendar calendar() {
        // Registers a new Calendar under the authority of Events.CONTENT_URI and runs its
        // onCreate, so resolver queries on that URI reach it; until this is called, no provider
        // answers that URI.
        return Robolectric.buildContentProvider(Calendar.class).create(Events.CONTENT_URI.getAuthority()).get();
    }

    /** Opens the drawer's settings menu and taps its calendar item. */
    private void tapCalendarItem() {
        home.findViewById(R.id.img_menu).performClick();
        home.findViewById(R.id.settings).performClick();
        // Advances the looper 300 ms so the settings menu can finish opening before its visibility
        // is checked and its item tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Fails here if the menu did not open, so the failure does not surface later as a click
        // that did nothing.
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_settings).getVisibility());
        home.findViewById(R.id.txt_calendar).performClick();
    }

    /** The next screen that Home started, past the system's permission requests. */
    private Intent started() {
        Intent next;
        // Home may start the system permission request first; such intents are dropped until
        // another screen turns up, or null when nothing else was started.
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    private static String row(ListView list, int i, int id) {
        // Reads child views, so it works only after setup has laid the list out, and i counts
        // laid-out rows.
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void summaryCalendarButtonOpensTheEventEditorWithTheWorkoutAndReturnsToIdle() {
        launch();
        home.findViewById(R.id.btn_start).performClick();
        // Seven seconds of looper time run out the get-ready countdown, so a workout is under way
        // and Done can be pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The calendar entry's time is taken after this point, so before bounds it from below.
        long before = System.currentTimeMillis();
        home.findViewById(R.id.btn_done).performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        summary.findViewById(R.id.calendar).performClick();

        Intent edit = started();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("vnd.android.cursor.item/event", edit.getType());
        assertEquals("Beginner Ride", edit.getStringExtra("title"));
        long begin = edit.getLongExtra("beginTime", 0);
        assertTrue(begin >= before && begin <= System.currentTimeMillis());
        // Begin and end are equal. The elapsed part of the description reads zero because interval
        // seconds pass in real time and none has passed.
        assertEquals(begin, edit.getLongExtra("endTime", 0));
        assertTrue(edit.getStringExtra("description").endsWith(" for 00 h: 00 m: 00 s "));
        // Leaving for the editor also closes the summary and puts Home back to idle.
        assertFalse(summary.isShowing());
        assertEquals("00:00:00", ((TextView) home.findViewById(R.id.txt_eip_timer)).getText().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.btn_done).getVisibility());
    }

    @Test
    public void withThePermissionTheCalendarItemOpensThePastEventsAndBackReturnsHome() {
        // Granted before launch, so the calendar item goes straight to CalendarView without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        Calendar calendar = calendar();
        long now = System.currentTimeMillis();
        // Two past events and one a day ahead: only the past ones should be listed, newest first,
        // so Hill climb (2 h ago) comes above Beginner Ride (48 h ago).
        event(calendar, "Beginner Ride", now - 48 * HOUR, "09:30:00 for 00 h: 42 m: 10 s ");
        event(calendar, "Hill climb", now - 2 * HOUR, null);
        event(calendar, "Next race", now + 24 * HOUR, "not yet");
        launch();
        tapCalendarItem();
        Intent next = started();
        assertEquals(CalendarView.class.getName(), next.getComponent().getClassName());
        // Home finishes as it hands over to CalendarView.
        assertTrue(home.isFinishing());

        // Robolectric does not launch started activities, so CalendarView is built from the
        // captured intent.
        CalendarView view = Robolectric.buildActivity(CalendarView.class, next).setup().get();
        ListView list = (ListView) view.findViewById(R.id.calendarlist);
        // The future event is left out, which leaves two rows.
        assertEquals(2, list.getChildCount());
        assertEquals("Hill climb", row(list, 0, R.id.eventtitle));
        // A null description hides the description view of its row.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.eventdescription).getVisibility());
        assertEquals("Beginner Ride", row(list, 1, R.id.eventtitle));
        assertEquals("09:30:00 for 00 h: 42 m: 10 s ", row(list, 1, R.id.eventdescription));
        // The time line joins the start and the end with " - ".
        assertTrue(row(list, 1, R.id.eventtime).contains(" - "));

        view.findViewById(R.id.ic_calendar_back).performClick();
        assertEquals(Home.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
    }

    @Test
    public void calendarViewShowsOnlyItsHeaderWithoutPastEventsOrWithoutAProvider() {
        // With calendar() not yet called, no provider answers, and the list is empty instead of
        // failing.
        CalendarView none = Robolectric.buildActivity(CalendarView.class).setup().get();
        assertEquals(0, ((ListView) none.findViewById(R.id.calendarlist)).getCount());
        // A provider with no events also gives an empty list, with only the header text.
        calendar();
        CalendarView empty = Robolectric.buildActivity(CalendarView.class).setup().get();
        assertEquals(0, ((ListView) empty.findViewById(R.id.calendarlist)).getCount());
        assertEquals("Past events", ((TextView) empty.findViewById(R.id.calendartitle)).getText().toString());
        // The system back key takes the back icon's way.
        empty.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutThePermissionTheCalendarItemSaysSoAndStaysOnHome() {
        // Without the grant the tap shows a toast, and Home neither opens another screen nor
        // finishes.
        launch();
        tapCalendarItem();
        assertEquals("Please modify the calendar settings to read the past events", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theSettingsMenuAsksForThePermissionAndItsGrantOpensCalendarView() {
        launch();
        tapCalendarItem();
        // The tap requests READ_CALENDAR. The test answers by calling Home's result callback
        // itself with that request's code and permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALENDAR, asked.requestedPermissions[0]);
        // A denial opens nothing.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(started());
        // A grant for the same request opens CalendarView and finishes Home.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CalendarView.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
