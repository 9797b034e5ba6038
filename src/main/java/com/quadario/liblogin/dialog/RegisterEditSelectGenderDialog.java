/*
 * Shows a gender picker dialog anchored to the bottom of the screen and reports the choice through
 * a listener. onCreate inflates the layout and sizes the window, then looks up the radio group and
 * attaches its change handler; initView must run before initListener, or the handler is never
 * attached. Picking female reports 2 and picking male reports 1, after which the dialog dismisses
 * itself. The listener can be set before or after the dialog is shown, because the handler reads
 * it only when a choice is made.
 */
package com.quadario.liblogin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.quadario.liblogin.R;

public final class RegisterEditSelectGenderDialog extends Dialog {
    
    private Context context;
    private RadioGroup radioGroup;
    private RegisterEditSelectGenderListener listener;
    
    public interface RegisterEditSelectGenderListener {
        void onSelectGender(int gender);
    }
    
    public RegisterEditSelectGenderDialog(Context context) {
        super(context, R.style.commenDialogStyle);
        this.context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.register_edit_gender_dialog, null);
        this.setContentView(contentView);
        this.setWindowLocation();
        initView();
        initListener();
    }
    
    /**
     * Makes the window span the full width, wrap its content in height and sit at the bottom of
     * the screen. Clearing the decor view's padding lets the content reach the screen edges.
     */
    public final void setWindowLocation() {
        Window window = this.getWindow();
        if (window == null) return;
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (lp != null) {
            lp.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(lp);
    }
    
    public final void initView() {
        radioGroup = findViewById(R.id.registerEditGenderDialogRadioGroup);
    }
    
    public final void initListener() {
        if (radioGroup == null) return;
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // With no listener set, this early return also skips dismiss(), so the dialog stays
            // open after a choice.
            if (listener == null) return;
            if (checkedId == R.id.registerEditGenderDialogRadioFemale) {
                if (listener != null) listener.onSelectGender(2);
            } else if (checkedId == R.id.registerEditGenderDialogRadioMale) {
                if (listener != null) listener.onSelectGender(1);
            }
            // Any other checked id still dismisses the dialog, without reporting a gender.
            dismiss();
        });
    }
    
    public final void setRegisterEditSelectGenderListener(RegisterEditSelectGenderListener mRegisterEditSelectGenderListener) {
        listener = mRegisterEditSelectGenderListener;
    }
}
