/*
 * The coin purchase page of one pay method: it takes the pay_type and fromSource that the account
 * page hands it, asks BuyGoldViewModel to set that pay method up and lists its coin tiers, one
 * button a tier; a tap reports the choice with the fromSource and asks BuyGoldViewModel to pay for that tier. The outcome comes as a PayEvent
 * that the account page acts on. A pay method this build cannot take shows a notice instead.
 */
package com.quadario.chatlive.libcenter.myaccount.view.activity;

import android.os.Bundle;
import android.util.Pair;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.quadario.chatlive.PayUtils;
import com.quadario.chatlive.libcenter.R;
import com.quadario.chatlive.libcenter.myaccount.viewmodel.BuyGoldViewModel;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.BaseActivity;

public class BuyGoldActivity extends BaseActivity {

    private String payType;
    private String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_libcenter_activity_buy_gold);
        setTitleText(getString(R.string.center_account_charge));
        payType = getIntent().getStringExtra("pay_type");
        fromSource = getIntent().getStringExtra("fromSource");
        TextView payTypeText = findViewById(R.id.buyGoldPayType);
        payTypeText.setText(getString(R.string.center_pay_with, payType));
        LinearLayout tiers = findViewById(R.id.buyGoldTiers);

        BuyGoldViewModel viewModel = ViewModelProviders.of(this).get(BuyGoldViewModel.class);
        viewModel.setContext(this);
        viewModel.initPayResult.observe(this, ready -> {
            tiers.removeAllViews();
            if (ready == null || !ready) {
                payTypeText.setText(getString(R.string.center_pay_unavailable, payType));
                return;
            }
            for (int i = 0; i < PayUtils.googleProductIds.size(); i++) {
                String productId = PayUtils.googleProductIds.get(i);
                Button tier = new Button(this);
                tier.setText(getString(R.string.center_buy_tier, PayUtils.googleGoldCounts.get(i),
                        String.valueOf(PayUtils.googlePrices.get(i))));
                tier.setOnClickListener(v -> {
                    EventTracker.track("coinPaymentDetailPagePriceBtnClick", new Pair<>("payType", payType),
                            new Pair<>("productId", productId), new Pair<>("fromSource", fromSource));
                    viewModel.pay(productId, payType);
                });
                tiers.addView(tier);
            }
        });
        viewModel.initPay(payType);
    }
}
