/*
 * Edits two numbers, the beep count and the timer delay, held as text in two EditText fields and
 * stored as strings under the preference keys "beepsound" and "timerdelay". onCreate sets up
 * orientation, status bar, views, font and listeners, then fills the fields from preferences or
 * from the defaults 3 and 5. The plus and minus buttons parse a field, step it by one and write it
 * back as text. Nothing is stored until Done, which writes both keys and then leaves through the
 * edit button's handler. The back key, back icon and edit button all start Home and finish without
 * saving.
 */
package com.briredor.cyclingworkout;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TimeSettings extends AppCompatActivity {

    Button txt_edit,txt_done,beepminus,beeppluse,timerpluse,timerminus;
    TextView txt_beep,settxt_timer;
    Typeface typeface;
    EditText beepcound,timerdelay;
    /**
     * Scratch values: each plus or minus click parses its field into one of these, then writes the
     * stepped value back.
     */
    int beepcountvalue,timerdelayvalue;
    ImageView ic_time_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A default user agent containing "Mobile" locks the screen to portrait, and anything else
        // locks it to landscape. The layout is the same either way.
        if(new WebView(this).getSettings().getUserAgentString().contains("Mobile"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.timewindow);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.timewindow);
        }


        // Status bar colouring needs API 21. Any exception from it is caught and dropped, so the
        // screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.actionbar));
            }
        }
        catch (Exception e){e.getMessage();}

        // IdFromXml fills the fields that ApplyFont and OnClickFunction use, so it runs first.
        IdFromXml();
        typeface = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        ApplyFont();
        OnClickFunction();


        // Only "beepsound" is tested. Done writes both keys together, so once it has been pressed
        // both are filled; before that, the fields show 5 and 3.
        if(PreferenceConnector.readString(getApplicationContext(),
                "beepsound","").equals("")){

            timerdelay.setText("5");

            beepcound.setText("3");

        }else{

            timerdelay.setText(PreferenceConnector.readString(getApplicationContext(),
                    "timerdelay",""));

            beepcound.setText(PreferenceConnector.readString(getApplicationContext(),
                    "beepsound",""));


        }


        /*************************** Google Analytics  code start here *****************************/
        // Get tracker.
        Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(
                GoogleAnalyticsApp.TrackerName.APP_TRACKER);

// Set screen name.
        t.setScreenName("Cycling Timer Settings");

// Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        /*************************** Google Analytics  code End here *****************************/
    }



    /***
     * Method: IdFromXml()
     * Description: find the views of this screen from xml.
     */
    private void IdFromXml(){

        txt_edit            = (Button)findViewById(R.id.txt_edittime);
        txt_done            = (Button)findViewById(R.id.txt_donetime);
        beepcound           = (EditText)findViewById(R.id.beepcount);
        timerdelay          = (EditText)findViewById(R.id.timercounddelay);
        beeppluse           = (Button)findViewById(R.id.beeppluse);
        beepminus           = (Button)findViewById(R.id.beepminush);
        timerpluse          = (Button)findViewById(R.id.timerpluse);
        timerminus          = (Button)findViewById(R.id.timerminush);
        txt_beep            = (TextView)findViewById(R.id.txt_beep);
        settxt_timer        = (TextView)findViewById(R.id.potxt_timer);
        ic_time_back        = (ImageView) findViewById(R.id.ic_time_back);
    }



    /***
     * Method: ApplyFont()
     * Description: Create Font of Text which will be shown in this screen
     */
    private void ApplyFont(){

        // The plus and minus buttons keep their layout font. Only the text views, the two fields
        // and the edit and done buttons get OpenSans.
        txt_edit.setTypeface(typeface);
        txt_done.setTypeface(typeface);
        beepcound.setTypeface(typeface);
        timerdelay.setTypeface(typeface);
        txt_beep.setTypeface(typeface);
        settxt_timer.setTypeface(typeface);

    }



    /***
     * Method: OnClickFunction()
     * Description: Perform on click event of xml view.
     */
    private void OnClickFunction(){

        txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The edit button is the single exit: it starts Home and finishes. The back icon,
                // Done and the back key all reach it through performClick.
                Intent in = new Intent(TimeSettings.this,Home.class);
                startActivity(in);
                finish();
            }
        });


        ic_time_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaves without saving, as the edit button does.
                txt_edit.performClick();
            }
        });


        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values are stored as the text in the fields, an empty field as its default
                // (3 beeps, 5 s), which Home reads as a number. Only the plus and minus buttons
                // keep them in range.
                PreferenceConnector.writeString(getApplicationContext(), "beepsound", beepcound.getText().toString().equals("") ? "3" : beepcound.getText().toString());

                // Both writes run before txt_edit.performClick starts Home and finishes this
                // screen.
                PreferenceConnector.writeString(getApplicationContext(), "timerdelay", timerdelay.getText().toString().equals("") ? "5" : timerdelay.getText().toString());

                txt_edit.performClick();
            }
        });


        // beep count is kept between 1 and 10
        beeppluse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field counts as 0, so plus gives 1.
                beepcountvalue = Integer.valueOf(beepcound.getText().toString().equals("") ? "0" : beepcound.getText().toString());

                // At 10 the value stays 10. Below that the field goes up by one, so 9 becomes 10
                // and an empty field becomes 1.
                if(beepcountvalue==10){

                    beepcound.setText("10");

                }else{

                    int plusesetvalue = beepcountvalue + 1;

                    beepcound.setText(String.valueOf(plusesetvalue));

                }
            }
        });


        beepminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                beepcountvalue = Integer.valueOf(beepcound.getText().toString().equals("") ? "1" : beepcound.getText().toString());

                // Stops at 1, as an empty field does, and a typed 0 also becomes 1.
                if(beepcountvalue<=1){

                    beepcound.setText("1");

                }else{


                    // Example: 4 becomes 3, and 2 becomes 1, the lowest value the button gives.
                    int minussetvalue = beepcountvalue-1;

                    beepcound.setText(String.valueOf(minussetvalue));

                }
            }
        });


        // timer delay is kept between 1 and 20
        timerpluse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field counts as 0, so plus gives 1.
                timerdelayvalue = Integer.valueOf(timerdelay.getText().toString().equals("") ? "0" : timerdelay.getText().toString());


                // At 20 the value stays 20. Otherwise it rises by one, so 19 becomes 20.
                if(timerdelayvalue==20){

                    timerdelay.setText("20");

                }else{

                    int plusetimervalue = timerdelayvalue + 1;

                    timerdelay.setText(String.valueOf(plusetimervalue));

                }
            }
        });


        timerminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                timerdelayvalue = Integer.valueOf(timerdelay.getText().toString().equals("") ? "1" : timerdelay.getText().toString());


                // Stops at 1, as an empty field does, and a typed 0 also becomes 1.
                if(timerdelayvalue<=1){

                    timerdelay.setText("1");

                }else{


                    // Example: 6 becomes 5. From 2 the field reaches 1 and stays there on further
                    // clicks.
                    int minustimervalue = timerdelayvalue-1;

                    timerdelay.setText(String.valueOf(minustimervalue));

                }
            }
        });

    }



    /**
     * onStart and onStop pair the Google Analytics activity reports so this screen's visible time
     * is tracked.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Send hits to Google Analytics
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Send hits to Google Analytics
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override

    public void onBackPressed() {
        // The back key leaves through the edit button's handler, so it also starts Home and drops
        // unsaved edits.
        txt_edit.performClick();
    }
}
