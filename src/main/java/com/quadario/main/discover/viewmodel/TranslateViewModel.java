/*
 * Forwards a text translation request to the TranslateManager singleton and publishes the outcome
 * on one LiveData. Observers receive either the successful response tagged with the caller's
 * request id, or a new response that holds only an error code.
 */
package com.quadario.main.discover.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.translate.TranslateManager;
import com.quadario.chatlive.biz2.model.translate.TranslateResponse;
import com.quadario.chatlive.net2.ResponseCallback;

public class TranslateViewModel extends AndroidViewModel {

    private MutableLiveData<TranslateResponse> resultLiveData = new MutableLiveData<>();

    public TranslateViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<TranslateResponse> getResultLiveData() {
        return resultLiveData;
    }

    public void requestTranslate(String text, String reqId, String language) {
        TranslateManager.getInstance().translate(null, text, language, new ResponseCallback<TranslateResponse>() {
            @Override
            public void onSuccess(String requestId, TranslateResponse data) {
                // All results share one LiveData, so the reqId is written onto the response to let
                // observers match a result to its request; data and data.data must be non-null
                // here.
                data.data.reqId = reqId;
                resultLiveData.setValue(data);
            }

            @Override
            public void onFailure(String requestId, String code, String msg) {
                TranslateResponse r = new TranslateResponse();
                // A null or non-numeric code makes Integer.valueOf throw, so errCode falls back to
                // -1; for example "404" gives 404 and "abc" gives -1.
                try {
                    r.errCode = Integer.valueOf(code);
                } catch (Exception e) {
                    r.errCode = -1;
                }
                resultLiveData.setValue(r);
            }
        });
    }

}
