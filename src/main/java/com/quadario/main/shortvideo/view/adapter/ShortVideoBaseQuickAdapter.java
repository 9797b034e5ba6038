/*
 * An adapter whose rows bind with the payloads of notifyItemChanged, so that a row can redraw one
 * of its layers without the others.
 */
package com.quadario.main.shortvideo.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class ShortVideoBaseQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public ShortVideoBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Binds the item; an empty payloads list asks for all of it. */
    @Override
    public abstract void convert(VH helper, T item, List<Object> payloads);
}
