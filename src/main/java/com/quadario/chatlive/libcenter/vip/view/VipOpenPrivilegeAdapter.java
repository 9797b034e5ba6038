/*
 * Lists VIP privileges two per row, each with a text and a tick or cross icon. A row's item is a
 * pair of text resource ids. The type is set in the constructor or by changeType, which rebinds
 * every row. With type 1 every privilege shows the correct icon. With any other type the last row
 * shows the error icon, so the type alone decides what the final row shows.
 */
package com.quadario.chatlive.libcenter.vip.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.jetbrains.annotations.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.libcenter.R;

public final class VipOpenPrivilegeAdapter extends BaseQuickAdapter<int[], BaseViewHolder> {
    private Context context;
    private int type;
    
    /**
     * notifyDataSetChanged makes every visible row pick up the new type's icons.
     */
    public final void changeType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }
    
    @Override
    protected void convert(@Nullable BaseViewHolder helper, @Nullable int[] item) {
        // The holder and item are used directly, so convert assumes both are non-null.
        TextView contentTxt = helper.getView(R.id.vipOpenAdapterContextTxt);
        ImageView contentImg = helper.getView(R.id.vipOpenAdapterContextImg);
        TextView contentTxt1 = helper.getView(R.id.vipOpenAdapterContextTxt1);
        ImageView contentImg1 = helper.getView(R.id.vipOpenAdapterContextImg1);
        View contentLine = helper.getView(R.id.vipOpenAdapterContextLine);
        View contentLine1 = helper.getView(R.id.vipOpenAdapterContextLine1);
        View bottomLine = helper.getView(R.id.vipOpenAdapterBottomLine);
        // Both content lines are hidden on every bind, whatever the row.
        contentLine.setVisibility(View.GONE);
        contentLine1.setVisibility(View.GONE);

        // With 5 rows, position 4 is the last: its divider is hidden and, for a type other than 1,
        // it shows error icons.
        int layoutPosition = helper.getLayoutPosition();
        // the last row has no bottom divider
        if (getItemCount() - 1 == layoutPosition) {
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        // item holds two string resource ids
        contentTxt.setText(item[0]);
        contentTxt1.setText(item[1]);
        // Visibility is reset on every bind because a recycled row's icons may have been changed
        // before.
        contentImg.setVisibility(View.VISIBLE);
        contentImg1.setVisibility(View.VISIBLE);

        // for types other than 1 the last privilege is marked as not included
        if (1 == type) {
            contentImg.setImageResource(R.drawable.vip_privilege_correct_icon);
            contentImg1.setImageResource(R.drawable.vip_privilege_correct_icon);
        } else if (layoutPosition == getItemCount() - 1) {
            contentImg.setImageResource(R.drawable.vip_privilege_error_icon);
            contentImg1.setImageResource(R.drawable.vip_privilege_error_icon);
        } else {
            contentImg.setImageResource(R.drawable.vip_privilege_correct_icon);
            contentImg1.setImageResource(R.drawable.vip_privilege_correct_icon);
        }
    }
    
    public VipOpenPrivilegeAdapter(int type) {
        super(R.layout.pl_libcenter_fragment_vip_open_adapter);
        this.type = type;
    }
}
