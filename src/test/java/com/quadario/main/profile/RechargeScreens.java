/*
 * Test support for the recharge and VIP screens: opens the home on the profile tab as the signed-in
 * user 10001, taps one of its entries and starts the screen that the tap asked for, and records
 * the PayEvents posted on "update_vip_balance". closeAll destroys the screens opened, so that their
 * observers of the app-wide bus do not outlive the test.
 */
package com.quadario.main.profile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.account.event.EventBus;
import com.quadario.chatlive.biz2.model.pay.event.PayEvent;
import com.quadario.main.R;
import com.quadario.main.main.view.activity.MainActivity;
import com.quadario.testing.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

final class RechargeScreens {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    final List<PayEvent> payEvents = new ArrayList<>();
    final MainActivity home;

    RechargeScreens() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        OPENED.add(controller);
        home = controller.get();
        StandIn.await(() -> UserManager.getInstance().getUserInfo().getValue() != null);
        home.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.main_tabs)
                .setSelectedItemId(R.id.tab_profile);
        EventBus.getInstance().with("update_vip_balance", PayEvent.class).observe(home, payEvents::add);
    }

    /** Taps the profile entry and returns the intent it started. */
    Intent tap(int entry) throws Exception {
        StandIn.await(() -> home.findViewById(entry) != null && home.findViewById(entry).getVisibility() == View.VISIBLE);
        home.findViewById(entry).performClick();
        return next();
    }

    static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** Starts the screen the intent names, as the system would. */
    static <T extends Activity> T open(Intent intent) throws Exception {
        return show(RechargeScreens.<T>create(intent));
    }

    /** Takes a created screen on to visible, as setup() does after onCreate. */
    static <T extends Activity> T show(ActivityController<T> controller) {
        return controller.start().postCreate(null).resume().visible().topActivityResumed(true).get();
    }

    /** Creates the screen the intent names without running its main looper, so no reply has arrived yet. */
    static <T extends Activity> ActivityController<T> create(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        OPENED.add(controller);
        return controller;
    }

    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }
}
