/*
 * Shows the gifts sent to a short video, one after another: each gift's name for SHOW_MS, taken
 * from the item's queue, until the queue is empty.
 */
package com.quadario.main.shortvideo.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.config.GiftListModel;
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel;
import com.quadario.main.R;

public class HoneyShortVideoGiftLayout extends FrameLayout {

    public static final long SHOW_MS = 3000;

    private HoneyShortVideoModel.DataBean.ItemsBean item;
    private boolean showing;

    public HoneyShortVideoGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(Fragment fragment, HoneyShortVideoModel.DataBean.ItemsBean item) {
        this.item = item;
        if (showing) {
            // the gift on show finishes first
            return;
        }
        String giftId = item.gifts.poll();
        if (giftId == null) {
            setVisibility(GONE);
            return;
        }
        GiftListModel.DataBean gift = UserManager.getInstance().getGiftManager().getGift(giftId);
        ((TextView) findViewById(R.id.tv_gift)).setText(gift == null ? giftId : gift.name);
        setVisibility(VISIBLE);
        showing = true;
        postDelayed(() -> {
            showing = false;
            bindData(fragment, this.item);
        }, SHOW_MS);
    }
}
