/*
 * Binds short-video feed items to their page layout and keeps each item's like, follow and gift
 * state in step with the view model. The constructor subscribes to the view model's result streams
 * and to the gift dialog. Each handler finds the affected rows in mData by user id or video id,
 * changes that item's flags or counters, and calls notifyItemChanged with one of two payload
 * strings. convert reads the payload and rebinds only the element or gift layer, while a bind
 * without a payload rebinds everything and starts the first follow and like-state checks. The
 * click handlers set in convert send the requests whose results come back through these observers.
 */
package com.quadario.main.shortvideo.view.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.gift.SendGiftModel;
import com.quadario.chatlive.biz2.model.live.FollowResponseModel;
import com.quadario.chatlive.biz2.model.personalcenter.follows.FollowCommonModel;
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel;
import com.quadario.chatlive.biz2.model.user.CheckFollowResponse;
import com.quadario.chatlive.util.ClickUtil;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.libdd.EventTracker;
import com.quadario.libgift.view.dialog.ShortVideoGiftsDialog;
import com.quadario.main.R;
import com.quadario.main.shortvideo.CompositeOnPageChangeCallback;
import com.quadario.main.shortvideo.view.layout.HoneyShortVideoGiftLayout;
import com.quadario.main.shortvideo.view.layout.HoneyShortVideoItemElementLayerLayout;
import com.quadario.main.shortvideo.view.layout.HoneyShortVideoItemVideoLayerLayout;
import com.quadario.main.shortvideo.viewmodel.HoneyShortVideoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class HoneyShortVideoAdapter extends ShortVideoBaseQuickAdapter<HoneyShortVideoModel.DataBean.ItemsBean, BaseViewHolder> {
    private Fragment fragment;
    private CompositeOnPageChangeCallback compositeOnPageChangeCallback;
    private HoneyShortVideoViewModel shortVideoViewModel;
    // Payloads for partial item refreshes; compared by reference in convert
    private String elementUpdatePayload = "update_element";
    /**
     * Sent with gift refreshes; convert sends any other non-empty payload to the element layer.
     */
    private String giftUpdatePayload = "update_gift";
    private final LifecycleOwner lifecycleOwner;
    /**
     * Created once per adapter and reused by every item; each gift click re-targets it before
     * showing it.
     */
    private ShortVideoGiftsDialog giftDialog;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setCompositeOnPageChangeCallback(CompositeOnPageChangeCallback compositeOnPageChangeCallback) {
        this.compositeOnPageChangeCallback = compositeOnPageChangeCallback;
    }

    public CompositeOnPageChangeCallback getCompositeOnPageChangeCallback() {
        return compositeOnPageChangeCallback;
    }

    public void setShortVideoViewModel(HoneyShortVideoViewModel shortVideoViewModel) {
        this.shortVideoViewModel = shortVideoViewModel;
    }

    public HoneyShortVideoViewModel getShortVideoViewModel() {
        return shortVideoViewModel;
    }

    public void setGiftDialog(ShortVideoGiftsDialog giftDialog) {
        this.giftDialog = giftDialog;
    }

    public ShortVideoGiftsDialog getGiftDialog() {
        return giftDialog;
    }

    /**
     * The fragment must be attached here, because its activity is needed to build the dialog. It
     * is also the lifecycle owner for every observer, so results stop arriving once its lifecycle
     * ends.
     */
    public HoneyShortVideoAdapter(int layoutResId, Fragment fragment,
                                  CompositeOnPageChangeCallback compositeOnPageChangeCallback,
                                  HoneyShortVideoViewModel shortVideoViewModel,
                                  LifecycleOwner lifecycleOwner) {
        super(layoutResId, (List) null);
        this.lifecycleOwner = lifecycleOwner;
        this.fragment = fragment;
        this.compositeOnPageChangeCallback = compositeOnPageChangeCallback;
        this.shortVideoViewModel = shortVideoViewModel;
        this.giftDialog = new ShortVideoGiftsDialog(this.fragment.getActivity());

        this.shortVideoViewModel.checkFollowResult.observe(this.fragment, response -> onFollowCheckResponse(this, response));
        this.shortVideoViewModel.followResult.observe(this.fragment, model -> onFollowResponse(this, model));
        this.shortVideoViewModel.likeStateResult.observe(this.fragment, model -> onLikeStateUpdate(this, model));
        this.shortVideoViewModel.likeResult.observe(this.fragment, model -> onLikeResult(this, model));
        this.shortVideoViewModel.unlikeResult.observe(this.fragment, model -> onUnlikeResult(this, model));
        this.giftDialog.setOnGiftSentListener(model -> onGiftSent(this, model));
    }


    /**
     * Handles a follow-state check for one user. Every row posted by that user is marked, because
     * the same user may own several videos in the feed.
     */
    private static final void onFollowCheckResponse(HoneyShortVideoAdapter adapter, CheckFollowResponse it) {
        // Default used when the response map is empty; the index lookup below then runs with an
        // empty user id.
        Pair<String, Boolean> userFollowStatePair = new Pair<>("", false);

        // Only the first entry of the response is used
        for (Map.Entry<String, Boolean> entry : it.data.entrySet()) {
            userFollowStatePair = new Pair<>(entry.getKey(), entry.getValue());
            break;
        }

        // Skips the lookup and the refresh when the feed has no items yet.
        if (adapter.mData.isEmpty()) return;

        List<Integer> indexList = adapter.allUserInList(userFollowStatePair.getFirst());

        for (int index = 0, size = indexList.size(); index < size; index++) {
            adapter.mData.get(indexList.get(index)).isFollowed = userFollowStatePair.getSecond();
            adapter.mData.get(indexList.get(index)).isFollowRequested = true;
            adapter.notifyItemChanged(indexList.get(index), adapter.elementUpdatePayload);
        }
    }

    /**
     * Only a zero errCode counts as success; any other code leaves every item unchanged and shows
     * no toast. The tag carries the user id of the followed user, so all of that user's rows
     * switch to followed.
     */
    private static final void onFollowResponse(HoneyShortVideoAdapter adapter, FollowResponseModel it) {
        if (it.errCode == 0) {
            ToastUtil.show(adapter.mContext, R.string.follow_success_toast);
            List<Integer> indexList = adapter.allUserInList(it.tag);

            for (int index = 0, size = indexList.size(); index < size; ++index) {
                adapter.mData.get(indexList.get(index)).isFollowed = true;
                adapter.mData.get(indexList.get(index)).isFollowRequested = true;
                adapter.notifyItemChanged(indexList.get(index), adapter.elementUpdatePayload);
            }

        }
    }

    /**
     * Applies a like-state query result to the single item whose id matches reqUserId. Setting
     * isLikeRequested stops convert from repeating the query on later full binds.
     */
    private static final void onLikeStateUpdate(HoneyShortVideoAdapter adapter, FollowCommonModel it) {
        final Pair<Boolean, Integer> indexPair = adapter.vidInList(it.reqUserId);
        if (indexPair.getFirst()) {
            adapter.mData.get(indexPair.getSecond()).isLiked = it.isData();
            adapter.mData.get(indexPair.getSecond()).isLikeRequested = true;
            adapter.notifyItemChanged(indexPair.getSecond(), adapter.elementUpdatePayload);
        }
    }

    /**
     * On success (errCode 0) the item becomes liked and its like count goes up by one. On any
     * other code isLiked is set to false and the count stays the same. Either way the element
     * layer is refreshed.
     */
    private static final void onLikeResult(HoneyShortVideoAdapter adapter, FollowCommonModel it) {
        Pair<Boolean, Integer> indexPair = adapter.vidInList(it.reqUserId);
        if (indexPair.getFirst()) {
            adapter.mData.get(indexPair.getSecond()).isLiked = it.errCode == 0;
            adapter.mData.get(indexPair.getSecond()).isLikeRequested = true;
            if (it.errCode == 0) {
                adapter.mData.get(indexPair.getSecond()).likeNumIncrease();
            }

            adapter.notifyItemChanged(indexPair.getSecond(), adapter.elementUpdatePayload);
        }

    }

    /**
     * Mirror of onLikeResult. With errCode 0 the item becomes unliked and its count goes down by
     * one. With a non-zero code, for example a failed request, isLiked is set back to true so the
     * icon returns to liked.
     */
    private static final void onUnlikeResult(HoneyShortVideoAdapter adapter, FollowCommonModel it) {
        Pair<Boolean, Integer> indexPair = adapter.vidInList(it.reqUserId);
        if (indexPair.getFirst()) {
            adapter.mData.get(indexPair.getSecond()).isLiked = it.errCode != 0;
            adapter.mData.get(indexPair.getSecond()).isLikeRequested = true;

            if (it.errCode == 0) {
                adapter.mData.get(indexPair.getSecond()).likeNumDecrease();
            }

            adapter.notifyItemChanged(indexPair.getSecond(), adapter.elementUpdatePayload);
        }

    }

    /**
     * The tag holds the video id set through setTarget. The sent gift's id is queued on that item,
     * and only the gift layer is refreshed.
     */
    private static final void onGiftSent(HoneyShortVideoAdapter adapter, SendGiftModel it) {
        Pair<Boolean, Integer> indexPair = adapter.vidInList(it.tag);
        if (indexPair.getFirst()) {
            adapter.mData.get(indexPair.getSecond()).gifts.offer(it.getData().getGiftRet().getGiftId());
            adapter.notifyItemChanged(indexPair.getSecond(), adapter.giftUpdatePayload);
        }

    }

    /**
     * Called for both full and partial binds. The click listeners are re-attached on every call,
     * so they always capture the current item for this holder.
     */
    @Override
    public void convert(BaseViewHolder helper, HoneyShortVideoModel.DataBean.ItemsBean item, List<Object> payloads) {
        HoneyShortVideoItemElementLayerLayout elementView = helper.getView(R.id.shortvideo_element);
        HoneyShortVideoItemVideoLayerLayout videoView = helper.getView(R.id.shortvideolayer);
        HoneyShortVideoGiftLayout giftView = helper.getView(R.id.shortvideo_gift);
        ImageView ivLike = helper.getView(R.id.iv_like);
        ImageView ivFollow = helper.getView(R.id.iv_follow);
        LottieAnimationView lottieLike = helper.getView(R.id.lottie_like);
        ImageView ivSendGift = helper.getView(R.id.iv_send_gift);

        if (item != null) {
            ivLike.setOnClickListener((v) -> {
                // Clicks are ignored unless ClickUtil.isClickAllowed(800L) returns true, which
                // guards against repeated taps sending duplicate like or unlike requests.
                if (ClickUtil.isClickAllowed(800L)) {
                    if (item.isLiked) {
                        // Unlike path: the icon shrinks and springs back over 300 ms. The unliked
                        // image is shown at once, before the server confirms.
                        final Animator scaleX = ObjectAnimator.ofFloat(ivLike, "scaleX", 1.1f, 0.6f, 1f);
                        final Animator scaleY = ObjectAnimator.ofFloat(ivLike, "scaleY", 1.1f, 0.6f, 1f);
                        final AnimatorSet set = new AnimatorSet();
                        set.play(scaleX).with(scaleY);
                        set.setDuration(300);
                        set.start();

                        ivLike.setImageResource(R.drawable.icon_shortvideo_unlike);

                        // The listener is added after start(), but it is still called at the end
                        // because the set runs asynchronously. The unlike request goes out only
                        // when the animation ends.
                        set.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                HoneyShortVideoAdapter.this.getShortVideoViewModel().unlike(item.id);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    } else {
                        // Like path: the static icon is hidden while the Lottie view plays. The
                        // like request and its tracking event are sent 900 ms later.
                        ivLike.setVisibility(View.INVISIBLE);
                        lottieLike.playAnimation();
                        lottieLike.setVisibility(View.VISIBLE);
                        lottieLike.postDelayed(() -> {
                            EventTracker.track("clickfeedgood");
                            HoneyShortVideoAdapter.this.getShortVideoViewModel().like(item.id);
                        }, 900);
                    }

                }
            });


            // Sends the follow request right away with no click guard. The tracking event records
            // the target user id and a fixed source value.
            ivFollow.setOnClickListener((v) -> {
                HoneyShortVideoAdapter.this.getShortVideoViewModel().follow(item.uid);
                Map<String, String> map = new HashMap<>();
                map.put("fromSource", HoneyShortVideoViewModel.FOLLOW_POSITION);
                map.put("targetUserID", item.uid);
                EventTracker.track("follow", map);
            });

            ivSendGift.setOnClickListener((v) -> {
                // Targeting is set on every click, even when the dialog is already open, so a sent
                // gift is tagged with this item's video id.
                HoneyShortVideoAdapter.this.giftDialog.setTarget(item.uid, item.id);
                if (!HoneyShortVideoAdapter.this.giftDialog.isShowing()) {
                    EventTracker.track("ClickFeedGift");
                    HoneyShortVideoAdapter.this.giftDialog.show();
                }

            });
        }

        // Partial bind: only the first payload is examined. The video layer is never rebound here,
        // so playback state survives like, follow and gift updates.
        if (payloads.size() > 0) {
            if (item != null) {
                if (payloads.get(0) == this.giftUpdatePayload) {
                    giftView.bindData(this.getFragment(), item);
                } else {
                    elementView.bindData(this.getFragment(), item);
                }
            }

        } else {
            // Full bind: all layers are bound. The follow and like-state checks run only for items
            // that are neither already requested nor already true, which limits them to one
            // request per item.
            if (item != null) {
                elementView.bindData(this.getFragment(), item);
                videoView.bindData(this.getFragment(), this.getShortVideoViewModel(), helper, item, this.getCompositeOnPageChangeCallback());
                if (!item.isFollowRequested && !item.isFollowed) {
                    this.getShortVideoViewModel().checkFollow(item.uid);
                }

                if (!item.isLikeRequested && !item.isLiked) {
                    this.getShortVideoViewModel().checkLikeState(item.id);
                }

            }
        }
    }

    /**
     * Returns (found, index) for the first item whose uid equals the given id, or (false, -1) when
     * none matches or the list is empty. The comparison uses Intrinsics.areEqual, which treats two
     * nulls as equal.
     */
    private final Pair<Boolean, Integer> userInList(String uid) {
        boolean found = false;
        int index = -1;
        if (this.mData.isEmpty()) return new Pair<>(found, index);
        int index1 = 0;

        for (int size = this.mData.size(); index1 < size; ++index1) {
            if (Intrinsics.areEqual(this.mData.get(index1).uid, uid)) {
                found = true;
                index = index1;
                return new Pair<>(found, index);
            }
        }

        return new Pair<>(found, index);
    }

    /**
     * Collects the index of every item with this uid, in ascending order. The list is empty when
     * nothing matches, so callers' loops then do nothing.
     */
    private final List<Integer> allUserInList(String uid) {
        List<Integer> indexList = new ArrayList<>();
        if (this.mData.isEmpty()) return indexList;
        int index = 0;

        for (int size = this.mData.size(); index < size; ++index) {
            if (Intrinsics.areEqual(this.mData.get(index).uid, uid)) {
                indexList.add(index);
            }
        }

        return indexList;
    }

    /**
     * Same search as userInList but matches the video id field. Handlers check the first element
     * before using the index, because -1 is returned when nothing matches.
     */
    private final Pair<Boolean, Integer> vidInList(String vid) {
        boolean found = false;
        int index = -1;
        if (this.mData.isEmpty()) return new Pair<>(found, index);
        int index1 = 0;

        for (int size = this.mData.size(); index1 < size; ++index1) {
            if (Intrinsics.areEqual(this.mData.get(index1).id, vid)) {
                found = true;
                index = index1;
                return new Pair<>(found, index);
            }
        }

        return new Pair<>(found, index);
    }

}
