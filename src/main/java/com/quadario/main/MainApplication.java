/*
 * The program's Application: sets up what every screen relies on before the first one opens: the
 * remote config store that the home reads its first tab from, the live room's route, the server
 * setting, the signed-in user with the client config, the shared video player, the IM push channel
 * with the calls that come over it, and the route interceptors.
 */
package com.quadario.main;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.live.view.activity.LiveRoomActivity;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.remoteconfig.RemoteConfigStore;
import com.quadario.libsocket.core.SocketManager;
import com.quadario.main.user.PersonalVideoPlayer;
import com.quadario.chatlive.videocall.CallManager;
import com.quadario.chatlive.libvideocall.floatwindow.LiveRoomRouterInterceptor;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfigStore.init(this);
        ARouter.register(AppRouter.LIVE_ROOM_PATH, LiveRoomActivity.class);
        ApiConfig.load();
        UserManager.getInstance().signIn(this);
        PersonalVideoPlayer.initPlayer();
        SocketManager.getInstance().connect();
        CallManager.getInstance().listen();
        registerInterceptors();
    }

    private static boolean interceptorsRegistered;

    /** The route interceptors, once per process: the live room is refused while a call window is up. */
    private static synchronized void registerInterceptors() {
        if (!interceptorsRegistered) {
            interceptorsRegistered = true;
            ARouter.addInterceptor(new LiveRoomRouterInterceptor());
        }
    }
}
