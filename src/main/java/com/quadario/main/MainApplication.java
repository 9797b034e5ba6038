/*
 * The program's Application: sets up what every screen relies on before the first one opens: the
 * remote config store that the home reads its first tab from, the server setting, the
 * signed-in user with the client config, and the IM push channel.
 */
package com.quadario.main;

import android.app.Application;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.remoteconfig.RemoteConfigStore;
import com.quadario.libsocket.core.SocketManager;
import com.quadario.chatlive.videocall.CallManager;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfigStore.init(this);
        ApiConfig.load();
        UserManager.getInstance().signIn(this);
        SocketManager.getInstance().connect();
        CallManager.getInstance().listen();
    }
}
