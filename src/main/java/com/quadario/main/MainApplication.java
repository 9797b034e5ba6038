/*
 * The program's Application: sets up what every screen relies on before the first one opens,
 * starting with the remote config store that the home reads its first tab from.
 */
package com.quadario.main;

import android.app.Application;

import com.quadario.chatlive.remoteconfig.RemoteConfigStore;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfigStore.init(this);
    }
}
