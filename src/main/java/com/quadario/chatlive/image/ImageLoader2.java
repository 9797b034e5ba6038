/*
 * The app's way into Glide. with(...) ties requests to a context, fragment or view the way
 * Glide.with does and returns GlideRequests, whose requests are GlideRequest. load(view, url) is
 * the short form: it loads the URL into the view with no options.
 */
package com.quadario.chatlive.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.quadario.chatlive.image.glide.GlideRequests;

public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static GlideRequests with(Context context) {
        return new GlideRequests(Glide.with(context));
    }

    public static GlideRequests with(Fragment fragment) {
        return new GlideRequests(Glide.with(fragment));
    }

    public static GlideRequests with(View view) {
        return new GlideRequests(Glide.with(view));
    }

    public static void load(ImageView view, String url) {
        with(view).load(url).into(view);
    }
}
