/*
 * Binds each wish row: it resolves the row's gift id to a gift through the shared gift manager,
 * loads its icon with Glide and fills a rank label, the gift name, the current and target counts
 * and the repay text. The close image on each row forwards the gift id and bind-time position to
 * dispatchClose. dispatchClose hands them to the one listener stored by setOnCloseListener. The
 * listener is read when the click happens, so it may be set before or after rows are bound.
 */
package com.quadario.chatlive.wish.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.config.GiftListModel;
import com.quadario.chatlive.biz2.model.stream.WishListModel;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.stream.R;

public final class WishCreateListAdapter extends BaseQuickAdapter<WishListModel.ItemBeans, BaseViewHolder> {



    /**
     * Used both for Glide loading and for resolving the rank strings; when null, no icon is loaded
     * and the rank label is set to null text.
     */
    private Context context;
    /**
     * Read through the adapter reference at click time rather than captured at bind time, so
     * replacing it affects rows that are already on screen.
     */
    private WishCreateListAdapter.OnCloseListener onCloseListener;

    public WishCreateListAdapter(Context context) {
        super(R.layout.pl_stream_adapter_wish_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WishListModel.ItemBeans itemBeans) {
        ImageView wishListAdapterGiftIcon = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishListAdapterGiftIcon);
        TextView wishListAdapterWishRankTxt = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishListAdapterWishRankTxt);
        TextView wishListAdapterWishNameTxt = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishListAdapterWishNameTxt);
        TextView wishListAdapterCurTxt = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishListAdapterCurTxt);
        TextView wishListAdapterWishNumTxt = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishListAdapterWishNumTxt);
        TextView wishListAdapterWishWayTxt = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishListAdapterWishWayTxt);
        ImageView wishListAdapterWishCloseImg = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishListAdapterWishCloseImg);

        // A null item or an unknown gift id yields a null gift, which skips the icon, leaves the
        // name untouched and makes a close click on that row do nothing.
        final GiftListModel.DataBean giftItem = UserManager.getInstance().getGiftManager().getGift(itemBeans == null ? null : itemBeans.getGiftid());

        if(context != null && wishListAdapterGiftIcon != null && giftItem != null) {
            Glide.with(context).load(giftItem.icon).into(wishListAdapterGiftIcon);
        }

        // Captured once per bind and reused by the click lambda; getAdapterPosition can return
        // RecyclerView.NO_POSITION (-1), which gets the third rank text and is still passed on a
        // click.
        final Integer position = (baseViewHolder == null ? null : Integer.valueOf(baseViewHolder.getAdapterPosition()));

        // Rank label: first and second rows get their own text, every other row the third one
        Integer p = position;
        // Example: position 0 gives wish_list_wish_1, position 1 gives wish_list_wish_2, and
        // positions 2, 3, 7 or a null position all give wish_list_wish_3.
        if(p == null || p != 0) {

            p = position;
            if(p == null || 1 != (int)p) {

                p = position;
                if(p == null || 3 != (int)p) {

                    if(wishListAdapterWishRankTxt != null) {

                        Context c = context;
                        wishListAdapterWishRankTxt.setText(c == null ? null : c.getResources() == null ? null : c.getResources().getString(R.string.wish_list_wish_3));

                    }

                }
                else {

                    if(wishListAdapterWishRankTxt != null) {

                        Context c = context;
                        wishListAdapterWishRankTxt.setText(c == null ? null : c.getResources() == null ? null : c.getResources().getString(R.string.wish_list_wish_3));

                    }
                }

            }
            else {

                if(wishListAdapterWishRankTxt != null) {

                    Context c = context;
                    wishListAdapterWishRankTxt.setText(c == null ? null : c.getResources() == null ? null : c.getResources().getString(R.string.wish_list_wish_2));
                }
            }
        }
        else {

            if(wishListAdapterWishRankTxt != null) {

                Context c = context;
                wishListAdapterWishRankTxt.setText(c == null ? null : c.getResources() == null ? null : c.getResources().getString(R.string.wish_list_wish_1));

            }

        }


        if(giftItem != null) {
            // The shown name comes from the gift in the catalogue, not from the wish item.

            if(wishListAdapterWishNameTxt != null) {

                wishListAdapterWishNameTxt.setText(giftItem.name);

            }

        }
        if(wishListAdapterCurTxt != null) {
            // String concatenation turns a null item into the text "null"; for current 3 and
            // number 10 the two views show "3" and "/10".
            wishListAdapterCurTxt.setText("" + (itemBeans == null ? null : itemBeans.getCurrent()));
        }
        if(wishListAdapterWishNumTxt != null) {
            wishListAdapterWishNumTxt.setText("/" + (itemBeans == null ? null : itemBeans.getNumber()));
        }
        if(wishListAdapterWishWayTxt != null) {
            wishListAdapterWishWayTxt.setText(itemBeans == null ? null : itemBeans.getRepay());
        }
        if(wishListAdapterWishCloseImg != null) {
            WishCreateListAdapter ada = this;
            // A new listener is set on every bind because holders are recycled; passing this
            // adapter lets dispatchClose look up the current listener when clicked.
            wishListAdapterWishCloseImg.setOnClickListener(v -> dispatchClose(position, giftItem, ada, v));
        }

    }

    // Passes a close click on a row to the listener with the gift id and the row position
    private static final void dispatchClose(Integer position, GiftListModel.DataBean giftItem, WishCreateListAdapter ada, View v) {
        // The click is silently dropped unless the position, the gift, its id and the listener are
        // all non-null.
        Integer p = position;
        if(p != null) {
            int pos = p.intValue();
            GiftListModel.DataBean gift = giftItem;
            if(gift != null) {
                String giftId = gift.id;
                if(giftId != null) {
                    OnCloseListener l = ada.onCloseListener;
                    if(l != null) {
                        l.onCloseClick(giftId, pos);
                    }
                }
            }
        }
    }

    /**
     * Keeps only one listener and replaces any earlier one; passing null stops close clicks from
     * being reported.
     */
    public final void setOnCloseListener(WishCreateListAdapter.OnCloseListener listener) {

        onCloseListener = listener;

    }

    public interface OnCloseListener
    {

        /**
         * giftId is the id of the gift resolved by the gift manager; position is the adapter
         * position from the row's last bind.
         */
        void onCloseClick(String giftId, int position);

    }
}
