/*
 * Saves the signed-in user's hobbies: updateHobby sends the chosen tag ids (joined with commas) to
 * the server, and the reply arrives on updateResult. updateResult is a one-shot event, so a dialog
 * that starts observing later is not handed an earlier save's result.
 */
package com.quadario.chatlive.libcenter.editinfo.viewmodel;

import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.arch.LiveEvent;
import com.quadario.chatlive.biz2.api.HobbyApi;
import com.quadario.chatlive.biz2.model.encounter.SimpleResponseModel;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.log.AppLogger;

public class HobbyViewModel extends ViewModel {

    public final LiveEvent<SimpleResponseModel> updateResult = new LiveEvent<>();

    public void updateHobby(String tags) {
        HobbyApi.getInstance().updateTags(null, tags, CallbackHelper.<SimpleResponseModel>createCallback(
                (reqId, model) -> {
                    updateResult.setValue(model);
                    return null;
                },
                (reqId, code, msg) -> {
                    AppLogger.error("HobbyViewModel", "hobbies not saved: " + code + " " + msg);
                    SimpleResponseModel failed = new SimpleResponseModel();
                    try {
                        failed.errCode = Integer.parseInt(code);
                    } catch (NumberFormatException e) {
                        failed.errCode = -1;
                    }
                    failed.errMsg = msg;
                    updateResult.setValue(failed);
                    return null;
                }));
    }
}
