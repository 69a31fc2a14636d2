/*
 * Drives the browser that Home shows in landscape: addresses typed into the URL field and loaded
 * with Go, back and forward, the history stored in the app database's history table, and the popup
 * that lists, opens and clears that history. finish plays the part of a page load completing,
 * which Robolectric's WebView does not do by itself, after each load the test starts. Text entry,
 * view text and table rows come from WorkoutEditingTest's helpers.
 */
package com.briredor.cyclingworkout;

import static com.briredor.cyclingworkout.WorkoutEditingTest.rows;
import static com.briredor.cyclingworkout.WorkoutEditingTest.text;
import static com.briredor.cyclingworkout.WorkoutEditingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Job 16: Home's browser on the tablet path. The tablet path asks for landscape, which the host
 * does not apply by itself, so the test runs in landscape.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class HomeBrowserTest {

    /**
     * The page the browser loads first; it becomes the first history row.
     */
    private static final String START = "https://www.youtube.com/watch?v=4Hl1WAGKjMc";

    @Test
    public void goBackAndForwardLoadAndStoreTheHistoryThatThePopupListsOpensAndClears() {
        // Set before launchHome, so that Home, created afterwards, sees this default user agent.
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15; Tab) AppleWebKit/537.36 Safari/537.36");
        Home home = AppStart.launchHome();
        WebView web = home.findViewById(R.id.homewebview);
        assertTrue(web.isShown());
        // Completes the start page so that it enters the back list and the stored history.
        finish(web);
        type(home, R.id.edit_url, "example.com/a");
        home.findViewById(R.id.txt_go).performClick();
        finish(web);
        type(home, R.id.edit_url, "https://example.org/b");
        home.findViewById(R.id.txt_go).performClick();
        assertEquals("https://example.org/b", shadowOf(web).getLastLoadedUrl());
        finish(web);

        // Back loads the previous entry and copies its URL into the address field; forward does
        // the same in the other direction.
        home.findViewById(R.id.img_back_wep).performClick();
        assertEquals("http://example.com/a", web.getUrl());
        assertEquals("http://example.com/a", text(home, R.id.edit_url));
        home.findViewById(R.id.img_next_wep).performClick();
        assertEquals("https://example.org/b", text(home, R.id.edit_url));
        // Every load is stored in order, duplicates included: the three pages the test finished,
        // then the URLs that the back and forward taps reached.
        assertEquals(START + "|http://example.com/a|https://example.org/b|http://example.com/a|https://example.org/b",
                rows("SELECT url FROM history ORDER BY id"));

        home.findViewById(R.id.img_history_wep).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = popup.findViewById(R.id.historylist);
        List<String> shown = shown(list);
        // The popup lists each URL once, in an order the test does not fix. The list is therefore
        // compared as a set, and the row to pick is found by index.
        assertEquals(3, shown.size());
        assertEquals(new HashSet<>(List.of(START, "http://example.com/a", "https://example.org/b")), new HashSet<>(shown));
        int pick = shown.indexOf("http://example.com/a");
        // Picking a row closes the popup and loads that URL.
        list.performItemClick(list.getChildAt(pick), pick, pick);
        assertFalse(popup.isShowing());
        assertEquals("http://example.com/a", shadowOf(web).getLastLoadedUrl());

        home.findViewById(R.id.img_history_wep).performClick();
        popup = ShadowDialog.getLatestDialog();
        list = popup.findViewById(R.id.historylist);
        // Still three rows listed, although the table holds five.
        assertEquals(3, list.getAdapter().getCount());
        // Clearing empties the table, the popup's adapter and the WebView's back list.
        popup.findViewById(R.id.txt_donehis).performClick();
        assertEquals("", rows("SELECT url FROM history"));
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(web.canGoBack());
    }

    /** The host finishing the page last asked for: it enters the back list, and the client hears. */
    private static void finish(WebView web) {
        // Without these two steps canGoBack stays false and the client's onPageFinished never runs
        // for the page.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    /**
     * Reads the adapter's items rather than child views, so rows that are not laid out are counted
     * too.
     */
    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add((String) list.getAdapter().getItem(i));
        }
        return out;
    }
}
