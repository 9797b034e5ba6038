/*
 * Stand-in for SVGAPlayer-Android's parser (the library is not served). It reads an SVGA 1.x file
 * from the app's assets (a zip holding the movie.spec JSON) and hands its frame rate and frame
 * count to the callback on the main thread, or calls onError for a missing or unreadable file.
 * Images and sprites are not read: the stand-in renders no pixels.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        SVGAVideoEntity entity = null;
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(name))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.getName().equals("movie.spec")) {
                    JSONObject movie = new JSONObject(read(zip)).getJSONObject("movie");
                    entity = new SVGAVideoEntity(movie.optInt("fps", 20), movie.optInt("frames", 0));
                    break;
                }
            }
        } catch (IOException | org.json.JSONException e) {
            entity = null;
        }
        SVGAVideoEntity parsed = entity;
        main.post(() -> {
            if (parsed == null || parsed.getFrames() <= 0) {
                callback.onError();
            } else {
                callback.onComplete(parsed);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
