/*
 * Lets the user pick songs from Home.allSong, a list shared with Home whose PojoSong objects carry
 * the selection flags that SongsAdapter shows. Save copies the selected songs into Home.songsList,
 * stores them as favorites through SharedPreference and returns to the caller. Back and the back
 * icon just finish. The select-all checkbox sets every flag and rebuilds the adapter so all rows
 * show the change.
 */
package com.briredor.cyclingworkout;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briredor.cyclingworkout.Adapter.PojoSelected;
import com.briredor.cyclingworkout.Adapter.PojoSong;
import com.briredor.cyclingworkout.Adapter.SongsAdapter;

public class SongList extends AppCompatActivity {
    SongsAdapter adapter;
    RecyclerView recycler_view_song;
    PojoSong p;

    Typeface typeface;
    Button btn_save;
    ImageView ic_song_back;
    /**
     * Static so Uncheck can reach it without an instance. It refers to the checkbox of the most
     * recently created SongList.
     */
    static CheckBox selectAll;
    TextView songTitle;

    SharedPreference pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(new WebView(this).getSettings().getUserAgentString().contains("Mobile"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_song_list);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_song_list);
        }

         // Created before IdFindFromXML, which applies it to songTitle.
         typeface = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");

        IdFindFromXML();


            pref = new SharedPreference();

            // The adapter is handed Home.allSong itself, the same list that save and select-all
            // read and change.
            adapter = new SongsAdapter(SongList.this,Home.allSong);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recycler_view_song.setLayoutManager(mLayoutManager);
            recycler_view_song.setItemAnimator(new DefaultItemAnimator());
            recycler_view_song.setAdapter(adapter);

        ONClickFunction();


    }

    /**
     * Resets the select-all checkbox to off with its matching label. It changes only the checkbox,
     * not any song's flag.
     */
    public static void Uncheck() {
        selectAll.setChecked(false);
        selectAll.setText("Select all");
    }

    private void ONClickFunction() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home.songsList is rebuilt from scratch, in Home.allSong order, and then saved as
                // the favorites, so an empty selection empties the stored favorites too.
                Home.songsList.clear();
                // Each selected PojoSong is copied field by field into a new PojoSelected, the
                // type that SharedPreference stores.
                for (PojoSong pojo : Home.allSong) {
                    if (pojo.isSelected()) {
                        PojoSelected select = new PojoSelected();
                        select.setSongName(pojo.getSongName());
                        select.setSelected(pojo.isSelected());
                        select.setSongPath(pojo.getSongPath());
                        select.setSongAlbum(pojo.getSongAlbum());
                        select.setSongId(pojo.getSongId());
                        Home.songsList.add(select);
                    }
                }
                // The result code 100 and the songIndex extra of 0 go back to the activity that
                // started this one for a result. The Home class named in the Intent does not start
                // it.
                pref.saveFavorites(SongList.this, Home.songsList);
                Intent intent = new Intent(getApplicationContext(), Home.class);
                intent.putExtra("songIndex",0);
                setResult(100, intent);
                finish();
            }
        });


        ic_song_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without saving. Flags already changed on Home.allSong stay changed in
                // memory, and only the stored favorites are left as they were.
                finish();
            }
        });


        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll.isChecked();
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // holds the new state. Unchecked clears every flag, and checked sets them all.
                if (!selectAll.isChecked()) {
                    selectAll.setText("Select all");
                    for (int i = 0; i < Home.allSong.size(); i++)
                    {
                        Home.allSong.get(i).setSelected(false);
                    }

                    // A fresh adapter over the same list makes every row redraw with the new
                    // flags.
                    adapter = new SongsAdapter(SongList.this, Home.allSong);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recycler_view_song.setLayoutManager(mLayoutManager);
                    recycler_view_song.setItemAnimator(new DefaultItemAnimator());
                    recycler_view_song.setAdapter(adapter);

                } else {
                    selectAll.setText("Unselect all");
                    for (int i = 0; i < Home.allSong.size(); i++) {
                        Home.allSong.get(i).setSelected(true);
                    }
                    adapter = new SongsAdapter(SongList.this, Home.allSong);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recycler_view_song.setLayoutManager(mLayoutManager);
                    recycler_view_song.setItemAnimator(new DefaultItemAnimator());
                    recycler_view_song.setAdapter(adapter);
                }
            }
        });

    }
    private void IdFindFromXML() {
        recycler_view_song = (RecyclerView) findViewById(R.id.recycler_view_song);
        btn_save = (Button)findViewById(R.id.btn_save);
        ic_song_back = (ImageView)findViewById(R.id.ic_song_back);
        selectAll = (CheckBox)findViewById(R.id.selectAll);
        songTitle = (TextView)findViewById(R.id.songTitle);
        songTitle.setTypeface(typeface);
    }

    /**
     * The back key leaves as the back icon does, without saving the selection.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
