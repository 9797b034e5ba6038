/*
 * Test support for the voice room's panels: the signed-in user 10001 opens a room as its host on
 * a plain screen (as the room screen does until it joins), panels are shown the way their openers
 * show them (in a VoiceRoomShellDialogFragment, or through the owner's tools sheet), the main
 * looper is run with its clock moving (so the sheets are laid out), and a second user's IM is read
 * the way their app would read it.
 */
package com.quadario.chatlive.voiceroom.view.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.voiceroom.view.layout.VoiceRoomOwnerMoreDialogRender;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;
import com.quadario.libuikit.dialog.core.DialogConfig;
import com.quadario.libuikit.dialog.core.DialogHelper;
import com.quadario.standin.StandInServer;
import com.quadario.testing.ImUser;
import com.quadario.testing.RoomScreen;
import com.quadario.testing.StandIn;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

final class PanelScreen {

    static final String HOST = "10001";
    private static StandInServer counted;
    private static int imConnections;

    FragmentActivity screen;
    VoiceRoomViewModel room;

    /** Waits for the test's own IM connection (the Application connects at each start). */
    static void waitForIm(StandInServer server) throws Exception {
        if (server != counted) {
            counted = server;
            imConnections = 0;
        }
        imConnections = StandIn.awaitOwnIm(server, HOST, imConnections);
    }

    /** Takes everyone off the host's room blacklist, so each test starts from an empty one. */
    static void clearBlacklist(StandInServer server) throws Exception {
        for (JsonElement row : StandIn.call(server, HOST, "GET", "voiceroom/blacklist")
                .getAsJsonObject("data").getAsJsonArray("items")) {
            StandIn.call(server, HOST, "POST", "voiceroom/blacklistdel", "uid", row.getAsJsonObject().get("uid").getAsString());
        }
    }

    /** The signed-in user starts a room and opens it as host; the given users then come in. */
    static PanelScreen hostRoom(StandInServer server, String... members) throws Exception {
        StartVoiceRoomModel.DataBean started = RoomScreen.start();
        PanelScreen panels = new PanelScreen();
        panels.screen = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("hostId", HOST)).setup().get();
        panels.room = ViewModelUtils.getViewModel(panels.screen, VoiceRoomViewModel.class);
        panels.room.initHost(panels.screen, started);
        for (String member : members) {
            StandIn.call(server, member, "GET", "voiceroom/info", "hostid", HOST);
        }
        settle(() -> panels.room.getLiveUsers().getValue() != null && HOST.equals(panels.room.getLiveUsers().getValue()[0].uid));
        return panels;
    }

    /** Shows the content in a sheet, as its opener does, and gives back the content once it is up. */
    <T extends Fragment> T showSheet(String title, int titleType, T content) throws Exception {
        new VoiceRoomShellDialogFragment.Builder().setTitle(title, titleType).setContentFragment(content).build()
                .show(screen.getSupportFragmentManager(), content.getClass().getName());
        settle(() -> content.getView() != null);
        return content;
    }

    /** Opens the owner's tools sheet and taps one tool; gives back the panel that tool opens. */
    Fragment ownerTool(int toolId) throws Exception {
        Dialog tools = DialogHelper.create(screen, new VoiceRoomOwnerMoreDialogRender(screen), new DialogConfig.DialogSize(-2.0f, 1.0f));
        tools.show();
        settle(tools::isShowing);
        tools.findViewById(toolId).performClick();
        VoiceRoomShellDialogFragment[] sheet = {null};
        settle(() -> {
            for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
                if (each instanceof VoiceRoomShellDialogFragment) {
                    sheet[0] = (VoiceRoomShellDialogFragment) each;
                }
            }
            return sheet[0] != null && sheet[0].getChildFragmentManager().findFragmentById(R.id.fl_shell_content) != null
                    && sheet[0].getChildFragmentManager().findFragmentById(R.id.fl_shell_content).getView() != null;
        });
        assertTrue("the tools sheet stays open", !tools.isShowing());
        return sheet[0].getChildFragmentManager().findFragmentById(R.id.fl_shell_content);
    }

    /** Runs the main looper, its clock moving on, until the condition holds (at most 10 s). */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("not reached in time", condition.getAsBoolean());
    }

    static RecyclerView list(Fragment panel) {
        return panel.getView().findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(Fragment panel) {
        return ((BaseQuickAdapter<T, ?>) list(panel).getAdapter()).getData();
    }

    /** The shown row view of the item at position (the list is scrolled to it). */
    static View row(Fragment panel, int position) throws InterruptedException {
        RecyclerView list = list(panel);
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A second user's IM connection (ImUser), under the name the panel tests use. */
    static final class Im extends ImUser {
        Im(StandInServer server, String uid) throws Exception {
            super(server, uid);
        }
    }
}
