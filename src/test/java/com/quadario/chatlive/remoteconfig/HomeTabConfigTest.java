/*
 * The home opens on the tab that the remote config's home_ab_test names, and HomeTabConfig maps
 * each name, an unknown name and a missing value.
 */
package com.quadario.chatlive.remoteconfig;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.quadario.main.main.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTabConfigTest {

    private static void store(String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
                .clear().commit();
        if (value != null) {
            RemoteConfigStore.update(Map.of("home_ab_test", value));
        }
    }

    private static int homeTab() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().getCurrentTab();
    }

    @Test
    public void homeOpensOnTheRemoteConfigTab() {
        store("live");
        assertEquals(2, homeTab());
        store("profile");
        assertEquals(4, homeTab());
        store("nonsense");
        assertEquals(0, homeTab());
    }

    @Test
    public void mapsEachNameAndFallsBackToZero() {
        String[] names = {"encounter", "discover", "live", "message", "profile"};
        for (int i = 0; i < names.length; i++) {
            store(names[i]);
            assertEquals(names[i], i, HomeTabConfig.getHomeIndex());
        }
        store("Live");
        assertEquals(0, HomeTabConfig.getHomeIndex());
        store(null);
        assertEquals(0, HomeTabConfig.getHomeIndex());
    }
}
