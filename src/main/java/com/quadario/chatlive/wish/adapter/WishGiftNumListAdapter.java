/*
 * Shows a list of number strings and marks one row as selected. The marker image is visible on the
 * row whose position equals curPos and invisible on all others. updateStatus changes the selected
 * position and rebinds every row.
 */
package com.quadario.chatlive.wish.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.stream.R;

public final class WishGiftNumListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * Defaults to 0, so the first row is marked until updateStatus is called.
     */
    private int curPos;

    private Context context;

    private WishGiftNumListAdapter.OnCloseListener onCloseListener;

    public WishGiftNumListAdapter(Context context) {

        super(R.layout.pl_stream_adapter_wish_gift_num_list);

        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String num) {
        ImageView wishGiftNumAdapterImg = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishGiftNumAdapterImg);
        TextView wishGiftNumAdapterTxt = baseViewHolder == null ? null : baseViewHolder.getView(R.id.wishGiftNumAdapterTxt);
        if(wishGiftNumAdapterTxt != null) {

            wishGiftNumAdapterTxt.setText(num);
        }

        Integer p = baseViewHolder == null ? null : Integer.valueOf(baseViewHolder.getAdapterPosition());
        // Example: after updateStatus(1), row 1 shows the marker image and rows 0 and 2 hide it.
        if(p != null && p == curPos) {

            if(wishGiftNumAdapterImg != null) {

                wishGiftNumAdapterImg.setVisibility(View.VISIBLE);
            }

        }
        else if(wishGiftNumAdapterImg != null) {

            // INVISIBLE rather than GONE keeps the image's layout space, so rows keep the same
            // size whether marked or not.
            wishGiftNumAdapterImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebinding every row hides the marker on the old position as well as showing it on the new
     * one.
     */
    public final void updateStatus(int pos) {
        curPos = pos;
        notifyDataSetChanged();
    }

    /**
     * Keeps a single listener and replaces any earlier one.
     */
    public final void setOnCloseListener(WishGiftNumListAdapter.OnCloseListener listener)
    {

        onCloseListener = listener;

    }

    public interface OnCloseListener
    {

        void onCloseClick(String giftId);

    }
}
