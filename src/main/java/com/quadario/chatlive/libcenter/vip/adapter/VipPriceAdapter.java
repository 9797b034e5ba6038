/*
 * Binds VIP price options in a list, one row per VipPriceModel, showing months, price, unit price
 * and an optional saving percentage. setSelection stores which row is chosen and whether
 * highlighting is on, then rebinds every row. convert gives each row either the pressed or the
 * normal background. Because every bind sets the background and the visibility of each optional
 * view, a recycled row never keeps the look of its earlier position. A null holder or item leaves
 * the affected views unset instead of failing.
 */
package com.quadario.chatlive.libcenter.vip.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jetbrains.annotations.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.biz2.model.pay.VipPriceModel;
import com.quadario.chatlive.libcenter.R;

public final class VipPriceAdapter extends BaseQuickAdapter<VipPriceModel, BaseViewHolder> {
    /**
     * Defaults to 0 with selectionActive false, so no row is highlighted until setSelection is
     * called.
     */
    private int selectedPosition;
    private boolean selectionActive;
    
    @Override
    protected void convert(@Nullable BaseViewHolder helper, @Nullable VipPriceModel item) {
        // Each lookup checks for a null holder first, so the null checks that follow skip views
        // that could not be found.
        LinearLayout layout = helper == null ? null : helper.getView(R.id.vipPriceAdapterLayout);
        TextView monthTxt = helper == null ? null : helper.getView(R.id.vipPriceAdapterMonthTxt);
        TextView priceTxt = helper == null ? null : helper.getView(R.id.vipPriceAdapterPriceTxt);
        TextView unitTxt = helper == null ? null : helper.getView(R.id.vipPriceAdapterUnitTxt);
        TextView percentTxt = helper == null ? null : helper.getView(R.id.vipPriceAdapterPercentTxt);
        View emptyView = helper == null ? null : helper.getView(R.id.vipPriceAdapterEmpty);

        if (monthTxt != null) {
            monthTxt.setText(item == null ? null : item.getVipMonth());
        }
        if (priceTxt != null) {
            priceTxt.setText(item == null ? null : item.getVipPrice());
        }
        if (unitTxt != null) {
            unitTxt.setText(item == null ? null : item.getVipUnitPrice());
        }

        // only the first item shows the placeholder, and only when it has no unit price
        if (helper != null && helper.getAdapterPosition() == 0) {
            // TextUtils.isEmpty treats null and an empty string alike, so a null item at position
            // 0 also shows the placeholder.
            if (TextUtils.isEmpty(item == null ? null : item.getVipUnitPrice())) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item == null ? null : item.getPercentSave())) {
            if (percentTxt != null) {
                percentTxt.setText(item != null ? item.getPercentSave() : null);
            }
            if (percentTxt != null) {
                percentTxt.setVisibility(View.VISIBLE);
            }
        } else if (percentTxt != null) {
            // INVISIBLE rather than GONE keeps the row's space for the percentage, so rows without
            // it keep the same layout.
            percentTxt.setVisibility(View.INVISIBLE);
        }

        if (selectionActive && helper != null && selectedPosition == helper.getAdapterPosition()) {
            if (layout != null) {
                layout.setBackgroundResource(R.drawable.pl_libcenter_vip_price_pressed_bg);
            }
            // Returning here stops the normal background below from replacing the highlight.
            return;
        }
        if (layout != null) {
            layout.setBackgroundResource(R.drawable.pl_libcenter_vip_price_normal_bg);
        }
    }
    
    public final void setSelection(int position, boolean selectionActive) {
        this.selectedPosition = position;
        this.selectionActive = selectionActive;
        // Rebinding all rows lets the previously highlighted row return to normal; passing false
        // removes the highlight but keeps the stored position.
        notifyDataSetChanged();
    }
    
    public VipPriceAdapter() {
        super(R.layout.pl_libcenter_vip_price_adapter);
    }
}
