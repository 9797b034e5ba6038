/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (the real library is not served). An item that
 * tells BaseMultiItemQuickAdapter which row type it is; the adapter picks the layout registered
 * for that type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
