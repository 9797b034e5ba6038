/*
 * Sends gifts. The server spends the sender's coins, credits the receiver and tells the room; each
 * send's outcome arrives once on sendGiftResult, tagged with the gift's id: errCode 0 with the
 * coins left, or the server's error code and message (NOT_ENOUGH_COINS when the coins do not
 * cover price times count).
 */
package com.quadario.libgift.viewmodel;

import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.arch.LiveEvent;
import com.quadario.chatlive.biz2.gift.GiftApi;
import com.quadario.chatlive.biz2.model.gift.SendGiftModel;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.net2.NetWorkRequest;

public class SendGiftViewModel extends ViewModel {

    public static final int NOT_ENOUGH_COINS = 1001004;

    public final LiveEvent<SendGiftModel> sendGiftResult = new LiveEvent<>();

    /**
     * scene is where the gift is given ("voiceroom", "michat"), room the room's host id (empty
     * outside a room), count a whole number of 1 or more, src where the panel was opened from.
     */
    public void sendGift(String scene, String room, String giftId, String count, String toUid, String src) {
        GiftApi.getInstance().sendGift(null, scene, room, giftId, count, toUid, src,
                CallbackHelper.<SendGiftModel>createCallback(
                        (reqId, model) -> {
                            model.tag = giftId;
                            sendGiftResult.setValue(model);
                            return null;
                        },
                        (reqId, code, msg) -> {
                            SendGiftModel failed = new SendGiftModel();
                            failed.errCode = codeOf(code);
                            failed.errMsg = msg;
                            failed.tag = giftId;
                            sendGiftResult.setValue(failed);
                            return null;
                        }));
    }

    static int codeOf(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return Integer.parseInt(NetWorkRequest.NETWORK_ERROR);
        }
    }
}
