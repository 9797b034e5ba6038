/*
 * Shows a bottom sheet covering half the screen where the user picks a Google coin tier and buys
 * it. initObserver obtains BuyGoldViewModel, starts Google pay initialisation and requests the
 * balance. When initPayResult emits true, initData builds the tier grid from PayUtils' parallel
 * lists; otherwise a toast is shown and the activity closes. Tapping a grid cell records
 * curPosition and highlights that cell, and the buy button logs a click event and starts payment
 * for the selected tier's product id. Every balance emission rewrites the balance text.
 */
package com.quadario.chatlive.libcenter.myaccount.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadario.chatlive.biz2.model.balance.BalanceModel;
import com.quadario.chatlive.PayUtils;
import com.quadario.chatlive.libcenter.R;
import com.quadario.chatlive.libcenter.bean.GoldBuyBean;
import com.quadario.chatlive.libcenter.myaccount.view.adapter.GoldBuyGridAdapter;
import com.quadario.chatlive.libcenter.myaccount.viewmodel.BuyGoldViewModel;
import com.quadario.chatlive.util.DensityUtil;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.libdd.StatisticsManager;
import com.quadario.libuikit.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoldToBuyDialog extends BaseActivity implements View.OnClickListener {
    private BuyGoldViewModel viewModel;

    private GoldBuyGridAdapter gridAdapter;

    private TextView balanceText;

    private RecyclerView recyclerView;

    private Button buyButton;

    /**
     * This is an index into payBeans and matches the grid position. It starts at 0, so the first
     * tier is bought if no cell was tapped.
     */
    private int curPosition;

    /**
     * Filled only by initData, in the same order as the grid cells, so position N in the grid is
     * payBeans.get(N).
     */
    private final List<GoldBuyBean> payBeans = new ArrayList<>();

    // 已查找过的视图缓存
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * The single ViewModelFactory instance, created in the static initializer.
     */
    public static final ViewModelFactory companion;

    /**
     * A cache hit is returned directly. On a miss findViewById is consulted, a non-null result is
     * cached and returned, and null is returned without caching.
     */
    public View findCachedViewById(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            View found = this.findViewById(id);
            if (found == null) {
                return null;
            } else {
                view = found;
                this.viewCache.put(id, found);
            }
        }

        return view;
    }

    public void clearFindViewByIdCache() {
        // After clearing, every id is resolved through findViewById again on its next lookup.
        this.viewCache.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pl_libcenter_dialog_buy_gold);
        this.setWindowLocation();
        // initView must precede initListener because buyButton is assigned there. initObserver
        // runs last and may trigger initData, which needs recyclerView.
        this.initView();
        this.initListener();
        this.initObserver();
    }

    private final void setWindowLocation() {
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The height is half the screen height using integer division, so 1921px gives 960px.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.getScreenHeight(this) / 2;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundResource(R.drawable.corner_circle_top);
        window.setWindowAnimations(R.style.PKActivityDialogStyleAnimation);

    }

    public final void initView() {
        this.recyclerView = this.findViewById(R.id.buyGoldRecyclerView);
        this.balanceText = this.findViewById(R.id.buyGoldBanlanceTxt);
        this.buyButton = this.findViewById(R.id.buyGoldBtn);

    }

    public final void initListener() {
        this.buyButton.setOnClickListener(this);
    }

    public final void initObserver() {
        this.viewModel = companion.obtainBuyGoldViewModel(this);
        BuyGoldViewModel model = this.viewModel;
        model.setContext(this);
        // Initialisation is started here and its outcome arrives later through initPayResult. A
        // null or false result is handled as failure.
        model.initPay("google");
        model.initPayResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (b != null && b) {
                    GoldToBuyDialog.this.initData();
                } else {
                    ToastUtil.show(GoldToBuyDialog.this, GoldToBuyDialog.this.getResources().getString(R.string.master_room_loading_text));
                    // If pay initialisation fails, the dialog closes without ever building the
                    // grid.
                    GoldToBuyDialog.this.finish();
                }

            }
        });
        // The balance observer is registered after the request, but LiveData delivers its latest
        // value to a newly active observer, so an early reply still reaches the text view.
        model.requestBalance();
        model.balance.observe(this, new Observer<BalanceModel>() {
            @Override
            public void onChanged(BalanceModel balanceModel) {
                // The balance data is inserted into the buy_gold_banlance format string.
                GoldToBuyDialog.this.balanceText.setText(GoldToBuyDialog.this.getResources().getString(R.string.buy_gold_banlance, balanceModel.getData()));
            }
        });
    }

    // 按谷歌商品列表生成金币档位并填充网格
    private final void initData() {
        int index = 0;

        // The loop count comes from googleGoods, but the same index reads googleGoldCounts,
        // googleGiveCounts, googlePrices and googleProductIds, so each of those lists must be at
        // least as long. For example, index 2 builds the third tier from the third entry of every list.
        for(int size = PayUtils.googleGoods.size(); index < size; ++index) {
            GoldBuyBean goldBuyBean=new GoldBuyBean();
            goldBuyBean.setGoldCount(PayUtils.googleGoldCounts.get(index));
            goldBuyBean.setGiveCount(PayUtils.googleGiveCounts.get(index));
            goldBuyBean.setPrice(PayUtils.googlePrices.get(index));
            goldBuyBean.setDollarSign("$ ");
            goldBuyBean.setPayType("google");
            goldBuyBean.setProductId(PayUtils.googleProductIds.get(index));
            this.payBeans.add(goldBuyBean);
        }

        // Three columns, so six tiers lay out as two rows.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.gridAdapter = new GoldBuyGridAdapter(this.payBeans);
        this.recyclerView.setAdapter(this.gridAdapter);
        this.gridAdapter.setBuyGoldClickListener(new GoldBuyGridAdapter.BuyGoldClickListener() {
            public final void onPositionClick(int position) {
                // Storing the tapped position lets doBuy read the matching bean later. The adapter
                // is also told the position so it can mark that cell as selected.
                GoldToBuyDialog.this.curPosition = position;
                GoldToBuyDialog.this.gridAdapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buyGoldBtn) {
            this.doBuy();
        }

    }

    public final void doBuy() {
        // A press before initData has filled the list buys nothing.
        if (this.curPosition >= this.payBeans.size()) {
            return;
        }
        GoldBuyBean goldBean = this.payBeans.get(this.curPosition);
        Map<String, String> eventMap = new HashMap<>(4);
        String payType = goldBean.getPayType();
        eventMap.put("payType", payType);
        eventMap.put("coinType", String.valueOf(goldBean.getGoldCount()));
        // The double price is logged as its string form, so 0.99 becomes "0.99".
        eventMap.put("price", String.valueOf(goldBean.getPrice()));
        StatisticsManager.getInstance().onEvent(this, "coinPaymentDetailPagePriceBtnClick", eventMap);

        BuyGoldViewModel model = this.viewModel;
        // The payment type passed here is always "google", independent of the bean's payType,
        // which initData also sets to "google".
        model.pay(goldBean.getProductId(), "google");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    static {
        companion = new ViewModelFactory();
    }

    public static final class ViewModelFactory {
        /**
         * ViewModelProviders scopes the model to the given activity, so repeated calls for the
         * same activity return the same BuyGoldViewModel.
         */
        public final BuyGoldViewModel obtainBuyGoldViewModel(FragmentActivity activity) {
            return ViewModelProviders.of(activity).get(BuyGoldViewModel.class);
        }

        /**
         * The private constructor leaves companion as the only instance.
         */
        private ViewModelFactory() {
        }
    }
}
