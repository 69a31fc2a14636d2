package com.briredor.cyclingworkout;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example, run by name (mvn -B -q test -Dtest=StartApp): starts the app in its host
 * and prints what Home shows once the splash has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        Home home = AppStart.launchHome();
        System.out.println("Workout:  " + text(home, R.id.txt_workout));
        System.out.println("Up next:  " + text(home, R.id.txt_session_name) + " / "
                + text(home, R.id.txt_interval_name) + " " + text(home, R.id.txt_interval_time));
        System.out.println("Timer:    " + text(home, R.id.txt_timer));
    }

    private static String text(Home home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
