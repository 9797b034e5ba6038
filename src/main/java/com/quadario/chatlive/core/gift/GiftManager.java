/*
 * The gift catalogue of the signed-in session: load() fetches every gift from the server (at
 * sign-in), and the lookups answer a gift's details and icon by its id, or null for an unknown id
 * or before the catalogue has arrived.
 */
package com.quadario.chatlive.core.gift;

import com.quadario.chatlive.biz2.gift.GiftApi;
import com.quadario.chatlive.biz2.model.config.GiftListModel;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.log.AppLogger;

public final class GiftManager {

    private static final String TAG = "GiftManager";

    /** One object for the session: a reload fills it in place, so holders of it see the new gifts. */
    private final GiftListModel giftListModel = new GiftListModel();

    public void load() {
        GiftApi.getInstance().requestGiftConfig(null, CallbackHelper.<GiftListModel>createCallback(
                (reqId, model) -> {
                    giftListModel.data = model.data;
                    return null;
                },
                (reqId, code, msg) -> {
                    AppLogger.error(TAG, "gift catalogue not loaded: " + code + " " + msg);
                    return null;
                }));
    }

    public GiftListModel getGiftListModel() {
        return giftListModel;
    }

    public GiftListModel.DataBean getGift(String giftId) {
        if (giftListModel.data == null || giftId == null) {
            return null;
        }
        for (GiftListModel.DataBean gift : giftListModel.data) {
            if (giftId.equals(gift.id)) {
                return gift;
            }
        }
        return null;
    }

    public String getGiftIconUrl(String giftId) {
        GiftListModel.DataBean gift = getGift(giftId);
        return gift == null ? null : gift.icon;
    }
}
