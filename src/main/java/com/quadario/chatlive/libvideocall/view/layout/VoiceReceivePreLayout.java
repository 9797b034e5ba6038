/*
 * Shows the preview of an incoming voice call before it connects, as a RelativeLayout that
 * inflates its own children and keeps some of them in fields. init picks one of two layouts, with
 * or without a video, from whether a video url is given. It then fills in the caller's avatar and
 * name, starts the video if there is one, wires the accept and reject buttons to the callbacks,
 * and starts a swinging animation on the accept icon. The set methods change the badge, status and
 * price views afterwards, and onDetachedFromWindow releases the player and stops the animation.
 */
package com.quadario.chatlive.libvideocall.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.libvideocall.R;
import com.quadario.chatlive.util.DensityUtil;
import com.quadario.libres.GenderPlaceholders;
import com.quadario.libres.RoomLevelIcons;
import com.quadario.libvideo.player.VideoPlayListener;
import com.quadario.libvideo.player.VideoPlayer;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 接收语音通话未连接前预览界面
 */
public final class VoiceReceivePreLayout extends RelativeLayout {
    /**
     * Lazy map from view id to child view, filled by findCachedViewById and kept in insertion
     * order.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Callbacks read at click time; a null callback makes the button do nothing, and the Boolean
     * they return is ignored.
     */
    private Function0<Boolean> callAgreeClick;
    private Function0<Boolean> callRejectClick;
    /**
     * Set by init; setPrice does nothing until init has set it to true.
     */
    private boolean isConsumer;
    /**
     * True only when init got a non-empty video url; it chooses the views and lets initVideo run.
     */
    private boolean isHaveVideo;
    private ImageView isNewUserIv;

    private TextView levelTv;
    private View levelWrapper;
    /**
     * One shared animation: init starts it, and cancelAnim and onDetachedFromWindow stop it.
     */
    private final RotateAnimation rotateAnimation;
    private TextView statusDesc1;
    private TextView statusDesc2;
    private View userInfoWrapper;
    private ImageView vipIv;

    public final Function0<Boolean> getCallRejectClick() {
        return this.callRejectClick;
    }

    public final void setCallRejectClick(Function0<Boolean> callRejectClick) {
        this.callRejectClick = callRejectClick;
    }

    public final Function0<Boolean> getCallAgreeClick() {
        return this.callAgreeClick;
    }

    public final void setCallAgreeClick(Function0<Boolean> callAgreeClick) {
        this.callAgreeClick = callAgreeClick;
    }

    // Looks a view up once and keeps it for later calls
    public View findCachedViewById(int id) {
        // An id with no view gives null and is not cached, so the next call searches again.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    /**
     * After clearing, the next lookups search the hierarchy again; the fields set in the
     * constructor are not affected.
     */
    public void clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    public VoiceReceivePreLayout(Context context) {
        this(context, null, 0);
    }

    public VoiceReceivePreLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VoiceReceivePreLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Rotates from 0 to 90 degrees around the view's own center, and swings 0→90→0 for good,
        // 500 ms each way.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(500);
        this.rotateAnimation = rotateAnimation;
        // Inflates into this view, so the findViewById calls below can find the new children at
        // once.
        LayoutInflater.from(context).inflate(R.layout.layout_voice_receive, this);
        // Each assignment fails with ClassCastException if the layout gives that id a different
        // view type.
        this.vipIv = findViewById(R.id.vip_icon);
        this.levelTv = findViewById(R.id.level);
        this.levelWrapper = findViewById(R.id.level_wrapper);
        this.isNewUserIv = findViewById(R.id.is_new_user_iv);
        this.userInfoWrapper = findViewById(R.id.user_info_wrapper);
        this.statusDesc1 = findViewById(R.id.statusDescCenter);
        this.statusDesc2 = findViewById(R.id.statusDescCenter2);
    }

    // Default-argument variant: bit 0x20 of the mask leaves the video url null
    public static void init(VoiceReceivePreLayout voiceReceivePreLayout, boolean isConsumer, String name, String avatar, String gender, int freeTime, String videoUrl, int mask, Object marker) {
        // Only bit 0x20, the sixth argument, is read. For example, a mask of 32 passes a null url,
        // so no video is shown.
        if ((mask & 32) != 0) {
            videoUrl = null;
        }
        voiceReceivePreLayout.init(isConsumer, name, avatar, gender, freeTime, videoUrl);
    }

