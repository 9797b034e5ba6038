/*
 * Requests of the login page, made while no user is signed in: a figure code to type back,
 * signing in with an account id and that code (no password; an account id the server does not know
 * signs up a new user), and the gender a new user picks at sign-up.
 */
package com.quadario.chatlive.biz2.login;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.encounter.SimpleResponseModel;
import com.quadario.chatlive.biz2.model.login.FigureCodeModel;
import com.quadario.chatlive.biz2.model.login.UserInfoModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    interface Service {
        @GET("login/figurecode")
        Call<FigureCodeModel> getFigureCode();

        @FormUrlEncoded
        @POST("login/signin")
        Call<UserInfoModel> signIn(@Field("uid") String uid, @Field("code") String code);

        @FormUrlEncoded
        @POST("login/gender")
        Call<SimpleResponseModel> updateGender(@Field("uid") String uid, @Field("gender") int gender);
    }

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** A new figure code; tag is the caller's request tag (the reply goes to the callback either way). */
    public void requestFigureCode(Object tag, ResponseCallback<FigureCodeModel> callback) {
        new ServiceRequest<FigureCodeModel>(null, callback, "13001", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getFigureCode()).execute();
    }

    /** Signs in (or up) the account with the figure code typed; the reply is the account's profile. */
    public void signIn(LifecycleOwner owner, String uid, String code, ResponseCallback<UserInfoModel> callback) {
        new ServiceRequest<UserInfoModel>(owner, callback, "13002", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).signIn(uid, code)).execute();
    }

    /** Saves the gender (1 male, 2 female) that a newly signed-up account picked. */
    public void updateGender(LifecycleOwner owner, String uid, int gender, ResponseCallback<SimpleResponseModel> callback) {
        new ServiceRequest<SimpleResponseModel>(owner, callback, "13003", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).updateGender(uid, gender)).execute();
    }
}
