/*
 * Shows two switches whose states are stored through PreferenceConnector as the strings "true" or
 * "false", under the keys "beepsoundstatus" and "sessionstatus". onCreate picks the orientation,
 * colours the status bar, looks up the views, sets the font and attaches the listeners. It then
 * sets each switch from its stored value and reports a screen view to Google Analytics. Each
 * switch change writes its key at once, so there is no save step. Leaving by the back icon or the
 * back key starts Home and finishes this activity.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SessionSettings extends AppCompatActivity{

    Button txt_edit;
    TextView txt_edittit,txt_beepsound,txt_stoptimer;
    ImageView ic_sound_back;
    Switch interval_beep,session_over;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A throwaway WebView supplies the default user agent. One containing "Mobile" is treated
        // as a phone and locked to portrait, and anything else is locked to landscape. Both
        // branches load the same layout.
        if(new WebView(this).getSettings().getUserAgentString().contains("Mobile"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.soundwindow);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.soundwindow);
        }


        // The status bar colour calls need API 21 (Lollipop) and are skipped on older versions.
        // Any exception they throw is caught and dropped, so the screen still opens.
        try {
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.actionbar));
            }
        }
        catch (Exception e){e.getMessage();}

        // IdFromXml must run first, because ApplyFont and OnClickFunction use the fields it fills,
        // and the typeface must exist before ApplyFont reads it.
        IdFromXml();
        typeface = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        ApplyFont();
        OnClickFunction();


        // The listeners are already attached, so a setChecked here that changes a switch also runs
        // its listener and writes the value back. Any stored value other than "true", including
        // the "" default passed here, leaves the switch off.
        if(PreferenceConnector.readString(getApplicationContext(), "beepsoundstatus", "").equals("true")){
            interval_beep.setChecked(true);
        }else{
            interval_beep.setChecked(false);
        }

        if(PreferenceConnector.readString(getApplicationContext(),"sessionstatus","").equals("true")){
            session_over.setChecked(true);
        }else{
            session_over.setChecked(false);
        }


        /*************************** Google Analytics  code start here *****************************/
        // Get tracker.
        Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(
                GoogleAnalyticsApp.TrackerName.APP_TRACKER);

// Set screen name.
        t.setScreenName("Cycling Session Settings");

// Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        /*************************** Google Analytics  code End here *****************************/


    }


    /***
     * Method: IdFromXml()
     * Description: find the views of this screen from xml.
     */
    private void IdFromXml(){


        txt_edittit         = (TextView)findViewById(R.id.txt_edittit);



        txt_beepsound = (TextView)findViewById(R.id.txt_beepsound);

        txt_stoptimer = (TextView)findViewById(R.id.txt_stoptimer);

        interval_beep =(Switch)findViewById(R.id.interval_beep);

        session_over =(Switch)findViewById(R.id.session_over);

        ic_sound_back        = (ImageView) findViewById(R.id.ic_sound_back);
    }



    /***
     * Method: ApplyFont()
     * Description: Create Font of Text which will be shown in this screen
     */
    private void ApplyFont(){

        txt_edittit.setTypeface(typeface);


        txt_beepsound.setTypeface(typeface);

        txt_stoptimer.setTypeface(typeface);



    }



    /***
     * Method: OnClickFunction()
     * Description: Perform on click event of xml view.
     */
    private void OnClickFunction(){

        // Starts Home and then finishes, so this screen does not stay beneath it.
        ic_sound_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent time =new Intent(SessionSettings.this,Home.class);
                startActivity(time);
                finish();
            }
        });



// interval beep sound toggle
        interval_beep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {


                // When this runs the switch already holds isChecked, so setChecked changes nothing
                // and does not call the listener again. The write stores the new state as text.
                if(isChecked){
                    interval_beep.setChecked(true);
                    PreferenceConnector.writeString(getApplicationContext(), "beepsoundstatus", "true");
                }else{
                    interval_beep.setChecked(false);
                    PreferenceConnector.writeString(getApplicationContext(), "beepsoundstatus", "false");
                }

            }
        });



        session_over.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {


                // Same pattern as the beep switch, for the "sessionstatus" key.
                if(isChecked){
                    session_over.setChecked(true);
                    PreferenceConnector.writeString(getApplicationContext(), "sessionstatus", "true");
                }else{
                    session_over.setChecked(false);
                    PreferenceConnector.writeString(getApplicationContext(), "sessionstatus", "false");
                }

            }
        });



    }



    /**
     * reportActivityStart and reportActivityStop are paired in onStart and onStop so the tracker's
     * activity tracking sees this screen open and close.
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
        // The back key reuses the back icon's handler, so both open Home in the same way.
        ic_sound_back.performClick();
    }

}
