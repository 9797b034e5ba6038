/*
 * The message tab's float button: a drag moves it inside its page, the release snaps it to the
 * nearer side edge, and a short touch is a click.
 */
package com.quadario.main.message.view.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadario.main.R;
import com.quadario.main.main.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * No server is needed here. Only the button's touch handling and the parent page's size are
 * exercised.
 */
@RunWith(RobolectricTestRunner.class)
public class DragFloatActionButtonTest {

    /**
     * Builds one single-pointer event whose down time and event time are both the current uptime.
     * It is dispatched straight to the button, bypassing the parent, and recycled afterwards.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragsSnapsToTheNearerEdgeAndClicks() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.<BottomNavigationView>findViewById(R.id.main_tabs).setSelectedItemId(R.id.tab_message);
        // Lets the main looper run for 100 ms after the tab switch, so the page has a width before
        // it is read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DragFloatActionButton button = home.findViewById(R.id.message_float_button);
        View page = (View) button.getParent();
        // A one-element array, so the lambda can increment a counter it cannot reassign.
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);

        int width = page.getWidth();
        // A down and an up at the same point with no move in between count as one click.
        touch(button, MotionEvent.ACTION_DOWN, width - 30, 400);
        touch(button, MotionEvent.ACTION_UP, width - 30, 400);
        assertEquals(1, clicks[0]);

        float startY = button.getY();
        touch(button, MotionEvent.ACTION_DOWN, width - 30, 400);
        touch(button, MotionEvent.ACTION_MOVE, 30, 300);
        // The move goes from y 400 to 300, a change of -100, so the button's Y must drop by 100,
        // within one pixel.
        assertEquals(startY - 100, button.getY(), 1f);
        touch(button, MotionEvent.ACTION_UP, 30, 300);
        // The release is at x 30, near the left side. After 500 ms of looper time the snap has
        // settled with the button flush at x 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, button.getX(), 1f);

        touch(button, MotionEvent.ACTION_DOWN, 30, 300);
        // Dragging to width - 90 ends nearer the right side. The snap then places the button's
        // left edge at width minus its own width.
        touch(button, MotionEvent.ACTION_MOVE, width - 90, 300);
        touch(button, MotionEvent.ACTION_UP, width - 90, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(width - button.getWidth(), button.getX(), 1f);
        // The count is still 1: neither drag, each with a move, was taken as a click.
        assertEquals(1, clicks[0]);
    }
}
