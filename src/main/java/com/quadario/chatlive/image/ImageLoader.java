/*
 * Loads a URL into an image view with a placeholder and an error image, through Glide. Width and
 * height are in pixels; when either is 0 the image is sized to the view.
 */
package com.quadario.chatlive.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url, int placeholder, int error, int width, int height) {
        RequestBuilder<Drawable> request = ImageLoader2.with(view).load(url).placeholder(placeholder).error(error);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(view);
    }
}
