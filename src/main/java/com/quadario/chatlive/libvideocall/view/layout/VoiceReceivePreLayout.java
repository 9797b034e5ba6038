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

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 接收语音通话未连接前预览界面
 */
public final class VoiceReceivePreLayout extends RelativeLayout {
    /**
     * Lazy map from view id to child view, filled by _$_findCachedViewById and kept in insertion
     * order.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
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

    private TextView leaveTv;
    private View leaveWrapper;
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

    public final void setCallRejectClick(Function0<Boolean> function0) {
        this.callRejectClick = function0;
    }

    public final Function0<Boolean> getCallAgreeClick() {
        return this.callAgreeClick;
    }

    public final void setCallAgreeClick(Function0<Boolean> function0) {
        this.callAgreeClick = function0;
    }

    // Looks a view up once and keeps it for later calls
    public View _$_findCachedViewById(int i) {
        // An id with no view gives null and is not cached, so the next call searches again.
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                cache.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }

    /**
     * After clearing, the next lookups search the hierarchy again; the fields set in the
     * constructor are not affected.
     */
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    public VoiceReceivePreLayout(Context context) {
        this(context, null, 0);
    }

    public VoiceReceivePreLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VoiceReceivePreLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Rotates from 0 to 90 degrees around the view's own center (pivot type 1 with 0.5, 0.5).
        // Reverse repeat (2) with infinite count (-1) swings it 0→90→0 for good, 500 ms each way.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setRepeatMode(2);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(500);
        this.rotateAnimation = rotateAnimation;
        // Inflates into this view, so the findViewById calls below can find the new children at
        // once.
        LayoutInflater.from(context).inflate(com.quadario.chatlive.libvideocall.R.layout.layout_voice_receive, this);
        // Each cast fails with ClassCastException if the layout gives that id a different view
        // type.
        View findViewById = findViewById(com.quadario.chatlive.libvideocall.R.id.vip_icon);
        this.vipIv = (ImageView) findViewById;
        View findViewById2 = findViewById(com.quadario.chatlive.libvideocall.R.id.level);
        this.leaveTv = (TextView) findViewById2;
        View findViewById3 = findViewById(com.quadario.chatlive.libvideocall.R.id.level_wrapper);
        this.leaveWrapper = findViewById3;
        View findViewById4 = findViewById(com.quadario.chatlive.libvideocall.R.id.is_new_user_iv);
        this.isNewUserIv = (ImageView) findViewById4;
        View findViewById5 = findViewById(com.quadario.chatlive.libvideocall.R.id.user_info_wrapper);
        this.userInfoWrapper = findViewById5;
        View findViewById6 = findViewById(com.quadario.chatlive.libvideocall.R.id.statusDescCenter);
        this.statusDesc1 = (TextView) findViewById6;
        View findViewById7 = findViewById(com.quadario.chatlive.libvideocall.R.id.statusDescCenter2);
        this.statusDesc2 = (TextView) findViewById7;
    }

    // Default-argument variant: bit 0x20 of the mask leaves the video url null
    public static void init(VoiceReceivePreLayout voiceReceivePreLayout, boolean z, String str, String str2, String str3, int i, String str4, int i2, Object obj) {
        // Only bit 0x20, the sixth argument, is read. For example, a mask of 32 passes a null url,
        // so no video is shown.
        if ((i2 & 32) != 0) {
            str4 = null;
        }
        voiceReceivePreLayout.init(z, str, str2, str3, i, str4);
    }

    /**
     * z marks the consumer, str is the name, str2 the avatar url, str3 goes to the default avatar,
     * i is formatted into timeFreeTv and str4 is the video url.
     */
    public final void init(boolean z, String str, String str2, String str3, int i, String str4) {
        this.isConsumer = z;

        // TextUtils.isEmpty is true for null and for "", so both mean no video.
        this.isHaveVideo = !TextUtils.isEmpty(str4);
        // A url such as "v.mp4" selects avatarSmall, statusDescTop and nameTop. With no url it
        // selects avatarBig, statusDescCenter and nameCenter.
        RoundedImageView roundedImageView = (RoundedImageView) _$_findCachedViewById(this.isHaveVideo ? R.id.avatarSmall : R.id.avatarBig);
        TextView textView = (TextView) _$_findCachedViewById(this.isHaveVideo ? R.id.statusDescTop : R.id.statusDescCenter);
        TextView textView2 = (TextView) _$_findCachedViewById(this.isHaveVideo ? R.id.nameTop : R.id.nameCenter);
        // Zero or a negative count leaves timeFreeTv as it is; a positive count is the only format
        // argument, and shows the free-call label.
        if (i > 0) {
            TextView textView3 = (TextView) _$_findCachedViewById(R.id.timeFreeTv);
            String string = getContext().getString(R.string.videocall_freecalltime);
            String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
            textView3.setText(format);
            ((TextView) _$_findCachedViewById(R.id.timeFreeTv)).setVisibility(View.VISIBLE);
        }
        // Only the chosen avatar is made visible; the other keeps the visibility the layout gives
        // it.
        roundedImageView.setVisibility(View.VISIBLE);
        textView2.setText(str);

        // Loads str2 into the chosen avatar and shows the default avatar for str3 until it loads.
        ImageLoader2.with((View) this).load(str2).placeholder(GenderPlaceholders.getDefaultAvatar(str3)).into(roundedImageView);

        DensityUtil.adjustViews(roundedImageView, textView, textView2);

        // This must come after isHaveVideo is set, because initVideo returns early when the flag
        // is false.
        initVideo(str4);

        ((LinearLayout) _$_findCachedViewById(R.id.callReject)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Function0<Boolean> callRejectClick = VoiceReceivePreLayout.this.getCallRejectClick();
                if (callRejectClick != null) {
                    callRejectClick.invoke();
                }
            }
        });

        ((LinearLayout) _$_findCachedViewById(R.id.callAgree)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Function0<Boolean> callAgreeClick = VoiceReceivePreLayout.this.getCallAgreeClick();
                if (callAgreeClick != null) {
                    callAgreeClick.invoke();
                }
            }
        });

        ((ImageView) _$_findCachedViewById(R.id.callAgreeIV)).startAnimation(this.rotateAnimation);
    }

    /**
     * z hides both status texts and the user info. Otherwise z2 shows statusDesc2 with the user
     * info, or else only statusDesc1 is shown. statusDesc1 is the same statusDescCenter view that
     * init uses when there is no video.
     */
    public final void setShowStatusDesc(boolean z, boolean z2) {
        if (z) {
            TextView textView = this.statusDesc1;
            textView.setVisibility(View.GONE);
            TextView textView2 = this.statusDesc2;
            textView2.setVisibility(View.GONE);
            View view = this.userInfoWrapper;
            view.setVisibility(View.GONE);
        } else if (z2) {
            TextView textView3 = this.statusDesc1;
            textView3.setVisibility(View.GONE);
            TextView textView4 = this.statusDesc2;
            textView4.setVisibility(View.VISIBLE);
            View view2 = this.userInfoWrapper;
            view2.setVisibility(View.VISIBLE);
        } else {
            TextView textView5 = this.statusDesc1;
            textView5.setVisibility(View.VISIBLE);
            TextView textView6 = this.statusDesc2;
            textView6.setVisibility(View.GONE);
            View view3 = this.userInfoWrapper;
            view3.setVisibility(View.GONE);
        }
    }

    /**
     * i2 == 1 takes priority: (1,1) gives the svip icon, (1,0) the vip icon, and (0,0) hides the
     * icon.
     */
    public final void setVip(int i, int i2) {
        if (i2 == 1) {
            ImageView imageView = this.vipIv;
            imageView.setVisibility(View.VISIBLE);
            ImageView imageView2 = this.vipIv;
            imageView2.setImageResource(R.drawable.svip_icon);
        } else if (i == 1) {
            ImageView imageView3 = this.vipIv;
            imageView3.setVisibility(View.VISIBLE);
            ImageView imageView4 = this.vipIv;
            imageView4.setImageResource(R.drawable.vip_icon);
        } else {
            ImageView imageView5 = this.vipIv;
            imageView5.setVisibility(View.GONE);
        }
    }

    /**
     * -1 hides the badge and its wrapper. Any other value, 0 and other negatives included, shows
     * the number on the background that getLevelBackground(i) returns.
     */
    public final void setLeave(int i) {
        if (i == -1) {
            TextView textView = this.leaveTv;
            textView.setVisibility(View.GONE);
            View view = this.leaveWrapper;
            view.setVisibility(View.GONE);
            return;
        }
        int a2 = RoomLevelIcons.getLevelBackground(i);
        TextView textView2 = this.leaveTv;
        textView2.setText(String.valueOf(i));
        TextView textView3 = this.leaveTv;
        textView3.setBackgroundResource(a2);
        TextView textView4 = this.leaveTv;
        textView4.setVisibility(View.VISIBLE);
        View view2 = this.leaveWrapper;
        view2.setVisibility(View.VISIBLE);
    }

    /**
     * Only 1 shows the icon; 0 is VISIBLE and 8 is GONE.
     */
    public final void setIsNewUser(int i) {
        ImageView imageView = this.isNewUserIv;
        imageView.setVisibility(i == 1 ? 0 : 8);
    }

    /**
     * The player is made visible only when its listener reports state 3, so it stays as the layout
     * sets it until then.
     */
    private final void initVideo(String str) {
        if (!this.isHaveVideo) {
            return;
        }
        ((VideoPlayer) _$_findCachedViewById(R.id.videoPlayer)).setPlayListener(new VideoPlayListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (3 == playbackState) {
                    ((VideoPlayer) VoiceReceivePreLayout.this._$_findCachedViewById(R.id.videoPlayer)).setVisibility(View.VISIBLE);
                }
            }
        });
        VideoPlayer videoPlayer = (VideoPlayer) _$_findCachedViewById(R.id.videoPlayer);
        // isHaveVideo already means str is non-empty, so this check passes on this path.
        Objects.requireNonNull(str);
        videoPlayer.startPlay(str);
    }

    /**
     * Looks up the player by id whether or not init started a video.
     */
    public final void stopVideo() {
        ((VideoPlayer) _$_findCachedViewById(R.id.videoPlayer)).stop();
    }

    /**
     * Does nothing before init or for a non-consumer. Otherwise it formats i into call_price_desc
     * and shows the price hint.
     */
    public final void setPrice(int i) {
        if (!this.isConsumer) {
            return;
        }

        ((TextView) _$_findCachedViewById(R.id.priceTv)).setText(getContext().getString(R.string.call_price_desc, i));
        ((LinearLayout) _$_findCachedViewById(R.id.priceHintWrapper)).setVisibility(View.VISIBLE);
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
        ((VideoPlayer) _$_findCachedViewById(R.id.videoPlayer)).release();
        this.rotateAnimation.cancel();
    }
}
