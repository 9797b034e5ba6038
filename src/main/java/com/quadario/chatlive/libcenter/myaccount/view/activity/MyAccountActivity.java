/*
 * Shows the user's coin balance, a set of payment-method entries and an optional first-recharge
 * offer. Each payment entry opens BuyGoldActivity with a pay_type extra and the caller's
 * fromSource, while the offer is bought directly through BuyGoldViewModel with Google. onCreate
 * picks the visible entries from the channel and pay-mode flags, then initViews binds the views
 * and initObservers wires three sources: the MyAccountViewModel balance, the BuyGoldViewModel
 * first-recharge bag, and the "update_vip_balance" PayEvent bus. The balance reloads on every
 * onResume and after each successful payment. firstRechargeGoodsId is shared state, set when the
 * bag arrives and read when buying and reporting.
 */
package com.quadario.chatlive.libcenter.myaccount.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.quadario.chatlive.biz2.model.balance.FirstRechargeBagModel;
import com.quadario.chatlive.biz2.model.login.UserInfo;
import com.quadario.chatlive.biz2.model.myinfo.MyInfoBalanceModel;
import com.quadario.chatlive.biz2.model.pay.event.PayEvent;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.libcenter.R;
import com.quadario.chatlive.libcenter.myaccount.viewmodel.BuyGoldViewModel;
import com.quadario.chatlive.libcenter.myaccount.viewmodel.MyAccountViewModel;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.chatlive.util.AppUtils;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Desc:账户金币页面(购买金币入口)
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView headerText;

    private AppCompatTextView accountCountText;
    private RelativeLayout wechatPayLayout;
    private RelativeLayout zhifuPayLayout;
    private RelativeLayout paypalPayLayout;
    private RelativeLayout googlePayLayout;
    private RelativeLayout vtcPayLayout;
    private RelativeLayout dokyPayLayout;
    private RelativeLayout dokyPayStickyLayout;
    RelativeLayout huaweiPayLayout;
    private AppCompatTextView helpText;
    private MyAccountViewModel viewModel;

    /**
     * 为 true 时只保留 Google 支付入口
     */
    private boolean googlePayOnly = true;
    private RelativeLayout firstRechargeLayout;
    private TextView selectText;
    private String[] phoneParts;
    private boolean firstRechargeFlag = false;
    /**
     * Goods id of the first-recharge offer, written by updateFirstRecharge; a successful PayEvent
     * for this goods id is reported and toasted as a first-recharge purchase.
     */
    private String firstRechargeGoodsId = "";
    /**
     * Created in initObservers, so it stays null until that runs; updateFirstRecharge and
     * purchaseFirstRecharge depend on onCreate having called initObservers first.
     */
    private BuyGoldViewModel buyGoldViewModel;
    //购买金币入口，用户行为埋点
    private String fromSource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_libcenter_activity_my_account);
        setTitleText(getResources().getString(R.string.center_account_charge));
        setSubtitleText(getResources().getString(R.string.center_recharge_record));

        // Full pay mode forces every entry to stay visible; otherwise the user's Google-only flag
        // decides whether initViews hides the non-Google entries.
        if(AppUtils.isFullPayMode()) {
            // 显示全部支付方式
            googlePayOnly = false;
        }else{
            googlePayOnly = UserManager.getInstance().isGooglePayOnly();
        }

        viewModel = obtainViewModel(MyAccountActivity.this);
        // Assumes the user info LiveData already holds a UserInfo with a non-null phone; the
        // pattern escapes '|' because a bare '|' is regex alternation.
        UserInfo userInfo = UserManager.getInstance().getUserInfo().getValue();
        phoneParts = userInfo.phone.split("\\|");
        // initViews must run before initObservers, because the observers write to
        // accountCountText, firstRechargeLayout and selectText.
        initViews();
        initObservers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the balance after the user comes back from
        // BuyGoldActivity or RechargeRecordActivity; the result arrives through balanceData.
        viewModel.loadBalance();
    }

    private void initViews() {
        accountCountText = findViewById(R.id.tv_account_count);
        wechatPayLayout = findViewById(R.id.rl_wechat_pay);
        wechatPayLayout.setOnClickListener(this);
        zhifuPayLayout = findViewById(R.id.rl_zhifu_pay);
        zhifuPayLayout.setOnClickListener(this);
        paypalPayLayout = findViewById(R.id.rl_paypal_pay);
        paypalPayLayout.setOnClickListener(this);
        googlePayLayout = findViewById(R.id.rl_google_pay);
        googlePayLayout.setOnClickListener(this);
        vtcPayLayout = findViewById(R.id.rl_vtc_pay);
        vtcPayLayout.setOnClickListener(this);
        dokyPayLayout = findViewById(R.id.rl_doky_pay);
        dokyPayLayout.setOnClickListener(this);
        dokyPayStickyLayout = findViewById(R.id.rl_doky_pay_sticky);
        dokyPayStickyLayout.setOnClickListener(this);
        huaweiPayLayout = findViewById(R.id.rl_huawei_pay);
        huaweiPayLayout.setOnClickListener(this);
        helpText = findViewById(R.id.tv_account_help);
        // The Huawei channel check takes priority over googlePayOnly: on that channel only the
        // Huawei entry remains, a Google-only user keeps just the Google entry, and in every other
        // case the layout's own visibility is left as it is.
        if (AppUtils.isHuaweiChannel()) {  // 只保留华为支付入口
            googlePayLayout.setVisibility(View.GONE);
            wechatPayLayout.setVisibility(View.GONE);
            zhifuPayLayout.setVisibility(View.GONE);
            paypalPayLayout.setVisibility(View.GONE);
            vtcPayLayout.setVisibility(View.GONE);
            dokyPayLayout.setVisibility(View.GONE);
            dokyPayStickyLayout.setVisibility(View.GONE);
        }else if (googlePayOnly) {
            wechatPayLayout.setVisibility(View.GONE);
            zhifuPayLayout.setVisibility(View.GONE);
            paypalPayLayout.setVisibility(View.GONE);
            vtcPayLayout.setVisibility(View.GONE);
            dokyPayLayout.setVisibility(View.GONE);
            dokyPayStickyLayout.setVisibility(View.GONE);
            huaweiPayLayout.setVisibility(View.GONE);
        }
        // selectText sits either below the first-recharge block or below rl_account_bg, and its
        // BELOW rule is switched by updateFirstRecharge and after a successful payment.
        selectText = findViewById(R.id.tv_select);
        firstRechargeLayout = findViewById(R.id.accountFirstRechargeLayout);
        firstRechargeLayout.setOnClickListener(this);
        findViewById(R.id.accountFirstRechargeBtn).setOnClickListener(this);
    }

    private void initObservers() {
        // fromSource must be read before reportPaymentEntry, since that entry event already
        // carries it.
        fromSource = getIntent().getStringExtra("fromSource");
        reportPaymentEntry();
        viewModel.balanceData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                showBalance((MyInfoBalanceModel) o);
            }

            public void showBalance(MyInfoBalanceModel myInfoBalanceModel) {
                // The label changes only for a non-null model with errCode 0, so a failed load
                // keeps the previously shown balance.
                if (myInfoBalanceModel != null) {
                    if (myInfoBalanceModel.errCode == 0) {
                        accountCountText.setText(myInfoBalanceModel.getData().getBalance());
                    }
                }
            }
        });
        buyGoldViewModel = ViewModelProviders.of(this).get(BuyGoldViewModel.class);
        // setContext receives the activity before the bag request is sent; the response is delivered
        // through firstRechargeBagData.
        buyGoldViewModel.setContext(this);
        buyGoldViewModel.requestFirstRechargeBag();
        buyGoldViewModel.firstRechargeBagData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleFirstRechargeResult((FirstRechargeBagModel) o);
            }

            public void handleFirstRechargeResult(FirstRechargeBagModel firstRechargeBagModel) {
                // Success and failure both go through updateFirstRecharge; on failure the server's
                // errMsg is also shown as a toast.
                if (firstRechargeBagModel.errCode == 0) {
                    updateFirstRecharge(firstRechargeBagModel);
                } else {
                    updateFirstRecharge(firstRechargeBagModel);
                    // 请求失败时提示错误信息
                    ToastUtil.show(MyAccountActivity.this, firstRechargeBagModel.errMsg);
                }
            }
        });

        // Observed with this activity as the lifecycle owner, so payment results reach it only
        // while it is alive.
        com.quadario.chatlive.account.event.EventBus.getInstance().with(BuyGoldViewModel.PAY_EVENT, PayEvent.class).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handlePayEvent((PayEvent) o);
            }

            public void handlePayEvent(PayEvent payEvent) {
                // Only successful payments act: the balance is reloaded, then the first-recharge
                // block is hidden and selectText is anchored back under rl_account_bg, whatever
                // pay type triggered the event.
                if (payEvent.payStatus) {
                    if (null != viewModel) {
                        viewModel.loadBalance();
                    }

                    // 首充商品支付成功：上报并提示
                    if (!TextUtils.isEmpty(firstRechargeGoodsId) && firstRechargeGoodsId.equals(payEvent.productId)) {
                        // Reported with the fixed coin type "16", source "17" and price "0.99";
                        // these literals, not the activity's fromSource, go into the event.
                        reportPaySucceed("16", "17", firstRechargeGoodsId, "0.99");

                        ToastUtil.show(MyAccountActivity.this, getResources().getString(R.string.pl_libpay_pay_suc));
                    }

                    firstRechargeLayout.setVisibility(View.GONE);
                    ((RelativeLayout.LayoutParams) selectText.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.rl_account_bg);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every pay entry starts BuyGoldActivity with a pay_type string and the stored fromSource,
        // then reports that same string as payType. For example, a Google tap sends "google" both
        // ways.
        if (v.getId() == R.id.rl_wechat_pay) {    // 微信支付
            Intent wechatPayIntent = new Intent(this, BuyGoldActivity.class);
            wechatPayIntent.putExtra("pay_type", "wechat");
            wechatPayIntent.putExtra("fromSource", fromSource);
            startActivity(wechatPayIntent);
            reportPayTypeSelect("wechat");
        } else if (v.getId() == R.id.rl_zhifu_pay) {    // 支付宝支付
            Intent aliPayIntent = new Intent(this, BuyGoldActivity.class);
            aliPayIntent.putExtra("pay_type", "ali");
            aliPayIntent.putExtra("fromSource", fromSource);
            startActivity(aliPayIntent);
            reportPayTypeSelect("ali");
        } else if (v.getId() == R.id.rl_paypal_pay) {  //Paypal支付
            Intent paypalPayIntent = new Intent(this, BuyGoldActivity.class);
            paypalPayIntent.putExtra("pay_type", "paypal");
            paypalPayIntent.putExtra("fromSource", fromSource);
            startActivity(paypalPayIntent);
            reportPayTypeSelect("paypal");
        } else if (v.getId() == R.id.rl_google_pay) {  //Google支付
            Intent googlePayIntent = new Intent(this, BuyGoldActivity.class);
            googlePayIntent.putExtra("pay_type", "google");
            googlePayIntent.putExtra("fromSource", fromSource);
            startActivity(googlePayIntent);
            reportPayTypeSelect("google");
        } else if (v.getId() == R.id.rl_vtc_pay) {  //VTC支付
            Intent vtcPayIntent = new Intent(this, BuyGoldActivity.class);
            vtcPayIntent.putExtra("pay_type", "vtc");
            vtcPayIntent.putExtra("fromSource", fromSource);
            startActivity(vtcPayIntent);
            reportPayTypeSelect("vtc");
        } else if (v.getId() == R.id.rl_doky_pay) {  //dokypay支付
            Intent dokyPayIntent = new Intent(this, BuyGoldActivity.class);
            dokyPayIntent.putExtra("pay_type", "dokypay");
            dokyPayIntent.putExtra("fromSource", fromSource);
            startActivity(dokyPayIntent);
            reportPayTypeSelect("dokypay");
        } else if (v.getId() == R.id.rl_doky_pay_sticky) {  //dokypay支付(sticky入口)
            Intent dokyPayIntent = new Intent(this, BuyGoldActivity.class);
            dokyPayIntent.putExtra("pay_type", "dokypay");
            dokyPayIntent.putExtra("fromSource", fromSource);
            startActivity(dokyPayIntent);
            reportPayTypeSelect("dokypay");
        }else if (v.getId() == R.id.rl_huawei_pay) {  // 华为支付
            Intent huaweiPayIntent = new Intent(this, BuyGoldActivity.class);
            huaweiPayIntent.putExtra("pay_type", "huawei");
            huaweiPayIntent.putExtra("fromSource", fromSource);
            startActivity(huaweiPayIntent);
            reportPayTypeSelect("huawei");
        } else if (v.getId() == R.id.app_common_tv_toolbar_subtitle) { //充值记录
            startActivity(new Intent(this, RechargeRecordActivity.class));
        } else if (v.getId() == R.id.accountFirstRechargeLayout) {  // 首充
            purchaseFirstRecharge();
        }else if (v.getId() == R.id.accountFirstRechargeBtn) {  // 首充
            purchaseFirstRecharge();
        }
    }


    /**
     * ViewModelProviders scopes the instance to the activity, so repeated calls with the same
     * activity return the same MyAccountViewModel.
     */
    public static MyAccountViewModel obtainViewModel(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(MyAccountViewModel.class);
    }

    // 首充模块
    private void updateFirstRecharge(FirstRechargeBagModel firstRechargeBagModel) {
        // The id is stored before the status check, so it is set whether or not the offer is
        // shown.
        firstRechargeGoodsId = firstRechargeBagModel.getData().getGoods().getGoods_id();
        // A true status shows the block and moves selectText under it; false hides the block and
        // anchors selectText to rl_account_bg instead.
        if (firstRechargeBagModel.getData().getStatus()) {
            firstRechargeLayout.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) selectText.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.accountFirstRechargeLayout);
            if ("zh".equals(UserManager.getInstance().getSettings().getLanguage().getValue())) {
                firstRechargeLayout.setBackgroundResource(R.drawable.account_first_recharge_en_bg);
            } else {
                firstRechargeLayout.setBackgroundResource(R.drawable.account_first_recharge_en_bg);
            }

            // The query list holds only the offer's goods id, ahead of a possible Google purchase.
            List<String> goodsIds = new ArrayList<>();
            goodsIds.add(firstRechargeBagModel.getData().getGoods().getGoods_id());
            buyGoldViewModel.querySkuDetails(goodsIds);
        } else {
            firstRechargeLayout.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) selectText.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.rl_account_bg);
        }
    }

    /**
     * Buys whatever id updateFirstRecharge last stored, always through Google, regardless of which
     * payment entries are visible.
     */
    private void purchaseFirstRecharge() {
        // 开始打开google play支付
        buyGoldViewModel.pay(firstRechargeGoodsId, "google");
    }

    // 打点上报方法

    private void reportPaymentEntry() {
        // Sent once per onCreate from initObservers, recording uid and fromSource.
        HashMap<String, String> options = new HashMap<>();
        options.put("uid", UserManager.getInstance().getUid());
        options.put("fromSource", fromSource);
        EventTracker.track("coinPaymentInterfaceClick", options);
    }

    private void reportPayTypeSelect(String payType) {
        // Sent on each payment-entry tap with the same pay string that was put into the intent.
        HashMap<String, String> options = new HashMap<>();
        options.put("uid", UserManager.getInstance().getUid());
        options.put("fromSource", fromSource);
        options.put("payType", payType);
        EventTracker.track("coinPaymentMethodSelect", options);
    }

    /**
     * The fromSource parameter shadows the field, so the event records the passed value; payType
     * and currency are fixed, and price is sent as both price and usdRevenue.
     */
    private void reportPaySucceed(String coinType, String fromSource, String productId, String price) {
        HashMap<String, String> options = new HashMap<>();
        options.put("uid", UserManager.getInstance().getUid());
        options.put("fromSource", fromSource);
        options.put("coinType", coinType);
        options.put("payType", "google");
        options.put("productId", productId);
        options.put("currency", "usd");
        options.put("price", price);
        options.put("usdRevenue", price);
        EventTracker.track("coinPaymentDetailPaySucceed", options);
    }
}
