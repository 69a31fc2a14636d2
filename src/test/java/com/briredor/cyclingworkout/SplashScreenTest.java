/*
 * Checks the first launch: once the splash passes, the default sound and music preferences are
 * stored and Home opens. Home then shows the first session and interval of the seeded default
 * workout.
 */
package com.briredor.cyclingworkout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void startStoresFirstLaunchSettingsAndOpensHomeOnTheDefaultWorkout() {
        // The Intent the splash started once it passed; only its target class is checked before
        // Home is built from it.
        Intent next = AppStart.splashToHome();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());

        Context context = RuntimeEnvironment.getApplication();
        assertEquals("true", PreferenceConnector.readString(context, "beepsoundstatus", ""));
        assertEquals("true", PreferenceConnector.readString(context, "sessionstatus", ""));
        assertEquals("notplay", PreferenceConnector.readString(context, "music", ""));

        // "01:00" is the first interval's 60 seconds shown as minutes and seconds.
        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        assertEquals("Beginner Ride", ((TextView) home.findViewById(R.id.txt_workout)).getText().toString());
        assertEquals("Warm up", ((TextView) home.findViewById(R.id.txt_session_name)).getText().toString());
        assertEquals("Easy spin", ((TextView) home.findViewById(R.id.txt_interval_name)).getText().toString());
        assertEquals("01:00", ((TextView) home.findViewById(R.id.txt_interval_time)).getText().toString());
    }
}
