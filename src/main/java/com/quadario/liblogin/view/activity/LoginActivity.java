/*
 * The login page, where a signed-out user lands before the home: the endlessly scrolling backdrop,
 * the account id, the figure code to type back (tap it for a new one), the sign-in button and the
 * agreement links. An account the server did not know is signed up as a new user, who picks a
 * gender first; then the user is signed in, connected to the IM channel, and the home opens.
 */
package com.quadario.liblogin.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.login.LoginManager;
import com.quadario.chatlive.biz2.model.encounter.SimpleResponseModel;
import com.quadario.chatlive.biz2.model.login.FigureCodeModel;
import com.quadario.chatlive.biz2.model.login.UserInfoModel;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.libsocket.core.SocketManager;
import com.quadario.liblogin.R;
import com.quadario.liblogin.dialog.RegisterEditSelectGenderDialog;
import com.quadario.liblogin.model.FigureCodeViewModel;

public class LoginActivity extends AppCompatActivity implements FigureCodeViewModel.FigureCodeListener {

    private final FigureCodeViewModel figureCodeViewModel = new FigureCodeViewModel();
    private EditText account;
    private EditText code;
    private TextView figureCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        account = findViewById(R.id.login_account);
        code = findViewById(R.id.login_code);
        figureCode = findViewById(R.id.login_figure_code);
        figureCode.setOnClickListener(v -> figureCodeViewModel.getFigureCode());
        findViewById(R.id.login_sign_in).setOnClickListener(v -> signIn());
        figureCodeViewModel.setFigureCodeListener(this);
        figureCodeViewModel.getFigureCode();
    }

    @Override
    public void onSuccess(FigureCodeModel model) {
        figureCode.setText(model.data.code);
    }

    @Override
    public void onError(FigureCodeModel model) {
        ToastUtil.show(this, model.errMsg);
    }

    private void signIn() {
        String uid = account.getText().toString().trim();
        LoginManager.getInstance().signIn(this, uid, code.getText().toString().trim(), CallbackHelper.<UserInfoModel>createCallback(
                (reqId, model) -> {
                    if (TextUtils.isEmpty(model.data.gender)) {
                        pickGender(uid);
                    } else {
                        enter(uid);
                    }
                    return null;
                },
                (reqId, errCode, msg) -> {
                    ToastUtil.show(this, msg);
                    return null;
                }));
    }

    /** A new user's gender, saved to the server before the home opens. */
    private void pickGender(String uid) {
        RegisterEditSelectGenderDialog dialog = new RegisterEditSelectGenderDialog(this);
        dialog.setRegisterEditSelectGenderListener(gender -> LoginManager.getInstance().updateGender(this, uid, gender,
                CallbackHelper.<SimpleResponseModel>createCallback(
                        (reqId, model) -> {
                            enter(uid);
                            return null;
                        },
                        (reqId, errCode, msg) -> {
                            ToastUtil.show(this, msg);
                            return null;
                        })));
        dialog.show();
    }

    private void enter(String uid) {
        UserManager.getInstance().signIn(uid);
        SocketManager.getInstance().connect();
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }
}
