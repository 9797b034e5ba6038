/*
 * Binds recent-chat entries into the shared invite-member row. The typed generic getView calls
 * return ImageView and TextView directly, so no casts are needed. convert fills the avatar,
 * nickname, age and country name, then sets the invite button's background and text from
 * uinfo.isSelected. The stored Fragment serves only as the context for ImageLoader2.
 */
package com.quadario.chatlive.voiceroom.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.im.ChatListModel;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.CountryUtil;
import com.quadario.libres.GenderPlaceholders;

public final class InviteRecentlyChatAdapter extends BaseQuickAdapter<ChatListModel.DataBean.ItemsBean, BaseViewHolder> {
    private Fragment mFragment;

    public InviteRecentlyChatAdapter(Fragment fragment) {
        super(R.layout.layout_item_voice_invite_member_common);
        this.mFragment = fragment;
    }

    @Override
    protected void convert(@Nullable BaseViewHolder helper, @Nullable ChatListModel.DataBean.ItemsBean item) {
        if (helper != null) {
            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            TextView tvName = helper.getView(R.id.tv_name);
            TextView tvAge = helper.getView(R.id.tv_age);
            TextView tvArea = helper.getView(R.id.tv_area);
            TextView tvButton = helper.getView(R.id.tv_operate);

            // This is applied to tv_operate on every bound row, before item is checked for null.
            helper.a(R.id.tv_operate);

            if (item != null) {
                // The avatar falls back to a gender placeholder when the URL is null or empty;
                // otherwise ImageLoader2 loads it into the view.
                if (TextUtils.isEmpty(item.uinfo.avatar)) {
                    ivAvatar.setImageResource(GenderPlaceholders.getDefaultAvatar(item.uinfo.gender.toString()));
                } else {
                    ImageLoader2.with(mFragment).load(item.uinfo.avatar).into(ivAvatar);
                }
                tvName.setText(item.uinfo.nick);
                // Age is turned into a String with toString, so setText takes it as text rather
                // than as a resource id.
                tvAge.setText(item.uinfo.age.toString());
                tvArea.setText(CountryUtil.getCountryName(mContext, item.uinfo.country));
                // Both the selected and unselected looks are set explicitly because rows are
                // recycled; setting only one state would let a reused row keep the other.
                tvButton.setBackgroundResource(item.uinfo.isSelected?R.drawable.common_btn_voiceroom_selected:R.drawable.common_btn_voiceroom);
                tvButton.setText(item.uinfo.isSelected?R.string.has_invited_desc:R.string.invite_desc);
            }
        }
    }
}
