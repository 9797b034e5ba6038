/*
 * The base of a cell that shows one part of a discover post (its images, its video): it keeps the
 * post it shows and the views of its items, and bindData draws a post.
 */
package com.quadario.main.discover.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quadario.chatlive.biz2.model.discover.DynamicListModel;

import java.util.List;

public abstract class BaseDynamicColumnLayout extends LinearLayout {

    protected List itemList;
    protected DynamicListModel.DataBean.DynamicModel dynamicModel;

    public BaseDynamicColumnLayout(Context context) {
        super(context);
    }

    public BaseDynamicColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDynamicColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseDynamicColumnLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void bindData(DynamicListModel.DataBean.DynamicModel dynamicModel);
}
