/*
 * Keeps the client configuration the server gave at start.
 */
package com.quadario.chatlive.account;

import com.quadario.chatlive.biz2.model.config.ClientConfModel;

public final class ConfigManager {

    private ClientConfModel clientConf = new ClientConfModel();

    public ClientConfModel getClientConf() {
        return clientConf;
    }

    void setClientConf(ClientConfModel clientConf) {
        this.clientConf = clientConf;
    }
}
