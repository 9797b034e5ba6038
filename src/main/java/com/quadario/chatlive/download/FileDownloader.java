/*
 * Downloads files over HTTP, each on a thread of its own. A Request names the url, the folder and
 * the file name; the body goes to a ".part" file beside it, which is renamed to the name once
 * complete (replacing a file of that name when the request says to override; otherwise a file
 * already there is kept and the task completes at once). The listener hears, on the main thread:
 * onStart, onProgress whenever the percent done changes, then one of onComplete, onError (an HTTP
 * status other than 2xx, or an I/O failure with status -1) and onCancel (Task.cancel), and last
 * onStop, saying whether the file is complete.
 */
package com.quadario.chatlive.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "file download");
        thread.setDaemon(true);
        return thread;
    });

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public Task download(Request request) {
        Task task = new Task(request);
        executor.execute(() -> run(task));
        return task;
    }

    private void run(Task task) {
        Request request = task.request;
        Listener listener = request.listener;
        main.post(() -> listener.onStart(task));
        File target = new File(request.dirPath, request.name);
        File part = new File(request.dirPath, request.name + ".part");
        boolean completed = false;
        try {
            if (request.override || !target.exists()) {
                if (!fetch(task, part)) {
                    if (task.cancelled) {
                        main.post(() -> listener.onCancel(task));
                    }
                    return;
                }
                if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                    throw new IOException("cannot save " + target);
                }
            }
            completed = true;
            main.post(() -> listener.onComplete(task));
        } catch (IOException e) {
            main.post(() -> listener.onError(task, -1, e.getMessage(), e));
        } finally {
            if (!completed) {
                part.delete();
            }
            boolean done = completed;
            main.post(() -> listener.onStop(task, done));
        }
    }

    /** Writes the url's body to the file; false when cancelled or when the server refused it. */
    private boolean fetch(Task task, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(task.request.url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                String message = connection.getResponseMessage();
                main.post(() -> task.request.listener.onError(task, status, message, null));
                return false;
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                long percent = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (task.cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && done * 100 / total != percent) {
                        percent = done * 100 / total;
                        long bytes = done;
                        main.post(() -> task.request.listener.onProgress(task, total, bytes));
                    }
                }
            }
            return !task.cancelled;
        } finally {
            connection.disconnect();
        }
    }

    public static class Request {
        private final String url;
        private final String dirPath;
        private final String name;
        private final boolean override;
        private final Listener listener;

        public Request(String url, String dirPath, String name, boolean override, Listener listener) {
            this.url = url;
            this.dirPath = dirPath;
            this.name = name;
            this.override = override;
            this.listener = listener;
        }

        public String getDirPath() {
            return dirPath;
        }
    }

    /** One download under way; cancel stops it before its next block is written. */
    public static class Task {
        private final Request request;
        private volatile boolean cancelled;

        Task(Request request) {
            this.request = request;
        }

        public Request getRequest() {
            return request;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    public interface Listener {
        void onCancel(Task task);

        void onStart(Task task);

        void onProgress(Task task, long totalBytes, long downloadBytes);

        void onComplete(Task task);

        void onError(Task task, int statusCode, String errMsg, Throwable e);

        void onStop(Task task, boolean isCompleted);
    }
}
