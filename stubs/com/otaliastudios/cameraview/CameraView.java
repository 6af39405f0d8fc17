// Stand-in for CameraView (com.otaliastudios:cameraview): a JVM host has no camera. This device
// stand-in opens at once, and takeVideo writes the output file and reports to the listeners as
// the library does: onVideoRecordingStart, then onVideoRecordingEnd and onVideoTaken when
// stopVideo is called or the duration runs out.
// Test switch (the app never sets it): failNextVideoStart makes the next takeVideo fail as the
// library reports a recorder that does not start: no recording, onCameraError with a
// CameraException whose message holds the recorder's "start failed." (the switch then clears).
package com.otaliastudios.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout {
    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean opened;
    private File videoFile;
    private final Runnable durationReached = this::stopVideo;
    public static boolean failNextVideoStart;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        if (opened) return;
        opened = true;
        main.post(() -> {
            for (CameraListener l : listeners) l.onCameraOpened(new CameraOptions());
        });
    }

    public void close() {
        if (isTakingVideo()) stopVideo();
        if (!opened) return;
        opened = false;
        main.post(() -> {
            for (CameraListener l : listeners) l.onCameraClosed();
        });
    }

    public void destroy() {
        close();
        clearCameraListeners();
    }

    public void addCameraListener(CameraListener cameraListener) {
        listeners.add(cameraListener);
    }

    public void clearCameraListeners() {
        listeners.clear();
    }

    public boolean isTakingVideo() {
        return videoFile != null;
    }

    public void takeVideo(File file) {
        takeVideo(file, 0);
    }

    public void takeVideo(File file, int durationMillis) {
        if (isTakingVideo()) return;
        try {
            if (failNextVideoStart) {
                failNextVideoStart = false;
                throw new RuntimeException("start failed.");
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The recording: the device has no encoder, so the file holds a short placeholder.
                out.write(new byte[] {0, 0, 0, 8, 'f', 'r', 'e', 'e'});
            }
        } catch (IOException | RuntimeException e) {
            CameraException error = new CameraException(e);
            main.post(() -> {
                for (CameraListener l : listeners) l.onCameraError(error);
            });
            return;
        }
        videoFile = file;
        main.post(() -> {
            for (CameraListener l : listeners) l.onVideoRecordingStart();
        });
        if (durationMillis > 0) main.postDelayed(durationReached, durationMillis);
    }

    public void stopVideo() {
        File file = videoFile;
        if (file == null) return;
        videoFile = null;
        main.removeCallbacks(durationReached);
        VideoResult result = new VideoResult(file);
        main.post(() -> {
            for (CameraListener l : listeners) l.onVideoRecordingEnd();
            for (CameraListener l : listeners) l.onVideoTaken(result);
        });
    }

    public void takePictureSnapshot() {
        // No callers listen for pictures; the device stand-in takes none.
    }
}
