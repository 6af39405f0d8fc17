// Stand-in for the file downloader behind InterviewDownloadActivity (a PRDownloader-like library
// that Maven Central does not serve): downloads a URL with OkHttp into the given folder and file,
// on its own thread, and reports progress, completion and errors on the main thread.
package downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Downloader {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();

    private Downloader() {
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    static int nextId() {
        return NEXT_ID.getAndIncrement();
    }

    public static void cancelAll() {
        for (DownloadRequest request : RUNNING.values()) {
            request.cancel();
        }
        RUNNING.clear();
    }
}
