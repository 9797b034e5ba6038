/*
 * The README's start command: opens the launcher activity the way a phone does (the launcher
 * intent of the installed package), prints the texts the screen shows and saves a screenshot under
 * target/screenshots. tools/start.sh runs the stand-in server as a process and names it in the
 * server setting; without that setting the test starts one in-process.
 */
package com.quadario.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.main.main.view.activity.MainActivity;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty(ApiConfig.SERVER_SETTING) == null) {
            server = StandIn.start();
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            StandIn.stop(server);
        }
    }

    @Test
    public void launcherOpensHomeWithFiveTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        View root = activity.getWindow().getDecorView();
        // the home builds its first page once the profile and the config are in
        StandIn.await(() -> UserManager.getInstance().getLoaded().getValue());
        System.out.println("Signed in as " + UserManager.getInstance().getUid() + " ("
                + UserManager.getInstance().getUserInfo().getValue().nick + ")");

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen texts: " + texts);
        assertTrue(activity instanceof MainActivity);
        // the encounter tab's feed comes first, then the five tabs
        assertEquals(List.of("Encounter", "Discover", "Live", "Message", "Profile"), texts.subList(texts.size() - 5, texts.size()));

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshots.dir", "target/screenshots"), "start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
