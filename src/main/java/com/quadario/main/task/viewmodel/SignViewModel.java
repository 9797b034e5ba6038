/*
 * Fetches sign-in info from two TaskApi endpoints and the task list, and exposes each result
 * through its own MutableLiveData for observers. Each load method sends one asynchronous request.
 * On success it publishes the server model as is. On failure it publishes a new model that carries
 * only the error code and message, so observers read both outcomes from one stream.
 */
package com.quadario.main.task.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.task.TaskApi;
import com.quadario.chatlive.biz2.model.task.SignInfoModel;
import com.quadario.chatlive.biz2.model.task.TaskListModel;
import com.quadario.chatlive.net2.ResponseCallback;

public class SignViewModel extends AndroidViewModel {
    public MutableLiveData<SignInfoModel> signInfo = new MutableLiveData<>();
    /**
     * Only loadSignInfoAlt writes this, so results from the two sign-info endpoints never
     * overwrite each other.
     */
    public MutableLiveData<SignInfoModel> signInfoAlt = new MutableLiveData<>();
    public MutableLiveData<TaskListModel> taskList = new MutableLiveData<>();

    public SignViewModel(Application application) {
        super(application);
    }

    public void loadSignInfo() {
        // The tag argument is passed as null, and the callback's tag parameter is not read in
        // either branch.
        TaskApi.getInstance().getSignInfo(null, new ResponseCallback<SignInfoModel>() {
            @Override
            public void onSuccess(String tag, SignInfoModel appBaseModel) {
                signInfo.setValue(appBaseModel);
            }

            @Override
            public void onFailure(String tag, String errCode, String errMsg) {
                try {
                    SignInfoModel model = new SignInfoModel();
                    // Integer.valueOf throws NumberFormatException for a null or non-numeric code;
                    // the catch below swallows it, and signInfo then receives nothing for this
                    // failure.
                    model.errCode = Integer.valueOf(errCode);
                    model.errMsg = errMsg;
                    signInfo.setValue(model);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadSignInfoAlt() {
        TaskApi.getInstance().getSignInfoAlt(null, new ResponseCallback<SignInfoModel>() {
            @Override
            public void onSuccess(String tag, SignInfoModel appBaseModel) {
                signInfoAlt.setValue(appBaseModel);
            }

            @Override
            public void onFailure(String tag, String errCode, String errMsg) {
                try {
                    SignInfoModel model = new SignInfoModel();
                    model.errCode = Integer.valueOf(errCode);
                    model.errMsg = errMsg;
                    signInfoAlt.setValue(model);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same success and failure handling as loadSignInfo, but writes into taskList.
     */
    public void loadTaskList() {
        TaskApi.getInstance().getTaskList(null, new ResponseCallback<TaskListModel>() {
            @Override
            public void onSuccess(String tag, TaskListModel appBaseModel) {
                taskList.setValue(appBaseModel);
            }

            @Override
            public void onFailure(String tag, String errCode, String errMsg) {
                try {
                    TaskListModel model = new TaskListModel();
                    model.errCode = Integer.valueOf(errCode);
                    model.errMsg = errMsg;
                    taskList.setValue(model);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
