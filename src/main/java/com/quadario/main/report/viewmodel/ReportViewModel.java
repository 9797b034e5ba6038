/*
 * Sends a report request through BizApi and publishes the outcome on two LiveData fields: the
 * ReportModel on success and the server message on failure. Observers such as ReportUserActivity
 * react to whichever field changes.
 */
package com.quadario.main.report.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.api.BizApi;
import com.quadario.chatlive.biz2.model.report.ReportModel;
import com.quadario.chatlive.net2.ResponseCallback;

public class ReportViewModel extends AndroidViewModel {


    public MutableLiveData<ReportModel> reportResult = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();


    public ReportViewModel(Application application) {
        super(application);
    }

    /**
     * The arguments pass straight through; because setValue is used, the callbacks must run on the
     * main thread.
     */
    public void reportUser(String id, String source, String type, String tag, String isRemove) {
        BizApi.getInstance().report(id, source, type, tag, isRemove, "", new ResponseCallback<ReportModel>() {
            @Override
            public void onSuccess(String reqId, ReportModel data) {
                reportResult.setValue(data);
            }

            @Override
            public void onFailure(String reqId, String errorCode, String msg) {
                errorMessage.setValue(msg);
            }
        });
    }
}
