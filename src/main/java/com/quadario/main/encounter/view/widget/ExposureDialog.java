/*
 * Builds a dialog that shows an exposure multiplier and, for non-VIP users, a countdown ring that
 * fills as the remaining time drops and closes the dialog at zero. build() inflates the layout,
 * attaches observers to ExposureManager LiveData using the Context as LifecycleOwner, and
 * registers a dismiss listener that detaches those same observers. VIP users get a full ring and
 * no countdown text.
 */
package com.quadario.main.encounter.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.quadario.main.R;
import com.quadario.main.encounter.view.layout.ExposureCircleProgressbar;
import com.quadario.main.exposure.ExposureManager;

import java.text.DecimalFormat;

public final class ExposureDialog extends Dialog {

    private ExposureDialog(Context context) {
        super(context,R.style.commenDialogStyle);
    }

    public static final class Builder {

        private ExposureDialog dialog;
        private boolean vip;
        private Context context;
        private DecimalFormat decimalFormat;

        public Builder(Context context,boolean vip) {
            this.context = context;
            this.vip = vip;
        }

        public final ExposureDialog getDialog() {
            return dialog;
        }

        public final void setDialog(ExposureDialog exposureDialog) {
            this.dialog = exposureDialog;
        }

        public final void setContext(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return this.context;
        }

        public final void setVip(boolean vip) {
            this.vip = vip;
        }

        public final boolean isVip() {
            return this.vip;
        }

        /**
         * context must be a LifecycleOwner such as an activity, because it is cast for observe();
         * any other Context throws ClassCastException here.
         */
        public ExposureDialog build() {
            View v = View.inflate(context, R.layout.pl_libmain_dialog_exposure,null);
            dialog = new ExposureDialog(context);
            dialog.setContentView(v);
            ExposureCircleProgressbar circle_progress = v.findViewById(R.id.circle_progress);
            TextView tv_exposure = v.findViewById(R.id.tv_exposure);
            TextView tv_countdown_time = v.findViewById(R.id.tv_countdown_time);
            v.findViewById(R.id.btn_to_slide).setOnClickListener(view -> dismissOnClick(Builder.this, view));

            // The observers are kept in local variables so the same instances reach
            // removeObservers on dismiss; new lambdas created there would not match the registered
            // ones.
            Observer<Long> observer = l -> updateCountdown(circle_progress, tv_countdown_time, Builder.this, l);
            Observer<String> exposureMultipleLiveDataObserver = s -> showExposureText(tv_exposure, s);
            ExposureManager.getExposureMultipleLiveData().observe((LifecycleOwner) context, exposureMultipleLiveDataObserver);

            if (vip){
                tv_countdown_time.setVisibility(View.GONE);
                circle_progress.setProgressWithAnimation(1f);
            } else {
                tv_countdown_time.setVisibility(View.VISIBLE);
                ExposureManager.getCountdown().observe((LifecycleOwner) context, observer);
            }

            // The observers are bound to the context's lifecycle, not the dialog's, so without
            // this removal they would keep updating the dialog's views after it closes, until the
            // host itself is destroyed.
            if (dialog != null)
                dialog.setOnDismissListener(dialogInterface -> removeObservers(observer, exposureMultipleLiveDataObserver, dialogInterface));
            return dialog;
        }

        //一些事件处理方法
        private static final void dismissOnClick(Builder builder, View view) {
            if (builder.dialog != null)
                builder.dialog.dismiss();
        }

        private static final void updateCountdown(ExposureCircleProgressbar circle_progress, TextView tv_countdown_time, Builder builder, Long l) {
            // The progress is the elapsed fraction of the duration; for example, with a duration
            // of 60000 and l of 15000, this gives (60000 - 15000) / 60000 = 0.75.
            circle_progress.setProgressWithAnimation((ExposureManager.getDuration() - l) * 1.0f / ExposureManager.getDuration());
            tv_countdown_time.setText(builder.formatTime(l));
            // When the countdown reaches zero or below, the dialog closes itself, which fires the
            // dismiss listener that removes both observers.
            if (l <= 0) {
                if (builder.dialog != null)
                    builder.dialog.dismiss();
            }
        }

        private static final void showExposureText(TextView tv_exposure, String s) {
            // The multiplier string is shown with an "x" suffix, so "2" is displayed as "2x".
            tv_exposure.setText(s + "x");
        }

        private static final void removeObservers(Observer<Long> observer, Observer<String> exposureMultipleLiveDataObserver, DialogInterface dialogInterface) {
            ExposureManager.getCountdown().removeObserver(observer);
            ExposureManager.getExposureMultipleLiveData().removeObserver(exposureMultipleLiveDataObserver);
        }

        public final void setDecimalFormat(DecimalFormat decimalFormat) {
            this.decimalFormat = decimalFormat;
        }

        public final DecimalFormat getDecimalFormat() {
            return this.decimalFormat;
        }

        // Formats milliseconds as mm:ss
        private final String formatTime(long millis) {
            String second = "";
            String minute = "";
            if (this.decimalFormat == null)
                this.decimalFormat = new DecimalFormat("00");
            DecimalFormat format = this.decimalFormat;
            if (format != null) {
                minute = format.format(millis / 1000 % 3600 / 60);
                second = format.format(millis / 1000 % 60);
            }
            return minute + ":" + second;
        }
    }

}
