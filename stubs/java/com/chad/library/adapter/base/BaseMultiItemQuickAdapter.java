/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (the real library is not served). A
 * BaseQuickAdapter whose items say their own row type (MultiItemEntity.getItemType); each type is
 * registered with its layout, and rows are inflated from the layout of their item's type.
 */
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final Map<Integer, Integer> layouts = new HashMap<>();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** addItemType: rows of this item type inflate this layout. */
    protected void a(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        Integer layout = layouts.get(viewType);
        if (layout == null) throw new IllegalStateException("No layout registered for item type " + viewType);
        return layout;
    }
}
