/*
 * The base of the app's fragments. It inflates the layout that getLayoutRes names and keeps it in
 * mRootView. Once the view exists it calls initViews with that root, then initdata, so a subclass
 * finds its views in one place and starts its data work in the other.
 */
package com.quadario.libuikit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * The inflated layout of getLayoutRes, set in onCreateView and used by subclasses to look up
     * their views.
     */
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(mRootView);
        initdata();
    }

    protected abstract int getLayoutRes();

    protected abstract void initViews(View rootView);

    /**
     * Runs right after initViews. Does nothing unless a subclass overrides it.
     */
    protected void initdata() {
    }
}
