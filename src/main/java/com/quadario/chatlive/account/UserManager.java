/*
 * The signed-in user's session. signIn is the sign-in stand-in: no password and no login server;
 * the user is the one the chatlive.uid setting names (default a seeded user); the setting given
 * empty leaves the user signed out, for the login page to sign in with signIn(uid). It then loads that
 * user's profile, the configuration and the gift catalogue from the server: the static config's
 * key-value map fills RemoteConfigStore, the client config goes to the ConfigManager; getLoaded
 * turns true once those three replies (or their failures) are in. It also holds the language, and
 * the parameters of the upgrade check.
 */
package com.quadario.chatlive.account;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.api.BizApi;
import com.quadario.chatlive.biz2.config.ConfigApi;
import com.quadario.chatlive.biz2.model.config.ClientConfModel;
import com.quadario.chatlive.biz2.model.config.StaticConfModel;
import com.quadario.chatlive.biz2.model.login.UserInfo;
import com.quadario.chatlive.biz2.model.login.UserInfoModel;
import com.quadario.chatlive.core.gift.GiftManager;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.log.AppLogger;
import com.quadario.chatlive.remoteconfig.RemoteConfigStore;
import com.quadario.chatlive.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public final class UserManager {

    public static final String UID_SETTING = "chatlive.uid";
    public static final String DEFAULT_UID = "10001";

    private static final String TAG = "UserManager";
    private static final UserManager INSTANCE = new UserManager();

    private final MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loaded = new MutableLiveData<>(false);
    private int signIns;
    private int repliesAwaited;
    private final ConfigManager configManager = new ConfigManager();
    private final LocaleSettings settings = new LocaleSettings();
    private final GiftManager giftManager = new GiftManager();
    private Context context;
    private String uid = "";

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static UserManager instance() {
        return INSTANCE;
    }

    public void signIn(Context context) {
        this.context = context.getApplicationContext();
        signIn(System.getProperty(UID_SETTING, DEFAULT_UID));
    }

    /** Signs the user in (an empty uid: signed out) and loads their profile and the configuration. */
    public void signIn(String uid) {
        this.uid = uid;
        userInfo.setValue(null);
        loaded.setValue(false);
        if (uid.isEmpty()) {
            return;
        }
        int signIn = ++signIns;
        repliesAwaited = 3;
        BizApi.getInstance().requestUserInfo(null, uid, CallbackHelper.<UserInfoModel>createCallback(
                (reqId, model) -> {
                    userInfo.setValue(model.data);
                    replyIn(signIn);
                    return null;
                },
                (reqId, code, msg) -> {
                    AppLogger.error(TAG, "profile of " + uid + " not loaded: " + code + " " + msg);
                    replyIn(signIn);
                    return null;
                }));
        ConfigApi.getInstance().requestStaticConf(null, CallbackHelper.<StaticConfModel>createCallback(
                (reqId, model) -> {
                    RemoteConfigStore.update(model.data.config);
                    replyIn(signIn);
                    return null;
                },
                (reqId, code, msg) -> {
                    AppLogger.error(TAG, "static config not loaded: " + code + " " + msg);
                    replyIn(signIn);
                    return null;
                }));
        ConfigApi.getInstance().requestClientConf(null, CallbackHelper.<ClientConfModel>createCallback(
                (reqId, model) -> {
                    configManager.setClientConf(model);
                    replyIn(signIn);
                    return null;
                },
                (reqId, code, msg) -> {
                    AppLogger.error(TAG, "client config not loaded: " + code + " " + msg);
                    replyIn(signIn);
                    return null;
                }));
        giftManager.load();
    }

    /**
     * One of the sign-in's three replies is in; after the last, the profile and config are loaded.
     * A late reply to an earlier sign-in does not count.
     */
    private void replyIn(int signIn) {
        if (signIn == signIns && --repliesAwaited == 0) {
            loaded.setValue(true);
        }
    }

    /** Whether the signed-in user's profile, the static config and the client config have arrived. */
    public LiveData<Boolean> getLoaded() {
        return loaded;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public LocaleSettings getSettings() {
        return settings;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSignedIn() {
        return !uid.isEmpty();
    }

    public String getUserId() {
        return uid;
    }

    public int getUidInt() {
        return Integer.parseInt(uid);
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }

    public LiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    public LiveData<UserInfo> getUserInfoLiveData() {
        return userInfo;
    }

    /** Whether the signed-in user may pay through the app store's billing only (the server says so). */
    public boolean isGooglePayOnly() {
        UserInfo info = userInfo.getValue();
        return info != null && info.googlePayOnly;
    }

    /** What the upgrade check tells the server: the platform and the installed version. */
    public Map<String, String> getUpdateParam() {
        Map<String, String> param = new HashMap<>();
        param.put("platform", "android");
        param.put("version", AppUtils.getVersionName(context));
        return param;
    }

    public GiftManager getGiftManager() {
        return giftManager;
    }
}
