// Part of the downloader stand-in (see Downloader): one download of a URL to a file.
package downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnProgressListener {
        void onProgress(Progress progress);
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, new File(dirPath, fileName));
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private OnCancelListener onCancel;
    private OnPauseListener onPause;
    private OnProgressListener onProgress;
    private volatile Call call;
    private volatile boolean cancelled;

    DownloadRequest(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancel = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPause = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgress = listener;
        return this;
    }

    void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    public int start(OnDownloadListener listener) {
        int id = Downloader.nextId();
        Downloader.RUNNING.put(id, this);
        new Thread(() -> {
            try {
                run();
                main.post(listener::onDownloadComplete);
            } catch (IOException e) {
                if (cancelled) {
                    if (onCancel != null) main.post(onCancel::onCancel);
                } else {
                    main.post(() -> listener.onError(new DownloadError(e)));
                }
            } finally {
                Downloader.RUNNING.remove(id);
            }
        }, "download-" + id).start();
        return id;
    }

    private void run() throws IOException {
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        if (cancelled) throw new IOException("Canceled");
        try (Response response = call.execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            long total = response.body().contentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            long current = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = Files.newOutputStream(file.toPath())) {
                byte[] buf = new byte[32 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    if (onProgress != null) {
                        Progress p = new Progress(current, total > 0 ? total : current);
                        main.post(() -> onProgress.onProgress(p));
                    }
                }
            }
        }
    }
}
