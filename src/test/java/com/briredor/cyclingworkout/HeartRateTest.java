/*
 * Checks the heart-rate calculator, the BMICalculator activity reached from Home's settings menu:
 * its results for an age, the return of those results on a later visit through
 * PreferenceConnector, and the refusal of empty and under-12 ages. open asserts that the intent
 * names BMICalculator and builds it resumed. enter types an age and taps the done control.
 */
package com.briredor.cyclingworkout;

import static com.briredor.cyclingworkout.WorkoutEditingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The heart-rate calculator, opened from Home's settings menu. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {

    /**
     * Application context, used to read what the calculator stored in preferences.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static BMICalculator open(Intent intent) {
        assertEquals(BMICalculator.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BMICalculator.class, intent).setup().get();
    }

    private static void enter(BMICalculator calc, String age) {
        ((EditText) calc.findViewById(R.id.age)).setText(age);
        calc.findViewById(R.id.txt_doneset).performClick();
    }

    @Test
    public void age30GivesTheMaximumAndRangesWhichComeBackOnTheNextVisit() {
        BMICalculator calc = open(AppStart.fromSettingsMenu(AppStart.launchHome(), R.id.txt_bmi));
        enter(calc, "30");
        // 190 is 220 − 30. 133, 161 and 123 are 70%, 85% and 65% of 190 with the fractions dropped
        // (161.5 shows as 161, 123.5 as 123).
        assertEquals("190", text(calc, R.id.hearfeet));
        assertEquals("133 to 161", text(calc, R.id.mazimum));
        assertEquals("123", text(calc, R.id.minimum));

        // Back finishes the calculator and starts Home; a new Home built from that intent reopens
        // the calculator.
        calc.onBackPressed();
        assertTrue(calc.isFinishing());
        Intent home = shadowOf(calc).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        calc = open(AppStart.fromSettingsMenu(Robolectric.buildActivity(Home.class, home).setup().get(),
                R.id.txt_bmi));
        // The stored age and results come back without the age being entered again.
        assertEquals("30", text(calc, R.id.age));
        assertEquals("190", text(calc, R.id.hearfeet));
        assertEquals("133 to 161", text(calc, R.id.mazimum));
        assertEquals("123", text(calc, R.id.minimum));
    }

    @Test
    public void anEmptyAgeAndAnAgeUnder12AreRefusedAndNothingIsStored() {
        BMICalculator calc = open(AppStart.fromSettingsMenu(AppStart.launchHome(), R.id.txt_bmi));
        // An empty age sets an error on the field and leaves the results blank.
        enter(calc, "");
        assertEquals("Please Enter Age", ((EditText) calc.findViewById(R.id.age)).getError().toString());
        assertEquals("", text(calc, R.id.hearfeet));

        // Age 11 gives a toast instead of a field error, and the field is cleared.
        enter(calc, "11");
        assertEquals("Age must be more than 12", ShadowToast.getTextOfLatestToast());
        assertNull(((EditText) calc.findViewById(R.id.age)).getError());
        assertEquals("", text(calc, R.id.age));
        assertEquals("", text(calc, R.id.hearfeet));
        // The empty default coming back from both keys shows that nothing was written for the
        // refused age.
        assertEquals("", PreferenceConnector.readString(ctx, "age", ""));
        assertEquals("", PreferenceConnector.readString(ctx, "mhrone", ""));
    }
}
