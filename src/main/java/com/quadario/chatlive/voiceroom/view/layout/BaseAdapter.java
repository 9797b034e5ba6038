/*
 * The base of the voice room's pick lists (tags, backgrounds): a list adapter over one row layout
 * that keeps which row positions are picked. Subclasses bind each row in convert and change the
 * picked positions when a row is tapped.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final Set<Integer> selectedPositions = new LinkedHashSet<>();

    public BaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    /** The picked row positions; the adapter's own set, changed in place. */
    public final Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    protected abstract void convert(BaseViewHolder helper, T item);
}
