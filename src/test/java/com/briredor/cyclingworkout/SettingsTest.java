/*
 * Drives the timer settings, sound settings and About screens from Home's drawer, then checks what
 * they store in preferences, what they show, and how Home's next run reacts. Each screen is built
 * from an Intent that open() first checks for its target class. The Intent a screen starts is read
 * back with getNextStartedActivity to reach the next screen. Stored values are read through
 * pref(), where an empty string means the key was never written. Countdown timing is checked by
 * moving the main looper's clock by hand.
 */
package com.briredor.cyclingworkout;

import static com.briredor.cyclingworkout.WorkoutEditingTest.text;
import static com.briredor.cyclingworkout.WorkoutEditingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Timer settings, sound settings, About and the back key, each reached from Home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Application context used only to read the preferences the screens write.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Fails with both class names if the Intent leads elsewhere, before Robolectric builds the
     * activity and runs it through setup() (create, start, resume, visible).
     */
    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Clicks the view with this id the given number of times; a count of 0 clicks nothing.
     */
    private static void click(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) a.findViewById(id).performClick();
    }

    /**
     * Returns the stored string, or "" when the key is absent, so an empty result shows the screen
     * wrote nothing.
     */
    private String pref(String key) {
        return PreferenceConnector.readString(ctx, key, "");
    }

    @Test
    public void timerSettingsDoneStoresBothValuesAndHomesNextRunUsesTheDelayAndBeepCount() {
        Home home = AppStart.launchHome();
        TimeSettings time = open(AppStart.fromSettingsMenu(home, R.id.txt_setting), TimeSettings.class);
        // The screen opens on a beep count of 3 and a delay of 5, so two plus clicks on each give
        // 5 and 7.
        assertEquals("3", text(time, R.id.beepcount));
        assertEquals("5", text(time, R.id.timercounddelay));
        click(time, R.id.beeppluse, 2);
        click(time, R.id.timerpluse, 2);
        // Done writes both fields under the keys beepsound and timerdelay and finishes the screen.
        time.findViewById(R.id.txt_donetime).performClick();
        assertEquals("5", pref("beepsound"));
        assertEquals("7", pref("timerdelay"));
        assertTrue(time.isFinishing());

        // Done also starts Home, built here from the Intent the finished screen started.
        home = open(shadowOf(time).getNextStartedActivity(), Home.class);
        int[] beeps = {0};
        // From here on, every MediaPlayer that is created counts as one beep.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps[0]++);
        home.findViewById(R.id.btn_start).performClick();
        // idle() runs only tasks already due, so the timer still shows the full stored delay of 7
        // seconds.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:07", text(home, R.id.txt_timer));
        // Advancing 6 seconds leaves 7 - 6 = 1 second, and by then the stored count of five beeps
        // has been played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("00:01", text(home, R.id.txt_timer));
        assertEquals(5, beeps[0]);
    }

    @Test
    public void plusAndMinusStopAtTheLimitsAndBackLeavesWithoutStoring() {
        TimeSettings time = open(AppStart.fromSettingsMenu(AppStart.launchHome(), R.id.txt_setting),
                TimeSettings.class);
        // From 3, nine clicks would reach 12, but the count stops at 10; twelve minus clicks from
        // 10 stop at 1.
        click(time, R.id.beeppluse, 9);
        assertEquals("10", text(time, R.id.beepcount));
        click(time, R.id.beepminush, 12);
        assertEquals("1", text(time, R.id.beepcount));
        // The delay works the same way between 1 and 20: 5 + 17 would be 22.
        click(time, R.id.timerpluse, 17);
        assertEquals("20", text(time, R.id.timercounddelay));
        click(time, R.id.timerminush, 22);
        assertEquals("1", text(time, R.id.timercounddelay));

        // Back stores neither value, so edits not confirmed with Done are lost, yet it still
        // starts Home.
        time.onBackPressed();
        assertEquals("", pref("beepsound"));
        assertEquals("", pref("timerdelay"));
        Home home = open(shadowOf(time).getNextStartedActivity(), Home.class);

        time = open(AppStart.fromSettingsMenu(home, R.id.txt_setting), TimeSettings.class);
        // These clicks reach both upper limits from any start; reopening the screen afterwards
        // shows the stored 10 and 20, so the screen loads saved values.
        click(time, R.id.beeppluse, 9);
        click(time, R.id.timerpluse, 17);
        time.findViewById(R.id.txt_donetime).performClick();
        time = open(AppStart.fromSettingsMenu(open(shadowOf(time).getNextStartedActivity(), Home.class),
                R.id.txt_setting), TimeSettings.class);
        assertEquals("10", text(time, R.id.beepcount));
        assertEquals("20", text(time, R.id.timercounddelay));
    }

    @Test
    public void plusAndMinusOnAnEmptyFieldGiveOneAndDoneStoresAnEmptyFieldAsItsDefault() {
        TimeSettings time = open(AppStart.fromSettingsMenu(AppStart.launchHome(), R.id.txt_setting),
                TimeSettings.class);
        // Each pair is a field and one of its buttons; plus and minus alike turn an emptied field
        // into 1.
        int[][] fieldAndButton = {{R.id.beepcount, R.id.beeppluse}, {R.id.beepcount, R.id.beepminush},
                {R.id.timercounddelay, R.id.timerpluse}, {R.id.timercounddelay, R.id.timerminush}};
        for (int[] fb : fieldAndButton) {
            type(time, fb[0], "");
            click(time, fb[1], 1);
            assertEquals("1", text(time, fb[0]));
        }
        // An empty delay at Done is stored as the default 5, which Home's next run then counts
        // down from.
        type(time, R.id.timercounddelay, "");
        time.findViewById(R.id.txt_donetime).performClick();
        assertEquals("5", pref("timerdelay"));
        Home home = open(shadowOf(time).getNextStartedActivity(), Home.class);
        home.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:05", text(home, R.id.txt_timer));
    }

    @Test
    public void soundSwitchesShowAndStoreTheirKeysAndHomesBeepToggleFollows() {
        SessionSettings sound = open(AppStart.fromSettingsMenu(AppStart.launchHome(), R.id.txt_sound),
                SessionSettings.class);
        CompoundButton beep = sound.findViewById(R.id.interval_beep);
        CompoundButton stop = sound.findViewById(R.id.session_over);
        // Both switches start on, matching the "true" values stored at first launch.
        assertTrue(beep.isChecked());
        assertTrue(stop.isChecked());
        // Each click writes its switch's new state under its own key at once, without a Done step.
        beep.performClick();
        stop.performClick();
        assertEquals("false", pref("beepsoundstatus"));
        assertEquals("false", pref("sessionstatus"));

        sound.onBackPressed();
        Home home = open(shadowOf(sound).getNextStartedActivity(), Home.class);
        // Home's beep toggle reads the same beepsoundstatus key, so it shows off; clicking it
        // writes "true" back.
        CompoundButton toggle = home.findViewById(R.id.tgb_beep);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals("true", pref("beepsoundstatus"));

        // Reopened, the interval beep switch is on again from Home's change, while the
        // session-over switch keeps its "false".
        sound = open(AppStart.fromSettingsMenu(home, R.id.txt_sound), SessionSettings.class);
        assertTrue(((CompoundButton) sound.findViewById(R.id.interval_beep)).isChecked());
        assertFalse(((CompoundButton) sound.findViewById(R.id.session_over)).isChecked());
    }

    @Test
    public void aboutShowsItsTextsOpensTheSocialLinksAndGoesBackHome() {
        Home home = AppStart.launchHome();
        // The menu icon opens the drawer before its About entry is clicked.
        home.findViewById(R.id.img_menu).performClick();
        home.findViewById(R.id.txt_about).performClick();
        About about = open(shadowOf(home).getNextStartedActivity(), About.class);
        assertEquals("Cycling Workout Timer", text(about, R.id.appname));
        assertEquals(ctx.getString(R.string.about_developed_by), text(about, R.id.developedby));
        assertEquals("https://www.example.com", text(about, R.id.knilalink));

        // Icons and expected hosts are paired by index; each click must start a view Intent for
        // its own host.
        int[] icons = {R.id.img_fb, R.id.img_tw, R.id.img_gp, R.id.img_yt};
        String[] hosts = {"www.facebook.com", "twitter.com", "plus.google.com", "www.youtube.com"};
        for (int i = 0; i < icons.length; i++) {
            about.findViewById(icons[i]).performClick();
            // getNextStartedActivity removes the Intent it returns, so each pass sees only the
            // Intent from its own click.
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(hosts[i], view.getData().getHost());
        }
        // Back finishes About and starts Home, which open() checks by class.
        about.onBackPressed();
        assertTrue(about.isFinishing());
        open(shadowOf(about).getNextStartedActivity(), Home.class);
    }
}
