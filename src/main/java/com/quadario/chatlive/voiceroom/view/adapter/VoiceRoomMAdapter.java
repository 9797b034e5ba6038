/*
 * The voice room's mic-seat grid: each seat shows its user's avatar (the gender placeholder when
 * they have none) and nick, a lock when locked, or a free seat; a seat with its mic off shows the
 * muted mark. A change with the "animation" payload plays the speaking ring on that seat.
 */
package com.quadario.chatlive.voiceroom.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.stream.R;
import com.quadario.libres.GenderPlaceholders;

import java.util.List;

public final class VoiceRoomMAdapter extends BaseQuickAdapter<VoiceRoomMBean, BaseViewHolder> {

    public VoiceRoomMAdapter() {
        super(R.layout.layout_item_voiceroom_m);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceRoomMBean item) {
        ImageView avatar = (ImageView) helper.getView(R.id.iv_avatar);
        TextView name = (TextView) helper.getView(R.id.tv_name);
        if (item.isLegal()) {
            name.setText(item.nick);
            if (TextUtils.isEmpty(item.avatar)) {
                avatar.setImageResource(GenderPlaceholders.getDefaultAvatar(item.gender));
            } else {
                ImageLoader2.load(avatar, item.avatar);
            }
        } else {
            name.setText(String.valueOf(item.sort));
            avatar.setImageResource(item.lock == 1 ? R.drawable.icon_voiceroom_seat_lock : R.drawable.icon_voiceroom_seat_free);
        }
        helper.getView(R.id.iv_mic_off).setVisibility(item.isLegal() && !item.isEnableAudio() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_speaking).setVisibility(View.GONE);
    }

    @Override
    public void convert(BaseViewHolder helper, VoiceRoomMBean item, List<Object> payloads) {
        if (!payloads.contains("animation")) {
            convert(helper, item);
            return;
        }
        View ring = helper.getView(R.id.iv_speaking);
        ring.setVisibility(View.VISIBLE);
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ring.getWidth() / 2f, ring.getHeight() / 2f);
        pulse.setDuration(600);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(ScaleAnimation.REVERSE);
        ring.startAnimation(pulse);
    }
}
