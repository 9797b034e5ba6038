/*
 * The base of a live room's controller view model: a room view model that the screen also hands
 * its activity results to.
 */
package com.quadario.chatlive.base.viewmodel;

import android.content.Intent;

import com.quadario.chatlive.base.utils.LiveStreamInfo;

public class BaseControllerViewModel extends BaseViewModel {

    public BaseControllerViewModel(LiveStreamInfo liveStreamInfo) {
        super(liveStreamInfo);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
