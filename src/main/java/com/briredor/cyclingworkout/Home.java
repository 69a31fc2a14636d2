/*
 * Runs an interval workout timer for a category chosen from a SQLite database in which categories
 * hold sessions, and each session repeats its intervals for its set count. Start begins the
 * GetReady countdown, whose end calls getIntervals to load a session. Timer then queues one tick
 * per second on a java.util.Timer, and each tick posts countdownTick to the main thread to update
 * the clocks, beep near the end and call Timer again when the interval runs out. The fields start,
 * ready, nextInterval, setcount and nextSession carry the run across these calls until Reset
 * restores them.
 */
package com.briredor.cyclingworkout;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briredor.cyclingworkout.Adapter.PojoSelected;
import com.briredor.cyclingworkout.Adapter.PojoSong;
import com.briredor.cyclingworkout.Adapter.S_session;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Implements MediaPlayer.OnCompletionListener so a finished song moves on to the next one in
 * songsList. It also implements Animation.AnimationListener, which is attached to the blink
 * animation used during the warning seconds.
 */
public class Home extends AppCompatActivity implements MediaPlayer.OnCompletionListener, Animation.AnimationListener {
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
     * continue the action that asked. Code 1 (storage) loads the device songs and code 2
     * (calendar) opens the calendar screen.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_REQUEST_CODE_Cal = 2;
    private static final int PERMISSION_REQUEST_CODE_Int = 3;
    TextView txt_session_name, txt_interval_name, txt_interval_time, txt_eip_timer, txt_rem_timer, add_workout, txt_sesnam, txt_intnam, txt_setting, txt_bmi, txt_sound, txt_calendar, txt_feedback, txt_about, upnext, myworkout, txt_elapsed, txt_remaining, txt_resetmenu;
    TextView txt_timer, txt_workout;
    /**
     * Each popup method builds a new Dialog and stores it in one of these fields, so the click
     * listeners created inside it can dismiss the right instance.
     */
    public Dialog dialog, dialogmenu, dialogstop, dialogreset, dialoginfo, dialoghistory, popupSong;
    DataBaseHelper myDbHelper;
    Button btn_skip, btn_done, btn_reset;
    SQLiteDatabase db;
    ImageView musicimg_next, musicimg_back, img_pause, img_menu, img_edit, img_slider_close, selmusic, btn_info, btn_start;
    /**
     * Rows of the category table in query order. Index 0 to 4 map to the labels list1 to list5,
     * and onClickForWorkouts reads the row at the same index.
     */
    ArrayList<Pojo> Categorylist = new ArrayList<Pojo>();
    /**
     * fadeIn and fadeOut are swapped onto session and interval labels when their text changes;
     * animBlink makes the up-next preview blink during the warning seconds.
     */
    Animation fadeIn, fadeOut, animBlink;
    TextView list1, list2, list3, list4, list5;
    TextView txt_go;
    TextView settings, txt_headersetting;
    LinearLayout menu_settings, menu_workout, layout_upnext;
    PojoSelected p;
    /**
     * Songs the user picked, loaded from the SharedPreference favorites in onCreate. It is static,
     * so it outlives this activity instance. Play, next, back and onCompletion all index into it
     * with currentSongIndex.
     */
    static ArrayList<PojoSelected> songsList = new ArrayList<PojoSelected>();
    /**
     * navication is true while the drawer was opened from the menu icon; onBackPressed then closes
     * the drawer instead of counting the press toward exit.
     */
    boolean doubleBackToExitPressedOnce = false, navication = false;
    LinearLayout lineardrawer;
    Context ctx;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on that thread; the timer ticks depend on this to touch views.
     */
    Handler countdownHandler = new Handler();
    DrawerLayout dLayout;
    /**
     * Holds the queued one-second ticks of the running interval. A cancelled java.util.Timer
     * rejects new tasks, so each cancel that is followed by more scheduling replaces it with a new
     * Timer.
     */
    Timer countdownTimer = new Timer();
    /**
     * currentCountdown is the seconds left in the running interval as countdownTick sees it; it
     * reaches 0 on the extra tick that moves on to the next interval.
     */
    int millesecods = 0,  currentCountdown;
    TimerTask mTimerTask;
    long startTime = 0;
    boolean musicplay = false;
    final Handler handler = new Handler();
    /**
     * Elapsed workout seconds, shown by countdownTick before it is incremented. Only Reset sets it
     * back to 0; looping the workout keeps adding to it.
     */
    private int nCounter = 0;
    /**
     * nextInterval indexes interval_counts1 and intervalSeconds within the current session.
     * nextSession indexes session_counts1. mCounter holds the remaining workout time in seconds.
     */
    private int nextInterval = 0, nextSession = 0, mCounter = 0;
    Timer ti = new Timer(), tm = new Timer();
    /**
     * Durations in seconds, stored as text, of the current session's intervals in indervalid
     * order. Timer parses the entry at nextInterval; the list is reused unchanged for every set of
     * the session.
     */
    ArrayList<String> intervalSeconds = new ArrayList<String>();
    /**
     * session_counts1 holds every session of the selected category in sessionid order and is
     * indexed by nextSession. interval_counts1 holds the current session's intervals, built in
     * getIntervals next to intervalSeconds, and supplies the names shown.
     */
    ArrayList<S_session> session_counts1 = new ArrayList<S_session>(), interval_counts1 = new ArrayList<S_session>();
    long millis = System.currentTimeMillis() - startTime;
    /**
     * Seconds for the interval about to start.
     */
    long nextIntervalSeconds;
    /**
     * ready is true until the get-ready countdown ends. timerPause false means a resumed
     * interval's length is waiting in nextIntervalSeconds.
     */
    boolean totalTimer = true, timerPause = true, ready = true;
    /**
     * setcount is the current set of the current session and starts at 1. readyMillis equals
     * readycount * 1000 + 1000.
     */
    int setcount = 1, readycount = 5, readyMillis = 6000;
    Handler mHandler = new Handler();
    /**
     * timeSplit keeps the interval clock text at the moment of pausing so resuming can turn it
     * back into seconds. sets is the current session's set count as text. houre, minte and secont
     * hold the parts of the elapsed time for the summary and the calendar event.
     */
    String timeSplit, sets, minte, secont, houre;
    /**
     * -1 means no song has been played yet; next then starts at index 0 and back starts at the
     * last song.
     */
    private int currentSongIndex = -1;
    /**
     * Plays the chosen songs. Reset releases it and builds a new one, which is why the completion
     * listener is set again there.
     */
    private MediaPlayer mp;
    /**
     * Plays one beep. A new instance is made for each beep and releases itself when the sound
     * completes.
     */
    static MediaPlayer mPlayer;
    ToggleButton tgb_beep;
    /**
     * Projection for the media store query in getPlayList, asking for all columns.
     */
    String[] STAR = {"*"};
    public ArrayList<String> items;
    CountDownTimer startup;
    /**
     * Run state, compared by text throughout: START before a run, PAUSE while running (the button
     * then pauses), RESUME while paused. Most drawer and label actions are allowed only in START
     * and otherwise open StopPopup.
     */
    String start = "START";
    LinearLayout layout_start;
    /**
     * Ticks whose count, after decrementing, falls below beep play the warning; with 3 that is the
     * last three shown seconds. It is loaded from the beepsound preference, with 3 as the default.
     */
    int beep = 3;
    SharedPreference pref;
    Typeface typeface, typefacebold;
    InterstitialAd interstitial;
    /**
     * Only set by wepFunction, which runs on non-mobile layouts; onPause reaches it only on that
     * same branch.
     */
    WebView webview;
    /**
     * One retriever is reused for every song scanned in getPlayList and released in onDestroy. art
     * and songImage hold the last artwork read.
     */
    MediaMetadataRetriever metaRetriver;
    byte[] art;
    Bitmap songImage;
    ImageView img_back_wep, img_next_wep, img_history_wep;
    EditText edit_url;
    ArrayAdapter<String> historyadapter;
    ListView historylist;
    RelativeLayout homekey;
    WebBackForwardList webforlist;
    String url;
    ArrayList<String> visitedUrlStack = new ArrayList<String>();
    /**
     * Audio focus listener for the music player. On permanent loss the song is stopped; after
     * stop(), the player needs reset and prepare, as playSong does, before it can play again.
     * Transient loss pauses playback, and ducking lowers the volume to 20% until gain restores it.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    mp.setVolume(1.0f, 1.0f);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (mp.isPlaying()) {
                        mp.stop();
                    }
                    img_pause.setImageResource(R.drawable.btn_play);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mp.pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    mp.setVolume(0.2f, 0.2f);
                    break;
            }
        }
    };

    /**
     * Builds the screen and its state in order: layout by device type, views, song player,
     * database, animations, permissions, categories, listeners, saved songs, countdown settings,
     * fonts, beep toggle, remaining time, analytics and ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The WebView's default user agent contains Mobile on phone builds. That check picks
        // portrait, or landscape plus the browser panel set up by wepFunction; the edit button and
        // onPause repeat the same check.
        WebView v = new WebView(this);
        String ua = v.getSettings().getUserAgentString();

        if (ua.contains("Mobile")) {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.home_layout);

        } else {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.home_layout);

            wepFunction();
        }
        // Colouring the status bar needs Lollipop or later; any exception here is swallowed so the
        // rest of the setup still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //noinspection ResourceType
                window.setStatusBarColor(getResources().getColor(R.color.actionbar));
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // ctx is the context every Dialog in this class is built with.
        ctx = this;
        // IdFromXml must run before anything that touches views, including setList, SelectWorkout
        // and the listener setup below.
        IdFromXml();
        metaRetriver = new MediaMetadataRetriever();

        // The song player is created once here with this activity as its completion listener, so a
        // finished song calls onCompletion.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);

        // openDatabase creates and opens the database through DataBaseHelper. The helper is closed
        // right away, and later code asks it for a readable database each time it needs one.
        openDatabase();
        myDbHelper.close();

        // Both fades last 1.2 s and keep their end state because of setFillAfter.
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1200);

        fadeIn.setFillAfter(true);

        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1200);
        fadeOut.setFillAfter(true);
        animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);

        // set animation listener
        animBlink.setAnimationListener(this);


        // Songs can be listed only with storage read permission. Without it the request is made,
        // and onRequestPermissionsResult calls getPlayList once it is granted.
        if (!checkPermission()) {

            requestPermission();

        } else {

            getPlayList();

        }


        // The drawer listener puts the workout menu back in place each time the drawer opens or
        // closes.
        dLayout.setDrawerListener(myDrawerListener);
        // Loads every category row into Categorylist. Column 1 is the name and column 2 the catpos
        // value that Session.catid refers to.
        db = myDbHelper.getReadableDatabase();
        Categorylist.clear();
        Cursor curb = db.rawQuery("SELECT * FROM category;", null);
        curb.moveToFirst();
        while (curb.isAfterLast() == false) {
            Categorylist.add(new Pojo(curb.getInt(0), curb.getString(1), curb.getInt(2)));

            curb.moveToNext();
        }
        curb.close();
        // Order matters: setList fills the labels before SelectWorkout compares the saved category
        // name with their text.
        setList();
        SelectWorkout();
        OnclickFunction();
        MusicFunction();
        pref = new SharedPreference();
        // Saved favorites replace songsList. With none saved and an empty list, a popup asks the
        // user to choose songs.
        if (pref.getFavorites(this) != null) {
            songsList = pref.getFavorites(this);
        } else if (songsList.size() == 0) {
            SongPopup();
        }

        // With no "beepsound" stored, the get-ready countdown defaults to 5 s and beep to 3.
        // Otherwise "timerdelay" must also hold an integer. Example: timerdelay "10" gives
        // readyMillis 11000. Keep this in step with Reset().
        if (PreferenceConnector.readString(getApplicationContext(), "beepsound", "").equals("")) {
            readycount = 5;
            readyMillis = 6000;
            txt_timer.setText("00:00");
            beep = 3;
        } else {

            readycount = Integer.valueOf(PreferenceConnector.readString(getApplicationContext(), "timerdelay", ""));
            txt_timer.setText("00:00");
            readyMillis = readycount * 1000 + 1000;
            beep = Integer.valueOf(PreferenceConnector.readString(getApplicationContext(), "beepsound", ""));
        }
        // The typefaces must exist before Applyfont and the label styling in the listeners use
        // them.
        typeface = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
        typefacebold = Typeface.createFromAsset(this.getAssets(), "OpenSans-Bold.ttf");
        Applyfont();
        // The beep toggle mirrors the beepsoundstatus preference; only the exact text true turns
        // it on.
        if (PreferenceConnector.readString(getApplicationContext(), "beepsoundstatus", "").equals("true")) {
            tgb_beep.setChecked(true);
        } else {
            tgb_beep.setChecked(false);
        }
        // mCounter starts from the total that TotalIntTime saved, so the remaining clock is right
        // before a run. When a category exists, SelectWorkout above has just refreshed that total.
        mCounter = Integer.valueOf(PreferenceConnector.readString(getApplicationContext(), "intervallisttime", "0"));


        // Sends a screen view hit to the app's Google Analytics tracker.
        Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(
                GoogleAnalyticsApp.TrackerName.APP_TRACKER);
        t.setScreenName("Cycling Timer Screen");
        t.send(new HitBuilders.AppViewBuilder().build());

        // The interstitial uses the banner ad unit id and the same request that fills the banner
        // view. Its listener shows it as soon as it has loaded.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        AdView adView = (AdView) findViewById(R.id.adViewhome);
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    /**
     * Shows the shared popup layout as a notice that no songs are chosen. The second button is
     * hidden, OK just closes it, and back or outside taps cannot dismiss it.
     */
    private void SongPopup() {
        popupSong = new Dialog(ctx);
        popupSong.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupSong.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupSong.setContentView(R.layout.popup_dilog);
        popupSong.show();
        popupSong.setCancelable(false);
        typeface = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
        TextView timerend = (TextView) popupSong.findViewById(R.id.timerend);
        Button feedback = (Button) popupSong.findViewById(R.id.feedback);
        Button okinalert = (Button) popupSong.findViewById(R.id.okinalert);


        feedback.setVisibility(View.GONE);
        timerend.setText("Your playlist is empty. Please select songs to proceed further");
        timerend.setTypeface(typeface);
        feedback.setTypeface(typeface);
        okinalert.setTypeface(typeface);
        okinalert.setText("OK");
        okinalert.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupSong.cancel();

            }
        });
    }

    /**
     * Shows one label per category for one to five categories, filling names by list position, and
     * hides all five when there are none. Only counts 1 to 5 have a case.
     */
    private void setList() {

        if (Categorylist.size() != 0) {
            switch (Categorylist.size()) {
                case 1:
                    list1.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.GONE);
                    list3.setVisibility(View.GONE);
                    list4.setVisibility(View.GONE);
                    list5.setVisibility(View.GONE);

                    list1.setText(Categorylist.get(0).getCat_name());
                    break;
                case 2:
                    list1.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.VISIBLE);
                    list3.setVisibility(View.GONE);
                    list4.setVisibility(View.GONE);
                    list5.setVisibility(View.GONE);

                    list1.setText(Categorylist.get(0).getCat_name());
                    list2.setText(Categorylist.get(1).getCat_name());
                    break;
                case 3:
                    list1.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.VISIBLE);
                    list3.setVisibility(View.VISIBLE);
                    list4.setVisibility(View.GONE);
                    list5.setVisibility(View.GONE);

                    list1.setText(Categorylist.get(0).getCat_name());
                    list2.setText(Categorylist.get(1).getCat_name());
                    list3.setText(Categorylist.get(2).getCat_name());
                    break;
                case 4:
                    list1.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.VISIBLE);
                    list3.setVisibility(View.VISIBLE);
                    list4.setVisibility(View.VISIBLE);
                    list5.setVisibility(View.GONE);

                    list1.setText(Categorylist.get(0).getCat_name());
                    list2.setText(Categorylist.get(1).getCat_name());
                    list3.setText(Categorylist.get(2).getCat_name());
                    list4.setText(Categorylist.get(3).getCat_name());
                    break;
                case 5:
                    list1.setVisibility(View.VISIBLE);
                    list2.setVisibility(View.VISIBLE);
                    list3.setVisibility(View.VISIBLE);
                    list4.setVisibility(View.VISIBLE);
                    list5.setVisibility(View.VISIBLE);

                    list1.setText(Categorylist.get(0).getCat_name());
                    list2.setText(Categorylist.get(1).getCat_name());
                    list3.setText(Categorylist.get(2).getCat_name());
                    list4.setText(Categorylist.get(3).getCat_name());
                    list5.setText(Categorylist.get(4).getCat_name());
                    break;
            }

        } else {
            list1.setVisibility(View.GONE);
            list2.setVisibility(View.GONE);
            list3.setVisibility(View.GONE);
            list4.setVisibility(View.GONE);
            list5.setVisibility(View.GONE);

        }


    }

    /**
     * Shows the interstitial only when it has finished loading; it is called from the ad
     * listener's onAdLoaded.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * True when READ_EXTERNAL_STORAGE is granted; it is checked before getPlayList reads the media
     * store.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests READ_EXTERNAL_STORAGE under PERMISSION_REQUEST_CODE, so the answer arrives in
     * onRequestPermissionsResult case 1.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Continues the action that asked for a permission once the first result is granted. Code 1
     * loads the device songs; code 2 opens CalendarView and finishes this screen. Denials do
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPlayList();

                }
                break;
            case PERMISSION_REQUEST_CODE_Cal:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent in = new Intent(Home.this, CalendarView.class);
                    startActivity(in);
                    finish();

                }
                break;
            case PERMISSION_REQUEST_CODE_Int:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;



        }


    }

    /**
     * True when READ_CALENDAR is granted; the calendar menu item opens CalendarView only in that
     * case.
     */
    private boolean checkPermissioncal() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests READ_CALENDAR under PERMISSION_REQUEST_CODE_Cal; a grant then opens CalendarView
     * from onRequestPermissionsResult.
     */
    private void requestPermissioncal() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR)) {

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, PERMISSION_REQUEST_CODE_Cal);
        }
    }

    /**
     * True when INTERNET is granted.
     */
    private boolean checkPermissionint() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests INTERNET under PERMISSION_REQUEST_CODE_Int.
     */
    private void requestPermissionint() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, PERMISSION_REQUEST_CODE_Int);
        }
    }

    /**
     * Decides whether the selected category can be run. It returns false when the category has no
     * sessions, and true once any session with a set count of at least 1 has an interval. The
     * interval query runs once per set, so the same rows are read sets times.
     */
    private Boolean CheckFunction() {
        Boolean res = false;

        int val = 0;
        db = myDbHelper.getReadableDatabase();
        // category status holds the catpos of the selected category. A category must be saved
        // first, since parseInt of an empty value throws.
        int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
        final Cursor cur13 = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
        cur13.moveToFirst();
        int sescount = cur13.getCount();
        if (sescount == 0) {
            res = false;
        } else {
            while (cur13.isAfterLast() == false) {

                // Session column 2 is the set count and column 4 the sessionpos value that
                // Interval.sessionid refers to.
                for (int j = 1; j <= cur13.getInt(2); j++) {

                    final Cursor cur14 = db.rawQuery("SELECT * FROM Interval where sessionid='" + cur13.getInt(4) + "' ORDER BY indervalid ASC;", null);
                    cur14.moveToFirst();
                    int intcount = cur14.getCount();
                    if (intcount == 0) {
                    } else {


                        while (cur14.isAfterLast() == false) {
                            // Interval column 2 is the duration in seconds, stored as text.
                            val += Integer.parseInt(cur14.getString(2));
                            cur14.moveToNext();

                        }
                        res = true;
                    }
                    cur14.close();
                }
                cur13.moveToNext();
            }
        }
        cur13.close();


        return res;
    }

    /**
     * Must run after onCreate has created both typefaces; bold marks headers and the current
     * interval name.
     */
    private void Applyfont() {


        add_workout.setTypeface(typefacebold);
        txt_session_name.setTypeface(typeface);
        txt_interval_name.setTypeface(typeface);
        txt_interval_time.setTypeface(typeface);
        btn_reset.setTypeface(typeface);
        txt_workout.setTypeface(typeface);
        txt_timer.setTypeface(typeface);
        txt_elapsed.setTypeface(typeface);
        txt_eip_timer.setTypeface(typeface);
        txt_sesnam.setTypeface(typeface);
        txt_intnam.setTypeface(typefacebold);
        txt_remaining.setTypeface(typeface);
        txt_rem_timer.setTypeface(typeface);
        txt_setting.setTypeface(typeface);
        txt_bmi.setTypeface(typeface);
        txt_sound.setTypeface(typeface);
        txt_calendar.setTypeface(typeface);
        txt_resetmenu.setTypeface(typeface);
        btn_skip.setTypeface(typeface);
        btn_done.setTypeface(typeface);
        upnext.setTypeface(typefacebold);
        txt_headersetting.setTypeface(typefacebold);
        settings.setTypeface(typeface);
        txt_about.setTypeface(typeface);
        txt_feedback.setTypeface(typeface);
    }

    /**
     * Requests full audio focus for the music stream with focusChangeListener, so focus changes
     * from other apps reach the song player. It is called around each mp.start.
     */
    void musicstop() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Wires the play and pause, song picker, next and back buttons. Next and back wrap around
     * songsList and keep currentSongIndex in step with the song that playSong started.
     */
    private void MusicFunction() {

        img_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no songs chosen nothing plays; otherwise focus is requested and mp toggles
                // between pause and start with the icon following.
                if (songsList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select songs", Toast.LENGTH_LONG).show();
                } else {
                    musicstop();
                    if (mp.isPlaying()) {
                        if (mp != null) {
                            mp.pause();
                            img_pause.setImageResource(R.drawable.btn_play);
                        }
                    } else {
                        if (mp != null) {
                            mp.start();
                            img_pause.setImageResource(R.drawable.btn_pause);
                        }
                    }
                }
            }
        });
        selmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without storage permission the picker is not opened and the request is repeated.
                // Otherwise getPlayList refreshes allSong first, and SongList opens with request
                // code 100, its answer arriving in onActivityResult.
                if (!checkPermission()) {
                    Toast.makeText(getApplicationContext(), "Please modify the device settings to add music", Toast.LENGTH_LONG).show();
                    requestPermission();

                } else {
                    getPlayList();
                    Intent i = new Intent(getApplicationContext(), SongList.class);
                    startActivityForResult(i, 100);
                }
            }
        });
        musicimg_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songsList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select songs", Toast.LENGTH_LONG).show();
                } else {
                    // Example with three songs: index 1 plays index 2, and at index 2 it wraps to
                    // 0. From -1, before any song, it plays index 0.
                    if (currentSongIndex < (songsList.size() - 1)) {
                        playSong(currentSongIndex + 1);
                        musicstop();
                        currentSongIndex = currentSongIndex + 1;
                    } else {
                        // play first song
                        playSong(0);
                        musicstop();
                        currentSongIndex = 0;
                    }
                }

            }
        });

        musicimg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songsList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Please select songs", Toast.LENGTH_LONG).show();
                } else {
                    // At index 0, or -1 before any song, it wraps to the last song. Example with
                    // three songs: from 0 it goes to 2.
                    if (currentSongIndex > 0) {
                        playSong(currentSongIndex - 1);
                        musicstop();
                        currentSongIndex = currentSongIndex - 1;
                    } else {
                        playSong(songsList.size() - 1);
                        musicstop();
                        currentSongIndex = songsList.size() -1;
                    }
                }

            }
        });

    }

    /**
     * Declaring Id's from Xml
     */
    private void IdFromXml() {
        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        homekey = (RelativeLayout) findViewById(R.id.homekey);
        lineardrawer = (LinearLayout) findViewById(R.id.lineardrawer);
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_upnext = (LinearLayout) findViewById(R.id.layout_upnext);
        add_workout = (TextView) findViewById(R.id.add_workout);
        txt_session_name = (TextView) findViewById(R.id.txt_session_name);
        txt_interval_name = (TextView) findViewById(R.id.txt_interval_name);
        txt_interval_time = (TextView) findViewById(R.id.txt_interval_time);
        txt_timer = (TextView) findViewById(R.id.txt_timer);
        txt_workout = (TextView) findViewById(R.id.txt_workout);
        txt_elapsed = (TextView) findViewById(R.id.txt_elapsed);
        txt_eip_timer = (TextView) findViewById(R.id.txt_eip_timer);
        txt_remaining = (TextView) findViewById(R.id.txt_remaining);
        txt_rem_timer = (TextView) findViewById(R.id.txt_rem_timer);
        txt_sesnam = (TextView) findViewById(R.id.txt_sesnam);
        txt_intnam = (TextView) findViewById(R.id.txt_intnam);
        img_pause = (ImageView) findViewById(R.id.musicimg_pause);
        musicimg_back = (ImageView) findViewById(R.id.musicimg_back);
        musicimg_next = (ImageView) findViewById(R.id.musicimg_next);
        selmusic = (ImageView) findViewById(R.id.selmusic);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        img_edit = (ImageView) findViewById(R.id.img_edit);
        txt_setting = (TextView) findViewById(R.id.txt_setting);
        txt_bmi = (TextView) findViewById(R.id.txt_bmi);
        txt_sound = (TextView) findViewById(R.id.txt_sound);
        txt_calendar = (TextView) findViewById(R.id.txt_calendar);
        txt_resetmenu = (TextView) findViewById(R.id.txt_resetm);
        img_slider_close = (ImageView) findViewById(R.id.img_slider_close);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_start = (ImageView) findViewById(R.id.btn_start);
        btn_info = (ImageView) findViewById(R.id.btn_info);
        btn_done = (Button) findViewById(R.id.btn_done);
        settings = (TextView) findViewById(R.id.settings);
        txt_headersetting = (TextView) findViewById(R.id.txt_headersetting);
        menu_workout = (LinearLayout) findViewById(R.id.menu_workout);
        menu_settings = (LinearLayout) findViewById(R.id.menu_settings);

        list1 = (TextView) findViewById(R.id.list1);
        list2 = (TextView) findViewById(R.id.list2);
        list3 = (TextView) findViewById(R.id.list3);
        list4 = (TextView) findViewById(R.id.list4);
        list5 = (TextView) findViewById(R.id.list5);
        txt_feedback = (TextView) findViewById(R.id.txt_feedback);
        txt_about = (TextView) findViewById(R.id.txt_about);
        upnext = (TextView) findViewById(R.id.upnext);
        myworkout = (TextView) findViewById(R.id.myworkout);
        tgb_beep = (ToggleButton) findViewById(R.id.tgb_beep);
    }

    /**
     * Restores which workout the home screen shows. With no saved category name it picks the first
     * category row, saves it as the selection and highlights list1; otherwise it highlights the
     * label whose text equals the saved name. Both paths then recompute the total time and preview
     * the first session and its first interval.
     */
    private void SelectWorkout() {


        if (PreferenceConnector.readString(getApplicationContext(), "category name", "").equals("")) {

            db = myDbHelper.getReadableDatabase();

            // Only the first row is used; an empty table leaves the preview blank and hides the
            // edit icon.
            final Cursor curre = db.rawQuery("SELECT * FROM category;", null);

            curre.moveToFirst();
            if (curre.getCount() == 0) {
                curre.close();
                Toast.makeText(getApplicationContext(), "Please add workout", Toast.LENGTH_LONG).show();
                txt_session_name.setText("");
                txt_interval_name.setText("");
                txt_interval_time.setText("");
                img_edit.setVisibility(View.INVISIBLE);

            } else {

                // Column 2 is catpos. It is saved under both category status and workout status,
                // and the name under category name, the same way onClickForWorkouts stores a
                // choice.
                int sel_id = curre.getInt(2);
                String sel_name = curre.getString(1);
                PreferenceConnector.writeString(getApplicationContext(), "category name", sel_name);
                PreferenceConnector.writeString(getApplicationContext(), "category status", String.valueOf(sel_id));
                PreferenceConnector.writeString(getApplicationContext(), "workout status", String.valueOf(sel_id));
                txt_workout.setText(sel_name);
                img_edit.setVisibility(View.VISIBLE);
                // TotalIntTime reads category status, so it must come after the preference writes
                // above.
                TotalIntTime();
                curre.close();
                int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
                db = myDbHelper.getReadableDatabase();
                final Cursor curcd1 = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
                session_counts1.clear();

                curcd1.moveToFirst();
                if (curcd1.getCount() == 0) {
                    curcd1.close();
                    Toast.makeText(getApplicationContext(), "Session or interval is empty", Toast.LENGTH_SHORT).show();

                } else {
                    String ses_name = curcd1.getString(1);
                    // fadeOut then fadeIn on the same view: the second startAnimation replaces the
                    // first, so the label fades in with its new text.
                    txt_session_name.startAnimation(fadeOut);
                    txt_session_name.setText(ses_name);

                    txt_session_name.startAnimation(fadeIn);
                    db = myDbHelper.getReadableDatabase();
                    final Cursor cursorInterval56 = db.rawQuery("SELECT * FROM Interval where sessionid='" + curcd1.getInt(4) + "' ORDER BY indervalid ASC;", null);
                    cursorInterval56.moveToFirst();
                    if (cursorInterval56.getCount() == 0) {
                        Toast.makeText(getApplicationContext(), "Session or interval is empty", Toast.LENGTH_SHORT).show();
                    } else {
                        String int_name = cursorInterval56.getString(1);
                        String time = cursorInterval56.getString(2);
                        // This preview shows minutes and seconds; example: 90 s shows 01:30.
                        long minutes = Integer.valueOf(time) % 3600 / 60;
                        long secondsnew = Integer.valueOf(time) % 60;
                        String timeStr = String.format("%02d:%02d", minutes, secondsnew);

                        Log.i("Intervalname..", int_name);
                        txt_interval_name.startAnimation(fadeOut);
                        txt_interval_name.setText(int_name);
                        txt_interval_name.startAnimation(fadeIn);
                        txt_interval_time.startAnimation(fadeOut);
                        txt_interval_time.setText(timeStr);
                        txt_interval_time.startAnimation(fadeIn);


                    }
                    curcd1.close();
                    cursorInterval56.close();
                }
                // The selected label gets white bold text on the highttext colour; the others get
                // black regular text on a transparent background.
                list1.setBackgroundColor(getResources().getColor(R.color.highttext));
                list2.setBackgroundColor(Color.TRANSPARENT);
                list3.setBackgroundColor(Color.TRANSPARENT);
                list4.setBackgroundColor(Color.TRANSPARENT);
                list5.setBackgroundColor(Color.TRANSPARENT);

                list1.setTextColor(getResources().getColor(R.color.white));
                list2.setTextColor(getResources().getColor(R.color.black));
                list3.setTextColor(getResources().getColor(R.color.black));
                list4.setTextColor(getResources().getColor(R.color.black));
                list5.setTextColor(getResources().getColor(R.color.black));

                list1.setTypeface(typefacebold);
                list5.setTypeface(typeface);
                list4.setTypeface(typeface);
                list2.setTypeface(typeface);
                list3.setTypeface(typeface);

            }
        } else {

            txt_workout.setText(PreferenceConnector.readString(getApplicationContext(), "category name", ""));
            // Matches the saved name against the label texts filled by setList; when none of list1
            // to list4 matches, list5 is highlighted.
            if (PreferenceConnector.readString(getApplicationContext(), "category name", "").equals(list1.getText().toString())) {
                list1.setTextColor(getResources().getColor(R.color.white));
                list2.setTextColor(getResources().getColor(R.color.black));
                list3.setTextColor(getResources().getColor(R.color.black));
                list4.setTextColor(getResources().getColor(R.color.black));
                list5.setTextColor(getResources().getColor(R.color.black));

                list1.setTypeface(typefacebold);
                list5.setTypeface(typeface);
                list4.setTypeface(typeface);
                list2.setTypeface(typeface);
                list3.setTypeface(typeface);

                list1.setBackgroundColor(getResources().getColor(R.color.highttext));
                list2.setBackgroundColor(Color.TRANSPARENT);
                list3.setBackgroundColor(Color.TRANSPARENT);
                list4.setBackgroundColor(Color.TRANSPARENT);
                list5.setBackgroundColor(Color.TRANSPARENT);
            } else if (PreferenceConnector.readString(getApplicationContext(), "category name", "").equals(list2.getText().toString())) {
                list1.setTextColor(getResources().getColor(R.color.black));
                list2.setTextColor(getResources().getColor(R.color.white));
                list3.setTextColor(getResources().getColor(R.color.black));
                list4.setTextColor(getResources().getColor(R.color.black));
                list5.setTextColor(getResources().getColor(R.color.black));

                list2.setTypeface(typefacebold);
                list5.setTypeface(typeface);
                list4.setTypeface(typeface);
                list1.setTypeface(typeface);
                list3.setTypeface(typeface);

                list2.setBackgroundColor(getResources().getColor(R.color.highttext));
                list1.setBackgroundColor(Color.TRANSPARENT);
                list3.setBackgroundColor(Color.TRANSPARENT);
                list4.setBackgroundColor(Color.TRANSPARENT);
                list5.setBackgroundColor(Color.TRANSPARENT);
            } else if (PreferenceConnector.readString(getApplicationContext(), "category name", "").equals(list3.getText().toString())) {
                list1.setTextColor(getResources().getColor(R.color.black));
                list2.setTextColor(getResources().getColor(R.color.black));
                list3.setTextColor(getResources().getColor(R.color.white));
                list4.setTextColor(getResources().getColor(R.color.black));
                list5.setTextColor(getResources().getColor(R.color.black));

                list3.setTypeface(typefacebold);
                list5.setTypeface(typeface);
                list4.setTypeface(typeface);
                list1.setTypeface(typeface);
                list2.setTypeface(typeface);

                list3.setBackgroundColor(getResources().getColor(R.color.highttext));
                list2.setBackgroundColor(Color.TRANSPARENT);
                list1.setBackgroundColor(Color.TRANSPARENT);
                list4.setBackgroundColor(Color.TRANSPARENT);
                list5.setBackgroundColor(Color.TRANSPARENT);
            } else if (PreferenceConnector.readString(getApplicationContext(), "category name", "").equals(list4.getText().toString())) {
                list1.setTextColor(getResources().getColor(R.color.black));
                list2.setTextColor(getResources().getColor(R.color.black));
                list3.setTextColor(getResources().getColor(R.color.black));
                list4.setTextColor(getResources().getColor(R.color.white));
                list5.setTextColor(getResources().getColor(R.color.black));
                list1.setTypeface(typeface);
                list2.setTypeface(typeface);
                list3.setTypeface(typeface);
                list5.setTypeface(typeface);

                list4.setTypeface(typefacebold);
                list4.setBackgroundColor(getResources().getColor(R.color.highttext));
                list2.setBackgroundColor(Color.TRANSPARENT);
                list3.setBackgroundColor(Color.TRANSPARENT);
                list1.setBackgroundColor(Color.TRANSPARENT);
                list5.setBackgroundColor(Color.TRANSPARENT);
            } else {
                list1.setTextColor(getResources().getColor(R.color.black));
                list2.setTextColor(getResources().getColor(R.color.black));
                list3.setTextColor(getResources().getColor(R.color.black));
                list4.setTextColor(getResources().getColor(R.color.black));
                list5.setTextColor(getResources().getColor(R.color.white));

                list5.setTypeface(typefacebold);
                list4.setTypeface(typeface);
                list1.setTypeface(typeface);
                list2.setTypeface(typeface);
                list3.setTypeface(typeface);

                list5.setBackgroundColor(getResources().getColor(R.color.highttext));
                list2.setBackgroundColor(Color.TRANSPARENT);
                list3.setBackgroundColor(Color.TRANSPARENT);
                list4.setBackgroundColor(Color.TRANSPARENT);
                list1.setBackgroundColor(Color.TRANSPARENT);
            }
            // Same total and preview steps as the first branch, now for the saved category.
            TotalIntTime();
            int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
            db = myDbHelper.getReadableDatabase();
            final Cursor curcde = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
            session_counts1.clear();

            curcde.moveToFirst();
            if (curcde.getCount() == 0) {
                curcde.close();
                Toast.makeText(getApplicationContext(), "Session or interval is empty", Toast.LENGTH_SHORT).show();

            } else {
                String ses_name = curcde.getString(1);
                txt_session_name.startAnimation(fadeOut);
                txt_session_name.setText(ses_name);
                txt_session_name.startAnimation(fadeIn);
                db = myDbHelper.getReadableDatabase();
                final Cursor cursorIntervalaa = db.rawQuery("SELECT * FROM Interval where sessionid='" + curcde.getInt(4) + "' ORDER BY indervalid ASC;", null);
                cursorIntervalaa.moveToFirst();
                if (cursorIntervalaa.getCount() == 0) {
                    Toast.makeText(getApplicationContext(), "Session or interval is empty", Toast.LENGTH_SHORT).show();
                } else {
                    String int_name = cursorIntervalaa.getString(1);
                    String time = cursorIntervalaa.getString(2);
                    long minutes = Integer.valueOf(time) % 3600 / 60;
                    long secondsnew = Integer.valueOf(time) % 60;
                    String timeStr = String.format("%02d:%02d", minutes, secondsnew);
                    Log.i("Intervalname..", int_name);
                    txt_interval_name.startAnimation(fadeOut);
                    txt_interval_name.setText(int_name);
                    txt_interval_name.startAnimation(fadeIn);
                    txt_interval_time.startAnimation(fadeOut);
                    txt_interval_time.setText(timeStr);
                    txt_interval_time.startAnimation(fadeIn);


                }
                curcde.close();
                cursorIntervalaa.close();
            }
        }
    }

    /**
     * Selects the category at pos in Categorylist, which is the label index. It saves the name and
     * catpos as SelectWorkout does, previews the first session and interval, closes the drawer and
     * recomputes the total; the callers style the labels themselves.
     */
    void onClickForWorkouts(int pos) {

        String name = Categorylist.get(pos).getCat_name();
        int c_id = Categorylist.get(pos).getCatpos();
        txt_workout.setText(name);
        PreferenceConnector.writeString(getApplicationContext(), "category name", name);
        PreferenceConnector.writeString(getApplicationContext(), "category status", String.valueOf(c_id));
        PreferenceConnector.writeString(getApplicationContext(), "workout status", String.valueOf(c_id));
        db = myDbHelper.getReadableDatabase();

        final Cursor curcd = db.rawQuery("SELECT * FROM Session WHERE catid='" + c_id + "' ORDER BY sessionid ASC;", null);
        session_counts1.clear();

        curcd.moveToFirst();
        if (curcd.getCount() == 0) {
            curcd.close();
            Toast.makeText(getApplicationContext(), "Session or interval is empty", Toast.LENGTH_SHORT).show();
            dLayout.closeDrawer(lineardrawer);
            navication = false;

        } else {
            String ses_name = curcd.getString(1);
            txt_session_name.startAnimation(fadeOut);
            txt_session_name.setText(ses_name);
            txt_session_name.startAnimation(fadeIn);
            db = myDbHelper.getReadableDatabase();
            final Cursor cursorInterval5 = db.rawQuery("SELECT * FROM Interval where sessionid='" + curcd.getInt(4) + "' ORDER BY indervalid ASC;", null);
            cursorInterval5.moveToFirst();

            if (cursorInterval5.getCount() == 0) {
                Toast.makeText(getApplicationContext(), "Session or interval is empty", Toast.LENGTH_SHORT).show();
            } else {
                String int_name = cursorInterval5.getString(1);
                String time = cursorInterval5.getString(2);
                // This preview includes hours; example: 3725 s shows 01:02:05.
                long hours = Integer.valueOf(time) / 3600;
                long minutes = Integer.valueOf(time) % 3600 / 60;
                long secondsnew = Integer.valueOf(time) % 60;
                String timeStr = String.format("%02d:%02d:%02d", hours, minutes, secondsnew);
                Log.i("Intervalname..", int_name);
                txt_interval_name.startAnimation(fadeOut);
                txt_interval_name.setText(int_name);
                txt_interval_name.startAnimation(fadeIn);
                txt_interval_time.startAnimation(fadeOut);
                txt_interval_time.setText(timeStr);
                txt_interval_time.startAnimation(fadeIn);


            }
            curcd.close();
            cursorInterval5.close();
            dLayout.closeDrawer(lineardrawer);
            navication = false;
            TotalIntTime();


        }
    }

    /**
     * Set Onclick Listeners
     */
    private void OnclickFunction() {

        // Persists the toggle as beepsoundstatus true or false, which warning and warninggetReady
        // read on every beep. setChecked with the state the button already has does not fire this
        // listener again.
        tgb_beep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    tgb_beep.setChecked(true);
                    PreferenceConnector.writeString(getApplicationContext(), "beepsoundstatus", "true");
                } else {
                    tgb_beep.setChecked(false);
                    PreferenceConnector.writeString(getApplicationContext(), "beepsoundstatus", "false");
                }

            }

        });

        // The info button stays disabled while its popup is open, so a second tap cannot stack
        // another dialog; the popup's back image enables it again.
        btn_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InfoPopup();
                btn_info.setEnabled(false);
            }
        });
        // Opens an email chooser only when no run is active; during a run it asks to stop instead.
        // A missing email app is ignored.
        txt_feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (start.equals("START")) {
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:")); // only email apps should handle this
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"}); // recipients
                    i.putExtra(Intent.EXTRA_SUBJECT, "");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    try {
                        startActivity(Intent.createChooser(i, "Choose"));
                    } catch (ActivityNotFoundException ex) {

                    }
                } else {
                    StopPopup();

                }
            }
        });

        // Opens About and finishes this screen when idle; during a run it asks to stop instead.
        txt_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (start.equals("START")) {
                    Intent about = new Intent(Home.this, About.class);
                    startActivity(about);
                    finish();
                } else {
                    StopPopup();

                }

            }
        });

        // Selects the category at index 0 and restyles the labels when idle; during a run the tap
        // opens StopPopup instead of changing the workout.
        list1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (start.equals("START")) {
                    onClickForWorkouts(0);
                    list1.setTypeface(typefacebold);
                    list5.setTypeface(typeface);
                    list4.setTypeface(typeface);
                    list2.setTypeface(typeface);
                    list3.setTypeface(typeface);

                    list1.setTextColor(getResources().getColor(R.color.white));
                    list2.setTextColor(getResources().getColor(R.color.black));
                    list3.setTextColor(getResources().getColor(R.color.black));
                    list4.setTextColor(getResources().getColor(R.color.black));
                    list5.setTextColor(getResources().getColor(R.color.black));

                    list1.setBackgroundColor(getResources().getColor(R.color.highttext));
                    list2.setBackgroundColor(Color.TRANSPARENT);
                    list3.setBackgroundColor(Color.TRANSPARENT);
                    list4.setBackgroundColor(Color.TRANSPARENT);
                    list5.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    StopPopup();

                }

            }
        });
        // Same as list1, for the category at index 1.
        list2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (start.equals("START")) {
                    list2.setTypeface(typefacebold);
                    list5.setTypeface(typeface);
                    list4.setTypeface(typeface);
                    list1.setTypeface(typeface);
                    list3.setTypeface(typeface);
                    list2.setTextColor(getResources().getColor(R.color.white));
                    list1.setTextColor(getResources().getColor(R.color.black));
                    list3.setTextColor(getResources().getColor(R.color.black));
                    list4.setTextColor(getResources().getColor(R.color.black));
                    list5.setTextColor(getResources().getColor(R.color.black));
                    list2.setBackgroundColor(getResources().getColor(R.color.highttext));
                    list1.setBackgroundColor(Color.TRANSPARENT);
                    list3.setBackgroundColor(Color.TRANSPARENT);
                    list4.setBackgroundColor(Color.TRANSPARENT);
                    list5.setBackgroundColor(Color.TRANSPARENT);
                    onClickForWorkouts(1);

                } else {
                    StopPopup();

                }

            }
        });
        // Same as list1, for the category at index 2.
        list3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (start.equals("START")) {
                    list3.setTypeface(typefacebold);
                    list5.setTypeface(typeface);
                    list4.setTypeface(typeface);
                    list1.setTypeface(typeface);
                    list2.setTypeface(typeface);
                    list3.setTextColor(getResources().getColor(R.color.white));
                    list1.setTextColor(getResources().getColor(R.color.black));
                    list2.setTextColor(getResources().getColor(R.color.black));
                    list4.setTextColor(getResources().getColor(R.color.black));
                    list5.setTextColor(getResources().getColor(R.color.black));
                    list3.setBackgroundColor(getResources().getColor(R.color.highttext));
                    list2.setBackgroundColor(Color.TRANSPARENT);
                    list1.setBackgroundColor(Color.TRANSPARENT);
                    list4.setBackgroundColor(Color.TRANSPARENT);
                    list5.setBackgroundColor(Color.TRANSPARENT);
                    onClickForWorkouts(2);
                } else {
                    StopPopup();

                }
            }
        });
        // Same as list1, for the category at index 3.
        list4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (start.equals("START")) {
                    list1.setTypeface(typeface);
                    list2.setTypeface(typeface);
                    list3.setTypeface(typeface);
                    list5.setTypeface(typeface);
                    list4.setTypeface(typefacebold);

                    list4.setTextColor(getResources().getColor(R.color.white));
                    list1.setTextColor(getResources().getColor(R.color.black));
                    list2.setTextColor(getResources().getColor(R.color.black));
                    list3.setTextColor(getResources().getColor(R.color.black));
                    list5.setTextColor(getResources().getColor(R.color.black));

                    list4.setBackgroundColor(getResources().getColor(R.color.highttext));
                    list2.setBackgroundColor(Color.TRANSPARENT);
                    list3.setBackgroundColor(Color.TRANSPARENT);
                    list1.setBackgroundColor(Color.TRANSPARENT);
                    list5.setBackgroundColor(Color.TRANSPARENT);
                    onClickForWorkouts(3);
                } else {
                    StopPopup();

                }
            }
        });
        // Same as list1, for the category at index 4.
        list5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (start.equals("START")) {
                    list5.setTypeface(typefacebold);
                    list4.setTypeface(typeface);
                    list1.setTypeface(typeface);
                    list2.setTypeface(typeface);
                    list3.setTypeface(typeface);

                    list5.setTextColor(getResources().getColor(R.color.white));
                    list1.setTextColor(getResources().getColor(R.color.black));
                    list2.setTextColor(getResources().getColor(R.color.black));
                    list3.setTextColor(getResources().getColor(R.color.black));
                    list4.setTextColor(getResources().getColor(R.color.black));

                    list5.setBackgroundColor(getResources().getColor(R.color.highttext));
                    list2.setBackgroundColor(Color.TRANSPARENT);
                    list3.setBackgroundColor(Color.TRANSPARENT);
                    list4.setBackgroundColor(Color.TRANSPARENT);
                    list1.setBackgroundColor(Color.TRANSPARENT);
                    onClickForWorkouts(4);
                } else {
                    StopPopup();

                }
            }
        });


        // Copies the selection into category idact and category nameact for the editing screen and
        // sets editbackpress to home. It then opens Session on phones or SessionTab on other
        // devices, chosen by the user agent as in onCreate; the tablet screen also gets session id
        // 0. This activity finishes.
        img_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (start.equals("START")) {
                    String i = PreferenceConnector.readString(getApplicationContext(), "category status", "");
                    String h = PreferenceConnector.readString(getApplicationContext(), "category name", "");
                    PreferenceConnector.writeString(getApplicationContext(), "category idact", i);
                    PreferenceConnector.writeString(getApplicationContext(), "category nameact", h);


                    WebView wv = new WebView(Home.this);
                    String ua = wv.getSettings().getUserAgentString();


                    if (ua.contains("Mobile")) {

                        Intent work = new Intent(Home.this, Session.class);
                        PreferenceConnector.writeString(getApplicationContext(), "editbackpress", "home");
                        startActivity(work);
                        finish();

                    } else {
                        Intent work = new Intent(Home.this, SessionTab.class);
                        PreferenceConnector.writeString(getApplicationContext(), "session id", "0");
                        PreferenceConnector.writeString(getApplicationContext(), "editbackpress", "home");
                        startActivity(work);
                        finish();
                    }


                } else {
                    StopPopup();


                }
            }
        });


        // Skip checks in the same order UpNext previews: finish the get-ready countdown, the next
        // interval of this set, the next set, the next session, a restart when sessionstatus is
        // false, or the end of the workout. Each move drops the queued ticks and, if the run was
        // paused, resumes it with music.
        btn_skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!start.equals("START")) {
                    // ready is true while the get-ready countdown is still running. In that case
                    // skipping cancels it and starts the first interval at once, the same way
                    // GetReady's onFinish does.
                    if (ready) {
                        txt_intnam.setVisibility(View.VISIBLE);
                        // startup is the get-ready CountDownTimer; cancelling it keeps its
                        // onFinish from loading the intervals a second time.
                        startup.cancel();
                        ready = false;
                        int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
                        db = myDbHelper.getReadableDatabase();
                        final Cursor curc = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
                        session_counts1.clear();

                        curc.moveToFirst();
                        while (curc.isAfterLast() == false) {
                            session_counts1.add(new S_session(curc.getInt(0), curc.getString(1), curc.getString(2), curc.getInt(4)));
                            curc.moveToNext();
                        }
                        // getIntervals shows the session name, reads its set count, fills the
                        // interval lists and calls Timer, which starts the first interval.
                        getIntervals(session_counts1.get(0).getSesspos());
                        curc.moveToPosition(0);
                        curc.close();
                        myDbHelper.close();
                        // Skipping while paused also resumes: button state, keep-screen-on flag
                        // and music are restored as a Resume tap would.
                        if (start.equals("RESUME")) {
                            start = "PAUSE";
                            btn_start.setImageResource(R.drawable.pause);
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            btn_reset.setVisibility(View.INVISIBLE);

                            AudioManager mAudioManager;
                            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            if (mAudioManager.isMusicActive() == false)
                                if (mp.isPlaying() == false) {
                                    if (songsList.size() == 0) {
                                    } else {
                                        if (mp != null) {
                                            mp.start();
                                            musicstop();
                                            img_pause.setImageResource(R.drawable.btn_pause);

                                        }

                                    }

                                }
                        }


                        btn_done.setVisibility(View.VISIBLE);
                    } else if (interval_counts1.size() > nextInterval + 1) {
                        // The queued ticks of the current interval are dropped, and a new Timer
                        // takes the next interval's ticks because the cancelled one accepts no
                        // more.
                        countdownTimer.cancel();
                        countdownTimer = new Timer();
                        String time = txt_timer.getText().toString();
                        String[] result = time.split(":");
                        int minte = Integer.valueOf(result[0]) * 60;
                        int secont = Integer.valueOf(result[1]);
                        // The timer text was shown before countdownTick decremented, so the seconds
                        // still queued are the displayed time minus one. Example: "01:05" is 65 s,
                        // so 64 s come off the remaining-time total.
                        int mintime = minte + secont - 1;

                        mCounter = mCounter - mintime;
                        millesecods = 0;


                        nextInterval = nextInterval + 1;
                        Timer();
                        if (start.equals("RESUME")) {
                            start = "PAUSE";
                            btn_start.setImageResource(R.drawable.pause);
                            btn_reset.setVisibility(View.INVISIBLE);
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            AudioManager mAudioManager;
                            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            if (mAudioManager.isMusicActive() == false)
                                if (mp.isPlaying() == false) {
                                    if (songsList.size() == 0) {
                                    } else {
                                        if (mp != null) {
                                            mp.start();
                                            musicstop();
                                            img_pause.setImageResource(R.drawable.btn_pause);

                                        }

                                    }

                                }
                        }

                    } else if (Integer.valueOf(sets) > setcount) {
                        // Moving past the end of the list makes Timer take its set branch:
                        // nextInterval returns to 0, setcount rises and the same intervals play
                        // again.
                        nextInterval = nextInterval + 1;
                        countdownTimer.cancel();
                        countdownTimer = new Timer();
                        String time = txt_timer.getText().toString();
                        String[] result = time.split(":");
                        int minte = Integer.valueOf(result[0]) * 60;
                        int secont = Integer.valueOf(result[1]);
                        int mintime = minte + secont - 1;
                        mCounter = mCounter - mintime;
                        millesecods = 0;

                        Timer();
                        if (start.equals("RESUME")) {
                            start = "PAUSE";
                            btn_start.setImageResource(R.drawable.pause);
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            btn_reset.setVisibility(View.INVISIBLE);
                            AudioManager mAudioManager;
                            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            if (mAudioManager.isMusicActive() == false)
                                if (mp.isPlaying() == false) {
                                    if (songsList.size() == 0) {
                                    } else {
                                        if (mp != null) {
                                            mp.start();
                                            musicstop();
                                            img_pause.setImageResource(R.drawable.btn_pause);

                                        }

                                    }

                                }
                        }

                    } else if (session_counts1.size() > nextSession + 1) {
                        // Timer now finds the list used up with no sets left, so it clears
                        // intervalSeconds and loads the next session through getIntervals.
                        nextInterval = nextInterval + 1;
                        countdownTimer.cancel();
                        countdownTimer = new Timer();
                        String time = txt_timer.getText().toString();
                        String[] result = time.split(":");
                        int minte = Integer.valueOf(result[0]) * 60;
                        int secont = Integer.valueOf(result[1]);
                        int mintime = minte + secont - 1;
                        mCounter = mCounter - mintime;
                        millesecods = 0;
                        Timer();
                        if (start.equals("RESUME")) {
                            start = "PAUSE";
                            btn_start.setImageResource(R.drawable.pause);
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            btn_reset.setVisibility(View.INVISIBLE);
                            AudioManager mAudioManager;
                            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            if (mAudioManager.isMusicActive() == false)
                                if (mp.isPlaying() == false) {
                                    if (songsList.size() == 0) {
                                    } else {
                                        if (mp != null) {
                                            mp.start();
                                            musicstop();
                                            img_pause.setImageResource(R.drawable.btn_pause);

                                        }

                                    }

                                }
                        }


                    } else if (PreferenceConnector.readString(getApplicationContext(), "sessionstatus", "").equals("false")) {
                        countdownTimer.cancel();
                        countdownTimer = new Timer();
                        millesecods = 0;
                        mCounter = Integer.valueOf(PreferenceConnector.readString(getApplicationContext(), "intervallisttime", "0"));
                        intervalSeconds.clear();
                        session_counts1.clear();
                        interval_counts1.clear();
                        ready = false;
                        nextSession = 0;
                        nextInterval = 0;
                        db = myDbHelper.getReadableDatabase();
                        int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
                        Cursor curf = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
                        session_counts1.clear();

                        curf.moveToFirst();
                        while (curf.isAfterLast() == false) {
                            session_counts1.add(new S_session(curf.getInt(0), curf.getString(1), curf.getString(2), curf.getInt(4)));
                            curf.moveToNext();
                        }
                        getIntervals(session_counts1.get(0).getSesspos());
                        curf.moveToPosition(0);
                        curf.close();
                        if (start.equals("RESUME")) {
                            start = "PAUSE";
                            btn_start.setImageResource(R.drawable.pause);
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            btn_reset.setVisibility(View.INVISIBLE);
                            AudioManager mAudioManager;
                            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            if (mAudioManager.isMusicActive() == false)
                                if (mp.isPlaying() == false) {
                                    if (songsList.size() == 0) {
                                    } else {
                                        if (mp != null) {
                                            mp.start();
                                            musicstop();
                                            img_pause.setImageResource(R.drawable.btn_pause);

                                        }

                                    }

                                }
                        }
                    } else {
                        // Nothing is left to skip to: the preview is blanked and Done's handler
                        // shows the summary. Skip stays disabled until a summary button enables it
                        // again.
                        txt_session_name.setText("");
                        txt_interval_name.setText("");
                        txt_interval_time.setText("");
                        btn_done.performClick();
                        btn_skip.setEnabled(false);
                    }
                }
            }
        });
        // Done stops the get-ready countdown and the ticks and shows the summary; the state
        // returns to START only when a summary button calls Reset.
        btn_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!start.equals("START")) {
                    startup.cancel();


                    countdownTimer.cancel();

                    Finish_Timer();
                }
            }
        });
        // Reset is offered only during a run, and asks for confirmation first.
        btn_reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!start.equals("START")) {
                    ResetPopup();

                }
            }
        });

        // A tap on the background hides the soft keyboard used by the address field.
        homekey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboadrHidehome();
            }
        });

        // The button cycles START, PAUSE and RESUME. A run needs a selected workout, meaning the
        // header no longer shows the default title, and a category that CheckFunction finds
        // runnable.
        btn_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (txt_workout.getText().toString().equals("Cycling Workout Timer")) {
                    Toast.makeText(getApplicationContext(), "Please add workout", Toast.LENGTH_SHORT).show();
                } else if (CheckFunction()) {

                    if (start.equals("START")) {
                        // The get-ready countdown starts first, and its onFinish loads the
                        // intervals. The total is recomputed so the remaining clock starts from
                        // the full workout.
                        GetReady(readyMillis);
                        btn_skip.setVisibility(View.VISIBLE);
                        btn_start.setImageResource(R.drawable.pause);
                        start = "PAUSE";
                        TotalIntTime();
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
                        db = myDbHelper.getReadableDatabase();
                        final Cursor curcd = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
                        session_counts1.clear();

                        curcd.moveToFirst();
                        // Shows the first session and its first interval with hours, as
                        // onClickForWorkouts does.
                        String ses_name = curcd.getString(1);
                        db = myDbHelper.getReadableDatabase();
                        final Cursor cursorInterval5 = db.rawQuery("SELECT * FROM Interval where sessionid='" + curcd.getInt(4) + "' ORDER BY indervalid ASC;", null);
                        cursorInterval5.moveToFirst();
                        if (cursorInterval5.getCount() == 0) {

                        } else {
                            String int_name = cursorInterval5.getString(1);
                            String time = cursorInterval5.getString(2);
                            long hours = Integer.valueOf(time) / 3600;
                            long minutes = Integer.valueOf(time) % 3600 / 60;
                            long secondsnew = Integer.valueOf(time) % 60;
                            String timeStr = String.format("%02d:%02d:%02d", hours, minutes, secondsnew);
                            Log.i("Intervalname..", int_name);
                            txt_session_name.setText(ses_name);
                            txt_interval_name.setText(int_name);
                            txt_interval_time.setText(timeStr);
                        }
                        cursorInterval5.close();

                        curcd.close();
                    } else if (start.equals("PAUSE")) {

                        // Pausing cancels the queued ticks and the get-ready countdown and saves
                        // the shown interval time in timeSplit, which resuming reads back. The
                        // song is paused too.
                        btn_start.setImageResource(R.drawable.start);
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = new Timer();
                        }
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        start = "RESUME";
                        btn_reset.setVisibility(View.VISIBLE);
                        startup.cancel();
                        timeSplit = txt_timer.getText().toString();
                        if (songsList.size() == 0) {
                        } else {
                            if (mp.isPlaying()) {
                                if (mp != null) {
                                    mp.pause();
                                    img_pause.setImageResource(R.drawable.btn_play);

                                }
                            }
                        }

                    } else if (start.equals("RESUME")) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        start = "PAUSE";
                        btn_start.setImageResource(R.drawable.pause);
                        btn_reset.setVisibility(View.INVISIBLE);
                        if (ready) {
                            String time = txt_timer.getText().toString();
                            String[] result = time.split(":");

                            int time1 = Integer.valueOf(result[1]);
                            // During get-ready, a paused value of 0 starts the intervals at once,
                            // the same steps as GetReady's onFinish; any other value restarts the
                            // countdown from the paused second.
                            if (time1 == 0) {
                                Log.i("------", "time 00000");
                                ready = false;
                                int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
                                db = myDbHelper.getReadableDatabase();
                                final Cursor curc = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
                                session_counts1.clear();

                                curc.moveToFirst();
                                while (curc.isAfterLast() == false) {
                                    session_counts1.add(new S_session(curc.getInt(0), curc.getString(1), curc.getString(2), curc.getInt(4)));
                                    curc.moveToNext();
                                }
                                getIntervals(session_counts1.get(0).getSesspos());
                                curc.moveToPosition(0);
                                curc.close();
                                myDbHelper.close();
                                AudioManager mAudioManager;
                                mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                if (mAudioManager.isMusicActive() == false)
                                    if (mp.isPlaying() == false) {
                                        if (songsList.size() == 0) {
                                        } else {
                                            if (mp != null) {
                                                mp.start();
                                                musicstop();
                                                img_pause.setImageResource(R.drawable.btn_pause);

                                            }

                                        }

                                    }
                                btn_done.setVisibility(View.VISIBLE);
                                btn_skip.setVisibility(View.VISIBLE);
                            } else {
                                // Restarts the get-ready countdown from the paused value, with
                                // readyMillis one second longer, as in onCreate. Example: paused
                                // at "00:07" gives readycount 7 and readyMillis 8000. The cases
                                // cover 1 to 20 seconds.
                                switch (time1) {
                                    case 1:
                                        readycount = 1;
                                        readyMillis = 2000;
                                        break;

                                    case 2:
                                        readycount = 2;
                                        readyMillis = 3000;
                                        break;

                                    case 3:
                                        readycount = 3;
                                        readyMillis = 4000;
                                        break;

                                    case 4:
                                        readycount = 4;
                                        readyMillis = 5000;
                                        break;
                                    case 5:
                                        readycount = 5;
                                        readyMillis = 6000;
                                        break;
                                    case 6:
                                        readycount = 6;
                                        readyMillis = 7000;
                                        break;
                                    case 7:
                                        readycount = 7;
                                        readyMillis = 8000;
                                        break;
                                    case 8:
                                        readycount = 8;
                                        readyMillis = 9000;
                                        break;
                                    case 9:
                                        readycount = 9;
                                        readyMillis = 10000;
                                        break;
                                    case 10:
                                        readycount = 10;
                                        readyMillis = 11000;
                                        break;
                                    case 11:
                                        readycount = 11;
                                        readyMillis = 12000;
                                        break;
                                    case 12:
                                        readycount = 12;
                                        readyMillis = 13000;
                                        break;
                                    case 13:
                                        readycount = 13;
                                        readyMillis = 14000;
                                        break;
                                    case 14:
                                        readycount = 14;
                                        readyMillis = 15000;
                                        break;
                                    case 15:
                                        readycount = 15;
                                        readyMillis = 16000;
                                        break;
                                    case 16:
                                        readycount = 16;
                                        readyMillis = 17000;
                                        break;
                                    case 17:
                                        readycount = 17;
                                        readyMillis = 18000;
                                        break;
                                    case 18:
                                        readycount = 18;
                                        readyMillis = 19000;
                                        break;
                                    case 19:
                                        readycount = 19;
                                        readyMillis = 20000;
                                        break;
                                    case 20:
                                        readycount = 20;
                                        readyMillis = 21000;
                                        break;
                                }
                                // GetReady replaces startup with a new CountDownTimer, so the
                                // cancelled one is not reused.
                                GetReady(readyMillis);
                            }
                        } else {
                            try {

                                // timerPause false tells Timer() to keep the seconds put into
                                // nextIntervalSeconds here instead of loading the interval's full
                                // length.
                                timerPause = false;


                                // timeSplit was saved when pausing, either here or in onPause.
                                String[] minSec = timeSplit.split(":");
                                // One second is taken off because the displayed value had already
                                // been counted. Example: paused at "00:42" resumes with 41, which
                                // countdownTick shows first.
                                nextIntervalSeconds = TimeUnit.MINUTES.toSeconds(Integer.valueOf(minSec[0])) + TimeUnit.SECONDS.toSeconds(Integer.valueOf(minSec[1]));
                                nextIntervalSeconds = nextIntervalSeconds - 1;
                                Timer();
                                AudioManager mAudioManager;
                                mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                if (mAudioManager.isMusicActive() == false)
                                    if (mp.isPlaying() == false) {
                                        if (songsList.size() == 0) {
                                        } else {
                                            if (mp != null) {
                                                mp.start();
                                                musicstop();
                                                img_pause.setImageResource(R.drawable.btn_pause);

                                            }

                                        }

                                    }
                            } catch (Exception e) {
                                e.getMessage();
                            }

                        }
                    }
                } else {
                    // Shown when CheckFunction finds no session with an interval in the selected
                    // category.
                    Toast.makeText(getApplicationContext(), "Session or interval is empty", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Opens the settings menu when idle, first asking for calendar permission if it is
        // missing; during a run it asks to stop instead.
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (start.equals("START")) {

                    if (!checkPermissioncal()) {
                        requestPermissioncal();
                    }
                    dLayout.closeDrawer(lineardrawer);
                    // The drawer is closed, then reopened 300 ms later with the settings menu in
                    // place of the workout menu.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            menu_workout.setVisibility(View.GONE);
                            menu_settings.setVisibility(View.VISIBLE);
                            dLayout.openDrawer(lineardrawer);
                        }
                    }, 300);


                } else {
                    StopPopup();

                }

            }
        });

        // Opens the drawer on the workout menu and sets navication so back closes it instead of
        // counting toward exit.
        img_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu_workout.setVisibility(View.VISIBLE);
                menu_settings.setVisibility(View.GONE);
                dLayout.openDrawer(lineardrawer);
                navication = true;
            }
        });
        // Closes the drawer and puts the workout menu back for the next time it opens.
        img_slider_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dLayout.closeDrawer(lineardrawer);
                navication = false;
                menu_settings.setVisibility(View.GONE);
                menu_workout.setVisibility(View.VISIBLE);
            }
        });
        // Opens Workout and finishes this screen only when idle; during a run it asks to stop. The
        // drawer is closed and reset either way.
        add_workout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (start.equals("START")) {
                    Intent ac = new Intent(Home.this, Workout.class);
                    startActivity(ac);
                    finish();
                    menu_workout.setVisibility(View.VISIBLE);
                    menu_settings.setVisibility(View.GONE);
                    dLayout.closeDrawer(lineardrawer);
                    navication = false;
                } else {
                    StopPopup();
                    dLayout.closeDrawer(lineardrawer);
                    navication = false;
                    menu_workout.setVisibility(View.VISIBLE);
                    menu_settings.setVisibility(View.GONE);
                }

            }
        });
        // Opens TimeSettings and finishes this screen; the drawer goes back to the workout menu.
        txt_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent time = new Intent(Home.this, TimeSettings.class);
                startActivity(time);
                finish();
                dLayout.closeDrawer(lineardrawer);
                navication = false;
                menu_workout.setVisibility(View.VISIBLE);
                menu_settings.setVisibility(View.GONE);
            }
        });
        // Opens BMICalculator and finishes this screen; the drawer goes back to the workout menu.
        txt_bmi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sett = new Intent(Home.this, BMICalculator.class);
                startActivity(sett);
                finish();
                dLayout.closeDrawer(lineardrawer);
                navication = false;
                menu_workout.setVisibility(View.VISIBLE);
                menu_settings.setVisibility(View.GONE);
            }
        });
        // Opens CalendarView only when calendar permission is held; otherwise it shows a hint and
        // does not request it here.
        txt_calendar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (!checkPermissioncal()) {
                    dLayout.closeDrawer(lineardrawer);
                    navication = false;
                    menu_workout.setVisibility(View.VISIBLE);
                    menu_settings.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Please modify the calendar settings to read the past events", Toast.LENGTH_SHORT).show();

                } else {


                    Intent in = new Intent(Home.this, CalendarView.class);
                    startActivity(in);
                    finish();
                    dLayout.closeDrawer(lineardrawer);
                    navication = false;
                    menu_workout.setVisibility(View.VISIBLE);
                    menu_settings.setVisibility(View.GONE);
                }
            }
        });
        // Opens SessionSettings and finishes this screen; the drawer goes back to the workout
        // menu.
        txt_sound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sound = new Intent(Home.this, SessionSettings.class);
                startActivity(sound);
                finish();
                dLayout.closeDrawer(lineardrawer);
                navication = false;
                menu_workout.setVisibility(View.VISIBLE);
                menu_settings.setVisibility(View.GONE);
            }
        });
        // Asks before restoring default workouts and settings, and closes the drawer.
        txt_resetmenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ResetappPopup();
                dLayout.closeDrawer(lineardrawer);
                navication = false;
                menu_workout.setVisibility(View.VISIBLE);
                menu_settings.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Shows the help dialog styled with the regular font; only its back image closes it, and that
     * also enables the info button again.
     */
    private void InfoPopup() {
        dialoginfo = new Dialog(ctx);
        dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoginfo.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialoginfo.setContentView(R.layout.layout_info);
        dialoginfo.show();
        dialoginfo.setCancelable(false);
        typeface = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
        TextView finalresult = (TextView) dialoginfo.findViewById(R.id.infotitle);
        TextView txt_startin = (TextView) dialoginfo.findViewById(R.id.txt_startin);
        TextView txt_stopin = (TextView) dialoginfo.findViewById(R.id.txt_stopin);
        TextView txt_pausein = (TextView) dialoginfo.findViewById(R.id.txt_pausein);
        TextView txt_skipin = (TextView) dialoginfo.findViewById(R.id.txt_skipin);
        TextView txt_reseatin = (TextView) dialoginfo.findViewById(R.id.txt_skipin);

        finalresult.setTypeface(typeface);
        txt_startin.setTypeface(typeface);
        txt_stopin.setTypeface(typeface);
        txt_pausein.setTypeface(typeface);
        txt_skipin.setTypeface(typeface);
        txt_reseatin.setTypeface(typeface);
        final ImageView ok = (ImageView) dialoginfo.findViewById(R.id.ic_info_back);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialoginfo.cancel();
                btn_info.setEnabled(true);

            }
        });


    }

    /**
     * Asks to stop the running workout. Confirming cancels the countdown and ticks and shows the
     * summary; the other button only closes. startup is set here, because every way out of START
     * goes through GetReady.
     */
    private void StopPopup() {

        dialogstop = new Dialog(ctx);
        dialogstop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogstop.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogstop.setContentView(R.layout.popup_dilog);
        dialogstop.show();
        dialogstop.setCancelable(false);
        typeface = Typeface.createFromAsset(ctx.getAssets(), "OpenSans-Regular.ttf");
        TextView finalresult = (TextView) dialogstop.findViewById(R.id.timerend);
        finalresult.setText("Do you want to stop this workout?");
        finalresult.setTypeface(typeface);
        Button ok = (Button) dialogstop.findViewById(R.id.okinalert);
        ok.setTypeface(typeface);
        Button feedback = (Button) dialogstop.findViewById(R.id.feedback);
        feedback.setTypeface(typeface);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startup.cancel();
                countdownTimer.cancel();
                Finish_Timer();
                dialogstop.dismiss();
                img_menu.setEnabled(true);


            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialogstop.dismiss();
                img_menu.setEnabled(true);

            }
        });

    }

    /**
     * Runs the get-ready countdown as a CountDownTimer of readyTime ms with 1 s ticks. Each tick
     * shows readycount, decrements it, and beeps and blinks the preview in the last beep seconds.
     * onFinish sets ready false, loads the category's sessions, starts the first through
     * getIntervals and resumes the song.
     */
    private void GetReady(int readyTime) {


        startup = new CountDownTimer(readyTime, 1000) {

            public void onTick(long leftTimeInMilliseconds) {
                // The shown value comes from readycount, not from leftTimeInMilliseconds.
                long minutes = readycount % 3600 / 60;
                long secondsnew = readycount % 60;

                String timeString = String.format("%02d:%02d", minutes, secondsnew);

                txt_timer.setText(timeString);

                readycount--;
                // The tick that brings readycount to zero also posts a redraw one second later, so
                // the display reaches 00:00.
                if (readycount == 0) {

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            long minutes = readycount % 3600 / 60;
                            long secondsnew = readycount % 60;

                            String timeString = String.format("%02d:%02d", minutes, secondsnew);

                            txt_timer.setText(timeString);
                        }
                    }, 1000);

                }

                // Same rule as in countdownTick: the comparison comes after decrementing, so with
                // beep 3 the ticks showing 03, 02 and 01 beep.
                if (readycount < beep) {
                    warninggetReady();
                    UpnextAnimation();
                } else {
                    txt_session_name.clearAnimation();
                    txt_interval_name.clearAnimation();
                    txt_interval_time.clearAnimation();
                    layout_upnext.clearAnimation();

                }
            }

            // Reached only when the countdown runs out; Skip, Pause, Done and the stop and reset
            // popups cancel it first.
            public void onFinish() {

                ready = false;
                // GetReady is only started by the Start button after CheckFunction returned true,
                // so the category has a session and the get(0) below has an entry.
                int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
                db = myDbHelper.getReadableDatabase();
                final Cursor curc = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
                session_counts1.clear();

                curc.moveToFirst();
                while (curc.isAfterLast() == false) {
                    session_counts1.add(new S_session(curc.getInt(0), curc.getString(1), curc.getString(2), curc.getInt(4)));
                    curc.moveToNext();
                }
                getIntervals(session_counts1.get(0).getSesspos());
                curc.moveToPosition(0);
                curc.close();
                myDbHelper.close();
                AudioManager mAudioManager;
                mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (mAudioManager.isMusicActive() == false)
                    if (mp.isPlaying() == false) {
                        if (songsList.size() == 0) {
                        } else {
                            if (mp != null) {
                                mp.start();
                                musicstop();
                                img_pause.setImageResource(R.drawable.btn_pause);

                            }

                        }

                    }
                // Done only becomes visible once intervals are running; Skip shows from Start.
                btn_done.setVisibility(View.VISIBLE);
                btn_skip.setVisibility(View.VISIBLE);

            }

        }.start();
    }

    /**
     * Blinks the up-next preview and its labels; countdownTick and GetReady call it on each
     * warning tick and clear the animation otherwise.
     */
    private void UpnextAnimation() {
        txt_session_name.startAnimation(animBlink);
        txt_interval_name.startAnimation(animBlink);
        txt_interval_time.startAnimation(animBlink);
        layout_upnext.startAnimation(animBlink);

    }

    /**
     * Loads one session by its sessionpos value: shows its name in txt_sesnam, stores its set
     * count in sets, rebuilds interval_counts1 from its Interval rows and appends their durations
     * to intervalSeconds. It then starts the interval at nextInterval with Timer and closes the
     * helper.
     */
    private void getIntervals(int session_id) {

        db = myDbHelper.getReadableDatabase();
        final Cursor cursorInterval = db.rawQuery("SELECT * FROM Interval where sessionid='" + session_id + "' ORDER BY indervalid ASC;", null);
        // The session row is looked up by sessionpos, the same value Interval.sessionid holds, so
        // both cursors describe the same session.
        final Cursor cursorForSet = db.rawQuery("SELECT * FROM Session where sessionpos='" + String.valueOf(session_id) + "' ORDER BY sessionid ASC;", null);
        cursorForSet.moveToFirst();
        txt_sesnam.startAnimation(fadeOut);
        txt_sesnam.setText(cursorForSet.getString(1));
        txt_sesnam.startAnimation(fadeIn);
        // A NULL set count leaves sets holding the previous session's value.
        if (!cursorForSet.isNull(2)) {
            sets = cursorForSet.getString(2);

        }

        interval_counts1.clear();

        cursorInterval.moveToFirst();
        while (cursorInterval.isAfterLast() == false) {

            // Each entry takes the interval's duration (column 2), its name and the session name;
            // the code later reads the duration back through getId.
            interval_counts1.add(new S_session(cursorInterval.getInt(2), cursorInterval.getString(1), cursorForSet.getString(1)));
            cursorInterval.moveToNext();
        }
        cursorInterval.moveToPosition(0);

        // Appends to intervalSeconds without clearing it; callers clear the list before
        // switching sessions.
        for (int i = 0; i < interval_counts1.size(); i++) {
            intervalSeconds.add(String.valueOf(interval_counts1.get(i).getId()));

        }
        cursorForSet.close();
        cursorInterval.close();
        // Timer starts at nextInterval as the caller left it; each caller has set it to 0 before
        // loading a session.
        Timer();

        if (totalTimer) {
            totalTimer = false;
        }

        myDbHelper.close();


    }

    /**
     * Fills the up-next preview with whatever follows the running interval, in the order Timer
     * advances: the next interval of this set, the first interval again for another set, the first
     * interval of the next session, the first interval of the first session when sessionstatus is
     * false, or blanks at the end. It runs on every tick.
     */
    private void UpNext() {

        if (currentCountdown == currentCountdown) {

            if (interval_counts1.size() > nextInterval + 1) {

                String ses_name = String.valueOf(session_counts1.get(nextSession).getS_name());
                Log.i("Sessionname..", ses_name);
                String int_name = String.valueOf(interval_counts1.get(nextInterval + 1).getS_name());
                String time = String.valueOf(interval_counts1.get(nextInterval + 1).getId());


                Log.i("Intervalname..", int_name);
                long minutes = Integer.valueOf(time) % 3600 / 60;
                long secondsnew = Integer.valueOf(time) % 60;
                // Minutes and seconds only; example: 90 s shows 01:30.
                String timeStr = String.format("%02d:%02d", minutes, secondsnew);


                txt_session_name.setText(ses_name);
                txt_interval_name.setText(int_name);
                txt_interval_time.setText(timeStr);


            } else if (Integer.valueOf(sets) > setcount) {
                String ses_name = String.valueOf(session_counts1.get(nextSession).getS_name());
                Log.i("Sessionname..", ses_name);
                String int_name = String.valueOf(interval_counts1.get(0).getS_name());

                String time = String.valueOf(interval_counts1.get(0).getId());
                long minutes = Integer.valueOf(time) % 3600 / 60;
                long secondsnew = Integer.valueOf(time) % 60;
                String timeStr = String.format("%02d:%02d", minutes, secondsnew);


                Log.i("Intervalname..", int_name);
                txt_session_name.setText(ses_name);
                txt_interval_name.setText(int_name);
                txt_interval_time.setText(timeStr);

            } else if (session_counts1.size() > nextSession + 1) {

                // The next session's intervals are not loaded yet, so its first interval is read
                // straight from the database.
                String ses_name = String.valueOf(session_counts1.get(nextSession + 1).getS_name());
                Log.i("Sessionname..", ses_name);
                db = myDbHelper.getReadableDatabase();
                final Cursor cursorInterval1 = db.rawQuery("SELECT * FROM Interval where sessionid='" + session_counts1.get(nextSession + 1).getSesspos() + "' ORDER BY indervalid ASC;", null);
                cursorInterval1.moveToFirst();
                if (cursorInterval1.getCount() == 0) {

                } else {

                    String int_name = cursorInterval1.getString(1);
                    String time = cursorInterval1.getString(2);
                    long minutes = Integer.valueOf(time) % 3600 / 60;
                    long secondsnew = Integer.valueOf(time) % 60;
                    String timeStr = String.format("%02d:%02d", minutes, secondsnew);
                    Log.i("Intervalname..", int_name);
                    txt_session_name.setText(ses_name);
                    txt_interval_name.setText(int_name);
                    txt_interval_time.setText(timeStr);


                }
                cursorInterval1.close();
            } else if (PreferenceConnector.readString(getApplicationContext(), "sessionstatus", "").equals("false")) {
                // When the workout loops, the preview shows the first session's first interval
                // read from the database.
                int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
                db = myDbHelper.getReadableDatabase();
                final Cursor curc1 = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
                session_counts1.clear();

                curc1.moveToFirst();
                String ses_name = curc1.getString(1);
                db = myDbHelper.getReadableDatabase();
                final Cursor cursorInterval2 = db.rawQuery("SELECT * FROM Interval where sessionid='" + curc1.getInt(4) + "' ORDER BY indervalid ASC;", null);
                cursorInterval2.moveToFirst();
                if (cursorInterval2.getCount() == 0) {

                } else {
                    String int_name = cursorInterval2.getString(1);
                    String time = cursorInterval2.getString(2);
                    long minutes = Integer.valueOf(time) % 3600 / 60;
                    long secondsnew = Integer.valueOf(time) % 60;
                    String timeStr = String.format("%02d:%02d", minutes, secondsnew);
                    Log.i("Intervalname..", int_name);
                    txt_session_name.setText(ses_name);
                    txt_interval_name.setText(int_name);
                    txt_interval_time.setText(timeStr);
                }
                curc1.close();
                cursorInterval2.close();
            } else {
                // Nothing follows the last interval, so the preview is blank.
                txt_session_name.setText("");
                txt_interval_name.setText("");
                txt_interval_time.setText("");


            }
        }
    }

    /**
     * Starts the interval at index nextInterval of the current session. When the list is used up,
     * it moves to the next set, then to the next session. After the last session it either
     * finishes or starts over, depending on "sessionstatus".
     */
    private void Timer() {
        if (intervalSeconds.size() > nextInterval) {
            try {

                // timerPause false means the caller has already put the remaining seconds of a
                // paused interval into nextIntervalSeconds. That value is used once, and the flag
                // goes back to true so the next interval reads its full length.
                if (timerPause) {
                    nextIntervalSeconds = Integer.valueOf(intervalSeconds.get(nextInterval));
                } else {
                    timerPause = true;
                }


                // The interval now starting is named in txt_intnam.
                txt_intnam.startAnimation(fadeOut);
                txt_intnam.setVisibility(View.VISIBLE);
                txt_intnam.setText(interval_counts1.get(nextInterval).getS_name());
                txt_intnam.startAnimation(fadeIn);


                // currentCountdown is the value countdownTick counts down. It must be set before
                // anything is queued, because the task with delay 0 fires at once.
                currentCountdown = (int) nextIntervalSeconds;

                // Queues nextIntervalSeconds + 1 ticks, one per second from now. Example: 3 s
                // queues ticks at 0, 1, 2 and 3 s; the first three show 03, 02 and 01, and the
                // fourth finds currentCountdown at 0 and starts the next interval, so the interval
                // lasts 3 s.
                for (int i = 0; i <= nextIntervalSeconds; i++) {

                    TimerTask task = new TimerTask() {

                        @Override
                        public void run() {

                            // A TimerTask runs on the Timer's own thread, but the view updates in
                            // countdownTick must run on the main thread, so the work is posted to
                            // countdownHandler.
                            countdownHandler.post(countdownTick);
                        }
                    };


                    countdownTimer.schedule(task, i * 1000);
                }

            } catch (Exception e) {
                // If reading the interval fails, the run goes on as if the list were used up, with
                // the same steps as the else branch below.
                e.getMessage();
                Log.i("--------", e.getMessage());
                nextInterval = 0;
                // Another set remains, so the same intervalSeconds replay from index 0. Example:
                // sets 2 plays the list twice, with setcount going from 1 to 2 and then back to 1
                // for the next session.
                if (Integer.valueOf(sets) > setcount) {

                    setcount = setcount + 1;
                    Timer();
                } else {
                    setcount = 1;

                    nextSession = nextSession + 1;
                    if (nextSession < session_counts1.size()) {
                        // getIntervals appends to intervalSeconds, so the list must be
                        // emptied before loading another session. Otherwise the old durations
                        // would stay at the front and be played again.
                        intervalSeconds.clear();

                        getIntervals(session_counts1.get(nextSession).getSesspos());



                    } else {


                        // sessionstatus true ends the workout after the last session; any other
                        // value restarts from the first session.
                        if (PreferenceConnector.readString(getApplicationContext(), "sessionstatus", "").equals("true")) {

                            startup.cancel();

                            countdownTimer.cancel();
                            String time = txt_eip_timer.getText().toString();
                            String[] result = time.split(":");
                            houre = result[0];
                            minte = result[1];
                            secont = result[2];
                            // The elapsed display lags one second behind, because countdownTick
                            // shows nCounter before incrementing it. One second is added here
                            // before the summary. Example: "00:01:59" becomes "00:02:00".
                            int seconds = Integer.valueOf(secont) + 1;
                            // A minutes part of 60 rolls into the hour.
                            if (minte.equals("60")) {
                                houre = String.valueOf(Integer.valueOf(houre) + 1);
                                minte = "00";
                            }
                            if (seconds == 60) {
                                minte = String.valueOf(Integer.valueOf(minte) + 1);
                                seconds = 0;
                            }

                            long hours = Long.parseLong(houre);
                            long minutes = Long.parseLong(minte);
                            long secondsnew = seconds;
                            String timeString = String.format("%02d:%02d:%02d", hours, minutes, secondsnew);
                            txt_eip_timer.setText(timeString);
                            txt_timer.setText(R.string.home_timer_);
                            txt_rem_timer.setText(R.string.home_timer_txt);
                            txt_session_name.clearAnimation();
                            txt_interval_name.clearAnimation();
                            txt_interval_time.clearAnimation();
                            layout_upnext.clearAnimation();
                            Finish_Timer();


                        } else {
                            // Looping reloads the remaining clock from the saved total while the
                            // elapsed clock nCounter keeps counting.
                            mCounter = Integer.valueOf(PreferenceConnector.readString(getApplicationContext(), "intervallisttime", "0"));
                            intervalSeconds.clear();
                            session_counts1.clear();
                            interval_counts1.clear();
                            ready = false;
                            nextSession = 0;
                            nextInterval = 0;
                            db = myDbHelper.getReadableDatabase();
                            int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
                            Cursor cura = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
                            session_counts1.clear();

                            cura.moveToFirst();
                            while (cura.isAfterLast() == false) {
                                session_counts1.add(new S_session(cura.getInt(0), cura.getString(1), cura.getString(2), cura.getInt(4)));
                                cura.moveToNext();
                            }
                            getIntervals(session_counts1.get(0).getSesspos());
                            cura.moveToPosition(0);
                            cura.close();

                            myDbHelper.close();
                        }

                    }


                }


            }
        } else {
            // The list is used up: choose between another set, the next session, the end of the
            // workout or a restart, the same way as the catch above.
            nextInterval = 0;
            if (Integer.valueOf(sets) > setcount) {

                setcount = setcount + 1;
                Timer();
            } else {
                setcount = 1;

                nextSession = nextSession + 1;
                if (nextSession < session_counts1.size()) {
                    intervalSeconds.clear();

                    getIntervals(session_counts1.get(nextSession).getSesspos());

                } else {


                    // Ends the workout: cancels the countdowns, fixes the elapsed clock by one
                    // second as above, resets the interval and remaining clocks, stops the
                    // blinking and shows the summary.
                    if (PreferenceConnector.readString(getApplicationContext(), "sessionstatus", "").equals("true")) {

                        startup.cancel();

                        countdownTimer.cancel();


                        String time = txt_eip_timer.getText().toString();
                        String[] result = time.split(":");
                        houre = result[0];
                        minte = result[1];
                        secont = result[2];
                        int seconds = Integer.valueOf(secont) + 1;
                        if (minte.equals("60")) {
                            houre = String.valueOf(Integer.valueOf(houre) + 1);
                            minte = "00";
                        }
                        if (seconds == 60) {
                            minte = String.valueOf(Integer.valueOf(minte) + 1);
                            seconds = 0;
                        }


                        long hours = Long.parseLong(houre);
                        long minutes = Long.parseLong(minte);
                        long secondsnew = seconds;
                        String timeString = String.format("%02d:%02d:%02d", hours, minutes, secondsnew);


                        txt_eip_timer.setText(timeString);


                        txt_timer.setText(R.string.home_timer_);
                        txt_rem_timer.setText(R.string.home_timer_txt);
                        txt_session_name.clearAnimation();
                        txt_interval_name.clearAnimation();
                        txt_interval_time.clearAnimation();
                        layout_upnext.clearAnimation();
                        Finish_Timer();


                    } else {


                        // Restarts from the first session, reloading sessions and the remaining
                        // total; nCounter is left to keep counting.
                        mCounter = Integer.valueOf(PreferenceConnector.readString(getApplicationContext(), "intervallisttime", "0"));
                        intervalSeconds.clear();
                        session_counts1.clear();
                        interval_counts1.clear();
                        ready = false;
                        nextSession = 0;
                        nextInterval = 0;
                        db = myDbHelper.getReadableDatabase();
                        int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
                        Cursor cura = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
                        session_counts1.clear();

                        cura.moveToFirst();
                        while (cura.isAfterLast() == false) {
                            session_counts1.add(new S_session(cura.getInt(0), cura.getString(1), cura.getString(2), cura.getInt(4)));
                            cura.moveToNext();
                        }
                        getIntervals(session_counts1.get(0).getSesspos());
                        cura.moveToPosition(0);
                        cura.close();

                        myDbHelper.close();
                    }


                }


            }
        }
    }

    /**
     * Runs on the main thread once per second. A nonzero currentCountdown is shown and
     * decremented, the elapsed clock is shown then advanced, and the remaining clock is shown then
     * reduced. Zero means the interval is over, so nextInterval advances and Timer starts the next
     * one.
     */
    Runnable countdownTick = new Runnable() {
        @Override
        public void run() {


            if (currentCountdown != 0) {


                long minutes = currentCountdown % 3600 / 60;
                long secondsnew = currentCountdown % 60;
                String timeString = String.format("%02d:%02d", minutes, secondsnew);
                txt_timer.setText(timeString);
                currentCountdown--;


                //elapsed time
                long hours = nCounter / 3600;
                minutes = nCounter % 3600 / 60;
                secondsnew = nCounter % 60;

                String timeStringa = String.format("%02d:%02d:%02d", hours, minutes, secondsnew);
                txt_eip_timer.setText(timeStringa);
                nCounter++;


                //Remaining time

                hours = mCounter / 3600;
                minutes = mCounter % 3600 / 60;
                secondsnew = mCounter % 60;


                String timeStringc = String.format("%02d:%02d:%02d", hours, minutes, secondsnew);
                txt_rem_timer.setText(timeStringc);
                mCounter--;


                // In the warning seconds the beep plays and the preview blinks. musicplay records
                // that warning may have paused the song, so the first later tick outside the
                // window starts it again.
                if (currentCountdown < beep) {
                    warning();
                    UpnextAnimation();
                    musicplay = true;
                } else {
                    txt_session_name.clearAnimation();
                    txt_interval_name.clearAnimation();
                    txt_interval_time.clearAnimation();
                    layout_upnext.clearAnimation();
                    if (musicplay) {
                        musicplay = false;

                        if (songsList.size() == 0) {
                        } else {
                            if (mp.isPlaying() == false) {
                                if (mp != null) {
                                    musicstop();
                                    mp.start();
                                    img_pause.setImageResource(R.drawable.btn_pause);

                                }
                            }
                        }
                    }


                }
                // The preview is refreshed on every tick, so it follows index changes made by Skip
                // at once.
                UpNext();
            } else {

                // Reached on the extra tick Timer queues after the last shown second.
                nextInterval = nextInterval + 1;
                Timer();
            }


        }
    };

    /**
     * Plays the beep when beepsoundstatus is true and pauses the song so the beep is heard alone.
     * When beeps are off it starts the song instead, if one is chosen and not playing.
     */
    void warning() {

        if (PreferenceConnector.readString(getApplicationContext(), "beepsoundstatus", "").equals("true")) {
            // The beep is addressed as an android.resource URI built from the package name and the
            // raw resource id.
            Uri warning = Uri.parse("android.resource://com.briredor.cyclingworkout/" + R.raw.beep);
            // A new player for each beep; the completion listener below releases it.
            mPlayer = new MediaPlayer();
            try {
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setDataSource(getApplicationContext(), warning);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IllegalArgumentException e) {
                e.getMessage();
            } catch (SecurityException e) {
                e.getMessage();
            } catch (IllegalStateException e) {
                e.getMessage();
            } catch (IOException e) {
                e.getMessage();
            }
            // The song is paused for the beep; countdownTick restarts it once the warning seconds
            // are over.
            if (songsList.size() == 0) {
            } else {
                if (mp.isPlaying()) {
                    if (mp != null) {
                        mp.pause();
                        img_pause.setImageResource(R.drawable.btn_play);

                    }

                }
            }

        } else {
            // With beeps off, the warning seconds keep the song playing, starting it if it is
            // stopped.
            if (songsList.size() == 0) {
            } else {
                if (mp.isPlaying() == false) {
                    if (mp != null) {
                        musicstop();
                        mp.start();
                        img_pause.setImageResource(R.drawable.btn_pause);

                    }

                }
            }
        }

        if (PreferenceConnector.readString(getApplicationContext(), "beepsoundstatus", "").equals("true")) {
            // Each beep player releases itself when its sound ends, so overlapping beeps do not
            // hold on to players.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mpw) {
                    mpw.release();
                }

            });
        }

    }

    /**
     * Same beep as warning, used during the get-ready countdown; it leaves the song as it is.
     */
    void warninggetReady() {
        if (PreferenceConnector.readString(getApplicationContext(), "beepsoundstatus", "").equals("true")) {
            Uri warning = Uri.parse("android.resource://com.briredor.cyclingworkout/" + R.raw.beep);
            mPlayer = new MediaPlayer();
            try {
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setDataSource(getApplicationContext(), warning);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IllegalArgumentException e) {
                e.getMessage();
            } catch (SecurityException e) {
                e.getMessage();
            } catch (IllegalStateException e) {
                e.getMessage();
            } catch (IOException e) {
                e.getMessage();
            }
        }


        if (PreferenceConnector.readString(getApplicationContext(), "beepsoundstatus", "").equals("true")) {
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mpw) {
                    mpw.release();
                }

            });
        }


    }

    /**
     * Whenever the drawer finishes opening or closing, the workout menu is shown and the settings
     * menu hidden.
     */
    DrawerLayout.DrawerListener myDrawerListener = new DrawerLayout.DrawerListener() {
        public void onDrawerClosed(View drawerView) {

            menu_workout.setVisibility(View.VISIBLE);
            menu_settings.setVisibility(View.GONE);
        }

        public void onDrawerStateChanged(int newState) {


        }

        public void onDrawerOpened(View drawerView) {

            menu_workout.setVisibility(View.VISIBLE);
            menu_settings.setVisibility(View.GONE);
        }

        public void onDrawerSlide(View drawerView, float slideOffset) {


        }
    };

    /**
     * Asks before resetting a run. Confirming cancels the countdowns and calls Reset, which
     * returns to START and refreshes the preview; the other button only closes.
     */
    private void ResetPopup() {
        dialogmenu = new Dialog(ctx);
        dialogmenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogmenu.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogmenu.setContentView(R.layout.popup_dilog);
        dialogmenu.show();
        dialogmenu.setCancelable(false);
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        TextView txt_conform = (TextView) dialogmenu.findViewById(R.id.timerend);
        txt_conform.setText("Do you want to reset the workout?");
        txt_conform.setTypeface(typeface);
        final Button txt_edit = (Button) dialogmenu.findViewById(R.id.okinalert);
        txt_edit.setTypeface(typeface);
        final Button txt_done = (Button) dialogmenu.findViewById(R.id.feedback);
        txt_done.setTypeface(typeface);


        txt_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // startup is checked for null before cancelling.
                if (startup != null)
                    startup.cancel();
                countdownTimer.cancel();
                Reset();

                dialogmenu.dismiss();

            }
        });
        txt_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogmenu.dismiss();

            }
        });
    }

    /**
     * Asks before restoring defaults. Confirming empties category, Session and Interval, copies
     * the rows of categoryd, Sessiond and Intervald into them, removes selected songs from the
     * saved favorites, resets preferences, stops any run and reloads the labels.
     */
    private void ResetappPopup() {

        dialogreset = new Dialog(ctx);
        dialogreset.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogreset.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogreset.setContentView(R.layout.popup_dilog);
        dialogreset.show();
        dialogreset.setCancelable(false);
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        TextView txt_conform = (TextView) dialogreset.findViewById(R.id.timerend);
        txt_conform.setText("Existing workouts and settings will be reset to default. Are you sure you want to continue?");
        txt_conform.setTypeface(typeface);
        final Button txt_edit = (Button) dialogreset.findViewById(R.id.okinalert);
        txt_edit.setTypeface(typeface);
        final Button txt_done = (Button) dialogreset.findViewById(R.id.feedback);
        txt_done.setTypeface(typeface);


        txt_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                db = myDbHelper.getReadableDatabase();

                db.delete("category", "id", null);
                db.delete("Session", "sessionid", null);
                db.delete("Interval", "indervalid", null);

                db = myDbHelper.getReadableDatabase();
                // The default tables share the live column order: name then catpos; name, sets,
                // catid, sessionpos; name, time, sessionid, intposition.
                Cursor cate = db.rawQuery("SELECT * FROM categoryd;", null);
                cate.moveToFirst();
                while (!cate.isAfterLast()) {


                    String namewr = cate.getString(1);
                    int cateid = cate.getInt(2);
                    ContentValues valuesc = new ContentValues();
                    valuesc.put("categorytype", namewr);
                    valuesc.put("catpos", cateid);
                    db.insert("category", null, valuesc);


                    cate.moveToNext();
                }
                cate.close();

                db = myDbHelper.getReadableDatabase();
                Cursor curses = db.rawQuery("SELECT * FROM Sessiond;", null);
                curses.moveToFirst();
                while (!curses.isAfterLast()) {


                    String name = curses.getString(1);
                    int set = curses.getInt(2);
                    int catid = curses.getInt(3);
                    int sespop = curses.getInt(4);

                    ContentValues valuess = new ContentValues();

                    valuess.put("sessionname", name);
                    valuess.put("sets", set);
                    valuess.put("catid", catid);
                    valuess.put("sessionpos", sespop);
                    db.insert("Session", null, valuess);


                    curses.moveToNext();
                }
                curses.close();
                db = myDbHelper.getReadableDatabase();
                Cursor curintt = db.rawQuery("SELECT * FROM Intervald;", null);
                curintt.moveToFirst();
                while (!curintt.isAfterLast()) {


                    String namei = curintt.getString(1);
                    String inttime = curintt.getString(2);
                    int sesid = curintt.getInt(3);
                    int intpop = curintt.getInt(4);

                    ContentValues values = new ContentValues();
                    values.put("intervalname", namei);
                    values.put("intervaltime", inttime);
                    values.put("sessionid", sesid);
                    values.put("intposition", intpop);
                    db.insert("Interval", null, values);


                    curintt.moveToNext();
                }
                curintt.close();


                // Only entries marked selected are removed from the saved favorites; songsList is
                // emptied afterwards either way.
                for (PojoSelected pojo : songsList) {
                    if (pojo.isSelected()) {

                        pref.removeFavorite(Home.this, pojo);
                    }

                }
                songsList.clear();
                // Beeps on, sessionstatus true so the workout ends after the last session, and no
                // saved category. Clearing category name before Reset lets SelectWorkout pick the
                // first default category again.
                tgb_beep.setChecked(true);
                PreferenceConnector.writeString(getApplicationContext(), "beepsound", "");
                PreferenceConnector.writeString(getApplicationContext(), "age", "");
                PreferenceConnector.writeString(getApplicationContext(), "beepsoundstatus", "true");
                PreferenceConnector.writeString(getApplicationContext(), "sessionstatus", "true");
                PreferenceConnector.writeString(getApplicationContext(), "category name", "");
                PreferenceConnector.writeString(getApplicationContext(), "category status", "");
                PreferenceConnector.writeString(getApplicationContext(), "workout status", "");


                if (startup != null) {
                    startup.cancel();
                }


                countdownTimer.cancel();

                // The header shows the home_right_txt string until SelectWorkout inside Reset
                // writes a category name.
                txt_workout.setText(getResources().getString(R.string.home_right_txt));

                Reset();


                // Categorylist is rebuilt from the restored table, and setList redraws the labels
                // from it.
                db = myDbHelper.getReadableDatabase();
                Categorylist.clear();
                Cursor curb = db.rawQuery("SELECT * FROM category;", null);
                curb.moveToFirst();
                while (curb.isAfterLast() == false) {
                    Categorylist.add(new Pojo(curb.getInt(0), curb.getString(1), curb.getInt(2)));

                    curb.moveToNext();
                }
                curb.close();
                setList();

                dialogreset.dismiss();
            }
        });
        txt_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogreset.dismiss();

            }
        });
    }


    /**
     * Keyboard Hide on any click of rootview
     */

    public void KeyboadrHidehome() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(homekey.getWindowToken(), 0);
    }

    /**
     * Total workout seconds for the selected category: each session's interval durations summed
     * and counted once per set through the repeat loop. Example: sets 2 with intervals of 30 and
     * 60 s adds 180. The result goes into mCounter and intervallisttime.
     */
    private void TotalIntTime() {
        int val = 0;
        db = myDbHelper.getReadableDatabase();
        int idcat = Integer.parseInt(PreferenceConnector.readString(getApplication(), "category status", ""));
        final Cursor cur11 = db.rawQuery("SELECT * FROM Session WHERE catid='" + idcat + "' ORDER BY sessionid ASC;", null);
        cur11.moveToFirst();
        while (cur11.isAfterLast() == false) {

            for (int j = 1; j <= cur11.getInt(2); j++) {
                final Cursor cur12 = db.rawQuery("SELECT * FROM Interval where sessionid='" + cur11.getInt(4) + "' ORDER BY indervalid ASC;", null);
                cur12.moveToFirst();


                while (cur12.isAfterLast() == false) {
                    val += Integer.parseInt(cur12.getString(2));
                    cur12.moveToNext();

                }
                cur12.close();
            }
            cur11.moveToNext();
        }
        cur11.close();

        // intervallisttime is read back by onCreate, Reset and the loop restart to reload the
        // remaining clock.
        mCounter = val;
        PreferenceConnector.writeString(getApplicationContext(), "intervallisttime", String.valueOf(val));
    }

    /**
     * A failure to create the database is rethrown as an Error and stops the activity; a failure
     * to open it is only printed.
     */
    private void openDatabase() {
        myDbHelper = new DataBaseHelper(this);
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    /**
     * Called when a song ends; plays the next one, wrapping to the first after the last. Example
     * with two songs: when index 1 ends, index 0 plays.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        if (songsList.size() == 0) {
            Toast.makeText(getApplicationContext(), "Please select songs", Toast.LENGTH_LONG).show();
        } else {
            if (currentSongIndex < (songsList.size() - 1)) {
                playSong(currentSongIndex + 1);
                currentSongIndex = currentSongIndex + 1;
            } else {
                // play first song
                playSong(0);
                currentSongIndex = 0;
            }
        }
    }

    /**
     * Checks resultCode, not requestCode, for 100; the picker's songIndex extra becomes the
     * current index and that song plays after focus is requested.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            currentSongIndex = data.getExtras().getInt("songIndex");

            musicstop();
            if (songsList.size() == 0) {
                Toast.makeText(getApplicationContext(), "Please select songs", Toast.LENGTH_LONG).show();
            } else {
                playSong(currentSongIndex);
            }
        }
    }

    /**
     * Loads and plays entry songIndex of songsList on mp. Failures from the data source or player
     * state are printed and nothing plays.
     */
    public void playSong(int songIndex) {

        try {

            p = songsList.get(songIndex);
            if (songsList.size() != 0) {
                // reset returns the player to its idle state, which setDataSource needs, and
                // prepare loads the file before start.
                mp.reset();
                mp.setDataSource(p.getSongPath());
                mp.prepare();
                mp.start();
                img_pause.setImageResource(R.drawable.btn_pause);

            } else {
                Toast.makeText(getApplicationContext(), "No songs found in your device", Toast.LENGTH_SHORT).show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every music file found by getPlayList, cleared and rebuilt on each call.
     */
    static ArrayList<PojoSong> allSong = new ArrayList<PojoSong>();

    /**
     * Lists device music files from the media store sorted by album, skipping names containing
     * .mp4. Each entry gets artwork, path, album and id, and is marked selected when a saved song
     * has the same display name. Storage must be mounted; errors are logged and the list built so
     * far is returned.
     */
    @SuppressLint("NewApi")
    public ArrayList<PojoSong> getPlayList() {
        Boolean check = false;

        try {
            allSong.clear();
            Uri allsongsuri;

            allsongsuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            String sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";
            check = isSdPresent();
            if (check) {

                // managedQuery lets the activity manage the cursor's lifecycle, so it is not
                // closed here.
                Cursor cursor = managedQuery(allsongsuri, STAR, selection, null,
                        sortOrder);


                if (cursor != null) {

                    if (cursor.moveToFirst()) {
                        do {
                            String songname = cursor
                                    .getString(cursor
                                            .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                            int song_id = cursor
                                    .getInt(cursor
                                            .getColumnIndex(MediaStore.Audio.Media._ID));
                            String fullpath = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Media.DATA));

                            String albumname = cursor
                                    .getString(cursor
                                            .getColumnIndex(MediaStore.Audio.Media.ALBUM));
                            if (!songname.contains(".mp4")) {
                                metaRetriver.setDataSource(fullpath);

                                // Artwork comes from the file's embedded picture; on an exception
                                // or OutOfMemoryError while reading it, the default music icon is
                                // used.
                                try {
                                    art = metaRetriver.getEmbeddedPicture();
                                    songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                                } catch (OutOfMemoryError e) {
                                    Log.i("--------", e.getMessage());
                                    songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_music);
                                } catch (Exception e) {
                                    Log.i("--------", e.getMessage());
                                    songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_music);
                                }
                                PojoSong pojoSong = new PojoSong();
                                pojoSong.setSongName(songname);

                                if (songsList.size() != 0) {
                                    // The loop breaks on the first name match, so the flag ends
                                    // true only when some saved song has this display name.
                                    for (PojoSelected pojo : songsList) {
                                        if (pojo.getSongName().equals(songname)) {
                                            pojoSong.setSelected(true);
                                            break;
                                        } else {
                                            pojoSong.setSelected(false);
                                        }

                                    }
                                } else {
                                    pojoSong.setSelected(false);

                                }
                                pojoSong.setSongImage(songImage);
                                pojoSong.setSongPath(fullpath);
                                pojoSong.setSongAlbum(albumname);
                                pojoSong.setSongId(song_id);


                                allSong.add(pojoSong);
                                System.out.println("Song Name :" + songname
                                        + ". full path : " + fullpath);


                            }
                        } while (cursor.moveToNext());
                    }
                }

            } else {
                Toast.makeText(getApplicationContext(),
                        "There is no SD card to select songs", Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            Log.i("Songs list", e.getMessage());
        }
        return allSong;
    }

    /**
     * True when external storage reports itself as mounted.
     */
    public static boolean isSdPresent() {

        return Environment.getExternalStorageState().equals(

                Environment.MEDIA_MOUNTED);
    }

    /**
     * Setting the interval completed timer for time End Alert.
     */

    void Finish_Timer() {
        // The summary reads the elapsed clock text. A minutes part of 60, which Timer's final
        // rounding can produce, rolls into the hour; example: 00:60:00 reads as 1 hour and 00
        // minutes.
        String[] result = txt_eip_timer.getText().toString().split(":");
        houre = result[0];
        minte = result[1];
        if (result[1].equals("60")) {
            houre = String.valueOf(Integer.valueOf(houre) + 1);
            minte = "00";
        }
        secont = result[2];
        if (result[2].equals("60")) {
            minte = String.valueOf(Integer.valueOf(minte) + 1);
            secont = "00";
        }
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.activity_share);
        dialog.setCancelable(false);
        dialog.show();

        final TextView finalresult = (TextView) dialog
                .findViewById(R.id.timerend);
        final Button ok = (Button) dialog.findViewById(R.id.okinalert);
        final Button feedback = (Button) dialog.findViewById(R.id.feedback);
        final Button rating = (Button) dialog.findViewById(R.id.rating);
        final Button calendar = (Button) dialog.findViewById(R.id.calendar);

        finalresult.setText("Your workout lasted for " + houre + " hours and "
                + minte + " minutes and " + secont + " seconds");


        // Every summary button enables Skip again and calls Reset, so the run state goes back to
        // START only once one is pressed.
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btn_skip.setEnabled(true);
                dialog.dismiss();
                Reset();
            }
        });
        // Resets, then opens an email chooser; a missing email app is ignored.
        feedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Reset();
                btn_skip.setEnabled(true);
                dialog.dismiss();
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse("mailto:")); // only email apps should handle this
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"}); // recipients
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                i.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(i, "Choose"));
                } catch (ActivityNotFoundException ex) {

                }


            }
        });
        // Opens this package's store page through the market scheme; if no app handles it, the web
        // store page opens instead.
        rating.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Reset();
                btn_skip.setEnabled(true);
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.dismiss();
            }
        });
        calendar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                addCalendarEvent();
                btn_skip.setEnabled(true);
                dialog.dismiss();
                Reset();
            }

            // Opens the calendar event editor prefilled: an all-day event starting and ending now,
            // repeating yearly, titled with the category name. The description holds the time of
            // day and the workout duration.
            private void addCalendarEvent() {
                Calendar c = Calendar.getInstance();
                System.out.println("Current time =&gt; " + c.getTime());

                // hh is the 12-hour clock and the pattern has no AM or PM marker.
                SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss");
                String formattedDate = df.format(c.getTime());

                Calendar cal = Calendar.getInstance();
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("beginTime", cal.getTimeInMillis());
                intent.putExtra("allDay", true);
                intent.putExtra("rrule", "FREQ=YEARLY");
                intent.putExtra("endTime", cal.getTimeInMillis());
                intent.putExtra("title", PreferenceConnector.readString(getApplicationContext(), "category name", ""));
                intent.putExtra("description", formattedDate + " for " + houre + " h: " + minte + " m: " + secont + " s ");
                startActivity(intent);

            }
        });

    }

    /**
     * Setting up the default values for Reset
     */

    private void Reset() {

        // Returns to the pre-run state: clears animations, replaces mp with a fresh player, zeroes
        // elapsed time, reloads the remaining total and get-ready settings, resets indexes, flags
        // and labels, and empties the interval lists. Callers cancel startup before calling it.
        txt_session_name.clearAnimation();
        txt_interval_name.clearAnimation();
        txt_interval_time.clearAnimation();
        layout_upnext.clearAnimation();
        if (mp != null) {
            // Releasing the old player stops the song; the new one needs its completion listener
            // set again.
            mp.release();
            mp = new MediaPlayer();
            mp.setOnCompletionListener(this);
        }
        img_pause.setImageResource(R.drawable.btn_play);
        nCounter = 0;
        btn_reset.setVisibility(View.INVISIBLE);
        btn_done.setVisibility(View.INVISIBLE);
        mCounter = Integer.valueOf(PreferenceConnector.readString(getApplicationContext(), "intervallisttime", "0"));
        countdownTimer.cancel();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = new Timer();
        }

        totalTimer = true;
        timerPause = true;
        // ready true makes the next Start go through the get-ready countdown again.
        ready = true;
        setcount = 1;
        if (PreferenceConnector.readString(getApplicationContext(), "beepsound", "").equals("")) {
            readycount = 5;
            readyMillis = 6000;
            txt_timer.setText("00:00");
            beep = 3;
        } else {

            readycount = Integer.valueOf(PreferenceConnector.readString(getApplicationContext(), "timerdelay", ""));
            txt_timer.setText("00:00");
            readyMillis = readycount * 1000 + 1000;
            beep = Integer.valueOf(PreferenceConnector.readString(getApplicationContext(), "beepsound", ""));
        }

        nextInterval = 0;
        nextSession = 0;
        start = "START";
        btn_start.setImageResource(R.drawable.start);
        txt_rem_timer.setText(R.string.home_timer_txt);
        txt_sesnam.setText(getResources().getString(R.string.sestxt));
        txt_intnam.setText(R.string.inttxt);

        btn_skip.setVisibility(View.INVISIBLE);
        txt_eip_timer.setText(R.string.home_timer_txt);
        txt_timer.setText(R.string.home_timer_);
        intervalSeconds.clear();
        session_counts1.clear();
        interval_counts1.clear();
        // SelectWorkout runs last because it reads the cleared state and the saved category to
        // redraw the preview.
        SelectWorkout();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reports the visible start to Google Analytics so the activity's time on screen is tracked.
     */
    @Override
    protected void onStart() {
        super.onStart();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * Reports the stop to Google Analytics, pairing with onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp.isPlaying()) {
            mp.stop();
        }
        // The focus listener uses mp, so focus is given up before mp is released.
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusChangeListener);
        mp.release();
        try {
            // Releasing the retriever can throw IOException, which is printed.
            metaRetriver.release();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Leaving the screen pauses the song and, if a run is active, pauses it the way the Pause
     * button does. onResume leaves it in RESUME until Start is tapped.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mp.isPlaying() == true && mp != null) {
            mp.pause();
            img_pause.setImageResource(R.drawable.btn_play);
        }
        // Same steps as Pause: cancel the ticks and get-ready countdown and save the shown time in
        // timeSplit.
        if (start.equals("PAUSE")) {

            btn_start.setImageResource(R.drawable.start);
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = new Timer();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            start = "RESUME";
            btn_reset.setVisibility(View.VISIBLE);
            // startup is set in PAUSE, because reaching PAUSE goes through GetReady.
            startup.cancel();
            timeSplit = txt_timer.getText().toString();


        }

        // Non-mobile layouts also pause the browser panel.
        WebView v = new WebView(this);
        String ua = v.getSettings().getUserAgentString();


        if (ua.contains("Mobile")) {

        } else {

            // Looks up WebView.onPause by name through reflection and calls it on webview; each
            // failure is ignored.
            try {
                (Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)).invoke(webview,
                        (Object[]) null);
            } catch (ClassNotFoundException cnfe) {

            } catch (NoSuchMethodException nsme) {

            } catch (InvocationTargetException ite) {

            } catch (IllegalAccessException iae) {

            }


        }


    }

    /**
     * Sets up the browser panel shown on non-mobile layouts: JavaScript on, links kept inside the
     * WebView, a start page loaded, and controls to enter an address, go back or forward and view
     * history. Visited pages are stored in the history table.
     */
    private void wepFunction() {
        typeface = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
        webview = (WebView) findViewById(R.id.homewebview);
        img_back_wep = (ImageView) findViewById(R.id.img_back_wep);
        img_next_wep = (ImageView) findViewById(R.id.img_next_wep);
        img_history_wep = (ImageView) findViewById(R.id.img_history_wep);
        edit_url = (EditText) findViewById(R.id.edit_url);
        txt_go = (TextView) findViewById(R.id.txt_go);

        txt_go.setTypeface(typeface);

        webview.setWebViewClient(new myWebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("https://www.youtube.com/watch?v=4Hl1WAGKjMc");
        edit_url.setText("https://www.youtube.com/watch?v=4Hl1WAGKjMc");
        // Done on the keyboard acts as the Go button; returning false lets the default handling
        // continue.
        edit_url.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    txt_go.performClick();

                }
                return false;
            }
        });
        txt_go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboadrHidehome();
                String url = edit_url.getText().toString();
                String scheme = "http://";
                if (url.contains("http://")) {
                    url = url.replace("http://", "");
                } else if (url.contains("https://")) {
                    url = url.replace("https://", "");
                    scheme = "https://";
                }
                webview.loadUrl(scheme + url);

            }
        });
        img_back_wep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each back or forward step stores the URL read right after the step in history
                // and shows it in the address field.
                webview.goBack();

                String url = webview.getUrl();
                edit_url.setText(url);
                db = myDbHelper.getReadableDatabase();
                ContentValues values = new ContentValues();
                values.put("url", url);
                db.insert("history", null, values);

            }
        });
        img_next_wep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                webview.goForward();

                String url = webview.getUrl();
                edit_url.setText(url);
                db = myDbHelper.getReadableDatabase();
                ContentValues values = new ContentValues();
                values.put("url", url);
                db.insert("history", null, values);

            }
        });
        img_history_wep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stores the entries behind the current page, from one before it down to index 1.
                // Example: current index 3 stores entries 2 and 1.
                webforlist = webview.copyBackForwardList();
                int len = webforlist.getCurrentIndex();


                for (int i = 1; i < len; i++) {
                    url = webforlist.getItemAtIndex(webforlist.getCurrentIndex() - i).getUrl();
                    db = myDbHelper.getReadableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("url", url);
                    db.insert("history", null, values);
                }


                // The history button stays disabled until the popup closes.
                img_history_wep.setEnabled(false);
                HistoryPopup();
            }
        });


    }

    /**
     * Lists the stored URLs once each. visitedUrlStack is not emptied first, and the HashSet pass
     * removes repeats from it in place, so the adapter sees the result.
     * The order follows the HashSet, not the visit time.
     */
    private void HistoryPopup() {

        dialoghistory = new Dialog(ctx);
        dialoghistory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoghistory.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialoghistory.setContentView(R.layout.historywindow);
        dialoghistory.show();
        dialoghistory.setCancelable(false);
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");


        final Button txt_edit = (Button) dialoghistory.findViewById(R.id.txt_edithis);
        txt_edit.setTypeface(typeface);
        TextView txt_histitle = (TextView) dialoghistory.findViewById(R.id.txt_histitle);
        txt_histitle.setTypeface(typeface);
        final Button txt_done = (Button) dialoghistory.findViewById(R.id.txt_donehis);
        txt_done.setTypeface(typeface);
        historylist = (ListView) dialoghistory.findViewById(R.id.historylist);


        db = myDbHelper.getReadableDatabase();
        Cursor curh = db.rawQuery("SELECT * FROM history ORDER BY id ASC;", null);
        curh.moveToFirst();
        while (curh.isAfterLast() == false) {
            visitedUrlStack.add(curh.getString(1));
            curh.moveToNext();
        }
        curh.close();
        final Set<String> hs = new HashSet<String>();
        hs.addAll(visitedUrlStack);
        visitedUrlStack.clear();
        visitedUrlStack.addAll(hs);


        historyadapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, visitedUrlStack);
        historylist.setAdapter(historyadapter);


        // Closes the popup without changes and enables the history button.
        txt_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialoghistory.dismiss();
                img_history_wep.setEnabled(true);
            }
        });

        // Removes history rows, empties the shown list and clears the WebView back-forward list;
        // the dialog stays open.
        txt_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                db = myDbHelper.getReadableDatabase();
                db.delete("history", "id", null);

                visitedUrlStack.clear();
                historyadapter.notifyDataSetChanged();
                webview.clearHistory();
                img_history_wep.setEnabled(true);
            }
        });

        // Loads the tapped URL, shows it in the address field and closes the popup.
        historylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String url = visitedUrlStack.get(position);
                webview.loadUrl(url);
                edit_url.setText(url);
                dialoghistory.dismiss();
                img_history_wep.setEnabled(true);
            }
        });
    }

    /**
     * Keeps navigation inside this WebView and records each finished page in history and the
     * address field.
     */
    public class myWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the URL here and returning true keeps links from opening another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Every finished page is inserted, so the table holds repeats, which HistoryPopup
            // removes when listing.
            db = myDbHelper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("url", url);
            db.insert("history", null, values);
            edit_url.setText(url);
        }
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        if (arg0 == animBlink) {
            // animation ended
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * With the drawer opened from the menu icon, back closes it. Otherwise the first press shows a
     * hint and arms doubleBackToExitPressedOnce for 2 s; a second press inside that window kills
     * the process.
     */
    @Override
    public void onBackPressed() {

        if (navication == false) {
            if (doubleBackToExitPressedOnce) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            dLayout.closeDrawer(lineardrawer);
            navication = false;
        }


    }

}
