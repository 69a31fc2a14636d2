package com.briredor.cyclingworkout;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app as its launcher does: SplashScreen, its 3 s, then the Home that it opens.
 */
public final class AppStart {

    private AppStart() {
    }

    /** Runs SplashScreen until it has started Home and returns that intent. */
    public static Intent splashToHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.Splash_Time));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Starts the app and returns the Home that the splash opens, resumed. */
    public static Home launchHome() {
        return Robolectric.buildActivity(Home.class, splashToHome()).setup().get();
    }

    /** Opens Home's drawer and its settings menu, taps itemId and returns the intent started. */
    public static Intent fromSettingsMenu(Home home, int itemId) {
        home.findViewById(R.id.img_menu).performClick();
        home.findViewById(R.id.settings).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        home.findViewById(itemId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }
}
