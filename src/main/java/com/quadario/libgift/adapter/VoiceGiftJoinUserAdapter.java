package com.quadario.libgift.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
public final class VoiceGiftJoinUserAdapter extends BaseQuickAdapter<VoiceRoomMBean, BaseViewHolder> {
    private VoiceGiftJoinUserListener voiceGiftJoinUserListener;
    private java.util.HashMap<String, Boolean> joinUserHashMap;

    public VoiceGiftJoinUserAdapter(java.util.List<? extends VoiceRoomMBean> data) {
        super(R.layout.pl_libgift_voice_room_gift_user_item_layout, (java.util.List<VoiceRoomMBean>) data);
        this.joinUserHashMap = new java.util.HashMap<String, Boolean>();
    }

    @Override
    protected void convert(BaseViewHolder helper, final VoiceRoomMBean item) {
        final RelativeLayout voiceGiftUserLayout = (RelativeLayout) helper.getView(R.id.voiceGiftUserLayout);
        RoundedImageView giftConnectVoiceUserAvatar = (RoundedImageView) helper.getView(R.id.voiceGiftUserAvatar);
        ImageView giftConnectVoiceUserAvatarStroke = (ImageView) helper.getView(R.id.voiceGiftUserAvatarStroke);
        TextView giftConnectVoiceUserTip = (TextView) helper.getView(R.id.voiceGiftUserTip);
        java.util.HashMap<String, Boolean> joinMap = this.joinUserHashMap;
        Boolean joinState = joinMap == null ? null : joinMap.get(item == null ? null : item.uid);
        boolean hasJoinState = joinState != null;
        if (hasJoinState) {
            java.util.HashMap<String, Boolean> currentJoinMap = this.joinUserHashMap;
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
    public final void updateView(java.util.HashMap<java.lang.String, java.lang.Boolean> joinUserHashMap) {
        this.joinUserHashMap = joinUserHashMap;
        notifyDataSetChanged();
    }

    public final void setVoiceGiftJoinUserListener(VoiceGiftJoinUserListener voiceGiftJoinUserListener) {
        this.voiceGiftJoinUserListener = voiceGiftJoinUserListener;
    }

    public static abstract interface VoiceGiftJoinUserListener {

        public abstract void onClickListener(int position, java.lang.String uid);
    }
}
