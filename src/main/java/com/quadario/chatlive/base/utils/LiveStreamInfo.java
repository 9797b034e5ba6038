/*
 * What a live room's view models are built for: the room's host.
 */
package com.quadario.chatlive.base.utils;

public class LiveStreamInfo {

    private final String hostId;

    public LiveStreamInfo(String hostId) {
        this.hostId = hostId;
    }

    public String getHostId() {
        return hostId;
    }
}
