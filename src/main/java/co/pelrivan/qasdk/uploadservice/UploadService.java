package co.pelrivan.qasdk.uploadservice;

import java.util.List;

/**
 * The SDK's view of the upload library (net.gotev.uploadservice): the uploads in progress and the
 * notification channel they are shown on.
 */
public final class UploadService {
    public static final String NOTIFICATION_CHANNEL_ID = "video_upload";

    private UploadService() {
    }

    public static List<String> getActiveUploads() {
        return net.gotev.uploadservice.UploadService.getTaskList();
    }

    public static void stopUpload(String uploadId) {
        net.gotev.uploadservice.UploadService.stopUpload(uploadId);
    }

    public static void stopAllUploads() {
        net.gotev.uploadservice.UploadService.stopAllUploads();
    }
}
