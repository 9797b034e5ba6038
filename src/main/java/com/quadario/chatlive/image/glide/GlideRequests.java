/*
 * What ImageLoader2.with returns: wraps Glide's RequestManager and starts each request as a
 * GlideRequest, so callers can keep that type and use its extra options.
 */
package com.quadario.chatlive.image.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

public final class GlideRequests {

    private final RequestManager manager;

    public GlideRequests(RequestManager manager) {
        this.manager = manager;
    }

    public GlideRequest<Drawable> load(String url) {
        return new GlideRequest<>(Drawable.class, manager.load(url));
    }

    public GlideRequest<Bitmap> asBitmap() {
        return new GlideRequest<>(Bitmap.class, manager.asBitmap());
    }
}
