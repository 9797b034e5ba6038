/*
 * The host rating after a call: getHostEvaluation loads the categories and their tags into
 * hostEvaluationData; postHostEvaluation sends the chosen category, the tag ids (comma-separated)
 * and the comment, and its outcome arrives once on evaluationResultData (data true when taken,
 * else false with the server's message), so a rating sheet opened later sees no old outcome.
 */
package com.quadario.chatlive.libvideocall.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.arch.LiveEvent;
import com.quadario.chatlive.biz2.model.videocall.HostEvaluationModel;
import com.quadario.chatlive.biz2.model.videocall.HostEvaluationResultModel;
import com.quadario.chatlive.biz2.videocall.CallApi;
import com.quadario.chatlive.net2.ResponseCallback;

public class CallDetailViewModel extends ViewModel {

    public final MutableLiveData<HostEvaluationModel> hostEvaluationData = new MutableLiveData<>();
    public final LiveEvent<HostEvaluationResultModel> evaluationResultData = new LiveEvent<>();

    public void getHostEvaluation() {
        CallApi.getInstance().evaluation(new ResponseCallback<HostEvaluationModel>() {
            @Override
            public void onSuccess(String reqId, HostEvaluationModel data) {
                hostEvaluationData.setValue(data);
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
            }
        });
    }

    public void postHostEvaluation(String channelId, int type, String ids, String comment) {
        CallApi.getInstance().evaluate(channelId, type, ids, comment, new ResponseCallback<HostEvaluationResultModel>() {
            @Override
            public void onSuccess(String reqId, HostEvaluationResultModel data) {
                evaluationResultData.setValue(data);
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                HostEvaluationResultModel failed = new HostEvaluationResultModel();
                failed.errMsg = msg;
                evaluationResultData.setValue(failed);
            }
        });
    }
}
