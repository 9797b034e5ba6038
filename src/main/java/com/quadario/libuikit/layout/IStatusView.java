/*
 * A list's status overlay: shows loading, an error (a tap retries), or an empty state (a tap may
 * act, such as offering an invitation), or hides itself so the content shows.
 */
package com.quadario.libuikit.layout;

import android.view.View;

public interface IStatusView {

    void showLoading();

    void showError();

    void showErrorMessage(String msg);

    void showEmpty();

    void showEmptyMessage(String msg);

    void showEmptyWithIcon(String msg, int resId);

    void setOnErrorClickListener(View.OnClickListener listener);

    void setOnEmptyClickListener(View.OnClickListener listener);

    void hideAll();

    void showEmptyAction(CommonStatusView.OnToLiveClickListener callback);

    View getEmptyView();
}
