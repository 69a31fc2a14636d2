/*
 * Shows a splash layout for Splash_Time milliseconds. Then, on the UI thread, it writes the
 * default settings on first launch, starts Home and finishes itself.
 */
package com.briredor.cyclingworkout;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

public class SplashScreen extends Activity {

    /**
     * Delay before Home opens, in milliseconds: 3000 is three seconds.
     */
    public static int Splash_Time = 3000;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        if(new WebView(this).getSettings().getUserAgentString().contains("Mobile"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_splash_screen);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_splash_screen);
        }



        // The Handler is created on the UI thread, so run executes there after the delay, unless
        // onDestroy has removed it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent homePage = new Intent(SplashScreen.this,Home.class);


                // First launch: store the default settings
                if (PreferenceConnector.readString(getApplicationContext(),
                        "beepsoundstatus", "").equals("")) {

                    // Only beepsoundstatus is tested, so the three defaults are written together:
                    // the beep and session switches on, and music set to "notplay".
                    PreferenceConnector.writeString(getApplicationContext(),
                            "beepsoundstatus", "true");
                    PreferenceConnector.writeString(getApplicationContext(),"sessionstatus","true");
                    PreferenceConnector.writeString(getApplicationContext(),
                            "music", "notplay");

                }





                // Home starts before this activity finishes, so the splash is gone from the back
                // stack and back from Home does not return here.
                startActivity(homePage);
                finish();
            }
        },Splash_Time);




    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback and message stops Home from opening if the splash is
        // closed before the delay ends.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
