/*
 * Binds close-friend entries into the same invite-member row layout used by the fans list, reading
 * plain fields of uinfo instead of getters. For each bound row, convert sets the avatar (a remote
 * image or a gender placeholder), nickname, age and country name. It also sets the tv_operate
 * button's background and label from uinfo.isSelected. The stored Fragment is used only as the
 * ImageLoader2 context.
 */
package com.quadario.chatlive.voiceroom.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.personalcenter.qmd.CloseFriendListModel;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.CountryUtil;
import com.quadario.libres.GenderPlaceholders;

public final class InviteMiFriendAdapter extends BaseQuickAdapter<CloseFriendListModel.CloseFriendModel, BaseViewHolder> {
    private Fragment mFragment;

    public InviteMiFriendAdapter(Fragment fragment) {
        super(R.layout.layout_item_voice_invite_member_common);
        this.mFragment = fragment;
    }

    @Override
    protected void convert(@Nullable BaseViewHolder helper, @Nullable CloseFriendListModel.CloseFriendModel item) {
        if (helper != null) {
            View ivAvatar = helper.getView(R.id.iv_avatar);
            View tvName = helper.getView(R.id.tv_name);
            View tvAge = helper.getView(R.id.tv_age);
            View tvArea = helper.getView(R.id.tv_area);
            View tvButton = helper.getView(R.id.tv_operate);

            // This runs for every bound row, before the item null check.
            helper.a(R.id.tv_operate);

            // Both branches of the isSelected choice are applied on each bind so that recycled
            // rows never keep a stale invited state. String.valueOf stops setText from treating
            // age as a string resource id.
            if (item != null) {
                // A null or empty avatar string falls back to GenderPlaceholders, keyed by
                // gender.toString().
                if (TextUtils.isEmpty(item.uinfo.avatar)) {
                    ((ImageView) ivAvatar).setImageResource(GenderPlaceholders.getDefaultAvatar(item.uinfo.gender.toString()));
                } else {
                    ImageLoader2.with(mFragment).load(item.uinfo.avatar).into(((ImageView) ivAvatar));
                }
                ((TextView) tvName).setText(item.uinfo.nick);
                ((TextView) tvAge).setText(String.valueOf(item.uinfo.age));
                ((TextView) tvArea).setText(CountryUtil.getCountryName(mContext, item.uinfo.country));
                ((TextView) tvButton).setBackgroundResource(item.uinfo.isSelected?R.drawable.common_btn_voiceroom_selected:R.drawable.common_btn_voiceroom);
                ((TextView) tvButton).setText(item.uinfo.isSelected?R.string.has_invited_desc:R.string.invite_desc);
            }
        }
    }
}
