/*
 * The VIP page's data from the server: the user's VIP type, the grade cards, the price options and
 * the privileges; load asks for them and the reply arrives on vipInfo.
 */
package com.quadario.chatlive.libcenter.vip.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.biz2.model.pay.VipInfoModel;
import com.quadario.chatlive.biz2.pay.PayApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.log.AppLogger;

public class VipViewModel extends ViewModel {

    public final MutableLiveData<VipInfoModel.Data> vipInfo = new MutableLiveData<>();

    public void load() {
        PayApi.getInstance().requestVipInfo(null, CallbackHelper.<VipInfoModel>createCallback(
                (reqId, model) -> {
                    vipInfo.setValue(model.data);
                    return null;
                },
                (reqId, code, msg) -> {
                    AppLogger.error("VipViewModel", "VIP data not loaded: " + code + " " + msg);
                    return null;
                }));
    }
}
