/*
 * Loads another user's hobby tags: loadHobbyTags asks the server for them, and the reply arrives
 * on hobbyTags (a failed load arrives there too, with the server's error code and no tags).
 */
package com.quadario.chatlive.libvideocall.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.biz2.api.HobbyApi;
import com.quadario.chatlive.biz2.model.login.HobbyTags;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.log.AppLogger;

public class SomeOneHobbyViewModel extends ViewModel {

    public final MutableLiveData<HobbyTags> hobbyTags = new MutableLiveData<>();

    public void loadHobbyTags(String uid) {
        HobbyApi.getInstance().requestTags(null, uid, CallbackHelper.<HobbyTags>createCallback(
                (reqId, model) -> {
                    hobbyTags.setValue(model);
                    return null;
                },
                (reqId, code, msg) -> {
                    AppLogger.error("SomeOneHobbyViewModel", "tags of " + uid + " not loaded: " + code + " " + msg);
                    HobbyTags failed = new HobbyTags();
                    failed.errCode = -1;
                    failed.errMsg = msg;
                    hobbyTags.setValue(failed);
                    return null;
                }));
    }
}
