/*
 * Binds blacklist entries into their own row layout, showing the avatar, nickname, age and country
 * name for each blocked user. Unlike the invite adapters, it sets no per-item button state.
 * convert passes two view ids, tv_remove and iv_avatar, to helper.a. The stored Fragment is used
 * only for loading remote avatars with ImageLoader2.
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
import com.quadario.chatlive.biz2.model.personalcenter.blacklist.BlacklistModel;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.CountryUtil;
import com.quadario.libres.GenderPlaceholders;

public final class VoiceRoomBlackListAdapter extends BaseQuickAdapter<BlacklistModel.DataBean.ItemsBean, BaseViewHolder> {

    private Fragment mFragment;

    public VoiceRoomBlackListAdapter(Fragment fragment) {
        super(R.layout.layout_item_voice_room_black_list);
        mFragment = fragment;
    }

    @Override
    protected void convert(@Nullable BaseViewHolder helper, @Nullable BlacklistModel.DataBean.ItemsBean item) {
        if (helper != null) {
            View ivAvatar = helper.getView(R.id.iv_avatar);
            View tvName = helper.getView(R.id.tv_name);
            View tvAge = helper.getView(R.id.tv_age);
            View tvArea = helper.getView(R.id.tv_area);
            TextView tvButton = (TextView) helper.getView(R.id.tv_remove);

            // Both ids are passed to helper.a on every bind, before the item null check.
            helper.a(R.id.tv_remove);
            helper.a(R.id.iv_avatar);

            if (item != null) {
                // When the avatar is null or empty, a placeholder chosen by gender replaces the
                // remote image.
                if (TextUtils.isEmpty(item.getUinfo().getAvatar())) {
                    ((ImageView) ivAvatar).setImageResource(GenderPlaceholders.getDefaultAvatar(String.valueOf(item.getUinfo().getGender())));
                } else {
                    // The Fragment passed to ImageLoader2.with is the one given to the
                    // constructor.
                    ImageLoader2.with(mFragment).load(item.getUinfo().getAvatar()).into(((ImageView) ivAvatar));
                }
                ((TextView) tvName).setText(item.getUinfo().getNick());
                ((TextView) tvAge).setText(String.valueOf(item.getUinfo().getAge()));
                ((TextView) tvArea).setText(CountryUtil.getCountryName(mContext, item.getUinfo().getCountry()));
            }
        }
    }
}
