/*
 * The load-status overlay switches between loading, error (a tap retries), empty with an icon and
 * text, and empty with an action, and hides itself.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.quadario.chatlive.stream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * All four test classes in this package run under Robolectric, so views, dialogs, toasts and the
 * main looper are Android's shadows. In this class the overlay is the only view under test.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadStatusViewTest {

    @Test
    public void switchesStatesAndRetries() {
        // The overlay is built on the application context with no activity. Every findViewById
        // here searches only the overlay's own children.
        LoadStatusView view = new LoadStatusView(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        // Each click appends a tag to calls. The final list proves each listener ran and also
        // records their order: the error tap first, then the empty action.
        view.setOnErrorClickListener(v -> calls.add("retry"));

        view.showLoading();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_loading).getVisibility());

        view.showErrorMessage("Server busy");
        // The retry tap below goes to this text's parent, not to the TextView, so the listener is
        // expected on that container. The same parent is later expected to be GONE once the empty
        // state shows.
        View error = view.findViewById(R.id.tv_load_error);
        assertEquals("Server busy", ((TextView) error).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.layout_loading).getVisibility());
        ((View) error.getParent()).performClick();
        assertEquals(List.of("retry"), calls);

        view.showEmptyWithIcon("No friends", R.drawable.message_float_button);
        assertEquals("No friends", ((TextView) view.findViewById(R.id.tv_empty)).getText().toString());
        assertNotNull(((android.widget.ImageView) view.findViewById(R.id.iv_empty)).getDrawable());
        assertEquals(View.GONE, ((View) error.getParent()).getVisibility());
        view.showEmptyAction(() -> calls.add("action"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.emptyLayoutAction).getVisibility());
        view.findViewById(R.id.emptyBtnAction).performClick();
        assertEquals(List.of("retry", "action"), calls);

        view.hideAll();
        assertEquals(View.GONE, view.getVisibility());
        // hideAll hides the overlay itself and also its empty view. The showLoading that follows
        // must make the overlay visible again, so hiding does not stop later states from showing.
        assertEquals(View.GONE, view.getEmptyView().getVisibility());

        view.showLoading();
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
