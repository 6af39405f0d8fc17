// Stand-in for android-upload-service's UploadNotificationConfig (net.gotev:uploadservice 3.x):
// the settings are kept; the stand-in shows no notification.
package net.gotev.uploadservice;

public class UploadNotificationConfig {
    private String notificationChannelId;
    private boolean clearOnActionForAllStatuses;
    private boolean ringToneEnabled = true;

    public UploadNotificationConfig setNotificationChannelId(String channelId) {
        this.notificationChannelId = channelId;
        return this;
    }

    public UploadNotificationConfig setClearOnActionForAllStatuses(boolean clearOnAction) {
        this.clearOnActionForAllStatuses = clearOnAction;
        return this;
    }

    public UploadNotificationConfig setRingToneEnabled(Boolean enabled) {
        this.ringToneEnabled = enabled;
        return this;
    }
}
