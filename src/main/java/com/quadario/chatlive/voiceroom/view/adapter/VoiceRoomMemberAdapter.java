/*
 * Shows a voice room's member list that mixes title rows and member rows, choosing which views to
 * fill by each VoiceRoomMemberBean's item type. Member rows reuse the invite-member layout but
 * hide its action button. They load the avatar through the fragment or fall back to a gender
 * placeholder. Their divider is hidden only on the row at adapter position 1.
 */
package com.quadario.chatlive.voiceroom.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomMemberBean;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.CountryUtil;
import com.quadario.libres.GenderPlaceholders;

public final class VoiceRoomMemberAdapter extends BaseMultiItemQuickAdapter<VoiceRoomMemberBean, BaseViewHolder> {

    private Fragment mFragment;

    public VoiceRoomMemberAdapter(Fragment fragment) {
        super(null);
        a(VoiceRoomMemberBean.TYPE_TITLE, R.layout.layout_item_voice_room_member_title);
        a(VoiceRoomMemberBean.TYPE_MEMBER, R.layout.layout_item_voice_invite_member_common);
        // Kept only so convert can pass it to ImageLoader2 for avatar loads.
        this.mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceRoomMemberBean voiceRoomMemberBean) {
        if (voiceRoomMemberBean != null) {
            int itemType = voiceRoomMemberBean.getItemType();
            // An item type other than TYPE_TITLE or TYPE_MEMBER binds nothing.
            if (itemType == VoiceRoomMemberBean.TYPE_TITLE) {
                ((TextView) helper.getView(R.id.tv_title)).setText(voiceRoomMemberBean.title);
            } else if (itemType == VoiceRoomMemberBean.TYPE_MEMBER) {
                ImageView imageView = (ImageView) helper.getView(R.id.iv_avatar);
                TextView nameView = (TextView) helper.getView(R.id.tv_name);
                TextView ageView = (TextView) helper.getView(R.id.tv_age);
                TextView areaView = (TextView) helper.getView(R.id.tv_area);
                TextView operateView = (TextView) helper.getView(R.id.tv_operate);
                View view = helper.getView(R.id.divider);
                // 8 is View.GONE, so the shared layout's operate button takes no space in this
                // list instead of leaving a blank gap.
                operateView.setVisibility(View.GONE);
                helper.a(R.id.tv_operate);
                String avatar = voiceRoomMemberBean.avatar;
                // Without an avatar URL, fall back to the gender placeholder image
                if (avatar == null || avatar.length() == 0) {
                    imageView.setImageResource(GenderPlaceholders.getDefaultAvatar(voiceRoomMemberBean.gender.toString()));
                } else {
                    ImageLoader2.with(this.mFragment).load(voiceRoomMemberBean.avatar).into(imageView);
                }
                nameView.setText(voiceRoomMemberBean.nick);
                ageView.setText(String.valueOf(voiceRoomMemberBean.age));
                areaView.setText(CountryUtil.getCountryName(this.mContext, voiceRoomMemberBean.country));
                // Position 1 follows a leading title at position 0. For example, in the list
                // [title, memberA, memberB] memberA has no divider and memberB has one. The check
                // uses the absolute position, so members directly after a later title still show a
                // divider.
                if (helper.getAdapterPosition() == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // 0 is View.VISIBLE. Both branches are needed because a recycled row may still
                    // carry GONE from an earlier bind at position 1.
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
