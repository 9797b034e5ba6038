/*
 * The account page's coin balance: loadBalance asks the server and the reply (or a failure with
 * the server's code) arrives on balanceData.
 */
package com.quadario.chatlive.libcenter.myaccount.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.biz2.model.myinfo.MyInfoBalanceModel;
import com.quadario.chatlive.biz2.pay.PayApi;
import com.quadario.chatlive.helper.CallbackHelper;

public class MyAccountViewModel extends ViewModel {

    public final MutableLiveData<MyInfoBalanceModel> balanceData = new MutableLiveData<>();

    public void loadBalance() {
        PayApi.getInstance().requestBalance(null, CallbackHelper.<MyInfoBalanceModel>createCallback(
                (reqId, model) -> {
                    balanceData.setValue(model);
                    return null;
                },
                (reqId, code, msg) -> {
                    MyInfoBalanceModel failed = new MyInfoBalanceModel();
                    failed.errCode = BuyGoldViewModel.codeOf(code);
                    failed.errMsg = msg;
                    balanceData.setValue(failed);
                    return null;
                }));
    }
}
