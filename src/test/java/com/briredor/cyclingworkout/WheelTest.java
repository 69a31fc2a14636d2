/*
 * Opens the interval edit popup inside the app and turns its minute and second wheels with
 * synthetic touch gestures. It checks each wheel's current item, the five item views each wheel
 * keeps, and the seconds total written into the popup's time field. press() sends the down and
 * move events. release() lifts the finger and runs the main looper's clock so scrolls and flings
 * settle. The popup's Done then stores the total in the database.
 */
package com.briredor.cyclingworkout;

import static com.briredor.cyclingworkout.WorkoutEditingTest.intervalsOf;
import static com.briredor.cyclingworkout.WorkoutEditingTest.openInterval;
import static com.briredor.cyclingworkout.WorkoutEditingTest.text;
import static com.briredor.cyclingworkout.WorkoutEditingTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briredor.cyclingworkout.SpinWheel.AbstractWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The minute and second wheels of Interval's popup, as the popup opened from the app uses them. */
@RunWith(RobolectricTestRunner.class)
public class WheelTest {

    @Test
    public void wheelsShowTheAdapterItemsAndDragOrFlingSetsTheTime() throws Exception {
        Interval interval = openInterval(0);
        ListView list = interval.findViewById(R.id.listviewint);
        // Row 1 of the first session is Build at 30 seconds, so the popup opens on minute 0 and
        // second 30.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Dialog popup = ShadowDialog.getLatestDialog();
        AbstractWheel min = wheel(popup, R.id.wheelmin);
        AbstractWheel sec = wheel(popup, R.id.wheelsec);
        idle(Duration.ZERO);
        assertEquals(0, min.getCurrentItem());
        assertEquals(30, sec.getCurrentItem());
        // Each wheel keeps five item views centred on its current item; the minute wheel wraps, so
        // around 0 it shows 58 and 59 before it.
        assertEquals("28 29 30 31 32", shown(sec));
        assertEquals("58 59 0 1 2", shown(min));

        // One item's distance is taken as a third of the wheel's height; dragging by -2 items
        // moves the wheel up two items.
        int item = sec.getHeight() / 3;
        assertTrue(item > 0);
        long down = press(sec, -2 * item, false);
        assertEquals(32, sec.getCurrentItem());
        // While the finger is down the wheel is already on 32, but the field still holds 30 and is
        // only updated after release.
        assertEquals("30", text(popup, R.id.editintervaltime));
        release(sec, down, -2 * item);
        assertEquals("32", text(popup, R.id.editintervaltime));
        assertEquals("30 31 32 33 34", shown(sec));

        // Dragging down one item from 0 wraps to 59, which gives 59 * 60 + 32 = 3572 seconds.
        drag(min, item, false);
        assertEquals(59, min.getCurrentItem());
        assertEquals(String.valueOf(59 * 60 + 32), text(popup, R.id.editintervaltime));

        // A quick upward drag flings the wheel past the drag itself; the stopping point depends on
        // the fling, so only a range is checked.
        drag(min, -item, true);
        int flung = min.getCurrentItem();
        assertTrue("fling moved the wheel on: " + flung, flung > 0 && flung < 59);
        assertEquals(String.valueOf(flung * 60 + 32), text(popup, R.id.editintervaltime));

        popup.findViewById(R.id.edittxt_doneint).performClick();
        // The first session is sessionid 1, and the edited Build row keeps its place after Easy
        // spin.
        assertEquals("Easy spin 60|Build " + (flung * 60 + 32), intervalsOf(1));
    }

    /** Drags the wheel by dy pixels, slowly and then held still, or quickly, then lets go. */
    private static void drag(View wheel, int dy, boolean fling) {
        release(wheel, press(wheel, dy, fling), dy);
    }

    private static long press(View wheel, int dy, boolean fling) {
        // The down time is returned so that release's up event belongs to the same gesture.
        long down = SystemClock.uptimeMillis();
        int y = wheel.getHeight() / 2;
        touch(wheel, MotionEvent.ACTION_DOWN, down, y);
        // Four moves of a quarter of dy each, 5 ms apart for a fling or 40 ms apart for a slow
        // drag.
        for (int i = 1; i <= 4; i++) {
            idle(Duration.ofMillis(fling ? 5 : 40));
            touch(wheel, MotionEvent.ACTION_MOVE, down, y + dy * i / 4);
        }
        // A slow drag holds still for 300 ms and repeats its last position, so the release follows
        // no recent motion and does not fling.
        if (!fling) {
            idle(Duration.ofMillis(300));
            touch(wheel, MotionEvent.ACTION_MOVE, down, y + dy);
        }
        return down;
    }

    private static void release(View wheel, long down, int dy) {
        touch(wheel, MotionEvent.ACTION_UP, down, wheel.getHeight() / 2 + dy);
        // Ten seconds on the main looper's clock let any scroll or fling finish and the wheel
        // report its value.
        idle(Duration.ofSeconds(10));
    }

    private static void touch(View view, int action, long down, float y) {
        // x is fixed at 10; after dispatch the event is recycled, since obtain() takes it from a
        // shared pool.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The texts of the item views the wheel holds to draw, from the adapter. */
    private static String shown(AbstractWheel wheel) throws Exception {
        // itemViews is a private field of AbstractWheel, so it is read by reflection.
        Field views = AbstractWheel.class.getDeclaredField("itemViews");
        views.setAccessible(true);
        StringBuilder out = new StringBuilder();
        for (View view : (View[]) views.get(wheel)) {
            // A space goes before every text except the first.
            out.append(out.length() == 0 ? "" : " ")
                    .append(((TextView) view.findViewById(R.id.country_name)).getText());
        }
        return out.toString();
    }
}
