/*
 * Column cell that shows the first image of a dynamic post as a thumbnail sized by its shape, and
 * opens the post's video when the image is tapped. initViews inflates the image layout into this
 * view and computes four pixel sizes once. bindData stores the model and either hides the cell or
 * passes the first ImgBean to setImageSize, which picks a box size and requests the image.
 */
package com.quadario.main.discover.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.legacy.view.SimpleDraweeView;
import com.quadario.chatlive.biz2.model.discover.DynamicListModel;
import com.quadario.chatlive.image.ImageLoader;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.util.DensityUtil;
import com.quadario.main.R;

import java.util.ArrayList;

public class VideoDynamicColumnLayout extends BaseDynamicColumnLayout implements View.OnClickListener {

    /**
     * Box sizes in pixels, computed from 173×230 dp for portrait and 255×160 dp for landscape.
     */
    private int portraitWidth;

    private int portraitHeight;
    private int landscapeWidth;
    private int landscapeHeight;
    /**
     * The inflated child with id iv; this class is its click listener.
     */
    private SimpleDraweeView imageView;

    /**
     * Every constructor calls initViews after super, so the views and sizes are ready before
     * bindData.
     */
    public VideoDynamicColumnLayout(Context context) {
        super(context);
        initViews();
    }

    public VideoDynamicColumnLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public VideoDynamicColumnLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    public VideoDynamicColumnLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initViews();
    }

    protected void initViews() {
        setOrientation(VERTICAL);
        this.itemList = new ArrayList(1);
        // Inflating with this as root attaches the layout to this view and returns it, so
        // findViewById searches the new children.
        this.imageView = (SimpleDraweeView) View.inflate(getContext(), R.layout.zj_libmain_layout_video_dynamic_image, this).findViewById(R.id.iv);
        this.portraitWidth = DensityUtil.dp2px(getContext(), 173.0f);
        this.portraitHeight = DensityUtil.dp2px(getContext(), 230.0f);
        this.landscapeWidth = DensityUtil.dp2px(getContext(), 255.0f);
        this.landscapeHeight = DensityUtil.dp2px(getContext(), 160.0f);
        this.imageView.setOnClickListener(this);
    }

    @Override // com.quadario.main.discover.view.layout.BaseDynamicColumnLayout
    public void bindData(DynamicListModel.DataBean.DynamicModel dynamicModel) {
        this.dynamicModel = dynamicModel;
        // A null model, null img or empty img list makes the cell GONE, so it takes no space;
        // otherwise it is made VISIBLE. Only the first image is used.
        if (dynamicModel == null || dynamicModel.img == null || dynamicModel.img.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setImageSize(dynamicModel.img.get(0));
        setVisibility(VISIBLE);
    }

    /**
     * Example: 1920×1080 picks landscape (255×160 dp), 1080×1920 picks portrait (173×230 dp), and
     * 500×500 gets a square with landscapeHeight on both sides. Any width or height of 0 or less
     * gives a 0×0 box.
     */
    public void setImageSize(DynamicListModel.DataBean.DynamicModel.ImgBean imgBean) {
        int width = imgBean.width;
        int height = imgBean.height;
        int viewWidth = 0;
        int viewHeight;
        if (width > 0 && height > 0) {
            if (width > height) {
                viewWidth = this.landscapeWidth;
                viewHeight = this.landscapeHeight;
            } else if (width < height) {
                viewWidth = this.portraitWidth;
                viewHeight = this.portraitHeight;
            } else {
                viewWidth = this.landscapeHeight;
                viewHeight = viewWidth;
            }
        } else {
            // No usable size: the image collapses to zero
            viewHeight = viewWidth;
        }
        // The view's own layout params object is changed and set back, which requests a new layout
        // with the new box.
        ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        this.imageView.setLayoutParams(layoutParams);
        // The image's own width and height go to the loader, not the box size. The same drawable
        // serves as both placeholder and error image.
        ImageLoader.getInstance().loadImage(this.imageView, imgBean.simg, R.drawable.icon_default_dynamic, R.drawable.icon_default_dynamic, width, height);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Only iv has this listener. The video comes from the model last stored by bindData.
        if (view.getId() == R.id.iv) {
            AppRouter.playVideo(this.dynamicModel.video);
        }
    }
}
