// Stand-in for the video codec behind compression (video.VideoProcessor): a JVM host has no
// media codec, so the "compressed" output is the input copied. Runs on its own thread and reports
// to the listener on the main thread.
package video;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {
    public static final int SUCCESS = 0;

    private final String outputPath;
    private String inputPath;
    private ProcessListener listener;

    private VideoProcessor(String outputPath) {
        this.outputPath = outputPath;
    }

    public static VideoProcessor create(String outputPath) {
        return new VideoProcessor(outputPath);
    }

    public VideoProcessor input(String inputPath) {
        this.inputPath = inputPath;
        return this;
    }

    public VideoProcessor listener(ProcessListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File in = new File(inputPath);
            long total = in.length();
            long copied = 0;
            try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(outputPath)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = is.read(buf)) != -1) {
                    os.write(buf, 0, n);
                    copied += n;
                    double progress = total == 0 ? 1.0 : (double) copied / total;
                    if (listener != null) main.post(() -> listener.onProgress(progress));
                }
            } catch (IOException e) {
                if (listener != null) main.post(() -> listener.onError(e));
                return;
            }
            if (listener != null) main.post(() -> listener.onSuccess(SUCCESS));
        }, "video-processor").start();
    }
}
