/*
 * Decodes images for the subsampling scale view with the stock Skia decoder, then passes the whole
 * bitmap through Glide with BlurTransformation(50), so every image it loads is shown blurred.
 */
package com.quadario.main.discover.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.image.glide.BlurTransformation;

public class ZJSkiaImageDecoder extends SkiaImageDecoder {
    @Override
    public Bitmap decode(Context context, Uri uri) throws Exception {
        Bitmap bitmap = super.decode(context, uri);

        // Blur the decoded bitmap synchronously before handing it back
        bitmap = ImageLoader2.with(context)
                .asBitmap()
                .load(bitmap)
                .transform(new BlurTransformation(50))
                .submit()
                .get();
        // Returns Glide's blurred bitmap instead of the decoded one; a Glide failure comes out of
        // get() as an exception and leaves decode.
        return bitmap;
    }
}
