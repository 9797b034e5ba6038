/*
 * The banner that tells the room of a super gift while it plays: the sender's avatar, "who sent
 * which gift how many times to whom" and the gift's icon. setData fills it; its host shows and
 * hides it.
 */
package com.quadario.libgift.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.config.GiftListModel;
import com.quadario.chatlive.biz2.model.im.RoomGift;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.libgift.R;

/**
 * Fills the three views of an inflated row from one room gift message, looking up the gift's name
 * and icon in the signed-in user's gift catalogue. When the catalogue lacks the gift, the text
 * falls back to the gift's id, and each image falls back to a default drawable.
 */
public class GiftBannerLayout extends LinearLayout {

    private final ImageView avatarView;
    private final TextView textView;
    private final ImageView giftView;

    public GiftBannerLayout(Context context) {
        this(context, null);
    }

    public GiftBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the three views below are its children and
        // findViewById finds them.
        LayoutInflater.from(context).inflate(R.layout.pl_libgift_layout_gift_banner, this, true);
        avatarView = findViewById(R.id.iv_banner_avatar);
        textView = findViewById(R.id.tv_banner_text);
        giftView = findViewById(R.id.iv_banner_gift);
    }

    public void setData(RoomGift roomGift) {
        GiftListModel.DataBean gift = UserManager.getInstance().getGiftManager().getGift(roomGift.giftid);
        // A message with no sender shows an empty name.
        String from = roomGift.from == null ? "" : roomGift.from.nick;
        textView.setText(getContext().getString(R.string.gift_banner_text, from,
                gift == null ? roomGift.giftid : gift.name, roomGift.count, roomGift.tonick));
        // The image is reset to the default first, so a banner filled again never keeps the last
        // sender's avatar when the new sender has none.
        avatarView.setImageResource(R.drawable.bg_shape_default_avatar);
        if (roomGift.from != null && !roomGift.from.avatar.isEmpty()) {
            ImageLoader2.load(avatarView, roomGift.from.avatar);
        }
        giftView.setImageResource(R.drawable.default_gift_icon);
        if (gift != null && !gift.icon.isEmpty()) {
            ImageLoader2.load(giftView, gift.icon);
        }
    }
}
