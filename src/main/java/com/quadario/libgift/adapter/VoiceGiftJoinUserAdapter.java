package com.quadario.libgift.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.libgift.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;

/**
 * description:语音房-礼物连麦位
 */
@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u0013B\u0015\b\u0016\u0012\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u001c\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u00032\b\u0010\u0010\u001a\u0004\u0018\u00010\u0002H\u0014J\u000e\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u000b\u001a\u00020\fJ\u001a\u0010\u0012\u001a\u00020\u000e2\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\n0\bR\u001c\u0010\u0007\u001a\u0010\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\n\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", d2 = {"Lcom/quadario/libgift/adapter/VoiceGiftJoinUserAdapter;","Lcom/chad/library/adapter/base/BaseQuickAdapter;","Lcom/quadario/chatlive/biz2/model/voiceroom/VoiceRoomMBean;","Lcom/chad/library/adapter/base/BaseViewHolder;","data","", "(Ljava/util/List;)V","joinUserHaspMap","Ljava/util/HashMap;","", "","voiceGiftJoinUserListener","Lcom/quadario/libgift/adapter/VoiceGiftJoinUserAdapter$VoiceGiftJoinUserListener;","convert","","helper","item","setVoiceGiftJoinUserListener","updateView","VoiceGiftJoinUserListener","libgift_release"}, xi = 48)
public final class VoiceGiftJoinUserAdapter extends BaseQuickAdapter<VoiceRoomMBean, BaseViewHolder> {
    private VoiceGiftJoinUserListener voiceGiftJoinUserListener;
    private java.util.HashMap<String, Boolean> joinUserHaspMap;

    public VoiceGiftJoinUserAdapter(java.util.List<? extends VoiceRoomMBean> data) {
        super(R.layout.pl_libgift_voice_room_gift_user_item_layout, (java.util.List<VoiceRoomMBean>) data);
        this.joinUserHaspMap = new java.util.HashMap<String, Boolean>();
    }

    @Override()
    protected void convert(BaseViewHolder helper, final VoiceRoomMBean item) {
        final RelativeLayout voiceGiftUserLayout = (RelativeLayout) helper.getView(R.id.voiceGiftUserLayout);
        RoundedImageView giftConnectVoiceUserAvatar = (RoundedImageView) helper.getView(R.id.voiceGiftUserAvatar);
        ImageView giftConnectVoiceUserAvatarStroke = (ImageView) helper.getView(R.id.voiceGiftUserAvatarStroke);
        TextView giftConnectVoiceUserTip = (TextView) helper.getView(R.id.voiceGiftUserTip);
        java.util.HashMap<String, Boolean> joinMap = this.joinUserHaspMap;
        Boolean joinState = joinMap == null ? null : joinMap.get(item == null ? null : item.uid);
        boolean hasJoinState = joinState != null;
        if (hasJoinState) {
            java.util.HashMap<String, Boolean> currentJoinMap = this.joinUserHaspMap;
            boolean joined = false;
            if (currentJoinMap != null) {
                joined = Intrinsics.areEqual(currentJoinMap.get(item == null ? null : item.uid), (Object) true);
            }
            if (joined) {
                voiceGiftUserLayout.setAlpha(1.0F);
            } else {
                voiceGiftUserLayout.setAlpha(0.4F);
            }
        } else {
            voiceGiftUserLayout.setAlpha(0.4F);
        }
        boolean isHost = (item == null ? false : item.sort == 1);
        if (isHost) {
            giftConnectVoiceUserAvatarStroke.setBackgroundResource(R.drawable.pl_libgift_voice_gift_stroke_host_bg);
            giftConnectVoiceUserTip.setText((CharSequence) "");
            giftConnectVoiceUserTip.setBackgroundResource(R.drawable.pl_libgift_voice_gift_tip_host_bg);
        } else {
            boolean isFirst = (item == null ? false : item.sort == 2);
            if (isFirst) {
                giftConnectVoiceUserTip.setText((CharSequence) (item == null ? null : item.sort).toString());
                giftConnectVoiceUserAvatarStroke.setBackgroundResource(R.drawable.pl_libgift_voice_gift_stroke_first_bg);
                giftConnectVoiceUserTip.setBackgroundResource(R.drawable.pl_libgift_voice_gift_tip_first_bg);
            } else {
                giftConnectVoiceUserTip.setText((CharSequence) java.lang.String.valueOf(item == null ? null : item.sort));
                giftConnectVoiceUserAvatarStroke.setBackgroundResource(R.drawable.pl_libgift_voice_gift_stroke_bg);
                giftConnectVoiceUserTip.setBackgroundResource(R.drawable.pl_libgift_voice_gift_tip_bg);
            }
        }
        ImageLoader2.with(this.mContext).load(item == null ? null : item.avatar).placeholder(R.drawable.bg_shape_default_avatar).error(R.drawable.bg_shape_default_avatar).into(giftConnectVoiceUserAvatar);
        voiceGiftUserLayout.setOnClickListener(view -> {
            if (voiceGiftJoinUserListener != null && item != null) {
                String uid = item.uid;
                if (uid != null) {
                    voiceGiftJoinUserListener.onClickListener(helper.getAdapterPosition(), uid);
                }
            }
        });
    }

    /**
     * description:更新连麦用户状态并刷新列表
     */
    public final void updateView(java.util.HashMap<java.lang.String, java.lang.Boolean> joinUserHaspMap) {
        this.joinUserHaspMap = joinUserHaspMap;
        notifyDataSetChanged();
    }

    public final void setVoiceGiftJoinUserListener(VoiceGiftJoinUserListener voiceGiftJoinUserListener) {
        this.voiceGiftJoinUserListener = voiceGiftJoinUserListener;
    }

    @Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b", d2 = {"Lcom/quadario/libgift/adapter/VoiceGiftJoinUserAdapter$VoiceGiftJoinUserListener;","","onClickListener","","position","", "uid","", "libgift_release"}, xi = 48)
    public static abstract interface VoiceGiftJoinUserListener {

        public abstract void onClickListener(int position, java.lang.String uid);
    }
}
