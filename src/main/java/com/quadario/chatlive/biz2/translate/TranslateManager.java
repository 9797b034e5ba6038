/*
 * Translates a text into a language (a language code such as "es") on the server.
 */
package com.quadario.chatlive.biz2.translate;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.translate.TranslateResponse;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class TranslateManager {

    /**
     * Created once at class load and shared through getInstance.
     */
    private static final TranslateManager INSTANCE = new TranslateManager();

    interface Service {
        /**
         * The text and the target language code go in the POST body as the form fields text and
         * lang.
         */
        @FormUrlEncoded
        @POST("translate")
        Call<TranslateResponse> translate(@Field("text") String text, @Field("lang") String language);
    }

    private TranslateManager() {
    }

    public static TranslateManager getInstance() {
        return INSTANCE;
    }

    public void translate(LifecycleOwner owner, String text, String language, ResponseCallback<TranslateResponse> callback) {
        // Request id 10801 goes to ServiceRequest together with the owner and callback. The lambda
        // builds the Service proxy from the given Retrofit instance before execute sends the
        // request.
        new ServiceRequest<TranslateResponse>(owner, callback, "10801",
                retrofit -> retrofit.create(Service.class).translate(text, language)).execute();
    }
}
