/*
 * The scroll-to-top button: it rises into view once its list is scrolled past one screen, sinks
 * again on an upward scroll, and a tap scrolls the list back to the top.
 */
package com.quadario.main.discover.view.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A plain activity hosts a FrameLayout that holds a RecyclerView of 200 tall rows, with a 100×100
 * FloatToTopView over it. The button is attached to the list once both are in the window. The test
 * then scrolls in steps, idling the main looper after each one, and reads the button's
 * translationY.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatToTopViewTest {

    @Test
    public void risesAfterOneScreenAndScrollsBackToTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // 200 rows of 200 px give 40000 px of content, far more than one screen.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 200;
            }
        });
        FloatToTopView button = new FloatToTopView(activity);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(button, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        // The button is attached after setContentView and before any scroll, so it sees every
        // scroll that follows.
        button.attachRecyclerView(list, activity);
        // Runs the pending layout so the list has rows before scrollBy is called.
        shadowOf(Looper.getMainLooper()).idle();

        // 400 px is below one screen height, so the button stays at translationY 0.
        list.scrollBy(0, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, button.getTranslationY(), 0f);

        int screen = activity.getResources().getDisplayMetrics().heightPixels;
        // The total offset becomes 400 + screen + 400, which is past one screen.
        list.scrollBy(0, screen + 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A negative translation means the button has moved up into view.
        assertTrue(button.getTranslationY() < 0);

        // Even a 10 px upward scroll sends the button back down to 0.
        list.scrollBy(0, -10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, button.getTranslationY(), 0f);

        button.performClick();
        // Five seconds of looper time lets the smooth scroll reach offset 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, list.computeVerticalScrollOffset());
    }
}
