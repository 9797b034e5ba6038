/*
 * Seeing someone's hobbies: MiChatHobbyLayout in a plain activity, for user 10002 (a man whose
 * saved tags are Football, Cooking and Travel), against the stand-in server. The panel shows the
 * tags the men's list has, a tap slides to the detail list, and back slides back.
 */
package com.quadario.chatlive.libvideocall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.libvideocall.view.layout.MiChatHobbyLayout;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SomeOneHobbyTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void panelShowsThePartnersConfiguredHobbiesAndOpensTheDetailList() throws Exception {
        // A bare AppCompatActivity hosts the layout, so only MiChatHobbyLayout's own behaviour is
        // tested.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Waits until the config has loaded the men's hobby list, since the panel shows only tags
        // found in that list.
        StandIn.await(() -> !UserManager.getInstance().getConfigManager().getHobbyConfig().maleHobby.isEmpty());
        MiChatHobbyLayout hobbies = new MiChatHobbyLayout(host);
        host.setContentView(hobbies);
        // The second argument "1" is passed as given.
        hobbies.setData("10002", "1");
        hobbies.loadSomeOneHobbyData();

        View panel = hobbies.findViewById(R.id.ll_other_hobby);
        View detail = hobbies.findViewById(R.id.ll_ohter_hobby_detail);
        // The hobbies arrive asynchronously; the panel turns visible once they are loaded.
        StandIn.await(() -> panel.getVisibility() == View.VISIBLE);
        // 10002 is a man, so the title uses "His".
        assertEquals("His \ninterests", ((TextView) hobbies.findViewById(R.id.tv_hobby_title)).getText().toString());

        // idleFor runs the main looper for two seconds of virtual time, long enough for the slide
        // to finish.
        panel.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, detail.getVisibility());
        RecyclerView list = hobbies.findViewById(R.id.recyclerView);
        // Cooking is a saved tag but not in the men's list, so only Football and Travel appear, in
        // that order.
        assertEquals(2, list.getChildCount());
        assertEquals("Football", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Travel", ((TextView) list.getChildAt(1)).getText().toString());

        // Back reverses the slide: the panel is shown again and the detail list is hidden.
        hobbies.findViewById(R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, detail.getVisibility());
    }
}
