// Stand-in for the Camera2 fallback recorder (h1): a device stand-in. startRecording writes the
// output file and reports onStarted; stopRecording reports onRecordFinished; release closes the
// camera (onCameraClosed). Listener calls arrive on the main thread, as the recorder posts them.
package h1;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

public class Renderer {
    private final Camera2Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean recording;
    private boolean released;

    Renderer(Camera2Listener listener) {
        this.listener = listener;
        main.post(() -> {
            if (listener != null) listener.onFlashSupported(false);
        });
    }

    public void handleTouch(float x, float y, int width, int height) {
        // Touch focuses the camera on a device; the stand-in has nothing to focus.
    }

    public void startRecording(String path) {
        if (recording || released || path == null) return;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[] {0, 0, 0, 8, 'f', 'r', 'e', 'e'});
        } catch (IOException e) {
            main.post(() -> {
                if (listener != null) listener.onError(e);
            });
            return;
        }
        recording = true;
        main.post(() -> {
            if (listener != null) listener.onStarted();
        });
    }

    public void stopRecording() {
        if (!recording) return;
        recording = false;
        main.post(() -> {
            if (listener != null) listener.onRecordFinished();
        });
    }

    public void release() {
        if (released) return;
        stopRecording();
        released = true;
        main.post(() -> {
            if (listener != null) listener.onCameraClosed();
        });
    }
}
