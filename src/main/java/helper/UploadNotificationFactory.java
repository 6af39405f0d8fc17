/*
 * Gives every video upload the same notification settings: UploadService's notification channel
 * and no ringtone.
 */
package helper;

import android.content.Context;

import co.pelrivan.qasdk.uploadservice.UploadService;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

/**
 * The notification settings of a video upload.
 */
public class UploadNotificationFactory {

    /**
     * A fresh config is built on each call, so changing one caller's copy leaves the others alone.
     */
    public static UploadNotificationConfig create(Context context, UploadStatusDelegate listener, String message) {
        return new UploadNotificationConfig()
                .setNotificationChannelId(UploadService.NOTIFICATION_CHANNEL_ID)
                .setRingToneEnabled(false);
    }
}
