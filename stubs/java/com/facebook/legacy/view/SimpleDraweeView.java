/*
 * Stand-in for the SimpleDraweeView the layouts name (this package is in neither Fresco nor the
 * served Facebook SDK). A plain ImageView that layouts can inflate; images are set on it like
 * on any ImageView.
 */
package com.facebook.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
