/*
 * Computes heart rate figures from an entered age: a maximum of 220 minus the age, a range of 70
 * to 85 percent of it, and a value at 65 percent. onCreate loads the layout, binds views, applies
 * the font and registers listeners, then refills the fields from the age and results last saved
 * through PreferenceConnector. The Done button, or the keyboard's done action on the age field,
 * hides the keyboard, runs validate, rejects ages under 12, and otherwise calls calulateValues,
 * which shows and saves all four values. The back icon, the Edit button and the system back button
 * all start Home and finish this activity.
 */
package com.briredor.cyclingworkout;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BMICalculator extends AppCompatActivity {

    TextView txt_age, txt_heartrate, txt_mazimum, txt_minimum, txt_tit;
    EditText age, heartrate, mazimum, minimum;
    /**
     * Holds the maximum heart rate from the latest calulateValues call.
     */
    int heartvalue;
    /**
     * Written by validate and read right after it by the Done handler; true means the age field
     * was blank.
     */
    boolean error = false;
    Button txt_edit, txt_done;
    ImageView ic_ses_back;
    RelativeLayout keyhide;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The WebView is created only to read the default user agent, and destroyed once it is
        // read. Both branches load the same layout.
        WebView w = new WebView(this);
        // Phones get portrait, tablets get landscape
        String userAgent = w.getSettings().getUserAgentString();
        w.destroy();
        if (userAgent.contains("Mobile")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.settingswindow);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.settingswindow);
        }
        // Same status bar tint as the other screens: Lollipop or later only, and any exception
        // leaves the default bar.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.actionbar));
            }
        } catch (Exception e) {
            e.getMessage();
        }

        IdFromXml();

        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        ApplyFont();

        OnClickFunction();

        // A stored age decides whether anything is restored, and an empty string means nothing has
        // been saved yet. The text watcher is already registered, but a saved age is at least 12
        // and so has two or more characters, and the result fields are set after it, so the
        // restore does not wipe them.
        if (PreferenceConnector.readString(getApplicationContext(), "age", "").equals("")) {
            age.setText("");
            heartrate.setText("");
            mazimum.setText("");
            minimum.setText("");
        } else {

            age.setText(PreferenceConnector.readString(getApplicationContext(), "age", ""));
            heartrate.setText(PreferenceConnector.readString(getApplicationContext(), "mhrone", ""));
            mazimum.setText(PreferenceConnector.readString(getApplicationContext(), "mhrtwo", ""));
            minimum.setText(PreferenceConnector.readString(getApplicationContext(), "mhrthere", ""));
        }

        Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
        t.setScreenName("Cycling MHR Calculator");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    private void IdFromXml() {
        txt_tit = (TextView) findViewById(R.id.txt_tit);
        txt_edit = (Button) findViewById(R.id.txt_editset);
        txt_done = (Button) findViewById(R.id.txt_doneset);
        keyhide = (RelativeLayout) findViewById(R.id.bmikey);
        age = (EditText) findViewById(R.id.age);
        heartrate = (EditText) findViewById(R.id.hearfeet);
        mazimum = (EditText) findViewById(R.id.mazimum);
        minimum = (EditText) findViewById(R.id.minimum);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_heartrate = (TextView) findViewById(R.id.txt_heartrate);
        txt_mazimum = (TextView) findViewById(R.id.txt_mazimum);
        txt_minimum = (TextView) findViewById(R.id.txt_minimum);
        ic_ses_back = (ImageView) findViewById(R.id.ic_ses_back);
    }

    private void ApplyFont() {
        txt_tit.setTypeface(typeface);
        txt_edit.setTypeface(typeface);
        txt_done.setTypeface(typeface);
        age.setTypeface(typeface);
        heartrate.setTypeface(typeface);
        mazimum.setTypeface(typeface);
        minimum.setTypeface(typeface);
        txt_age.setTypeface(typeface);
        txt_heartrate.setTypeface(typeface);
        txt_mazimum.setTypeface(typeface);
        txt_minimum.setTypeface(typeface);
    }

    private void OnClickFunction() {
        ic_ses_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bmi = new Intent(BMICalculator.this, Home.class);
                startActivity(bmi);
                finish();
            }
        });
        // The keyboard's done key triggers the same steps as the Done button. Returning false lets
        // the default done handling run as well.
        age.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    txt_done.performClick();
                }
                return false;
            }
        });

        // Tapping the background layout hides the keyboard.
        keyhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboadrHide();
            }
        });

        age.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clear previous results once the age is being re-entered
                String ageval = age.getText().toString();
                // Runs on every edit, but clears the results only when the field holds exactly one
                // character. That happens when the first digit of a new age is typed or when
                // deleting down to one digit; typing further digits leaves them alone.
                if (ageval.length() == 1) {
                    heartrate.setText("");
                    mazimum.setText("");
                    minimum.setText("");
                }
            }
        });

        txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit behaves exactly like the back icon.
                ic_ses_back.performClick();
            }
        });

        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboadrHide();
                // validate reports only through the error field, so it must run before error is
                // read.
                validate();
                if (!error) {
                    String agevalue = age.getText().toString();
                    int atvr = Integer.valueOf(agevalue);
                    // Ages under 12 clear the field and show a toast, with nothing computed or
                    // saved. For example, 11 is rejected and 12 is accepted.
                    if (atvr < 12) {
                        age.setText("");
                        Toast.makeText(getApplicationContext(),
                                "Age must be more than 12", Toast.LENGTH_LONG).show();
                    } else {
                        calulateValues();
                    }
                }
            }
        });
    }


    public void KeyboadrHide() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the background layout, so the keyboard hides whichever field
        // has focus.
        imm.hideSoftInputFromWindow(keyhide.getWindowToken(), 0);
    }

    private void calulateValues() {
        // Maximum heart rate is estimated as 220 minus age
        String age_value = age.getText().toString();
        int agev = Integer.valueOf(age_value);
        // For example, age 30 gives 190.
        heartvalue = 220 - agev;
        heartrate.setText(String.valueOf(heartvalue));
        Double maximum = Double.valueOf(heartvalue) * 0.70;
        Double maximumtwo = Double.valueOf(heartvalue) * 0.85;
        Double minimumtwo = Double.valueOf(heartvalue) * 0.65;
        // Math.round(x * 100) rounds to hundredths, but the integer division by 100L drops them,
        // so each figure shows as a whole number. For 190, 0.70 gives 133, 0.85 gives 161.5 shown
        // as 161, and 0.65 gives 123.5 shown as 123.
        mazimum.setText(String.valueOf(Math.round(maximum * 100) / 100L) + " to " +
                String.valueOf(Math.round(maximumtwo * 100) / 100L));
        minimum.setText(String.valueOf(Math.round(minimumtwo * 100) / 100L));

        // The saved values are the display strings, including the " to " range, so onCreate puts
        // them back exactly as shown.
        PreferenceConnector.writeString(getApplicationContext(), "mhrone", heartrate.getText().toString());
        PreferenceConnector.writeString(getApplicationContext(), "mhrtwo", mazimum.getText().toString());
        PreferenceConnector.writeString(getApplicationContext(), "mhrthere", minimum.getText().toString());
        PreferenceConnector.writeString(getApplicationContext(), "age", age.getText().toString());
    }

    protected void validate() {
        // Reset on every call, so a blank field on an earlier try does not block a later valid
        // one.
        error = false;
        if (age.getText().toString().trim().length() <= 0) {
            // The font tag makes the error popup text white.
            age.setError(Html.fromHtml("<font color='white'>Please Enter Age"));
            error = true;
        } else {
            age.setError(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The start and stop reports bracket the time this screen is visible for Google Analytics.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the back icon, which starts Home and finishes.
        ic_ses_back.performClick();
    }
}
