/*
 * A fragment with a status view (loading, error, empty) over its content. createStatusView gives
 * the status view; one that is not yet in the layout is laid over the inflated content, and a
 * status view found inside the layout stays where it is. A tap on the error state calls
 * onErrorViewClicked. The show methods switch the status view, and showContent hides it. A
 * fragment whose createStatusView returns null has no status view, and the show methods then do
 * nothing.
 */
package com.quadario.libuikit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadario.libuikit.layout.IStatusView;

public abstract class BaseStatusFragment extends BaseFragment {

    /**
     * Null when createStatusView returns null.
     */
    protected IStatusView statusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        statusView = createStatusView();
        if (statusView == null) {
            return content;
        }
        statusView.setOnErrorClickListener(v -> onErrorViewClicked());
        if (!(statusView instanceof View) || ((View) statusView).getParent() != null) {
            return content;
        }
        // The frame takes the content's place and size; content and status view both fill it, the
        // status view on top.
        FrameLayout frame = new FrameLayout(inflater.getContext());
        if (content.getLayoutParams() != null) {
            frame.setLayoutParams(content.getLayoutParams());
        }
        frame.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView((View) statusView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    protected abstract IStatusView createStatusView();

    /**
     * Called when the error state is tapped, for example to load again.
     */
    protected abstract void onErrorViewClicked();

    public void showLoading() {
        if (statusView != null) {
            // Some status views show loading only while the overlay itself is visible.
            if (statusView instanceof View) {
                ((View) statusView).setVisibility(View.VISIBLE);
            }
            statusView.showLoading();
        }
    }

    public void showEmpty() {
        if (statusView != null) {
            statusView.showEmpty();
        }
    }

    public void showError() {
        if (statusView != null) {
            statusView.showError();
        }
    }

    public void showContent() {
        if (statusView != null) {
            statusView.hideAll();
        }
    }

    /**
     * Puts the status view back to loading before the data is loaded anew, for example after the
     * shown items were cleared.
     */
    protected void resetData() {
        showLoading();
    }
}
