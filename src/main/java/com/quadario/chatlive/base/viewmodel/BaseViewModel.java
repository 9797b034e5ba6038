/*
 * The base of a live room's view models: knows the room's host, and names the room's channel.
 */
package com.quadario.chatlive.base.viewmodel;

import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.base.utils.LiveStreamInfo;

public class BaseViewModel extends ViewModel {

    private final LiveStreamInfo liveStreamInfo;

    public BaseViewModel(LiveStreamInfo liveStreamInfo) {
        this.liveStreamInfo = liveStreamInfo;
    }

    public String getHostId() {
        return liveStreamInfo.getHostId();
    }

    public String getChannelId() {
        return "";
    }
}
