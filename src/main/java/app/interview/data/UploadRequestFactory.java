/*
 * Returns a fresh notification config for the upload service, with clear-on-action turned on for
 * every upload status.
 */
package app.interview.data;

import android.content.Context;

import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

/**
 * Makes the notification settings of a profile video upload.
 */
public final class UploadRequestFactory {

    private UploadRequestFactory() {
    }

    public static UploadNotificationConfig create(Context context, UploadStatusDelegate delegate, String title) {
        return new UploadNotificationConfig().setClearOnActionForAllStatuses(true);
    }
}
