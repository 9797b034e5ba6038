/*
 * The upgrade check at the start of MainActivity, against the stand-in server, whose latest
 * release is 1.0 (the manifest's version). An older app asks, and yes downloads the release's apk
 * into the download folder under a progress notification that goes once it is saved, then starts
 * the package installer on it (shared through the FileProvider); the same version says nothing; a
 * download that fails takes its notification away.
 */
package com.quadario.main.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.config.ConfigApi;
import com.quadario.chatlive.biz2.model.config.UpdateModel;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.util.FileUtils;
import com.quadario.main.R;
import com.quadario.main.main.view.activity.MainActivity;
import com.quadario.main.upgrade.viewmodel.UpgradeViewModel;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The server is started once for the whole class and shared by its tests, so server-side counters
 * such as upgrade checks keep growing from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // StandIn.start binds the server on free ports and sets the server and IM settings before
        // any activity is built.
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        // This clears those settings as well as stopping the server, and it skips the stop when
        // start left the field null.
        StandIn.stop(server);
    }

    private static ShadowNotificationManager notifications() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow is fetched again on each call, so it reflects every notification posted up to
        // that moment.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static UpgradeViewModel upgradeOf(MainActivity home) {
        // An activity-scoped provider returns the instance stored for this activity and class, and
        // creates it only on the first request, so repeated calls share one view model.
        return new ViewModelProvider(home).get(UpgradeViewModel.class);
    }

    @Test
    public void newerReleaseAsksAndDownloadsUnderAProgressNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installed versionName is lowered before the activity is built, because the check
        // runs while the activity starts and compares against this value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> paths = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every apk path posted is collected for the
        // later assertion.
        upgradeOf(home).apkPathLiveData.observeForever(paths::add);
        // await idles the main looper until the check's reply has put up the dialog, or fails
        // after 10 s.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0 is out. Update now?",
                ((TextView) ask.findViewById(R.id.dialog_builder_content)).getText().toString());

        // The notification is read straight after the click, before the looper runs again, so its
        // first 0% state is what gets checked.
        ask.findViewById(R.id.dialog_builder_positive).performClick();
        Notification progress = notifications().getNotification(-1);
        assertEquals("Version 1.0", progress.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("0%", progress.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // FLAG_ONGOING_EVENT marks the notification as running while the download lasts.
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Both parts must hold: the path has been posted and the progress notification has been
        // cancelled.
        StandIn.await(() -> !paths.isEmpty() && notifications().getAllNotifications().isEmpty());
        File apk = new File(FileUtils.getDirPath("download"), "chatlive.apk");
        assertEquals(apk.getPath(), paths.get(0));
        // The saved file is compared byte for byte with a fresh fetch of the 1.0 apk from the
        // server.
        try (InputStream served = new URL(server.url() + "download/chatlive-1.0.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        // getNextStartedActivity removes and returns the oldest intent this activity started.
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data is a content URI rather than a file path, so the installer reaches the file
        // through the provider.
        assertEquals("content://com.quadario.main.files/download/chatlive.apk", install.getData().toString());
        // Without the read grant, the installer could not open that content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sameVersionSaysNothing() throws Exception {
        // The count is read first because earlier tests on the shared server have already made
        // checks.
        int before = server.upgrades().checks();
        Robolectric.buildActivity(MainActivity.class).setup();
        // This waits until this activity's own start-up check has reached the server.
        StandIn.await(() -> server.upgrades().checks() > before);
        // a second check through the same client, answered after the start's own
        boolean[] answered = {false};
        ConfigApi.getInstance().checkUpdate(null, UserManager.getInstance().getUpdateParam(),
                CallbackHelper.<UpdateModel>createCallback((reqId, model) -> answered[0] = true, null));
        StandIn.await(() -> answered[0]);
        // No dialog at all means no prompt was shown for either reply.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedDownloadTakesItsNotificationAway() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateModel missing = new UpdateModel();
        missing.data = new UpdateModel.DataBean();
        missing.data.android = new UpdateModel.Release();
        missing.data.android.version = "2.0";
        // The release names version 2.0, and the test expects the server to fail the download of
        // its apk url.
        missing.data.android.url = server.url() + "download/chatlive-2.0.apk";
        // Calling downloadUpdate directly skips the dialog and starts the download at once.
        upgradeOf(home).downloadUpdate(missing);
        // The progress notification is already posted when downloadUpdate returns.
        assertEquals("Version 2.0", notifications().getNotification(-1).extras.getString(Notification.EXTRA_TITLE));
        StandIn.await(() -> notifications().getAllNotifications().isEmpty());
        // After the failure, no apk is left at the save path.
        assertFalse(new File(FileUtils.getDirPath("download"), "chatlive.apk").exists());
    }
}
