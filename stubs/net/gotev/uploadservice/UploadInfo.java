// Stand-in for android-upload-service's UploadInfo (net.gotev:uploadservice 3.x).
package net.gotev.uploadservice;

public class UploadInfo {
    private final String uploadId;
    private final long uploadedBytes;
    private final long totalBytes;

    UploadInfo(String uploadId, long uploadedBytes, long totalBytes) {
        this.uploadId = uploadId;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    public String getUploadId() {
        return uploadId;
    }

    public int getProgressPercent() {
        if (totalBytes == 0) return 0;
        return (int) (uploadedBytes * 100 / totalBytes);
    }
}
