/*
 * The program's Application: sets up what every screen relies on before the first one opens: the
 * remote config store that the home reads its first tab from, the live room's route, the server setting, the
 * signed-in user with the client config, and the IM push channel.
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

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfigStore.init(this);
        ARouter.register(AppRouter.LIVE_ROOM_PATH, LiveRoomActivity.class);
        ApiConfig.load();
        UserManager.getInstance().signIn(this);
        SocketManager.getInstance().connect();
    }
}
