// Stand-in for android-upload-service's UploadRequest (net.gotev:uploadservice 3.x).
package net.gotev.uploadservice;

import android.content.Context;

import java.util.UUID;

public abstract class UploadRequest<B extends UploadRequest<B>> {
    protected final Context context;
    protected final String uploadId;
    protected UploadNotificationConfig notificationConfig;
    protected UploadStatusDelegate delegate;

    public UploadRequest(Context context, String uploadId) {
        this.context = context;
        this.uploadId = uploadId == null || uploadId.isEmpty() ? UUID.randomUUID().toString() : uploadId;
    }

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }

    public B setNotificationConfig(UploadNotificationConfig config) {
        this.notificationConfig = config;
        return self();
    }

    public B setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return self();
    }

    public abstract String startUpload();
}
