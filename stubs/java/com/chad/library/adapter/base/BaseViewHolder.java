/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (the real library is not served). A ViewHolder
 * that caches the views it finds by id, sets texts and visibility, and registers child views whose
 * clicks BaseQuickAdapter passes to its OnItemChildClickListener.
 */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final Map<Integer, View> views = new HashMap<>();
    /** Set by the adapter that created this holder; child clicks go to it. */
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) views.put(viewId, view);
        }
        return (T) view;
    }

    /** getView */
    public <T extends View> T b(int viewId) {
        return getView(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** setText */
    public BaseViewHolder a(int viewId, CharSequence text) {
        return setText(viewId, text);
    }

    /** setVisible: true shows the view, false makes it INVISIBLE (it keeps its space). */
    public BaseViewHolder b(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** addOnClickListener: clicks on these child views go to the adapter's OnItemChildClickListener. */
    public BaseViewHolder a(int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view == null) continue;
            view.setOnClickListener(v -> {
                if (adapter != null) adapter.dispatchItemChildClick(this, v);
            });
        }
        return this;
    }
}
