/*
 * Robolectric tests that drive the music feature end to end. A content provider and
 * ShadowMediaPlayer entries stand in for the device's songs, Home's music button opens SongList,
 * and rows ticked and saved there come back as stored favourites and as Home's in-memory playlist.
 * songsOnDevice has to run before Home launches so that the query, storage state and permission
 * are already in place. openSongList, rows and box reach the list's checkboxes, and player reads
 * Home's own MediaPlayer to check which song is playing.
 */
package com.briredor.cyclingworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Music: SongList over the device's media store, favourites and Home's player. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Permission granted in songsOnDevice; the empty-playlist test expects Home to request this
     * same one when it is missing.
     */
    static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Row i gets id i + 1, path(i) and "Album i", so the index order here is the order the tests
     * expect for rows and playback.
     */
    static final String[] SONGS = {"Alpha.mp3", "Beta.mp3", "Gamma.mp3"};

    /** The device's media store: the songs, with the columns Home.getPlayList reads. */
    public static class SongStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and sort order, so every query returns all three
         * songs in SONGS order.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.ALBUM});
            for (int i = 0; i < SONGS.length; i++) {
                // For i = 1 this adds id 2, "Beta.mp3", "/sdcard/Music/Beta.mp3" and "Album 1",
                // which the first test reads from the second row.
                c.addRow(new Object[]{i + 1, SONGS[i], path(i), "Album " + i});
            }
            return c;
        }
        /**
         * Only query is used by these tests; the write operations do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Used both as the DATA column and as the shadow player's data-source key, so the path Home
     * plays matches the registered media info.
     */
    static String path(int i) {
        return "/sdcard/Music/" + SONGS[i];
    }

    /**
     * Runs before and after each test because these lists are static on Home and would otherwise
     * carry songs from one test into the next.
     */
    @Before
    @After
    public void device() {
        Home.songsList.clear();
        Home.allSong.clear();
    }

    private void songsOnDevice() {
        // Registering under the media authority makes media-store queries in the app reach
        // SongStore.
        Robolectric.setupContentProvider(SongStore.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granting the read permission up front keeps Home off its permission-request path, which
        // the last test takes on purpose.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        for (int i = 0; i < SONGS.length; i++) {
            // ShadowMediaPlayer has to know each data source before it will play it; each song is
            // 1000 ms long with no preparation delay, which the idleFor in the first test relies
            // on.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(i)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    /**
     * The intent Home started is what builds SongList, so any extras Home puts on it reach the
     * list; setup runs it through to resumed.
     */
    private static SongList openSongList(Home home) {
        home.findViewById(R.id.selmusic).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SongList.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SongList.class, intent).setup().get();
    }

    /** The list's rows, laid out as on a screen. */
    private static RecyclerView rows(SongList list) {
        RecyclerView rv = list.findViewById(R.id.recycler_view_song);
        // A RecyclerView creates no child rows until it is measured and laid out; 480 by 800
        // leaves room for all three, so child index equals song index.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static CheckBox box(RecyclerView rv, int row) {
        // Valid only while every row is on screen, as rows() arranges.
        return rv.getChildAt(row).findViewById(R.id.checkbox);
    }

    private static ShadowMediaPlayer player(Home home) {
        // Reads Home's field named "mp" by reflection, so renaming that field breaks these tests.
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(home, "mp"));
    }

    private static void assertPlaying(Home home, int song) {
        assertEquals(DataSource.toDataSource(path(song)), player(home).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player(home).getState());
    }

    @Test
    public void savedSongsBecomeFavouritesThatHomePlaysInTurn() {
        songsOnDevice();
        Home home = AppStart.launchHome();
        SongList list = openSongList(home);
        RecyclerView rv = rows(list);
        // All three store songs are listed.
        assertEquals(3, rv.getChildCount());
        View row = rv.getChildAt(1);
        assertEquals("Beta.mp3", ((TextView) row.findViewById(R.id.songname)).getText().toString());
        assertEquals("Album 1", ((TextView) row.findViewById(R.id.songalbum)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.songart)).getDrawable() != null);
        // Ticks Alpha and Gamma. Saving then finishes the list and stores exactly those two as
        // favourites.
        box(rv, 0).performClick();
        box(rv, 2).performClick();
        list.findViewById(R.id.btn_save).performClick();
        assertTrue(list.isFinishing());
        assertEquals(2, new SharedPreference().getFavorites(list).size());

        // Robolectric does not pass results between activities built on their own, so SongList's
        // result is handed to Home against the request Home started for result.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Home starts the first favourite right away.
        assertPlaying(home, 0);
        // The same button pauses and then resumes.
        home.findViewById(R.id.musicimg_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player(home).getState());
        home.findViewById(R.id.musicimg_pause).performClick();
        assertPlaying(home, 0);
        // Next steps through the two-song playlist from Alpha to Gamma and wraps back to Alpha;
        // back from Alpha wraps round to Gamma.
        home.findViewById(R.id.musicimg_next).performClick();
        assertPlaying(home, 2);
        home.findViewById(R.id.musicimg_next).performClick();
        assertPlaying(home, 0);
        home.findViewById(R.id.musicimg_back).performClick();
        assertPlaying(home, 2);
        // Advancing the clock by Gamma's 1000 ms lets the song complete, and Home moves on to
        // Alpha, wrapping again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertPlaying(home, 0);

        // Clearing the in-memory list before relaunching forces Home to rebuild it from the stored
        // favourites: two songs, with Gamma second.
        Home.songsList.clear();
        home = AppStart.launchHome();
        assertEquals(2, Home.songsList.size());
        assertEquals("Gamma.mp3", Home.songsList.get(1).getSongName());
        // The reopened list shows the saved favourites already ticked.
        rv = rows(openSongList(home));
        assertTrue(box(rv, 0).isChecked());
        assertFalse(box(rv, 1).isChecked());
        assertTrue(box(rv, 2).isChecked());
    }

    @Test
    public void selectAllAndUnselectAllMarkEverySongAndUntickingOneClearsSelectAll() {
        songsOnDevice();
        SongList list = openSongList(AppStart.launchHome());
        CheckBox all = list.findViewById(R.id.selectAll);
        // With everything selected, the select-all box's label changes to the unselect wording.
        all.performClick();
        assertEquals("Unselect all", all.getText().toString());
        RecyclerView rv = rows(list);
        for (int i = 0; i < SONGS.length; i++) assertTrue(box(rv, i).isChecked());

        // Unticking a single row clears select-all, restores its label and changes only that
        // song's selected flag in Home.allSong.
        box(rv, 1).performClick();
        assertFalse(all.isChecked());
        assertEquals("Select all", all.getText().toString());
        assertFalse(Home.allSong.get(1).isSelected());
        assertTrue(Home.allSong.get(2).isSelected());

        // The first click selects all again and the second unselects all; rows are laid out again
        // so the rebound checkboxes show the change.
        all.performClick();
        all.performClick();
        assertEquals("Select all", all.getText().toString());
        rv = rows(list);
        for (int i = 0; i < SONGS.length; i++) assertFalse(box(rv, i).isChecked());
    }

    @Test
    public void savingWithEverySongUnselectedEmptiesTheStoredFavourites() {
        songsOnDevice();
        Home home = AppStart.launchHome();
        SongList list = openSongList(home);
        list.findViewById(R.id.selectAll).performClick();
        list.findViewById(R.id.btn_save).performClick();
        assertEquals(3, new SharedPreference().getFavorites(list).size());
        // Home is still the same activity, so the list opens again through its next started
        // activity.
        list = openSongList(home);
        list.findViewById(R.id.selectAll).performClick();
        list.findViewById(R.id.selectAll).performClick();
        list.findViewById(R.id.btn_save).performClick();
        // Saving with nothing ticked overwrites the stored favourites with an empty list rather
        // than keeping the previous three.
        assertEquals(0, new SharedPreference().getFavorites(list).size());
    }

    @Test
    public void anEmptyPlaylistShowsItsPopupAndTheMusicButtonAsksForThePermission() {
        // Without songsOnDevice there are no songs and no permission, so Home opens its
        // empty-playlist popup on launch.
        Home home = AppStart.launchHome();
        assertEquals("Your playlist is empty. Please select songs to proceed further",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.timerend)).getText().toString());
        for (int id : new int[]{R.id.musicimg_pause, R.id.musicimg_next, R.id.musicimg_back}) {
            // Resetting before each click means a toast left from the previous button cannot
            // satisfy the assertion.
            ShadowToast.reset();
            home.findViewById(id).performClick();
            assertEquals("Please select songs", ShadowToast.getTextOfLatestToast());
        }

        // Home has started the system permission request; answering it with a denial sends Home
        // down its refused path.
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{READ})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_DENIED}));
        // After the denial, the music button shows a settings toast and asks again, and only that
        // one request is queued, as the null check shows.
        home.findViewById(R.id.selmusic).performClick();
        assertEquals("Please modify the device settings to add music", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(READ, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }
}