    /**
     * isConsumer marks the consumer, gender goes to the default avatar, and freeTime is formatted
     * into timeFreeTv.
     */
    public final void init(boolean isConsumer, String name, String avatar, String gender, int freeTime, String videoUrl) {
        this.isConsumer = isConsumer;

        // TextUtils.isEmpty is true for null and for "", so both mean no video.
        this.isHaveVideo = !TextUtils.isEmpty(videoUrl);
        // A url such as "v.mp4" selects avatarSmall, statusDescTop and nameTop. With no url it
        // selects avatarBig, statusDescCenter and nameCenter.
        RoundedImageView avatarIv = (RoundedImageView) findCachedViewById(this.isHaveVideo ? R.id.avatarSmall : R.id.avatarBig);
        TextView statusDescTv = (TextView) findCachedViewById(this.isHaveVideo ? R.id.statusDescTop : R.id.statusDescCenter);
        TextView nameTv = (TextView) findCachedViewById(this.isHaveVideo ? R.id.nameTop : R.id.nameCenter);
        // Zero or a negative count leaves timeFreeTv as it is; a positive count is the only format
        // argument, and shows the free-call label.
        if (freeTime > 0) {
            TextView timeFreeTv = (TextView) findCachedViewById(R.id.timeFreeTv);
            timeFreeTv.setText(String.format(getContext().getString(R.string.videocall_freecalltime), freeTime));
            timeFreeTv.setVisibility(View.VISIBLE);
        }
        // Only the chosen avatar is made visible; the other keeps the visibility the layout gives
        // it.
        avatarIv.setVisibility(View.VISIBLE);
        nameTv.setText(name);

        // Loads the avatar url into the chosen avatar and shows the gender's default avatar until
        // it loads.
        ImageLoader2.with(this).load(avatar).placeholder(GenderPlaceholders.getDefaultAvatar(gender)).into(avatarIv);

        DensityUtil.adjustViews(avatarIv, statusDescTv, nameTv);

        // This must come after isHaveVideo is set, because initVideo returns early when the flag
        // is false.
        initVideo(videoUrl);

        ((LinearLayout) findCachedViewById(R.id.callReject)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Function0<Boolean> callRejectClick = VoiceReceivePreLayout.this.getCallRejectClick();
                if (callRejectClick != null) {
                    callRejectClick.invoke();
                }
            }
        });

        ((LinearLayout) findCachedViewById(R.id.callAgree)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Function0<Boolean> callAgreeClick = VoiceReceivePreLayout.this.getCallAgreeClick();
                if (callAgreeClick != null) {
                    callAgreeClick.invoke();
                }
            }
        });

        ((ImageView) findCachedViewById(R.id.callAgreeIV)).startAnimation(this.rotateAnimation);
    }

    /**
     * hideAll hides both status texts and the user info. Otherwise showUserInfo shows statusDesc2
     * with the user info, or else only statusDesc1 is shown. statusDesc1 is the same
     * statusDescCenter view that init uses when there is no video.
     */
    public final void setShowStatusDesc(boolean hideAll, boolean showUserInfo) {
        if (hideAll) {
            this.statusDesc1.setVisibility(View.GONE);
            this.statusDesc2.setVisibility(View.GONE);
            this.userInfoWrapper.setVisibility(View.GONE);
        } else if (showUserInfo) {
            this.statusDesc1.setVisibility(View.GONE);
            this.statusDesc2.setVisibility(View.VISIBLE);
            this.userInfoWrapper.setVisibility(View.VISIBLE);
        } else {
            this.statusDesc1.setVisibility(View.VISIBLE);
            this.statusDesc2.setVisibility(View.GONE);
            this.userInfoWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * svip == 1 takes priority: (1,1) gives the svip icon, (1,0) the vip icon, and (0,0) hides
     * the icon.
     */
    public final void setVip(int vip, int svip) {
        if (svip == 1) {
            this.vipIv.setVisibility(View.VISIBLE);
            this.vipIv.setImageResource(R.drawable.svip_icon);
        } else if (vip == 1) {
            this.vipIv.setVisibility(View.VISIBLE);
            this.vipIv.setImageResource(R.drawable.vip_icon);
        } else {
            this.vipIv.setVisibility(View.GONE);
        }
    }

    /**
     * -1 hides the badge and its wrapper. Any other value, 0 and other negatives included, shows
     * the number on the background that getLevelBackground(level) returns.
     */
    public final void setLevel(int level) {
        if (level == -1) {
            this.levelTv.setVisibility(View.GONE);
            this.levelWrapper.setVisibility(View.GONE);
            return;
        }
        this.levelTv.setText(String.valueOf(level));
        this.levelTv.setBackgroundResource(RoomLevelIcons.getLevelBackground(level));
        this.levelTv.setVisibility(View.VISIBLE);
        this.levelWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Only 1 shows the icon.
     */
    public final void setIsNewUser(int isNewUser) {
        this.isNewUserIv.setVisibility(isNewUser == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The player is made visible only when its listener reports STATE_READY, so it stays as the
     * layout sets it until then.
     */
    private final void initVideo(String videoUrl) {
        if (!this.isHaveVideo) {
            return;
        }
        ((VideoPlayer) findCachedViewById(R.id.videoPlayer)).setPlayListener(new VideoPlayListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (VideoPlayer.STATE_READY == playbackState) {
                    ((VideoPlayer) VoiceReceivePreLayout.this.findCachedViewById(R.id.videoPlayer)).setVisibility(View.VISIBLE);
                }
            }
        });
        VideoPlayer videoPlayer = (VideoPlayer) findCachedViewById(R.id.videoPlayer);
        // isHaveVideo already means videoUrl is non-empty, so this check passes on this path.
        Objects.requireNonNull(videoUrl);
        videoPlayer.startPlay(videoUrl);
    }

    /**
     * Looks up the player by id whether or not init started a video.
     */
    public final void stopVideo() {
        ((VideoPlayer) findCachedViewById(R.id.videoPlayer)).stop();
    }

    /**
     * Does nothing before init or for a non-consumer. Otherwise it formats price into
     * call_price_desc and shows the price hint.
     */
    public final void setPrice(int price) {
        if (!this.isConsumer) {
            return;
        }

        ((TextView) findCachedViewById(R.id.priceTv)).setText(getContext().getString(R.string.call_price_desc, price));
        ((LinearLayout) findCachedViewById(R.id.priceHintWrapper)).setVisibility(View.VISIBLE);
    }

    /**
     * Stops the accept icon's swing; another init call starts it again.
     */
    public final void cancelAnim() {
        this.rotateAnimation.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the player and stops the animation, so neither keeps running after the view
        // leaves the window.
        super.onDetachedFromWindow();
        ((VideoPlayer) findCachedViewById(R.id.videoPlayer)).release();
        this.rotateAnimation.cancel();
    }
}
