/*
 * Backs a task list fragment by loading tasks from one of two TaskApi endpoints, chosen by a task
 * type string. Results go out through the base class's list LiveData, tagged with the LoadEvent
 * that triggered them, so the list can tell which load an answer belongs to. The list is not
 * fetched page by page: a load-more request produces an empty model without any network call.
 * Claiming a reward uses a separate stream, awardLiveData, which also carries the caller's reward
 * items and row position back to the observer.
 */
package com.quadario.main.task.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.task.TaskApi;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.task.SignInfoModel;
import com.quadario.chatlive.biz2.model.task.TaskGetAwardModel;
import com.quadario.chatlive.biz2.model.task.TaskListModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

import java.util.List;

public class TaskViewModel extends BaseListFragmentViewModel {
    public MutableLiveData<TaskGetAwardModel> awardLiveData = new MutableLiveData<>();
    public MutableLiveData<TaskListModel> taskListLiveData = new MutableLiveData<>();
    /**
     * Fixed at construction; "1" selects getTaskList, and any other value, null included, selects
     * getOtherTaskList.
     */
    private String taskType;

    public TaskViewModel(Application application,String taskType) {
        super(application);
        this.taskType = taskType;
    }

    @Override
    public void loadData(int page, LoadEvent event) {
        if (event != LoadEvent.EVENT_LOAD_MORE) {
            if ("1".equals(taskType)){
                TaskApi.getInstance().getTaskList(null, new ResponseCallback<TaskListModel>() {
                    @Override
                    public void onSuccess(String tag, TaskListModel appBaseModel) {
                        // The event is copied onto the server model so the observer knows which
                        // load this answer belongs to.
                        appBaseModel.event = event;
                        getListLiveData().setValue(appBaseModel);
                    }

                    @Override
                    public void onFailure(String tag, String errCode, String errMsg) {
                        TaskListModel model = new TaskListModel();
                        model.event = event;
                        model.errCode = Integer.valueOf(errCode);
                        model.errMsg = errMsg;
                        getListLiveData().setValue(model);
                    }
                });
            }else {
                TaskApi.getInstance().getOtherTaskList(null, new ResponseCallback<TaskListModel>() {
                    @Override
                    public void onSuccess(String tag, TaskListModel appBaseModel) {
                        appBaseModel.event = event;
                        getListLiveData().setValue(appBaseModel);
                    }

                    @Override
                    public void onFailure(String tag, String errCode, String errMsg) {
                        TaskListModel model = new TaskListModel();
                        model.event = event;
                        model.errCode = Integer.valueOf(errCode);
                        model.errMsg = errMsg;
                        getListLiveData().setValue(model);
                    }
                });
            }
        } else {
            // Load-more answers synchronously with an empty model that carries only the event and
            // no error code, so nothing beyond the full list is ever fetched.
            TaskListModel model = new TaskListModel();
            model.event = event;
            getListLiveData().setValue(model);
        }
    }


    /**
     * Here the taskType parameter shadows the field, so the caller's value, not the constructor's,
     * picks the endpoint, and every result is tagged EVENT_LOAD_INIT_OR_RETRY whatever caused the
     * call.
     */
    public void loadTasks(String taskType) {
        if ("1".equals(taskType)){
            TaskApi.getInstance().getTaskList(null, new ResponseCallback<TaskListModel>() {
                @Override
                public void onSuccess(String tag, TaskListModel appBaseModel) {
                    appBaseModel.event = LoadEvent.EVENT_LOAD_INIT_OR_RETRY;
                    getListLiveData().setValue(appBaseModel);
                }

                @Override
                public void onFailure(String tag, String errCode, String errMsg) {
                    TaskListModel model = new TaskListModel();
                    model.event = LoadEvent.EVENT_LOAD_INIT_OR_RETRY;
                    model.errCode = Integer.valueOf(errCode);
                    model.errMsg = errMsg;
                    getListLiveData().setValue(model);
                }
            });
        }else {
            TaskApi.getInstance().getOtherTaskList(null, new ResponseCallback<TaskListModel>() {
                @Override
                public void onSuccess(String tag, TaskListModel appBaseModel) {
                    appBaseModel.event = LoadEvent.EVENT_LOAD_INIT_OR_RETRY;
                    getListLiveData().setValue(appBaseModel);
                }

                @Override
                public void onFailure(String tag, String errCode, String errMsg) {
                    TaskListModel model = new TaskListModel();
                    model.event = LoadEvent.EVENT_LOAD_INIT_OR_RETRY;
                    model.errCode = Integer.valueOf(errCode);
                    model.errMsg = errMsg;
                    getListLiveData().setValue(model);
                }
            });
        }
    }

    /**
     * Requests the reward for the task with this id and type; rewardItemInfo and position are not
     * sent to the server but are carried through to the success result.
     */
    public void receiveAward(String type,String id,List<SignInfoModel.RewardItemInfo> rewardItemInfo,int position) {
        TaskApi.getInstance().receiveTaskAward(null, type, id, new ResponseCallback<TaskGetAwardModel>() {
            @Override
            public void onSuccess(String tag, TaskGetAwardModel appBaseModel) {
                // Attaching the caller's items and row position lets the observer update the
                // claimed row, for example position 3, without searching the list.
                appBaseModel.rewardItemInfo = rewardItemInfo;
                appBaseModel.position = position;
                awardLiveData.setValue(appBaseModel);
            }

            @Override
            public void onFailure(String tag, String errCode, String errMsg) {
                try {
                    TaskGetAwardModel model = new TaskGetAwardModel();
                    // A non-numeric errCode makes Integer.valueOf throw, and the catch drops the
                    // failure without publishing it; the failure model carries no reward items or
                    // position.
                    model.errCode = Integer.valueOf(errCode);
                    model.errMsg = errMsg;
                    awardLiveData.setValue(model);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}
