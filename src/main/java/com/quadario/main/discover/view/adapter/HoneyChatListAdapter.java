/*
 * Binds each HoneyChatModel.Item to a recycled list row. BaseQuickAdapter inflates the layout
 * given to the constructor and calls convert for every visible position, which reads the item's
 * cover, its online flag and its nested uinfo to fill the images, text and badges. Every badge's
 * visibility is set on each call, so a row reused for another user never keeps the previous user's
 * state. The stored Context and OnConfirmListener are read only by showTipDialog, which passes a
 * ConfirmDialog confirmation on to the listener.
 */
package com.quadario.main.discover.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.legacy.view.SimpleDraweeView;
import com.quadario.chatlive.biz2.model.discover.HoneyChatModel;
import com.quadario.chatlive.image.ImageLoader;
import com.quadario.libres.GenderPlaceholders;
import com.quadario.libres.dialog.ConfirmDialog;
import com.quadario.libuikit.widget.UserStarLevelView;
import com.quadario.main.R;

public class HoneyChatListAdapter extends BaseQuickAdapter<HoneyChatModel.Item, BaseViewHolder> {

    private Context context;
    /**
     * Called when the user confirms the dialog from showTipDialog; it may be null, and that method
     * checks for null before calling it.
     */
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public HoneyChatListAdapter(int layoutResId, Context context, OnConfirmListener listener) {
        super(layoutResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HoneyChatModel.Item item) {
        SimpleDraweeView iv_friend_card = (SimpleDraweeView) helper.getView(R.id.iv_friend_card);
        SimpleDraweeView iv_friend_avatar = (SimpleDraweeView) helper.getView(R.id.iv_friend_avatar);
        ImageView iv_friend_online = (ImageView) helper.getView(R.id.iv_friend_online);
        ImageView iv_friend_gender = (ImageView) helper.getView(R.id.iv_friend_gender);
        TextView tv_friend_name = (TextView) helper.getView(R.id.tv_friend_name);
        TextView tv_friend_age = (TextView) helper.getView(R.id.tv_friend_age);
        TextView tv_friend_country = (TextView) helper.getView(R.id.tv_friend_country);
        ImageView iv_vip = (ImageView) helper.getView(R.id.iv_vip);
        RelativeLayout rl_live_on = (RelativeLayout) helper.getView(R.id.rl_live_on);
        ImageView iv_ml_flag = (ImageView) helper.getView(R.id.iv_ml_flag);
        View newUser = helper.getView(R.id.new_user);

        UserStarLevelView userStarLevelView=(UserStarLevelView)helper.getView(R.id.user_star_level_view);

        // Cover and avatar both fall back to default art chosen from the user's gender string, so
        // rows for different genders show different images while loading.
        ImageLoader.getInstance().loadImage(iv_friend_card, item.cover, GenderPlaceholders.getDefaultAvatar(item.uinfo.gender),GenderPlaceholders.getDefaultAvatar(item.uinfo.gender),0,0);
        ImageLoader.getInstance().loadImage(iv_friend_avatar, item.uinfo.avatar, GenderPlaceholders.getDefaultAvatar(item.uinfo.gender),GenderPlaceholders.getDefaultAvatar(item.uinfo.gender),0,0);
        tv_friend_name.setText(item.uinfo.nick);
        tv_friend_age.setText(String.valueOf(item.uinfo.age));
        // Hidden when the country code is null or empty.
        tv_friend_country.setVisibility(TextUtils.isEmpty(item.uinfo.country) ? View.GONE : View.VISIBLE);
        tv_friend_country.setText(" · ".concat(com.quadario.chatlive.util.CountryUtil.getCountryName(mContext, item.uinfo.country)));
        // Only gender "1" gets the male icon; any other value, null included, shows the female
        // icon, and online works the same way.
        iv_friend_gender.setImageResource("1".equals(item.uinfo.gender)?R.drawable.icon_male:R.drawable.icon_female);
        iv_friend_online.setImageResource("1".equals(item.online)?R.drawable.friend_online:R.drawable.friend_offline);
        // SVIP wins over VIP: a user with both flags set to "1" shows only the SVIP icon, and a
        // user with neither flag has the view hidden.
        if ("1".equals(item.uinfo.svip)) {
            iv_vip.setVisibility(View.VISIBLE);
            iv_vip.setImageResource(R.drawable.page_svip_icon);
        } else if ("1".equals(item.uinfo.vip)) {
            iv_vip.setVisibility(View.VISIBLE);
            iv_vip.setImageResource(R.drawable.page_vip_icon);
        } else {
            iv_vip.setVisibility(View.GONE);
        }

        // When playstatus is 1 the live badge shows and the ml flag is forced off, so the two
        // never appear together; the ml flag needs ml 1 and a user who is not live.
        rl_live_on.setVisibility(item.uinfo.playstatus == 1 ? View.VISIBLE : View.GONE);
        iv_ml_flag.setVisibility((item.uinfo.ml == 1 && item.uinfo.playstatus != 1)?View.VISIBLE:View.GONE);

        // The new-user badge and the star level are exclusive. For example, mllevel 3 on a new ML
        // user shows only the badge, while mllevel 0 hides the stars either way.
        newUser.setVisibility(item.uinfo.isNewMLUser()?View.VISIBLE:View.GONE);
        userStarLevelView.setLevel(item.uinfo.mllevel);
        userStarLevelView.setVisibility(item.uinfo.mllevel>0&&!item.uinfo.isNewMLUser()?View.VISIBLE:View.GONE);



    }

    /**
     * Builds a ConfirmDialog from isMLive; confirm is passed on to the listener, and cancel does
     * nothing.
     */
    private void showTipDialog(int isMLive) {
        new ConfirmDialog(context, isMLive, new ConfirmDialog.Listener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

}
