/*
 * Binds one invitable user per row of a member list. Each ZjUnifoBean fills an avatar, a nickname,
 * an age, a country name and an invite button whose background and label follow the bean's
 * isSelected flag. Avatars load through ImageLoader2 with the owning fragment, or fall back to a
 * gender placeholder when there is no URL.
 */
package com.quadario.chatlive.voiceroom.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.user.ZjUnifoBean;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.CountryUtil;
import com.quadario.libres.GenderPlaceholders;

public final class VoiceRoomInviteAllMemberAdapter extends BaseQuickAdapter<ZjUnifoBean, BaseViewHolder> {

    /**
     * Handed to ImageLoader2 for every avatar load, while country names use the adapter's mContext
     * instead.
     */
    private Fragment mFragment;

    public VoiceRoomInviteAllMemberAdapter(Fragment fragment) {
        super(R.layout.layout_item_voice_invite_member_common);
        this.mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ZjUnifoBean zjUnifoBean) {
        if (baseViewHolder != null) {
            ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_avatar);
            TextView nameView = (TextView) baseViewHolder.getView(R.id.tv_name);
            TextView ageView = (TextView) baseViewHolder.getView(R.id.tv_age);
            TextView areaView = (TextView) baseViewHolder.getView(R.id.tv_area);
            TextView operateView = (TextView) baseViewHolder.getView(R.id.tv_operate);
            baseViewHolder.a(R.id.tv_operate);
            // A null bean binds nothing, so a recycled row keeps whatever the previous binding
            // set.
            if (zjUnifoBean != null) {
                String str = zjUnifoBean.avatar;
                // Without an avatar URL, fall back to the gender placeholder image
                if (str == null || str.length() == 0) {
                    imageView.setImageResource(GenderPlaceholders.getDefaultAvatar(zjUnifoBean.gender.toString()));
                } else {
                    ImageLoader2.with(this.mFragment).load(zjUnifoBean.avatar).into(imageView);
                }
                nameView.setText(zjUnifoBean.nick);
                ageView.setText(String.valueOf(zjUnifoBean.age));
                areaView.setText(CountryUtil.getCountryName(this.mContext, zjUnifoBean.country));
                // Both background and label come from isSelected, so a row rebound after scrolling
                // shows the invited state stored on the bean rather than text set directly on the
                // view earlier.
                operateView.setBackgroundResource(zjUnifoBean.isSelected ? R.drawable.common_btn_voiceroom_selected : R.drawable.common_btn_voiceroom);
                // The int overload of setText resolves a string resource, not a number.
                operateView.setText(zjUnifoBean.isSelected ? R.string.has_invited_desc : R.string.invite_desc);
            }
        }
    }
}
