/*
 * The host's sound effects: the ambient music grid, as the owner's bottom tools open it, plays the
 * chosen effect's asset through the room's voice engine and closes.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.agoralive.engine.AgoraEngineHolder;
import com.quadario.chatlive.stream.R;
import com.quadario.libuikit.dialog.core.DialogConfig;
import com.quadario.libuikit.dialog.core.DialogHelper;
import com.quadario.standin.StandInServer;
import com.quadario.testing.RoomScreen;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomAmbientMusicDialogRenderTest {

    /**
     * One server serves the whole class. It is started before the first test and stopped after the
     * last.
     */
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
    public void theChosenEffectPlaysInTheRoom() throws Exception {
        RoomScreen screen = RoomScreen.host("10001");
        // A one-element array lets the observer lambda change a count, since a lambda can only
        // capture effectively final locals.
        int[] started = {0};
        screen.room.getStartLiveSuccess().observe(screen.activity, unit -> started[0]++);
        // Waits until the host's live start has succeeded once, so the room's engine is in place
        // before the grid is tapped.
        StandIn.await(() -> started[0] == 1);
        Dialog dialog = DialogHelper.create(screen.activity, new VoiceRoomAmbientMusicDialogRender(screen.activity),
                new DialogConfig.DialogSize(-2.0f, 1.0f));
        dialog.show();
        RecyclerView grid = dialog.findViewById(R.id.recyclerView);
        // The grid fills after the dialog shows, so the test waits for six items before it reads
        // the name in child 1.
        StandIn.await(() -> grid.getChildCount() == 6);
        assertEquals("Applause", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        grid.getChildAt(1).performClick();
        // Only the last entry is checked: it is the one this tap added. Earlier entries in the
        // engine's list are not part of this check.
        List<String> played = AgoraEngineHolder.engine.getAudioEffectManager().getPlayedEffects();
        assertEquals("/assets/effect/guzhang.mp3", played.get(played.size() - 1));
        assertFalse(dialog.isShowing());
        // Opening the asset at the same relative path as the played one shows the file is packaged
        // and not empty.
        try (InputStream sound = screen.activity.getAssets().open("effect/guzhang.mp3")) {
            assertTrue(sound.readAllBytes().length > 0);
        }
    }
}
