/*
 * Runs one server request: a subclass names the base URL, its request id and the Retrofit call,
 * and execute() sends it. Retrofit and Gson are built once per base URL; every request carries the
 * signed-in user's uid header. Replies arrive on the main thread: a reply with errCode 0 reaches
 * onSuccess, a server error reaches onFailure with the server's code and message, and a network
 * error with NETWORK_ERROR. Once the LifecycleOwner is destroyed, its replies are dropped.
 */
package com.quadario.chatlive.net2;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.account.UserManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class NetWorkRequest<T> {

    /** The failure code of a request that got no reply from the server. */
    public static final String NETWORK_ERROR = "-1";

    /** The header that names the calling user to the server. */
    public static final String UID_HEADER = "uid";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    private final LifecycleOwner owner;
    private final ResponseCallback<T> callback;

    public NetWorkRequest(LifecycleOwner owner, ResponseCallback<T> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public abstract Call<T> createCall(Retrofit retrofit);

    public abstract String getBaseUrl();

    protected abstract String getReqId();

    public void execute() {
        createCall(retrofit(getBaseUrl())).enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                if (!response.isSuccessful() || body == null) {
                    fail(String.valueOf(response.code()), response.message());
                } else if (body instanceof ApiResponse && ((ApiResponse) body).errCode != 0) {
                    fail(String.valueOf(((ApiResponse) body).errCode), ((ApiResponse) body).errMsg);
                } else if (isAlive() && callback != null) {
                    callback.onSuccess(getReqId(), body);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                fail(NETWORK_ERROR, t.getMessage());
            }
        });
    }

    private void fail(String code, String msg) {
        if (isAlive() && callback != null) {
            callback.onFailure(getReqId(), code, msg);
        }
    }

    private boolean isAlive() {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private static synchronized Retrofit retrofit(String baseUrl) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header(UID_HEADER, UserManager.getInstance().getUid()).build()))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN::post)
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
