/*
 * The short-video feed of one country code (empty for the recommend feed), page by page, and what
 * the user does on a video: like and unlike it, follow its author, and ask whether they like it
 * and follow the author. Each answer arrives on its LiveData tagged with what it concerns: the
 * follow answers with the author's uid, the like answers with the video id (reqUserId).
 */
package com.quadario.main.shortvideo.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.game.FollowApi;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.live.FollowResponseModel;
import com.quadario.chatlive.biz2.model.personalcenter.follows.FollowCommonModel;
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel;
import com.quadario.chatlive.biz2.model.user.CheckFollowResponse;
import com.quadario.chatlive.biz2.shortvideo.ShortVideoApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.net2.ApiResponse;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

import java.util.function.Consumer;

/**
 * Both answers of a page request land on the one list LiveData from the base class, so an observer
 * learns of success and failure in the same place and must check errCode to tell them apart.
 */
public class HoneyShortVideoViewModel extends BaseListFragmentViewModel<HoneyShortVideoModel> {

    /**
     * Each feed request asks for 10 items; the page number comes unchanged from the base class's
     * loadData call.
     */
    public static final int PAGE_SIZE = 10;
    /** The follow position (fromSource) of the short-video feed. */
    public static final String FOLLOW_POSITION = "12";

    public final MutableLiveData<Boolean> resumeState = new MutableLiveData<>();
    /**
     * Only successful check answers are posted here; a failed check posts nothing, so the last
     * value stays in place.
     */
    public final MutableLiveData<CheckFollowResponse> checkFollowResult = new MutableLiveData<>();
    public final MutableLiveData<FollowResponseModel> followResult = new MutableLiveData<>();
    /**
     * Like the follow check, only successes reach this LiveData, each carrying the video id in
     * reqUserId.
     */
    public final MutableLiveData<FollowCommonModel> likeStateResult = new MutableLiveData<>();
    /**
     * Like and unlike answers post failures too, built by failed, so observers must read errCode
     * before trusting the state.
     */
    public final MutableLiveData<FollowCommonModel> likeResult = new MutableLiveData<>();
    public final MutableLiveData<FollowCommonModel> unlikeResult = new MutableLiveData<>();
    /**
     * Never null: updateCtCode turns null into "". It is read at each loadData, so a new code only
     * affects pages loaded after the change.
     */
    private String ctCode = "";

    public HoneyShortVideoViewModel(Application application) {
        super(application);
    }

    public void updateCtCode(String ctCode) {
        this.ctCode = ctCode == null ? "" : ctCode;
    }

    @Override
    public void loadData(int page, LoadEvent event) {
        // The callback posts into the base class's list LiveData and calls onLoadError before a
        // failed page is posted.
        ShortVideoApi.getVideos(ctCode, page, PAGE_SIZE, pageCallback(getListLiveData(), event, this::onLoadError));
    }

    /** Posts a page with its event; a failed page carries the server's code, after onError. */
    public static ResponseCallback<HoneyShortVideoModel> pageCallback(MutableLiveData<HoneyShortVideoModel> into,
                                                                     LoadEvent event, Runnable onError) {
        // Shared with PersonalVideoListViewModel. Every request posts exactly one model: the
        // server's page on success, or on failure a new empty HoneyShortVideoModel with the code
        // and message set by failed.
        return CallbackHelper.createCallback(
                (reqId, model) -> {
                    // The event is written onto the model so the observer can tell which load this
                    // page answers.
                    model.event = event;
                    into.setValue(model);
                    return null;
                },
                (reqId, code, msg) -> {
                    // The error hook runs before the failed model is posted, so the base class has
                    // already handled the failure when observers see it.
                    onError.run();
                    HoneyShortVideoModel model = failed(new HoneyShortVideoModel(), code, msg);
                    model.event = event;
                    into.setValue(model);
                    return null;
                });
    }

    public void like(String vid) {
        // The video id goes into the request and is also written into the answer, so an observer
        // can match answers to videos when several calls overlap.
        ShortVideoApi.like(vid, likeCallback(vid, likeResult::setValue));
    }

    public void unlike(String vid) {
        ShortVideoApi.unlike(vid, likeCallback(vid, unlikeResult::setValue));
    }

    public void checkLikeState(String vid) {
        ShortVideoApi.getLikeState(vid, CallbackHelper.createCallback(
                (reqId, model) -> {
                    // reqUserId holds the video id here, not a user id.
                    model.reqUserId = vid;
                    likeStateResult.setValue(model);
                    return null;
                }, (reqId, code, msg) -> null));
    }

    public void follow(String uid) {
        // The follow goes straight through ServiceRequest and FollowApi, with FOLLOW_POSITION as
        // the source; the "10205" string is passed as given.
        new ServiceRequest<FollowResponseModel>(null, CallbackHelper.createCallback(
                (reqId, model) -> {
                    // The answer is tagged with the author's uid so the observer can tell which
                    // author it concerns.
                    model.tag = uid;
                    followResult.setValue(model);
                    return null;
                },
                (reqId, code, msg) -> {
                    // A failed follow is still posted to followResult, with errCode set, so the UI
                    // can undo an optimistic follow state.
                    FollowResponseModel model = failed(new FollowResponseModel(), code, msg);
                    model.tag = uid;
                    followResult.setValue(model);
                    return null;
                }), "10205", retrofit -> retrofit.create(FollowApi.class).follow(uid, FOLLOW_POSITION)).execute();
    }

    public void checkFollow(String uid) {
        // This answer is not tagged with the uid, so two checks in flight cannot be told apart
        // from what is posted.
        ShortVideoApi.checkFollow(uid, CallbackHelper.createCallback(
                (reqId, model) -> {
                    checkFollowResult.setValue(model);
                    return null;
                }, (reqId, code, msg) -> null));
    }

    /**
     * Shared by like and unlike; the only difference between them is which LiveData the post
     * consumer writes to.
     */
    private static ResponseCallback<FollowCommonModel> likeCallback(String vid, Consumer<FollowCommonModel> post) {
        return CallbackHelper.createCallback(
                (reqId, model) -> {
                    model.reqUserId = vid;
                    post.accept(model);
                    return null;
                },
                (reqId, code, msg) -> {
                    FollowCommonModel model = failed(new FollowCommonModel(), code, msg);
                    model.reqUserId = vid;
                    post.accept(model);
                    return null;
                });
    }

    /**
     * Turns the server's string code into errCode. For example "401" becomes 401, while "timeout"
     * or a null code both make Integer.parseInt throw NumberFormatException, which gives -1.
     */
    static <T extends ApiResponse> T failed(T model, String code, String msg) {
        try {
            model.errCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            model.errCode = -1;
        }
        // The message is stored as it arrives and may be null.
        model.errMsg = msg;
        return model;
    }
}
