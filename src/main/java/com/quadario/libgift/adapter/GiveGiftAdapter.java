/*
 * Binds gift items into a grid of gift cells and keeps a single-choice selection. The selection
 * lives in two places: each item's checked flag and the index in selectedPosition. Tapping a cell
 * updates both, reports the gift id and parsed price to the registered listener, and then redraws
 * every row so the old and new highlight change together. Icons come from the gift manager held by
 * UserManager, with a default drawable as fallback.
 */
package com.quadario.libgift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.config.GiftListModel;
import com.quadario.chatlive.biz2.model.gift.GiftModel;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.libgift.R;

import java.util.List;

public class GiveGiftAdapter extends BaseQuickAdapter<GiftModel.DataBean.ItemsBean, BaseViewHolder> {

    private List<GiftModel.DataBean.ItemsBean> gifts;
    /**
     * Index of the checked gift in gifts, or -1 when nothing is selected.
     */
    private int selectedPosition = -1;
    private OnGiftSelectListener listener;
    private Context context;
    /**
     * Read once in the constructor; convert skips binding entirely while its data is null.
     */
    private final com.quadario.chatlive.biz2.model.config.GiftListModel giftListModel;

    public GiveGiftAdapter(Context context, List<GiftModel.DataBean.ItemsBean> data) {
        super(R.layout.pl_libgift_chat_gift_item_base, data);
        this.context = context;
        // This is the same list the base adapter binds, so checked flags set here are what convert
        // later reads.
        this.gifts = data;

        giftListModel = UserManager.getInstance().getGiftManager().getGiftListModel();
    }

    /**
     * An empty id with price 0 means the selection was cleared.
     */
    public interface OnGiftSelectListener {
        void onGiftSelected(String gift_id, int price);
    }

    public void setOnGiftSelectListener(OnGiftSelectListener listener) {
        this.listener = listener;
    }

    private void loadIcon(ImageView imageView, String giftIconUrl) {
        ImageLoader2.load(imageView, giftIconUrl);
    }

    /**
     * Returns -1 when no gift is selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GiftModel.DataBean.ItemsBean item) {
        if (giftListModel.data == null) {
            return;
        }

        String gift_id = item.getId();
        com.quadario.chatlive.biz2.model.config.GiftListModel.DataBean dataBean =
                UserManager.getInstance().getGiftManager().getGift(gift_id);

        helper.a(new int[]{R.id.rl_gift_item});
        final ImageView iv = (ImageView) helper.getView(R.id.img_gift);
        // The click handler indexes gifts with this captured value; it stays correct because every
        // click triggers notifyDataSetChanged, which rebinds all rows.
        final int position = helper.getLayoutPosition();
        helper.a(R.id.gift_price, item.getPrice());
        String giftIconUrl = UserManager.getInstance().getGiftManager().getGiftIconUrl(gift_id);
        // A checked row prefers the manager's icon URL and falls back to dataBean.icon, then to
        // the default drawable. An unchecked row uses only dataBean.icon or the default.
        if (item.isChecked()) {
            helper.b(R.id.select_bg, true);
            if (dataBean != null && !TextUtils.isEmpty(dataBean.icon)) {
                Glide.with(mContext).load(dataBean.icon).apply(
                        new RequestOptions().placeholder(R.drawable.default_gift_icon).error(R.drawable.default_gift_icon).dontAnimate()).into(iv);
            } else {
                iv.setImageResource(R.drawable.default_gift_icon);
            }

            if (!TextUtils.isEmpty(giftIconUrl)) {
                loadIcon(iv, giftIconUrl);
            } else {
                if (dataBean != null && !TextUtils.isEmpty(dataBean.icon)) {
                    Glide.with(mContext).load(dataBean.icon).apply(
                            new RequestOptions().placeholder(R.drawable.default_gift_icon).error(R.drawable.default_gift_icon).dontAnimate()).into(iv);
                } else {
                    iv.setImageResource(R.drawable.default_gift_icon);
                }
            }
        } else {
            helper.b(R.id.select_bg, false);
            if (dataBean != null && !TextUtils.isEmpty(dataBean.icon)) {
                Glide.with(mContext).load(dataBean.icon).apply(
                        new RequestOptions().placeholder(R.drawable.default_gift_icon).error(R.drawable.default_gift_icon).dontAnimate()).into(iv);
            } else {
                iv.setImageResource(R.drawable.default_gift_icon);
            }
        }

        helper.getView(R.id.rl_gift_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = "";
                int price = 0;
                // Tapping the checked gift again clears the selection, so the listener gets an
                // empty id and price 0.
                if (item.isChecked()) {
                    gifts.get(position).setChecked(false);
                    selectedPosition = -1;
                    id = "";
                } else {
                    id = gifts.get(position).getId();
                    // The price string must be a plain integer, for example "100" becomes 100;
                    // other text makes parseInt throw NumberFormatException.
                    price = Integer.parseInt(gifts.get(position).getPrice());
                    gifts.get(position).setChecked(true);
                    // Unchecks the previous choice so only one item stays checked. For example, if
                    // 2 is selected and 5 is tapped, 2 is cleared and selectedPosition becomes 5.
                    if (selectedPosition != -1) {
                        gifts.get(selectedPosition).setChecked(false);
                    }
                    selectedPosition = position;
                }
                // setOnGiftSelectListener must be called before any tap, because listener is used
                // here without a null check.
                listener.onGiftSelected(id, price);
                notifyDataSetChanged();
            }
        });
    }
}
