/*
 * The launcher: five bottom tabs in HomeTabConfig's order (encounter, discover, live, message,
 * profile), each showing its page in the container above them. It opens on the tab that the
 * remote config names; a signed-out user is sent to the login page instead. The encounter page is
 * the short-video feed; the discover page has make friends and regions; the live page lists the
 * voice rooms; the message page holds the draggable float button; the profile page lists entries
 * to the user's own screens.
 * The first page is built once the signed-in user's profile and the configuration have arrived
 * (their replies name the home tab and the short-video country tab), unless a tab was picked
 * before. Tapping the encounter tab again refreshes the feed on show.
 * At the start it asks the server for the app's latest release once; when that is newer, a
 * dialog offers to download it, and the downloaded apk is handed to the package installer.
 */
package com.quadario.main.main.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;


import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.account.event.EventBus;
import com.quadario.chatlive.biz2.model.config.UpdateModel;
import com.quadario.chatlive.biz2.model.tabrefresh.TabRefreshByEName;
import com.quadario.chatlive.remoteconfig.HomeTabConfig;
import com.quadario.liblogin.view.activity.LoginActivity;
import com.quadario.libsocket.core.SocketManager;
import com.quadario.libuikit.dialog.DialogBuilder;
import com.quadario.libuikit.dialog.core.DialogHelper;
import com.quadario.main.R;
import com.quadario.main.discover.view.fragment.DiscoverFragment;
import com.quadario.main.discover.view.layout.HoneyChatDialogRender;
import com.quadario.main.live.view.fragment.VoiceRoomListFragment;
import com.quadario.main.profile.ProfileFragment;
import com.quadario.main.shortvideo.view.fragment.ShortVideoParentFragment;
import com.quadario.main.upgrade.viewmodel.UpgradeViewModel;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    /** Menu ids of the tabs, in HomeTabConfig's index order. */
    private static final int[] TAB_IDS = {R.id.tab_encounter, R.id.tab_discover, R.id.tab_live,
            R.id.tab_message, R.id.tab_profile};

    private BottomNavigationView tabs;
    private UpgradeViewModel upgradeViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserManager.getInstance().isSignedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.main_tabs);
        tabs.setOnItemSelectedListener(this::onTabSelected);
        tabs.setOnItemReselectedListener(item -> {
            if (indexOf(item.getItemId()) == 0) {
                EventBus.getInstance().with("shortvideo_tab", TabRefreshByEName.class)
                        .setValue(new TabRefreshByEName("shortvideo"));
            }
        });
        // a user's invitation to a video chat, pushed over IM, pops up over any tab
        SocketManager.getInstance().messageCenter.videoChatInvite.observe(this, item ->
                DialogHelper.create(this, new HoneyChatDialogRender(item, 1)).show());
        if (savedInstanceState == null) {
            UserManager.getInstance().getLoaded().observe(this, loaded -> {
                if (loaded && getSupportFragmentManager().findFragmentById(R.id.main_container) == null) {
                    // checked and shown directly: the first tab starts checked, so selecting it
                    // would count as a re-tap
                    MenuItem home = tabs.getMenu().findItem(TAB_IDS[HomeTabConfig.getHomeIndex()]);
                    home.setChecked(true);
                    onTabSelected(home);
                }
            });
        }
        upgradeViewModel = new ViewModelProvider(this).get(UpgradeViewModel.class);
        upgradeViewModel.updateLiveData.observe(this, this::askUpgrade);
        upgradeViewModel.apkPathLiveData.observe(this, this::install);
        if (savedInstanceState == null) {
            upgradeViewModel.checkUpdate(getApplicationContext());
        }
    }

    private void askUpgrade(UpdateModel update) {
        DialogBuilder builder = new DialogBuilder()
                .setContent(getString(R.string.upgrade_ask, update.data.android.version))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.upgrade_yes), (dialog, which) -> upgradeViewModel.downloadUpdate(update));
        DialogHelper.create(this, builder).show();
    }

    /** Starts the platform's package installer on the downloaded apk, shared through the FileProvider. */
    private void install(String apkPath) {
        Uri apk = FileProvider.getUriForFile(this, getPackageName() + ".files", new File(apkPath));
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** The index of the tab on show, in HomeTabConfig's order. */
    public int getCurrentTab() {
        return indexOf(tabs.getSelectedItemId());
    }

    private boolean onTabSelected(@NonNull MenuItem item) {
        int index = indexOf(item.getItemId());
        String tag = "tab" + index;
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, createTabPage(index), tag)
                    .commitNow();
        }
        return true;
    }

    private Fragment createTabPage(int index) {
        if (index == 0) {
            return ShortVideoParentFragment.newInstance();
        }
        if (index == 1) {
            return new DiscoverFragment();
        }
        if (index == 2) {
            return VoiceRoomListFragment.newInstance();
        }
        if (index == 3) {
            return new Fragment(R.layout.fragment_message);
        }
        if (index == 4) {
            return new ProfileFragment();
        }
        return new Fragment();
    }

    private static int indexOf(int itemId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == itemId) {
                return i;
            }
        }
        return 0;
    }
}
