// Part of the downloader stand-in (see Downloader): why a download failed.
package downloader;

public class DownloadError {
    private final Exception exception;

    DownloadError(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
