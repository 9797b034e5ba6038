/*
 * Shows a report screen where the user picks one of seven reasons, can toggle a switch, and
 * submits the report through ReportViewModel. Intent extras supply the reported id and a mode:
 * mode "0" reports a user, and any other value reports content and hides the extra rows. Row taps
 * update selectedContent and the check icons, the switch listener updates switchState, and the
 * submit button sends both. The view model's LiveData fields decide the outcome: a result closes
 * the screen with a success toast, while an error message is toasted and the screen stays open.
 */
package com.quadario.main.report.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.quadario.chatlive.biz2.model.report.ReportModel;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.BaseActivity;
import com.quadario.main.R;
import com.quadario.main.report.viewmodel.ReportViewModel;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;

public class ReportUserActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_REPORT_ID = "reportId";
    public static final String EXTRA_TYPE = "type";
    private ImageView contentIconOne, contentIconTwo, contentIconThree, contentIconFour, contentIconFive, contentIconSix, contentIconSeven;
    private SwitchButton switchButton;
    private LinearLayout screenLayout;
    private ReportViewModel viewModel;
    /**
     * Chosen reason, from 1 to 7, matching the row tapped; 0 means nothing has been picked yet and
     * blocks submission.
     */
    private int selectedContent = 0;
    /**
     * Sent as the last argument of reportUser; it starts at 1 and is changed only by the switch's
     * checked-change listener.
     */
    private int switchState = 1;//开关状态 开为1
    String reportId;
    String reportType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zj_libmain_activity_report_user);

        reportId = getIntent().getStringExtra(EXTRA_REPORT_ID);
        // When the extra is missing, reportType becomes null and replaces the "0" default, so the
        // check below falls into the content branch.
        reportType = getIntent().getStringExtra(EXTRA_TYPE);

        // Views must be bound before the branch below, because that branch hides screenLayout.
        initViews();
        if ("0".equals(reportType)){
            setTitleText(getResources().getString(R.string.report_user));
        }else{
            setTitleText(getResources().getString(R.string.report_content));
            screenLayout.setVisibility(View.GONE);
            findViewById(R.id.view9).setVisibility(View.GONE);
            findViewById(R.id.view10).setVisibility(View.GONE);
        }

        viewModel = obtainViewModel(this);

        // Observing with this activity as owner delivers values only while the activity is
        // started, and removes the observers when it is destroyed.
        viewModel.reportResult.observe(this, new Observer<ReportModel>() {
            @Override
            public void onChanged(ReportModel reportModel) {
                onReportSuccess(reportModel);
            }

            // The toast uses the activity context after finish(); finish only schedules teardown,
            // so the toast still appears.
            public void onReportSuccess(ReportModel result) {
                finish();
                ToastUtil.show(ReportUserActivity.this, R.string.report_sucess);
            }
        });

        viewModel.errorMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                showError(msg);
            }

            public void showError(String errorMessage) {
                ToastUtil.show(ReportUserActivity.this, errorMessage);
            }
        });

        // Covers every change of the checked state, so onClick needs no switch handling of its
        // own.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchState = 1;
                } else {
                    switchState = 0;
                }
            }
        });
    }

    private void initViews() {
        contentIconOne = (ImageView) findViewById(R.id.iv_report_content_one);
        contentIconTwo = (ImageView) findViewById(R.id.iv_report_content_two);
        contentIconThree = (ImageView) findViewById(R.id.iv_report_content_three);
        contentIconFour = (ImageView) findViewById(R.id.iv_report_content_four);
        contentIconFive = (ImageView) findViewById(R.id.iv_report_content_five);
        contentIconSix = (ImageView) findViewById(R.id.iv_report_content_six);
        contentIconSeven = (ImageView) findViewById(R.id.iv_report_content_seven);
        switchButton = (SwitchButton) findViewById(R.id.sb_report_content_switch_button);
        screenLayout = (LinearLayout) findViewById(R.id.ll_report_content_screen);


        findViewById(R.id.ll_report_content_one).setOnClickListener(this);
        findViewById(R.id.ll_report_content_two).setOnClickListener(this);
        findViewById(R.id.ll_report_content_three).setOnClickListener(this);
        findViewById(R.id.ll_report_content_four).setOnClickListener(this);
        findViewById(R.id.ll_report_content_five).setOnClickListener(this);
        findViewById(R.id.ll_report_content_six).setOnClickListener(this);
        findViewById(R.id.ll_report_content_seven).setOnClickListener(this);
        switchButton.setOnClickListener(this);
        findViewById(R.id.bt_report).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each reason row hides all seven icons first, so exactly one check stays visible and
        // selectedContent always names that row.
        int i = v.getId();
        if (i == R.id.ll_report_content_one) {
            hideAllIcons();
            contentIconOne.setVisibility(View.VISIBLE);
            selectedContent = 1;

        } else if (i == R.id.ll_report_content_two) {
            hideAllIcons();
            contentIconTwo.setVisibility(View.VISIBLE);
            selectedContent = 2;
        } else if (i == R.id.ll_report_content_three) {
            hideAllIcons();
            contentIconThree.setVisibility(View.VISIBLE);
            selectedContent = 3;
        } else if (i == R.id.ll_report_content_four) {
            hideAllIcons();
            contentIconFour.setVisibility(View.VISIBLE);
            selectedContent = 4;
        } else if (i == R.id.ll_report_content_five) {
            hideAllIcons();
            contentIconFive.setVisibility(View.VISIBLE);
            selectedContent = 5;
        } else if (i == R.id.ll_report_content_six) {
            hideAllIcons();
            contentIconSix.setVisibility(View.VISIBLE);
            selectedContent = 6;
        } else if (i == R.id.ll_report_content_seven) {
            hideAllIcons();
            contentIconSeven.setVisibility(View.VISIBLE);
            selectedContent = 7;
        } else if (i == R.id.sb_report_content_switch_button) {
            // the switch state is tracked by its checked-change listener
        } else if (i == R.id.bt_report) {
            if (selectedContent == 0) {
                ToastUtil.show(ReportUserActivity.this, R.string.report_no_content);
            } else {
                // Example: a user report with row three selected and the switch on is
                // reportUser(reportId, "home", "0", "3", "1"); the analytics event is logged
                // before the request, whatever its outcome.
                HashMap<String, String> map = new HashMap<>();
                map.put("targetUserID",reportId);
                EventTracker.track("report", map);
                viewModel.reportUser(reportId, "home", reportType, String.valueOf(selectedContent), String.valueOf(switchState));
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each icon's space, so the rows keep their layout when the
     * selection moves.
     */
    private void hideAllIcons() {
        contentIconOne.setVisibility(View.INVISIBLE);
        contentIconTwo.setVisibility(View.INVISIBLE);
        contentIconThree.setVisibility(View.INVISIBLE);
        contentIconFour.setVisibility(View.INVISIBLE);
        contentIconFive.setVisibility(View.INVISIBLE);
        contentIconSix.setVisibility(View.INVISIBLE);
        contentIconSeven.setVisibility(View.INVISIBLE);
    }

    /**
     * ViewModelProviders scopes the model to the activity, so repeated calls and recreation after
     * a configuration change return the same instance and its LiveData.
     */
    public static ReportViewModel obtainViewModel(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(ReportViewModel.class);
    }

}
