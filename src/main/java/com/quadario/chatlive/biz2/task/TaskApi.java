/*
 * The task calls: the caller's daily sign-in state (getSignInfoAlt asks the same state of the
 * second sign-in page), the daily task list (type "1") and the other tasks (type "2"), and
 * claiming a done task's award, which the server grants once.
 */
package com.quadario.chatlive.biz2.task;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.task.SignInfoModel;
import com.quadario.chatlive.biz2.model.task.TaskGetAwardModel;
import com.quadario.chatlive.biz2.model.task.TaskListModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import java.util.function.Function;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public final class TaskApi {

    /**
     * Created once at class load; getInstance always returns this object.
     */
    private static final TaskApi INSTANCE = new TaskApi();

    interface Service {
        /**
         * Both sign-in methods call this one path and differ only in the page value, "1" or "2".
         */
        @GET("task/sign/info")
        Call<SignInfoModel> getSignInfo(@Query("page") String page);

        /**
         * The type value picks the list: getTaskList sends "1", getOtherTaskList sends "2".
         */
        @GET("task/list")
        Call<TaskListModel> getTaskList(@Query("type") String type);

        /**
         * The award claim is a form POST of the task's type and id, both passed through unchanged
         * from receiveTaskAward.
         */
        @FormUrlEncoded
        @POST("task/award")
        Call<TaskGetAwardModel> receiveTaskAward(@Field("type") String type, @Field("id") String id);
    }

    private TaskApi() {
    }

    public static TaskApi getInstance() {
        return INSTANCE;
    }

    public void getSignInfo(LifecycleOwner owner, ResponseCallback<SignInfoModel> callback) {
        // Request ids run from 10701 to 10705, one per public method in the order they appear.
        send(owner, "10701", callback, service -> service.getSignInfo("1"));
    }

    public void getSignInfoAlt(LifecycleOwner owner, ResponseCallback<SignInfoModel> callback) {
        send(owner, "10702", callback, service -> service.getSignInfo("2"));
    }

    public void getTaskList(LifecycleOwner owner, ResponseCallback<TaskListModel> callback) {
        send(owner, "10703", callback, service -> service.getTaskList("1"));
    }

    public void getOtherTaskList(LifecycleOwner owner, ResponseCallback<TaskListModel> callback) {
        send(owner, "10704", callback, service -> service.getTaskList("2"));
    }

    /**
     * type and id should be the values of the claimed task, as listed by getTaskList or
     * getOtherTaskList.
     */
    public void receiveTaskAward(LifecycleOwner owner, String type, String id, ResponseCallback<TaskGetAwardModel> callback) {
        send(owner, "10705", callback, service -> service.receiveTaskAward(type, id));
    }

    private static <T> void send(LifecycleOwner owner, String reqId, ResponseCallback<T> callback,
                                 Function<Service, Call<T>> call) {
        // Same pattern as the other APIs: Retrofit builds the Service proxy, the chosen call is
        // applied to it, and execute sends it with the caller's owner and callback.
        new ServiceRequest<T>(owner, callback, reqId, retrofit -> call.apply(retrofit.create(Service.class))).execute();
    }
}
