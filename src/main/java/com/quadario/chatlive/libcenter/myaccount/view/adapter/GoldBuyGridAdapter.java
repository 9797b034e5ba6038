/*
 * Binds each GoldBuyBean to a grid cell showing its coin count and a formatted price, and gives
 * the cell at selectedPosition the pressed background. Cell taps are forwarded to a
 * BuyGoldClickListener as layout positions. The adapter never changes the selection itself: it
 * changes only through setSelectedPosition, which rebinds every cell.
 */
package com.quadario.chatlive.libcenter.myaccount.view.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.libcenter.R;
import com.quadario.chatlive.libcenter.bean.GoldBuyBean;

import java.util.List;

/**
 * Desc:购买金币列表数据适配器
 */
public final class GoldBuyGridAdapter extends BaseQuickAdapter<GoldBuyBean, BaseViewHolder> {
    private GoldBuyGridAdapter.BuyGoldClickListener clickListener;
    /**
     * Defaults to 0, so the first cell is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder helper, GoldBuyBean item) {
        helper.setText(R.id.buyGoldAdapterGoldTxt, "" + item.getGoldCount());
        // Arabic puts the price first, then a space and the trimmed symbol, so price 0.99 with
        // symbol " $ " gives "0.99 $". Other languages join the raw symbol and price, giving
        // "$0.99".
        if ("ar".equals(UserManager.getInstance().getSettings().getLanguage().getValue())) {
            // 阿拉伯语：价格在前，货币符号在后
            StringBuilder builder = new StringBuilder().append(item.getPrice()).append(' ');
            // 去掉货币符号首尾的空白字符
            helper.setText(R.id.buyGoldAdapterPayTxt, builder.append(item.getDollarSign().trim()).toString());
        } else {
            helper.setText(R.id.buyGoldAdapterPayTxt, item.getDollarSign() + item.getPrice());
        }

        ((RelativeLayout) helper.getView(R.id.buyGoldAdapterLayout)).setOnClickListener(view -> {
            // The position is read at tap time rather than bind time, so it reflects where the
            // cell is now; taps are ignored while no listener is set.
            if (clickListener != null) {
                clickListener.onPositionClick(helper.getLayoutPosition());
            }
        });
        RelativeLayout layout = (RelativeLayout) helper.getView(R.id.buyGoldAdapterLayout);
        // Comparing against the layout position means the highlight follows the position, not a
        // particular bean.
        if (this.selectedPosition == helper.getLayoutPosition()) {
            layout.setBackgroundResource(R.drawable.buy_gold_dialog_item_press_bg);
        } else {
            layout.setBackgroundResource(R.drawable.buy_gold_dialog_item_normal_bg);
        }

        layout.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onPositionClick(helper.getLayoutPosition());
            }
        });
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinding the whole list lets both the old and the new selected cells swap backgrounds.
        this.notifyDataSetChanged();
    }

    public final void setBuyGoldClickListener(GoldBuyGridAdapter.BuyGoldClickListener buyGoldClickListener) {
        this.clickListener = buyGoldClickListener;
    }

    public GoldBuyGridAdapter(List<? extends GoldBuyBean> data) {
        // The wildcard list is cast to List<GoldBuyBean> for the superclass, and the cell layout
        // is fixed here.
        super(R.layout.pl_libcenter_adapter_grid_buy_gold, (List<GoldBuyBean>) data);
    }

    public interface BuyGoldClickListener {
        void onPositionClick(int position);
    }
}
