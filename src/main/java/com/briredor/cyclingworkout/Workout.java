/*
 * Shows the workout categories stored in the SQLite table "category" as a drag-sortable list. The
 * user can add a category through a popup, reorder categories by dragging, or tap one to open its
 * sessions. After every database write, Categorylist is rebuilt from a fresh query and a new
 * CategoryAdapter is attached. Opening a category writes its id and name to PreferenceConnector
 * and then starts Session or SessionTab. Which one is picked depends on whether the WebView user
 * agent contains "Mobile". The activity also sends an analytics screen view and loads a banner ad
 * and an interstitial ad.
 */
package com.briredor.cyclingworkout;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briredor.cyclingworkout.Adapter.CategoryAdapter;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.briredor.cyclingworkout.GoogleAnalyticsApp.TrackerName;

import java.io.IOException;
import java.util.ArrayList;

public class Workout extends AppCompatActivity {
    ImageView pluse_workout,ic_work_back;
    /**
     * In-memory copy of the category rows in query order. The adapter, the five-item limit check,
     * the item click handler and the drop handler all read it, and it is cleared and refilled
     * after each insert or reorder.
     */
    ArrayList<Pojo> Categorylist=new ArrayList<Pojo>();
    DataBaseHelper myDbHelper;
    DragSortListView list;
    /**
     * Reassigned from myDbHelper before each query; the add handler inserts through whatever
     * handle onCreate or the last drop left here.
     */
    SQLiteDatabase db;
    CategoryAdapter adapter;
    Pojo item;
    Typeface typeface;
    Dialog dialog;
    EditText name;
    InterstitialAd interstitial;
    /**
     * Cursor row index used during a drop to pair the k-th table row with the k-th list entry.
     */
    int listcount;
    TextView workouttitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A user agent containing "Mobile" is treated as a phone and locks portrait; anything else
        // is treated as a tablet and locks landscape, with the same layout either way.
        WebView trueOrphone = new WebView(this);
        WebSettings objSettings = trueOrphone.getSettings();
        String strUserAgentString = objSettings.getUserAgentString();
        if (strUserAgentString.contains("Mobile"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_workout);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_workout);
        }
        // Colours the status bar only on Lollipop and later, where setStatusBarColor exists; any
        // failure is swallowed so the screen still loads.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                Window window = getWindow();
                window. addFlags(WindowManager.LayoutParams. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) ;
                window. clearFlags (WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS) ;
                window.setStatusBarColor(getResources().getColor(R.color.actionbar));
            }
        }
        catch (Exception e){
            e.getMessage();
        }
        // Order matters: views must be bound before listeners, fonts and the drop listener touch
        // them, and openDatabase must create myDbHelper before getReadableDatabase below.
        IdFromXml();
        OnClickFunction();
        openDatabase();
            /*-----------Apply Font----------*/
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        ApplyFont();

        list.setDropListener(onDrop);

        db = myDbHelper.getReadableDatabase();
        Categorylist.clear();
        // Each row is read by column index as int, string, int into Pojo; with no ORDER BY the
        // list follows SQLite's default row order. On an empty table isAfterLast is true at once,
        // so the list stays empty.
        Cursor curb = db.rawQuery("SELECT * FROM category;", null);
        curb.moveToFirst();
        while (!curb.isAfterLast())
        {
            Categorylist.add(new Pojo(curb.getInt(0),curb.getString(1),curb.getInt(2)));
            curb.moveToNext();
        }
        curb.close();

        // Starts in "select" mode; a drag reattaches the list in "Edit" mode.
        adapter = new CategoryAdapter(Workout.this, Categorylist,"select");
        list.setAdapter(adapter);
        Tracker t = ((GoogleAnalyticsApp) Workout.this.getApplication()).getTracker(TrackerName.APP_TRACKER);
        t.setScreenName("Cycling Add Workout");
        t.send(new HitBuilders.AppViewBuilder().build());
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }
    private void ApplyFont() {
        workouttitle.setTypeface(typeface);
    }

    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private void IdFromXml() {

        list=(DragSortListView)findViewById(R.id.listview);
        pluse_workout=(ImageView)findViewById(R.id.pluse_workout);
        ic_work_back=(ImageView)findViewById(R.id.ic_work_back);
        workouttitle=(TextView)findViewById(R.id.workouttitle);
    }

    private void OnClickFunction() {
        ic_work_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Workout.this, com.briredor.cyclingworkout.Home.class);
                startActivity(i);
                Workout.this.finish();
            }
        });
        pluse_workout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact count of 5 blocks adding. The plus button is disabled while the
                // popup is open so a second tap cannot stack dialogs; cancel or a successful add
                // enables it again.
                if(Categorylist.size()==5)
                {
                    Toast.makeText(getApplication(), "Maximum workout limit reached", Toast.LENGTH_SHORT).show();
                }
                else {
                    AddWorkoutpopup();
                    pluse_workout.setEnabled(false);
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stores the category's catpos, not its row id, as "category idact"; for
                // categories added here both are equal because the insert sets catpos to the new
                // id.
                int i = Categorylist.get(position).getCatpos();
                String catename = Categorylist.get(position).getCat_name();
                PreferenceConnector.writeString(getApplicationContext(), "category idact",String.valueOf(i));
                PreferenceConnector.writeString(getApplicationContext(), "category nameact",catename);

                WebView trueOrphone = new WebView(Workout.this);
                WebSettings objSettings = trueOrphone.getSettings();
                String strUserAgentString = objSettings.getUserAgentString();
                if (strUserAgentString.contains("Mobile"))
                {
                    // The phone screen gets "editbackpress" so it can come back here; the tablet
                    // branch also resets "session id" to "0" before starting.
                    Intent work = new Intent(Workout.this, Session.class);
                    PreferenceConnector.writeString(getApplicationContext(), "editbackpress", "workout");
                    startActivity(work);
                }
                else
                {
                    Intent work = new Intent(Workout.this, SessionTab.class);
                    PreferenceConnector.writeString(getApplicationContext(), "editbackpress", "workout");
                    PreferenceConnector.writeString(getApplicationContext(), "session id", "0");
                    startActivity(work);
                }
                // Finishing here means back from the session screen cannot pop to this instance;
                // the target screen has to relaunch it.
                finish();
            }

        });

    }


    /**
     * Moves the dragged item inside the adapter, then rewrites the table row by row so ids stay
     * fixed while contents follow the new order. For example, dragging A from 0 to 2 in [A,B,C]
     * gives [B,C,A]. The first table row then receives B's catpos and name, the second C's, and
     * the third A's.
     */
    DropListener onDrop=new DropListener(){
        @Override
        public void drop(int from, int to) {
            item = adapter.getItem(from);

            adapter.remove(item);
            adapter.insert(item, to);
            listcount=0;
            db = myDbHelper.getReadableDatabase();
            Cursor curb = db.rawQuery("SELECT * FROM category",null);
            curb.moveToFirst();
            while (!curb.isAfterLast())
            {
                ContentValues updat = new ContentValues();
                updat.put("catpos",Categorylist.get(listcount).getCatpos());
                updat.put("categorytype", Categorylist.get(listcount).getCat_name());
                db.update("category", updat, "id='" + curb.getInt(0)+"'", null);
                curb.moveToNext();
                listcount++;
            }
            curb.moveToPosition(0);
            curb.close();
            // Reloads from the table so the list shows exactly what was stored, then attaches a
            // fresh "Edit" adapter.
            db = myDbHelper.getReadableDatabase();
            Categorylist.clear();
            Cursor curbb = db.rawQuery("SELECT * FROM category;", null);
            curbb.moveToFirst();
            while (!curbb.isAfterLast())
            {
                Categorylist.add(new Pojo(curbb.getInt(0),curbb.getString(1),curbb.getInt(2)));
                curbb.moveToNext();
            }
            curbb.close();
            adapter = new CategoryAdapter(Workout.this, Categorylist, "Edit");
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    };

    /**
     * A copy failure in createDataBase becomes an Error that stops the app, while an open failure
     * is only printed and the activity continues.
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

    /*------------Popup Create workout------------*/
    public void AddWorkoutpopup() {
        // Not cancelable, so only the two buttons can close it; both paths re-enable the plus
        // button.
        dialog = new Dialog(Workout.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.workoutwindowpopup);
        dialog.show();
        dialog.setCancelable(false);
        name = (EditText) dialog.findViewById(R.id.edt_wrkname);
        name.setTypeface(typeface);
        final Button btn_wrkcancel = (Button) dialog.findViewById(R.id.btn_wrkcancel);
        btn_wrkcancel.setTypeface(typeface);
        final Button btn_wrkadd = (Button) dialog.findViewById(R.id.btn_wrkadd);
        btn_wrkadd.setTypeface(typeface);
        name.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Done action runs the same validation and insert as tapping Add;
                // returning false leaves the IME's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_wrkadd.performClick();
                }
                return false;
            }
        });
        btn_wrkcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pluse_workout.setEnabled(true);
            }
        });
        btn_wrkadd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // validate1 sets the error field, which is read right after.
                validate1();
                if (!error) {
                    String namewr = name.getText().toString();
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("categorytype", namewr);
                    // insert returns the new row id. The follow-up update copies it into catpos,
                    // so a new row with id 6 gets catpos 6 and sorts after the existing ids.
                    long  servalCatID = db.insert("category", null, initialValues);


                    ContentValues updat = new ContentValues();
                    updat.put("catpos", servalCatID);
                    db.update("category", updat, "id='" + servalCatID + "'", null);

                    // Rebuilds the list and adapter from the table so the new category appears
                    // before the dialog closes.
                    db = myDbHelper.getReadableDatabase();
                    Categorylist.clear();
                    Cursor curb = db.rawQuery("SELECT * FROM category;", null);
                    curb.moveToFirst();
                    while (!curb.isAfterLast()) {
                        Categorylist.add(new Pojo(curb.getInt(0), curb.getString(1), curb.getInt(2)));
                        curb.moveToNext();
                    }
                    curb.close();
                    adapter = new CategoryAdapter(Workout.this, Categorylist, "select");
                    list.setAdapter(adapter);
                    dialog.dismiss();
                    pluse_workout.setEnabled(true);
                    // Same phone or tablet split as a tap on an item, but the new row id and typed
                    // name are written as the selected category.
                    WebView trueOrphone = new WebView(Workout.this);
                    WebSettings objSettings = trueOrphone.getSettings();
                    String strUserAgentString = objSettings.getUserAgentString();

                    if (strUserAgentString.contains("Mobile")) {
                        Intent work = new Intent(Workout.this, Session.class);
                        PreferenceConnector.writeString(getApplicationContext(), "category idact", String.valueOf(servalCatID));
                        PreferenceConnector.writeString(getApplicationContext(), "category nameact", name.getText().toString());
                        PreferenceConnector.writeString(getApplicationContext(), "editbackpress", "workout");
                        startActivity(work);

                        finish();
                    } else {
                        Intent work = new Intent(Workout.this, SessionTab.class);
                        PreferenceConnector.writeString(getApplicationContext(), "category idact", String.valueOf(servalCatID));
                        PreferenceConnector.writeString(getApplicationContext(), "category nameact", name.getText().toString());
                        PreferenceConnector.writeString(getApplicationContext(), "editbackpress", "workout");
                        PreferenceConnector.writeString(getApplicationContext(), "session id", "0");
                        startActivity(work);
                        finish();
                    }
                }
            }
        });
    }
    /**
     * Shared between validate1 and the Add handler; true means the name field failed validation.
     */
    boolean error=false;
    protected void validate1() {
        error=false;
        // Trimming rejects whitespace-only names, so "   " counts as empty and shows the error on
        // the field.
        if (name.getText().toString().trim().length() <= 0) {
            name.setError(Html.fromHtml("<font color='white'>Please enter workout name"));
            error=true;
        }else{
            name.setError(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop reports pair up so analytics can time this screen's visibility.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    @Override
    public void onBackPressed() {
        // Back explicitly opens Home and finishes, because this screen may have been started after
        // earlier screens finished.
        Intent i=new Intent(Workout.this, com.briredor.cyclingworkout.Home.class);
        startActivity(i);
        finish();
    }
}
