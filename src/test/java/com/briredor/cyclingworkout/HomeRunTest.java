/*
 * Exercises Home's workout player from the app's start: the drawer's list of workouts and its
 * selection, the get-ready countdown, the order of intervals, sets and sessions, and pause, skip,
 * reset and done with the summary popup, plus the back key and the info popup. Workouts are
 * written straight into DataBaseHelper's tables before launch, with the built-in intervals cut to
 * three seconds. The get-ready countdown runs on the looper's clock through idleFor. Interval
 * ticks need real time, so waitFor sleeps and idles in 50 ms steps until a condition holds. The
 * @After method cancels Home's timer so that ticks do not cross into the next test.
 */
package com.briredor.cyclingworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Home's jobs 2, 3, 4, 17 and 18 from the app's start. Intervals tick in real seconds, so the
 * workouts here have intervals of one to three seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRunTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opened lazily by db() and shared by insert, so the interval cut and every added row go
     * through one database.
     */
    private SQLiteDatabase db;
    private Home home;

    /** The app's database with every default interval cut to three seconds. */
    private SQLiteDatabase db() {
        // Runs once per test, before any addWorkout row exists. Every Interval row present at that
        // point, the built-in workout's, becomes 3 s; rows added later keep their own times.
        if (db == null) {
            db = new DataBaseHelper(app).getWritableDatabase();
            ContentValues v = new ContentValues();
            v.put("intervaltime", "3");
            db.update("Interval", v, null, null);
        }
        return db;
    }

    /** Adds a workout as the app's screens do: each pos column equal to its row's id. */
    private long addWorkout(String name, Object[]... sessions) {
        // insert sets catpos to the new id. catid ties each session to this workout, and sessionid
        // ties each interval to its session.
        long cat = insert("category", "categorytype", name, "catpos", 0);
        for (Object[] s : sessions) {
            // s holds the session name and its set count, then pairs of interval name and seconds
            // from index 2. A two-element s gives a session with no intervals.
            long ses = insert("Session", "sessionname", s[0], "sets", s[1], "catid", cat, "sessionpos", 0);
            for (int i = 2; i < s.length; i += 2) {
                insert("Interval", "intervalname", s[i], "intervaltime", s[i + 1], "sessionid", ses, "intposition", 0);
            }
        }
        return cat;
    }

    /** Inserts kv's row and sets its last column, the pos one, to the new id. */
    private long insert(String table, Object... kv) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) {
            // Every value is stored as a string, so a set count of 2 goes in as "2".
            v.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        long id = db().insert(table, null, v);
        v.clear();
        // kv.length - 2 is the last key, so callers must put the pos column last. It is set to the
        // rowid just returned, so id 5 gives a pos of 5.
        v.put((String) kv[kv.length - 2], id);
        db().update(table, v, "rowid=?", new String[]{String.valueOf(id)});
        return id;
    }

    /** Starts the app and closes the empty-playlist popup, as a user does. */
    private Home launch() {
        // db() runs first, so the intervals are already cut when Home reads them.
        db();
        home = AppStart.launchHome();
        // Dismisses the start popup so that it is not left showing under the dialogs the tests
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.okinalert).performClick();
        return home;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The drawable that the start button shows: start when idle or paused, pause when running. */
    private int icon() {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared by id, such as R.drawable.start.
        return shadowOf(((ImageView) home.findViewById(R.id.btn_start)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        View v = home.findViewById(id);
        // A hidden view, or a click that performClick reports as unhandled, fails the test instead
        // of passing silently.
        assertEquals("visible " + v, View.VISIBLE, v.getVisibility());
        assertTrue(v.performClick());
    }

    private static String dialogText(Dialog d) {
        return ((TextView) d.findViewById(R.id.timerend)).getText().toString();
    }

    /** Idles the main looper (its clock too) until done holds, in real time. */
    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // Each pass sleeps 50 ms of real time for the interval ticks and idles 50 ms of looper
        // time for posted work; the loop fails once millis of real time have passed.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private Dialog summary() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog with a calendar button counts as the summary; other dialogs, such
        // as the reset question, give null.
        return d != null && d.isShowing() && d.findViewById(R.id.calendar) != null ? d : null;
    }

    /** Start, then the get-ready countdown runs out on the looper's clock. */
    private void startPastGetReady() {
        click(R.id.btn_start);
        // Seven looper seconds cover the five-second get-ready countdown, which reads 00:04 after
        // one second in the pause test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("Easy spin", text(R.id.txt_intnam));
    }

    private void assertIdle() {
        // The idle state: zeroed timers, "Get ready", Done hidden, the up-next line on the first
        // interval and the start icon.
        assertEquals("00:00", text(R.id.txt_timer));
        assertEquals("00:00:00", text(R.id.txt_eip_timer));
        assertEquals("Get ready", text(R.id.txt_intnam));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.btn_done).getVisibility());
        assertEquals("Easy spin", text(R.id.txt_interval_name));
        assertEquals(R.drawable.start, icon());
    }

    /** A workout left running would keep posting its ticks into the next test. */
    @After
    public void stopTheTicks() {
        if (home != null) {
            home.countdownTimer.cancel();
        }
    }

    @Test
    public void drawerListsWorkoutsAndATapSelectsStoresAndHighlightsOne() {
        // One session, Legs, with 2 sets of a 75 s Push interval. 75 s shows as 00:01:15 on
        // selection and as 01:15 after a fresh launch.
        long quick = addWorkout("Quick", new Object[]{"Legs", 2, "Push", "75"});
        // A session with no intervals, which makes this workout empty.
        addWorkout("Empty", new Object[]{"Nothing yet", 1});
        launch();
        assertEquals("Beginner Ride", text(R.id.txt_workout));
        // The highttext colour marks the selected row. The built-in workout, in list1, is selected
        // at first.
        int orange = app.getResources().getColor(R.color.highttext);
        assertEquals(orange, ((ColorDrawable) home.findViewById(R.id.list1).getBackground()).getColor());

        click(R.id.img_menu);
        assertEquals("Quick", text(R.id.list2));
        assertEquals("Empty", text(R.id.list3));
        // Only three workouts exist, so the fourth row is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.list4).getVisibility());
        click(R.id.list2);
        assertEquals("Quick", text(R.id.txt_workout));
        assertEquals("Quick", PreferenceConnector.readString(app, "category name", ""));
        // Selection stores the workout's name and its category id as strings.
        assertEquals(String.valueOf(quick), PreferenceConnector.readString(app, "category status", ""));
        assertEquals(orange, ((ColorDrawable) home.findViewById(R.id.list2).getBackground()).getColor());
        assertEquals("Legs", text(R.id.txt_session_name));
        assertEquals("Push", text(R.id.txt_interval_name));
        assertEquals("00:01:15", text(R.id.txt_interval_time));
        // The next start comes back on the stored workout.
        home.countdownTimer.cancel();
        launch();
        assertEquals("Quick", text(R.id.txt_workout));
        assertEquals(orange, ((ColorDrawable) home.findViewById(R.id.list2).getBackground()).getColor());
        assertEquals("Legs", text(R.id.txt_session_name));
        assertEquals("01:15", text(R.id.txt_interval_time));

        // An empty workout says so, on selection and on Start.
        click(R.id.img_menu);
        click(R.id.list3);
        assertEquals("Session or interval is empty", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(R.id.btn_start);
        assertEquals("Session or interval is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.start, icon());
    }

    @Test
    public void withNoWorkoutHomeAsksForOneAndRefusesStart() {
        // With every category deleted, there is nothing to play.
        db().delete("category", null, null);
        launch();
        assertEquals("Please add workout", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(R.id.btn_start);
        assertEquals("Please add workout", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.start, icon());
    }

    @Test
    public void startRunsGetReadyThenEveryIntervalOfEverySetAndSessionToTheSummary() throws Exception {
        // A two-second get-ready countdown, which shows as 00:02 after the first idle.
        PreferenceConnector.writeString(app, "timerdelay", "2");
        PreferenceConnector.writeString(app, "beepsound", "1");
        // Warm plays one 1 s interval and Main plays two sets of Push and Ease at 1 s each: five
        // intervals, 5 s in all.
        addWorkout("Quick", new Object[]{"Warm", 1, "Spin", "1"},
                new Object[]{"Main", 2, "Push", "1", "Ease", "1"});
        launch();
        click(R.id.img_menu);
        click(R.id.list2);

        click(R.id.btn_start);
        // idle runs only work that is already due, so the first countdown text appears without
        // time moving.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:02", text(R.id.txt_timer));
        // No animation yet while two seconds remain.
        assertNull(home.findViewById(R.id.layout_upnext).getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", text(R.id.txt_timer));
        // The last beepsound (1) tick beeps and blinks the up-next line.
        assertNotNull(home.findViewById(R.id.layout_upnext).getAnimation());
        assertEquals("Warm", text(R.id.txt_session_name));
        assertEquals("Spin", text(R.id.txt_interval_name));
        // Two more looper seconds end the get-ready countdown; from here the intervals tick in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<String> seen = new ArrayList<String>();
        List<String> upNext = new ArrayList<String>();
        // A one-element array, so the lambda can change the last pair it saw.
        String[] last = {""};
        waitFor(() -> {
            String now = text(R.id.txt_sesnam) + "/" + text(R.id.txt_intnam);
            if (summary() != null) {
                return true;
            }
            // A new sesnam/intnam pair opens an entry in both lists. The up-next slot is
            // overwritten on every poll, so it keeps the last value shown during that interval.
            if (!now.equals(last[0])) {
                last[0] = now;
                seen.add(now);
                upNext.add("");
            }
            // The up-next line follows on the interval's first tick, posted after its name.
            upNext.set(upNext.size() - 1, text(R.id.txt_session_name) + "/" + text(R.id.txt_interval_name));
            return false;
        }, 20000);
        // Warm plays once and Main twice, each time with its intervals in order.
        assertEquals("[Warm/Spin, Main/Push, Main/Ease, Main/Push, Main/Ease]", seen.toString());
        // Each entry names the interval that follows. During the last interval both names are
        // empty, which gives "/".
        assertEquals("[Main/Push, Main/Ease, Main/Push, Main/Ease, /]", upNext.toString());
        // 5 s elapsed is 1 s of Warm plus 2 × 2 s of Main, and the remaining time reaches zero.
        assertEquals("Your workout lasted for 00 hours and 00 minutes and 05 seconds", dialogText(summary()));
        assertEquals("00:00:05", text(R.id.txt_eip_timer));
        assertEquals("00:00:00", text(R.id.txt_rem_timer));
    }

    @Test
    public void elapsedAndRemainingMoveAndPauseResumeKeepsTheTime() throws Exception {
        // One 40 s interval leaves room to pause and resume inside it.
        addWorkout("Long", new Object[]{"Climb", 1, "Hill", "40"});
        launch();
        click(R.id.img_menu);
        click(R.id.list2);
        click(R.id.btn_start);
        // Pausing the get-ready countdown holds it; resuming goes on from there.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:04", text(R.id.txt_timer));
        // Pausing during get-ready shows the start icon and Reset.
        click(R.id.btn_start);
        assertEquals(R.drawable.start, icon());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_reset).getVisibility());
        // Nine looper seconds while paused leave the countdown at 00:04.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("00:04", text(R.id.txt_timer));
        click(R.id.btn_start);
        assertEquals(R.drawable.pause, icon());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:03", text(R.id.txt_timer));
        // One second, then four more, finish the countdown, and Hill becomes the running interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Hill", text(R.id.txt_intnam));

        // At 00:38, two real seconds of Hill have passed: 2 s elapsed and 38 s of the 40
        // remaining.
        waitFor(() -> text(R.id.txt_timer).equals("00:38"), 5000);
        assertEquals("00:00:02", text(R.id.txt_eip_timer));
        assertEquals("00:00:38", text(R.id.txt_rem_timer));
        click(R.id.btn_start);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_reset).getVisibility());
        // Two real seconds while paused, then an idle, must not move the timer.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:38", text(R.id.txt_timer));
        click(R.id.btn_start);
        // Two more seconds after resuming give 4 s elapsed and 36 s remaining, so the paused time
        // was not counted.
        waitFor(() -> text(R.id.txt_timer).equals("00:36"), 4000);
        assertEquals("00:00:04", text(R.id.txt_eip_timer));
        assertEquals("00:00:36", text(R.id.txt_rem_timer));
    }

    /** Skip on the current interval, once it has shown an elapsed second. */
    private void skipTo(String name) throws InterruptedException {
        waitFor(() -> !text(R.id.txt_eip_timer).equals("00:00:00"), 3000);
        click(R.id.btn_skip);
        // Runs the work the skip posted, so the next interval's name is showing before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, text(R.id.txt_intnam));
    }

    @Test
    public void skipMovesOnFromGetReadyAndFromEachIntervalSetAndSessionToTheSummary() throws Exception {
        launch();
        click(R.id.btn_start);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.btn_done).getVisibility());
        // Skip during get-ready goes straight to the first interval and shows Done.
        click(R.id.btn_skip);
        assertEquals("Easy spin", text(R.id.txt_intnam));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_done).getVisibility());
        skipTo("Build");
        // Remaining: 18 s in all, less the 3 s of the skipped interval, on Build's first tick.
        waitFor(() -> text(R.id.txt_rem_timer).equals("00:00:15"), 2000);
        // Build's own countdown starts at its 3 s.
        assertEquals("00:03", text(R.id.txt_timer));
        skipTo("Sprint");
        // Skip while paused also resumes.
        click(R.id.btn_start);
        skipTo("Recover");
        assertEquals(R.drawable.pause, icon());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.btn_reset).getVisibility());
        assertEquals("Sprints", text(R.id.txt_sesnam));
        skipTo("Sprint");
        skipTo("Recover");
        // Skip on the last interval of the last set ends the workout. The summary shows, and skip
        // stays disabled until the summary is closed.
        click(R.id.btn_skip);
        assertTrue(dialogText(summary()).startsWith("Your workout lasted for 00 hours and 00 minutes and "));
        assertFalse(home.findViewById(R.id.btn_skip).isEnabled());
        summary().findViewById(R.id.okinalert).performClick();
        assertTrue(home.findViewById(R.id.btn_skip).isEnabled());
        assertIdle();
    }

    @Test
    public void skipTwiceFromGetReadyMovesToTheSecondIntervalAtOneSecondATick() throws Exception {
        launch();
        click(R.id.btn_start);
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btn_skip);
        // The first interval's first tick: the elapsed time still reads 00:00:00.
        waitFor(() -> text(R.id.txt_rem_timer).equals("00:00:18"), 2000);
        assertEquals("00:00:00", text(R.id.txt_eip_timer));
        click(R.id.btn_skip);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Build", text(R.id.txt_intnam));
        waitFor(() -> text(R.id.txt_rem_timer).equals("00:00:14"), 3000);
        waitFor(() -> !text(R.id.txt_rem_timer).equals("00:00:14"), 3000);
        // The value after 00:00:14 must be 00:00:13, so two quick skips leave the countdown
        // falling one second a tick, not two.
        assertEquals("00:00:13", text(R.id.txt_rem_timer));
    }

    @Test
    public void withSessionstatusFalseTheWorkoutStartsOverAfterItsLastSession() throws Exception {
        // As the sound settings store it after the first start.
        PreferenceConnector.writeString(app, "beepsoundstatus", "true");
        // With sessionstatus "false", the workout goes back to its first session after the last
        // one instead of ending.
        PreferenceConnector.writeString(app, "sessionstatus", "false");
        launch();
        startPastGetReady();
        for (String name : new String[]{"Build", "Sprint", "Recover", "Sprint", "Recover"}) {
            skipTo(name);
        }
        // The up-next line follows on the interval's first tick, posted after its name.
        waitFor(() -> text(R.id.txt_session_name).equals("Warm up"), 2000);
        assertEquals("Easy spin", text(R.id.txt_interval_name));
        waitFor(() -> text(R.id.txt_intnam).equals("Easy spin"), 5000);
        assertEquals("Warm up", text(R.id.txt_sesnam));
        // No summary: the run went back to Warm up.
        assertNull(summary());
        // Skip on the last interval also starts over.
        for (String name : new String[]{"Build", "Sprint", "Recover", "Sprint", "Recover", "Easy spin"}) {
            skipTo(name);
        }
        assertNull(summary());
    }

    @Test
    public void resetWhilePausedAsksThenReturnsToIdle() throws Exception {
        launch();
        startPastGetReady();
        // Reset is hidden while the workout runs.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.btn_reset).getVisibility());
        click(R.id.btn_start);
        // Reset while paused asks before doing anything.
        click(R.id.btn_reset);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to reset the workout?", dialogText(ask));
        // The dialog's feedback button declines: the workout stays paused with Reset showing.
        ask.findViewById(R.id.feedback).performClick();
        assertEquals(R.drawable.start, icon());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_reset).getVisibility());
        click(R.id.btn_reset);
        // OK confirms; the screen returns to idle, and no summary appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.okinalert).performClick();
        assertIdle();
        assertNull(summary());
    }

    @Test
    public void doneShowsTheSummaryWhoseFeedbackAndRateButtonsStartTheirIntentsAndReturnToIdle() {
        launch();
        startPastGetReady();
        click(R.id.btn_done);
        // Feedback closes the summary, puts Home back to idle and starts a chooser around an empty
        // mailto: SENDTO intent.
        summary().findViewById(R.id.feedback).performClick();
        assertIdle();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        startPastGetReady();
        click(R.id.btn_done);
        // Rating opens the app's store page through a VIEW intent on a market: URI.
        summary().findViewById(R.id.rating).performClick();
        assertIdle();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.briredor.cyclingworkout", rate.getDataString());

        // The drawer's feedback item sends the same mail.
        click(R.id.img_menu);
        click(R.id.txt_feedback);
        chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** The host draws no frames: the drawer's slide is settled as a frame's computeScroll would. */
    private boolean drawerSettlesOpen() {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second of looper time lets the slide's duration pass before the scroll step is
        // taken.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(home.findViewById(R.id.lineardrawer));
    }

    @Test
    public void backClosesTheDrawerFirstThenAsksForASecondBackToExit() {
        launch();
        click(R.id.img_menu);
        assertTrue(drawerSettlesOpen());
        // With the drawer open, back only closes it and shows no exit toast.
        home.onBackPressed();
        assertFalse(drawerSettlesOpen());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Closed by its close icon, the drawer no longer takes the next back.
        click(R.id.img_menu);
        click(R.id.img_slider_close);
        home.onBackPressed();
        // The first back with no drawer open only warns.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the warning has lapsed, so the next back warns again instead of exiting, and
        // only a second back soon after kills the process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        home.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void infoPopupOpensAndItsCloseIconClosesIt() {
        launch();
        click(R.id.btn_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertNotNull(info.findViewById(R.id.infotitle));
        // The info button is disabled while its popup is showing and enabled again once the popup
        // is closed.
        assertFalse(home.findViewById(R.id.btn_info).isEnabled());
        info.findViewById(R.id.ic_info_back).performClick();
        assertFalse(info.isShowing());
        assertTrue(home.findViewById(R.id.btn_info).isEnabled());
    }
}
