/*
 * Renders a selectable gift grid: each item's id is resolved to a gift through the shared gift
 * manager. Glide loads the gift's icon, and the gift's price is shown as text. The row whose
 * position equals curPos gets the wish_gift_item_bg background and every other row gets a
 * transparent one. updateStatus moves the selection and rebinds all rows.
 */
package com.quadario.chatlive.wish.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.config.GiftListModel;
import com.quadario.chatlive.biz2.model.gift.GiftModel;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.stream.R;

public final class WishGiftListAdapter extends BaseQuickAdapter<GiftModel.DataBean.ItemsBean, BaseViewHolder> {


    private String giftId;
    /**
     * Defaults to 0, so the first row is highlighted until updateStatus selects another.
     */
    private int curPos;
    private Context context;

    public WishGiftListAdapter(Context context) {
        super(R.layout.pl_stream_adapter_wish_gift_list);
        this.giftId = "";
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GiftModel.DataBean.ItemsBean itemBean) {

        RelativeLayout wishGiftAdapterLayout = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishGiftAdapterLayout);
        ImageView wishGiftAdapterGiftImg = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishGiftAdapterGiftImg);
        TextView wishGiftAdapterGiftMoneyTxt = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishGiftAdapterGiftMoneyTxt);
        // When the id is unknown, neither icon nor price is set, so a recycled holder may keep the
        // image and price of the row it showed before.
        GiftListModel.DataBean giftItem = UserManager.getInstance().getGiftManager().getGift(itemBean == null ? null : itemBean.getId());
        if(context != null && wishGiftAdapterGiftImg != null && giftItem != null) {

            Glide.with(context).load(giftItem.icon).placeholder(R.drawable.default_gift_icon).error(R.drawable.default_gift_icon).into(wishGiftAdapterGiftImg);

        }

        if(giftItem != null && wishGiftAdapterGiftMoneyTxt != null) {
            wishGiftAdapterGiftMoneyTxt.setText(giftItem.price);
        }

        Integer p = baseViewHolder == null ? null : Integer.valueOf(baseViewHolder.getAdapterPosition());
        // Example: after updateStatus(2), row 2 gets wish_gift_item_bg; rows 0, 1, 3 and a holder
        // reporting -1 get transparent.
        if(p != null && curPos == p) {
            if(wishGiftAdapterLayout != null) {
                wishGiftAdapterLayout.setBackgroundResource(R.drawable.wish_gift_item_bg);
            }
        }
        else if(wishGiftAdapterLayout != null) {
            wishGiftAdapterLayout.setBackgroundResource(R.color.transparent);
        }


    }

    /**
     * A full rebind is needed so the previously highlighted row is reset as well as the new one
     * being marked.
     */
    public final void updateStatus(int pos) {
        curPos = pos;
        notifyDataSetChanged();
    }
}
