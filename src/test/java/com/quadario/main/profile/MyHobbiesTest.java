/*
 * Editing my hobbies from the profile tab, as the signed-in user 10001 (a woman whose saved
 * hobbies are Dancing and Music) against the stand-in server: the dialog shows the women's list with
 * the saved ones picked, takes at most three picks, saves on confirm and keeps them on close.
 */
package com.quadario.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.libcenter.R;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Every test runs as user 10001, whose saved hobbies are Dancing and Music.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHobbiesTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    @After
    public void close() {
        RechargeScreens.closeAll();
    }

    private static Dialog open(RechargeScreens screens) throws Exception {
        // Waits until the female hobby list from the config has loaded. Opening the dialog earlier
        // would find no list to show.
        StandIn.await(() -> !UserManager.getInstance().getConfigManager().getHobbyConfig().femaleHobby.isEmpty());
        screens.home.findViewById(com.quadario.main.R.id.profile_my_hobbies).performClick();
        // The dialog is read right after the click, which assumes the click shows it
        // synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // The women's list has five hobbies. Every helper below reads attached children only, so
        // it depends on all five rows being laid out.
        StandIn.await(() -> list.getChildCount() == 5);
        return dialog;
    }

    /**
     * Finds a row by its text. A name that is not among the attached rows fails the test, and the
     * message names the row.
     */
    private static TextView row(Dialog dialog, String name) {
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean picked(TextView row) {
        // A row counts as picked when Robolectric's shadow reports that its background was created
        // from the selected drawable resource.
        return shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.bg_shape_dialog_bottom_hobby_selected;
    }

    private static List<String> picks(Dialog dialog) throws Exception {
        // Calls StandIn.await with a condition that holds at once, so whatever that call runs
        // before checking happens before the backgrounds are read. The counts taken right after a
        // click rely on this.
        StandIn.await(() -> true);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (picked((TextView) list.getChildAt(i))) {
                names.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        return names;
    }

    private static JsonArray savedTags() throws Exception {
        // Reads the tags the server has saved for 10001, as a JSON array.
        return StandIn.call(server, "10001", "GET", "user/tags", "uid", "10001").getAsJsonObject("data").getAsJsonArray("tags");
    }

    @Test
    public void myHobbiesShowsMyListWithSavedPicksSavesOnConfirmAndKeepsThemOnClose() throws Exception {
        RechargeScreens screens = new RechargeScreens();
        Dialog dialog = open(screens);
        assertEquals(List.of("Dancing", "Music"), picks(dialog));

        // Tapping Music removes it and tapping Reading adds it, so Dancing and Reading are saved
        // on confirm.
        row(dialog, "Music").performClick();
        row(dialog, "Reading").performClick();
        dialog.findViewById(R.id.ll_certain).performClick();
        StandIn.await(() -> !dialog.isShowing());
        assertEquals("Hobbies saved", ShadowToast.getTextOfLatestToast());
        // JsonArray.toString prints compact JSON. The same two ids must appear both on the server
        // and in the cached user info.
        assertEquals("[5,9]", savedTags().toString());
        assertEquals(List.of(5, 9), UserManager.getInstance().getUserInfo().getValue().tags);

        // reopened: shows the new picks and stays open; closing after a change saves nothing
        Dialog again = open(screens);
        assertTrue(again.isShowing());
        assertEquals(List.of("Dancing", "Reading"), picks(again));
        row(again, "Cooking").performClick();
        // Cooking was picked before closing, yet both the server and the cached tags still hold
        // the earlier two ids.
        again.findViewById(R.id.iv_close).performClick();
        assertFalse(again.isShowing());
        assertEquals("[5,9]", savedTags().toString());
        assertEquals(List.of(5, 9), UserManager.getInstance().getUserInfo().getValue().tags);

        // a later save is answered by its own dialog alone, not by the closed ones too
        Dialog third = open(screens);
        row(third, "Reading").performClick();
        row(third, "Music").performClick();
        // Records the toast count before confirming. Exactly one more toast afterwards shows that
        // only this dialog answered the save.
        int toasts = ShadowToast.shownToastCount();
        third.findViewById(R.id.ll_certain).performClick();
        StandIn.await(() -> !third.isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aFourthPickIsRefused() throws Exception {
        Dialog dialog = open(new RechargeScreens());
        // The two saved hobbies are picked when the dialog opens, leaving three free rows.
        assertEquals(2, picks(dialog).size());
        List<TextView> free = new ArrayList<>();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!picked((TextView) list.getChildAt(i))) {
                free.add((TextView) list.getChildAt(i));
            }
        }
        free.get(0).performClick();
        assertEquals(3, picks(dialog).size());
        free.get(1).performClick();
        assertEquals("You can pick up to 3 hobbies", ShadowToast.getTextOfLatestToast());
        assertEquals(3, picks(dialog).size());
        // The refused row is still unpicked, and the count stays at the limit of three.
        assertFalse(picked(free.get(1)));
    }
}
