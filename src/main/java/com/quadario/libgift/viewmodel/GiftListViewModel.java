/*
 * Loads the gifts a panel offers in one place (scene and host) from the server. Each load's reply,
 * or on failure a model carrying the server's error code and message, arrives once on giftListData.
 */
package com.quadario.libgift.viewmodel;

import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.arch.LiveEvent;
import com.quadario.chatlive.biz2.gift.GiftApi;
import com.quadario.chatlive.biz2.model.gift.GiftModel;
import com.quadario.chatlive.helper.CallbackHelper;

public class GiftListViewModel extends ViewModel {

    public final LiveEvent<GiftModel> giftListData = new LiveEvent<>();

    public void loadGiftList(String scene, String hostId) {
        GiftApi.getInstance().requestGiftList(null, scene, hostId, CallbackHelper.<GiftModel>createCallback(
                (reqId, model) -> {
                    giftListData.setValue(model);
                    return null;
                },
                (reqId, code, msg) -> {
                    GiftModel failed = new GiftModel();
                    failed.errCode = SendGiftViewModel.codeOf(code);
                    failed.errMsg = msg;
                    giftListData.setValue(failed);
                    return null;
                }));
    }
}
