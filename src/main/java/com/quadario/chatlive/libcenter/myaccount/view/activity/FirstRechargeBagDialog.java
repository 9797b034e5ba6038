/*
 * Shows a bottom-anchored dialog-style activity that offers a single first-recharge package and
 * pays for it through Google. onCreate sizes the window, reads the goods id and source from the
 * intent, asks BuyGoldViewModel to query that one product and logs an entry event. Tapping the
 * banner starts payment for that goods id. A successful PayEvent on the "update_vip_balance"
 * channel logs a payment-success event, shows a toast and closes the dialog, and the close icon
 * logs a close event before finishing.
 */
package com.quadario.chatlive.libcenter.myaccount.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.account.event.EventBus;
import com.quadario.chatlive.biz2.model.pay.event.PayEvent;
import com.quadario.chatlive.libcenter.R;
import com.quadario.chatlive.libcenter.myaccount.viewmodel.BuyGoldViewModel;
import com.quadario.chatlive.util.DensityUtil;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.LanguageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：首充大礼包
 */
public class FirstRechargeBagDialog extends LanguageActivity implements View.OnClickListener {

    /**
     * Scoped to this activity in initData, which must run before any click because onClick calls
     * pay on it.
     */
    private BuyGoldViewModel viewModel;
    private RelativeLayout rechargeLayout;
    private ImageView closeImage;
    /**
     * getStringExtra yields null when the extra is missing, so this "" default can become null
     * after initData, and that value is then passed to querySkuDetails, pay and the success report.
     */
    private String goodsId = "";
    private String fromSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_libcenter_activity_first_recharge);
        setupWindow();
        setFinishOnTouchOutside(true);

        // initView must come before initListeners, because the listeners attach to the views it
        // assigns.
        initView();
        initListeners();
        initData();
        initObserver();
    }

    private void setupWindow() {
        // If sizing the window fails, the exception is only printed and the activity keeps its
        // default window layout.
        try {
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window spans the full screen width and has a fixed height of 400dp converted to
            // pixels, anchored to the bottom edge.
            lp.width = DensityUtil.getScreenWidth(this);
            lp.height = DensityUtil.dp2px(this, 400f);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.PKActivityDialogStyleAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        rechargeLayout = findViewById(R.id.firstRechargeLayout);
        closeImage = findViewById(R.id.firstRechargeCloseImg);

        if("zh".equals(UserManager.getInstance().getSettings().getLanguage().getValue())){
            rechargeLayout.setBackgroundResource(R.drawable.first_recharge_dialog_en_bg);
        }else{
            rechargeLayout.setBackgroundResource(R.drawable.first_recharge_dialog_en_bg);
        }
    }

    private void initListeners() {
        rechargeLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    private void initData() {
        goodsId = getIntent().getStringExtra("goods_id");
        fromSource = getIntent().getStringExtra("fromSource");

        // 初始化 ViewModel
        viewModel = ViewModelProviders.of(this).get(BuyGoldViewModel.class);
        viewModel.setContext(this);
        // querySkuDetails takes a list, and here that list holds exactly the one goods id from the
        // intent.
        List<String> asList = new ArrayList<>();
        asList.add(goodsId);
        viewModel.querySkuDetails(asList);

        // 上报统计
        reportEntryClick(fromSource);
    }

    private void initObserver() {
        // The observer is bound to this activity's lifecycle, so events stop arriving once the
        // activity is destroyed.
        EventBus.getInstance().with(BuyGoldViewModel.PAY_EVENT, PayEvent.class).observe(this, new Observer<PayEvent>() {
            @Override
            public void onChanged(PayEvent event) {
                onPayEvent(event);
            }

            public void onPayEvent(PayEvent event) {
                // An event whose payStatus is false is ignored, so the dialog stays open and the
                // user can tap again.
                if (event.payStatus) {
                    // 上报统计
                    reportPaySuccess("16", "16", goodsId, "0.99");
                    ToastUtil.show(FirstRechargeBagDialog.this, getResources().getString(R.string.pl_libpay_pay_suc));
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(R.id.firstRechargeLayout == v.getId()){
            // The dialog is not closed here, because it only finishes once the success PayEvent
            // arrives.
            viewModel.pay(goodsId, "google");
        }else if(R.id.firstRechargeCloseImg == v.getId()){
            // 上报统计
            reportCloseClick();
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Calling this right after super.finish suppresses the default activity exit transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 上报统计-入口点击(FirstcoinPaymentInterfaceClick)
     */
    private void reportEntryClick(String fromSource) {
        HashMap<String, String> abilityParams = new HashMap<>();
        abilityParams.put("fromSource", fromSource);
        EventTracker.track("FirstcoinPaymentInterfaceClick", abilityParams);
    }
    /**
     * 上报统计-弹窗关闭点击(FirstcoinPaymentInterfaceClickclose)
     */
    private void reportCloseClick() {
        HashMap<String, String> abilityParams = new HashMap<>();
        abilityParams.put("visitID", "1");
        EventTracker.track("FirstcoinPaymentInterfaceClickclose", abilityParams);
    }
    /**
     * 上报统计-支付成功(coinPaymentDetailPaySucceed)
     */
    private void reportPaySuccess(String coinType, String fromSource, String productId, String price) {
        HashMap<String, String> abilityParams = new HashMap<>();
        // The uid is read when the report is sent, not when the dialog opened.
        String myUid = UserManager.getInstance().getUid();
        abilityParams.put("uid", myUid);
        abilityParams.put("fromSource", fromSource);
        abilityParams.put("coinType", coinType);
        abilityParams.put("payType", "google");
        abilityParams.put("productId", productId);
        abilityParams.put("currency", "usd");
        abilityParams.put("price", price);
        // usdRevenue copies price because the currency is always reported as "usd".
        abilityParams.put("usdRevenue", price);
        EventTracker.track("coinPaymentDetailPaySucceed", abilityParams);
    }
}
