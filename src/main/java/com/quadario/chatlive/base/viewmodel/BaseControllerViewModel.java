/*
 * The base of a live room's controller view model: a room view model that the screen also hands
 * its activity results to. Each result is posted to activityResultEvent, where the room's panels
 * (a share dialog waiting for its result, say) pick it up.
 */
package com.quadario.chatlive.base.viewmodel;

import android.content.Intent;

import com.quadario.chatlive.arch.LiveEvent;
import com.quadario.chatlive.base.utils.LiveStreamInfo;

public class BaseControllerViewModel extends BaseViewModel {

    /** The activity results handed to onActivityResult, each one once. */
    public final LiveEvent<ActivityResultEvent> activityResultEvent = new LiveEvent<>();

    /** Requests from the room's views to the screen (type 1: open the chat input). */
    public final com.quadario.chatlive.arch.EventLiveData<com.quadario.chatlive.base.view.event.ViewEvent> viewEvent = new com.quadario.chatlive.arch.EventLiveData<>();

    public BaseControllerViewModel(LiveStreamInfo liveStreamInfo) {
        super(liveStreamInfo);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultEvent.setValue(new ActivityResultEvent(requestCode, resultCode, data));
    }

    /** One activity result: the request code it answers, the result code and the result's data. */
    public static final class ActivityResultEvent {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
