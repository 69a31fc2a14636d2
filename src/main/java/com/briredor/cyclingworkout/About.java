/*
 * Shows the app's about screen, with icons that open outside pages and a back icon that returns to
 * Home. onCreate sets the orientation and layout, tints the status bar, binds the views, then sets
 * click handlers and fonts, and finally sends one screen view to the analytics tracker. IdFromXml
 * must run before OnClickFunctoin and ApplyFont, because both use the view fields it fills. The
 * back icon and the system back button both start Home and finish this activity, while onStart and
 * onStop report the visible span to Google Analytics.
 */
package com.briredor.cyclingworkout;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class About extends AppCompatActivity {

    /**
     * View fields are filled by IdFromXml and stay null until it runs.
     */
    TextView knilalink,appname,developedby;
    ImageView img_fb, img_tw, img_gp, img_yt,ic_about_back;
    Typeface typeface,typefacebold;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A user agent containing "Mobile" is taken to mean a phone. Both branches load the same
        // layout, so only the requested orientation differs.
        WebView w = new WebView(this);
        // Phones get portrait, tablets get landscape
        String userAgent = w.getSettings().getUserAgentString();
        if (userAgent.contains("Mobile")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_about);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_about);
        }

        try {
            // Status bar coloring needs Lollipop or later. The translucent flag is cleared and the
            // bar-drawing flag set so that the color given to setStatusBarColor is shown. Any
            // exception here is swallowed, and the bar keeps its default look.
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
        OnClickFunctoin();

        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        ApplyFont();

        // The cast requires the application object to be a GoogleAnalyticsApp. A screen view hit
        // is sent each time the activity is created, including when it is recreated.
        Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
        t.setScreenName("Cycling About");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    private void ApplyFont() {
        knilalink.setTypeface(typeface);
        appname.setTypeface(typefacebold);
        developedby.setTypeface(typeface);
    }

    private void IdFromXml() {
        knilalink = (TextView) findViewById(R.id.knilalink);
        appname = (TextView) findViewById(R.id.appname);
        developedby = (TextView) findViewById(R.id.developedby);
        img_fb = (ImageView) findViewById(R.id.img_fb);
        img_tw = (ImageView) findViewById(R.id.img_tw);
        img_gp = (ImageView) findViewById(R.id.img_gp);
        img_yt = (ImageView) findViewById(R.id.img_yt);
        ic_about_back = (ImageView)findViewById(R.id.ic_about_back);
    }

    private void OnClickFunctoin() {

        // Links are added only when the text is tapped, so web addresses in it become clickable
        // only after a first tap.
        knilalink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Linkify.addLinks(knilalink, Linkify.WEB_URLS);
            }
        });

        img_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String facebookPackageName = "com.facebook.katana";
                try {
                    // Open the page in the Facebook app if it is installed, otherwise in the browser
                    getPackageManager().getApplicationInfo(facebookPackageName, 0);
                    Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://page/000000000000000"));
                    // Marks the opened page to be cleared from this task when the task is reset,
                    // so relaunching the app returns here rather than to that page.
                    facebookAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(facebookAppIntent);
                } catch (PackageManager.NameNotFoundException e) {
                    Uri uri = Uri.parse("https://www.facebook.com/exampleapps/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        img_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://twitter.com/exampleapps");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        img_gp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://plus.google.com/100000000000000000000");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        img_yt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.youtube.com/channel/UCexampleapps");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        ic_about_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh Home and then finishes, so About is not left on the back stack.
                Intent ab = new Intent(About.this, Home.class);
                startActivity(ab);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onBackPressed() {
       // Back is routed through the back icon so both paths leave the same way.
       ic_about_back.performClick();
    }
}
