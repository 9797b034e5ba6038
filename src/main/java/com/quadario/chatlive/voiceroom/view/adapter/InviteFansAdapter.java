/*
 * Binds fan list entries into the shared invite-member row layout. BaseQuickAdapter inflates the
 * layout passed to super and calls convert for each bound row. convert fills the avatar, nickname,
 * age and country name, and sets an invite button whose background and text follow the entry's
 * isSelected flag. The Fragment given to the constructor is used only as the ImageLoader2 context
 * for remote avatars.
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
import com.quadario.chatlive.biz2.model.personalcenter.fans.FansModel;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.CountryUtil;
import com.quadario.libres.GenderPlaceholders;

public final class InviteFansAdapter extends BaseQuickAdapter<FansModel.DataBean.ItemsBean, BaseViewHolder> {
    private Fragment mFragment;

    public InviteFansAdapter(Fragment fragment) {
        super(R.layout.layout_item_voice_invite_member_common);
        this.mFragment = fragment;
    }

    @Override
    protected void convert(@Nullable BaseViewHolder helper, @Nullable FansModel.DataBean.ItemsBean item) {
        if (helper != null) {
            View ivAvatar = helper.getView(R.id.iv_avatar);
            View tvName = helper.getView(R.id.tv_name);
            View tvAge = helper.getView(R.id.tv_age);
            View tvArea = helper.getView(R.id.tv_area);
            View tvButton = helper.getView(R.id.tv_operate);

            // This runs before the item null check, so it applies to tv_operate on every bound
            // row, even one with a null item.
            helper.a(R.id.tv_operate);

            // Both button states are written on every bind because RecyclerView reuses rows;
            // otherwise a row recycled from a selected entry would keep the invited look. Age goes
            // through String.valueOf so that setText never takes the number as a resource id.
            if (item != null) {
                // TextUtils.isEmpty is true for both null and an empty string, so either one falls
                // back to a placeholder chosen by the gender value turned into a string.
                if (TextUtils.isEmpty(item.getUinfo().getAvatar())) {
                    ((ImageView) ivAvatar).setImageResource(GenderPlaceholders.getDefaultAvatar(String.valueOf(item.getUinfo().getGender())));
                } else {
                    ImageLoader2.with(mFragment).load(item.getUinfo().getAvatar()).into(((ImageView) ivAvatar));
                }
                ((TextView) tvName).setText(item.getUinfo().getNick());
                ((TextView) tvAge).setText(String.valueOf(item.getUinfo().getAge()));
                ((TextView) tvArea).setText(CountryUtil.getCountryName(mContext, item.getUinfo().getCountry()));
                ((TextView) tvButton).setBackgroundResource(item.getUinfo().isSelected?R.drawable.common_btn_voiceroom_selected:R.drawable.common_btn_voiceroom);
                ((TextView) tvButton).setText(item.getUinfo().isSelected?R.string.has_invited_desc:R.string.invite_desc);
            }
        }
    }
}
