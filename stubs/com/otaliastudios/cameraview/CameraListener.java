// Stand-in for CameraView's CameraListener (com.otaliastudios:cameraview).
package com.otaliastudios.cameraview;

/**
 * Unlike the library's listener, this one has no picture, focus, zoom or orientation callbacks to
 * override.
 */
public abstract class CameraListener {
    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(CameraException exception) {
    }

    public void onVideoRecordingStart() {
    }

    public void onVideoRecordingEnd() {
    }

    public void onVideoTaken(VideoResult result) {
    }
}
