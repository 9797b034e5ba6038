/*
 * Keeps the client configuration the server gave at start, and hands out its hobby lists.
 */
package com.quadario.chatlive.account;

import com.quadario.chatlive.biz2.model.config.ClientConfModel;
import com.quadario.chatlive.biz2.model.myinfo.HobbyConfigModel;

public final class ConfigManager {

    private ClientConfModel clientConf = new ClientConfModel();

    public ClientConfModel getClientConf() {
        return clientConf;
    }

    public HobbyConfigModel getHobbyConfig() {
        return clientConf.data.hobby;
    }

    void setClientConf(ClientConfModel clientConf) {
        this.clientConf = clientConf;
    }
}
