/*
 * ZJSkiaImageDecoder as SubsamplingScaleImageView uses a decoder class: made by the library's
 * decoder factory and called off the main thread, it gives the image blurred.
 */
package com.quadario.main.discover.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.CompatDecoderFactory;
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;
import com.quadario.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Draws a sharp two-tone 40×40 PNG and registers its bytes under a content Uri in Robolectric's
 * content resolver. It builds the decoder through the library's CompatDecoderFactory and runs
 * decode on a single worker thread. Once the task is done, it samples the outer columns of the
 * result. NATIVE graphics mode gives the bitmaps real pixel data to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZJSkiaImageDecoderTest {

    @Test
    public void decodingGivesTheImageBlurred() throws Exception {
        // black on the left half, white on the right
        Bitmap sharp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // White is the base colour; the loop then paints columns 0 to 19 black, so the edge
        // between the halves lies between x 19 and x 20.
        sharp.eraseColor(Color.WHITE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 40; y++) {
                sharp.setPixel(x, y, Color.BLACK);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        sharp.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The Uri is only a key for the registered stream; the decoder reads the PNG bytes through
        // the content resolver.
        Uri uri = Uri.parse("content://photos/locked.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        ImageDecoder decoder = new CompatDecoderFactory<ImageDecoder>(ZJSkiaImageDecoder.class).make();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // decode runs on a worker thread because the decoder is used off the main thread.
        Future<Bitmap> decoded = worker.submit(() -> decoder.decode(RuntimeEnvironment.getApplication(), uri));
        StandIn.await(decoded::isDone);
        worker.shutdown();
        // By now the task is done, so get does not block; an exception thrown by decode comes back
        // wrapped in ExecutionException.
        Bitmap blurred = decoded.get();

        assertEquals(40, blurred.getWidth());
        // Samples the middle row, y 20, at the outermost columns. The red channel is 0 for pure
        // black and 255 for pure white.
        int left = Color.red(blurred.getPixel(0, 20));
        int right = Color.red(blurred.getPixel(39, 20));
        // Columns 0 and 39 are about 20 pixels from the edge, so left above 40 and right below 215
        // mean the blur mixes colours across at least that distance.
        assertTrue("left edge " + left, left > 40);
        assertTrue("right edge " + right, right < 215);
    }
}
