// Stand-in for android-upload-service's HttpUploadRequest (net.gotev:uploadservice 3.x): runs the
// request with OkHttp on its own thread and reports to the delegate on the main thread.
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpUploadRequest<B extends HttpUploadRequest<B>> extends UploadRequest<B> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    protected final String serverUrl;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    private volatile Call call;
    private volatile boolean cancelled;

    public HttpUploadRequest(Context context, String uploadId, String serverUrl) {
        super(context, uploadId);
        this.serverUrl = serverUrl;
    }

    public B addHeader(String name, String value) {
        headers.put(name, value);
        return self();
    }

    protected abstract RequestBody body();

    protected abstract long totalBytes();

    @Override
    public String startUpload() {
        UploadService.add(uploadId, this);
        new Thread(this::run, "upload-" + uploadId).start();
        return uploadId;
    }

    void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    private void run() {
        long total = totalBytes();
        Request.Builder builder = new Request.Builder().url(serverUrl).post(body());
        for (Map.Entry<String, String> h : headers.entrySet()) builder.addHeader(h.getKey(), h.getValue());
        call = CLIENT.newCall(builder.build());
        if (cancelled) call.cancel();
        UploadStatusDelegate d = delegate;
        try (Response response = call.execute()) {
            byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
            ServerResponse serverResponse = new ServerResponse(response.code(), bytes);
            UploadInfo done = new UploadInfo(uploadId, total, total);
            UploadService.remove(uploadId);
            if (d == null) return;
            // The library calls onProgress again and again while the bytes go out, but this stub
            // calls it only once, after the whole response has arrived, with the uploaded count
            // set to the total; a failed call reports 0 uploaded bytes.
            main.post(() -> d.onProgress(context, done));
            if (response.isSuccessful()) {
                main.post(() -> d.onCompleted(context, done, serverResponse));
            } else {
                main.post(() -> d.onError(context, done, serverResponse, null));
            }
        } catch (IOException e) {
            UploadService.remove(uploadId);
            if (d == null) return;
            UploadInfo info = new UploadInfo(uploadId, 0, total);
            if (cancelled) {
                main.post(() -> d.onCancelled(context, info));
            } else {
                main.post(() -> d.onError(context, info, null, e));
            }
        }
    }
}
