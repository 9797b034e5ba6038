/*
 * A FrameLayout overlay that shows one of three states (loading, error or empty) from one inflated
 * layout. The loading view is found when the view is built. The error and empty views are
 * ViewStubs that are inflated on the first showError or showEmpty and then kept in fields, so
 * later calls only toggle visibility. Each show method makes its own view visible and hides the
 * other two and makes the container visible. hideAll also hides the container.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadario.chatlive.stream.R;
import com.quadario.libuikit.layout.CommonStatusView;
import com.quadario.libuikit.layout.IStatusView;

/**
 * 提供统一的展示
 */
public class LoadStatusView extends FrameLayout implements IStatusView {

    /**
     * Attached to the error view each time showError runs, so a listener set after showError only
     * takes effect on the next showError.
     */
    protected OnClickListener errorClickListener;
    protected OnClickListener emptyClickListener;
    protected View loadingView;
    protected View errorView;
    protected View emptyView;
    private ProgressBar progressBar;

    public LoadStatusView(Context context) {
        super(context);
        initView();
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the status layout into this view. Only the loading view and its progress bar are
     * looked up here; the error and empty views stay as stubs until first shown.
     */
    private void initView() {
        inflate(getContext(), R.layout.pl_libstream_layout_load_status_view, this);
        loadingView = findViewById(R.id.layout_loading);
        progressBar = loadingView.findViewById(R.id.pb);
    }

    @Override
    public void showLoading() {
        // Like showError and showEmpty, this makes the container visible again after hideAll.
        setVisibility(VISIBLE);
        if (null != loadingView) {
            loadingView.setVisibility(VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    @Override
    public void showError() {
        setVisibility(VISIBLE);
        if (errorView == null) {
            // The stub is replaced by its inflated layout on first use. Keeping the result in
            // errorView means the stub is never looked up again.
            ViewStub viewStub = findViewById(R.id.layout_error);
            errorView = viewStub.inflate();
        }
        errorView.setOnClickListener(errorClickListener);
        if (errorView != null) {
            errorView.setVisibility(VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        showError();
        // A null or empty message keeps the text the error layout already shows.
        if (null != errorView&&!TextUtils.isEmpty(msg)) {
            ((TextView) errorView.findViewById(R.id.tv_load_error)).setText(msg);
        }
    }

    @Override
    public void showEmpty() {
        setVisibility(VISIBLE);
        if (emptyView == null) {
            ViewStub viewStub = findViewById(R.id.layout_empty);
            emptyView = viewStub.inflate();
        }
        emptyView.setOnClickListener(emptyClickListener);
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    public void showEmptyMessage(String msg) {
        showEmpty();
        if (null != emptyView&&!TextUtils.isEmpty(msg)) {
            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(msg);
        }
    }

    @Override
    public void showEmptyWithIcon(String msg, int resId) {
        showEmpty();
        // Unlike showEmptyMessage, this sets the text even when msg is empty.
        if (emptyView != null) {
            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(msg);
            ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(resId);
        }
    }

    @Override
    public void setOnErrorClickListener(OnClickListener listener) {
        errorClickListener = listener;
    }

    @Override
    public void setOnEmptyClickListener(OnClickListener listener) {
        emptyClickListener = listener;
        if (emptyView != null) {
            emptyView.setOnClickListener(listener);
        }
    }

    @Override
    public void hideAll() {
        // Hides the container as well as each child state. showLoading, showError and showEmpty
        // each make the container visible again.
        setVisibility(GONE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    public void showEmptyAction(final CommonStatusView.OnToLiveClickListener callback) {
        // Does nothing until showEmpty has inflated the empty view, so call it after showEmpty.
        if (null != emptyView) {
            LinearLayout linearLayout = (LinearLayout) emptyView.findViewById(R.id.emptyLayoutAction);
            Button btnAction = (Button) emptyView.findViewById(R.id.emptyBtnAction);
            linearLayout.setVisibility(VISIBLE);
            btnAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.toLiveClick();
                }
            });
        }
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }


    public interface OnRetryListener {
        void onRetry();
    }

}
