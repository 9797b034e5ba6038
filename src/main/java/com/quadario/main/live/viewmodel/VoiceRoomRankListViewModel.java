/*
 * The day's voice-room rank for the live tab's header, for the rank type and date it was built with.
 */
package com.quadario.main.live.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.live.LiveRankListModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.log.AppLogger;

/**
 * The constructor takes two arguments beyond the Application, so the default AndroidViewModel
 * factory cannot build this class. A factory that supplies rankType and date is needed.
 */
public class VoiceRoomRankListViewModel extends AndroidViewModel {

    /**
     * Both values are fixed at construction, and every load asks for this rank type and date.
     */
    private final String rankType;
    private final String date;
    private final MutableLiveData<LiveRankListModel> rankListLiveData = new MutableLiveData<>();

    public VoiceRoomRankListViewModel(Application application, String rankType, String date) {
        super(application);
        this.rankType = rankType;
        this.date = date;
    }

    public MutableLiveData<LiveRankListModel> getRankListLiveData() {
        return rankListLiveData;
    }

    /**
     * Each call sends a fresh request, and each successful reply replaces the LiveData value.
     */
    public void loadData(LoadEvent event) {
        VoiceRoomApi.INSTANCE.requestRankList(null, rankType, date, CallbackHelper.<LiveRankListModel>createCallback(
                (reqId, model) -> {
                    // The reply is stamped with the load event that asked for it, so observers can
                    // tell which kind of load it answers.
                    model.event = event;
                    rankListLiveData.setValue(model);
                    return null;
                },
                (reqId, code, msg) -> {
                    // On failure only a log line is written. The LiveData keeps its last rank, or
                    // stays empty if none has arrived.
                    AppLogger.log("VoiceRoomRank", "rank not loaded: " + code + " " + msg);
                    return null;
                }));
    }
}
