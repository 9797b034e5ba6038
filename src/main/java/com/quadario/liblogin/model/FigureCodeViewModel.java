/*
 * Requests a figure code from LoginManager and forwards the result to one registered listener. On
 * success the model is passed through unchanged. On failure a new FigureCodeModel is built that
 * carries the message and the numeric code. Set the listener before calling getFigureCode, because
 * both callbacks drop the result when no listener is set.
 */
package com.quadario.liblogin.model;

import android.util.Log;

import com.quadario.chatlive.biz2.model.login.FigureCodeModel;
import com.quadario.chatlive.biz2.login.LoginManager;
import com.quadario.chatlive.net2.ResponseCallback;

public final class FigureCodeViewModel {
    
    private FigureCodeListener listener;
    
    public interface FigureCodeListener {
        void onSuccess(FigureCodeModel model);
        void onError(FigureCodeModel model);
    }
    
    public final void getFigureCode() {
        Log.d("clll", "getFigureCode");
        LoginManager.getInstance().requestFigureCode(null, new ResponseCallback<FigureCodeModel>() {
            @Override
            public void onSuccess(String tag, FigureCodeModel mFigureCodeModel) {
                // A null success model is dropped, so the listener hears nothing at all.
                if (mFigureCodeModel == null) return;
                if (listener == null) return;
                listener.onSuccess(mFigureCodeModel);
            }
    
            @Override
            public void onFailure(String tag, String code, String errMsg) {
                if (listener == null) return;
                FigureCodeModel modelloss = new FigureCodeModel();
                try {
                    modelloss.errMsg = errMsg;
                    // A non-numeric code such as "E1" makes parseInt throw. errMsg is already set,
                    // errCode keeps the value the new model started with, and onError still fires.
                    if(code != null) modelloss.errCode = Integer.parseInt(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onError(modelloss);
            }
        });
    }
    
    public final void setFigureCodeListener(FigureCodeListener figureCodeListener) {
        listener = figureCodeListener;
    }
}
